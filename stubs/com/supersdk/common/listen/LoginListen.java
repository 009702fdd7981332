// Stand-in for the channel SDK's LoginListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface LoginListen {

    void defeat(String message);

    void login_success(String message);

    void login_defeat(String message);
}
