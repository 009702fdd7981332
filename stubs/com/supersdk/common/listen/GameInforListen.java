// Stand-in for the channel SDK's GameInforListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface GameInforListen {

    void game_info_success(String message);

    void game_info_defeat(String message);

    void defeat(String message);
}
