// Stand-in for the channel SDK's PayListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface PayListen {

    void defeat(String message);

    void pay_success(String message);

    void pay_defeat(String message);
}
