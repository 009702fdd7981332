// Stand-in for the channel SDK's LogoutListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface LogoutListen {

    void defeat(String message);

    void logout_success(String message);

    void logout_defeat(String message);
}
