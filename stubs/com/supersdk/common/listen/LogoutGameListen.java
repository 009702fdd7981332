// Stand-in for the channel SDK's LogoutGameListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface LogoutGameListen {

    void confirm();

    void cancel();
}
