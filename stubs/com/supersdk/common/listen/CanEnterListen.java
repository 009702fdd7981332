// Stand-in for the channel SDK's CanEnterListen callback: the methods the project overrides.
package com.supersdk.common.listen;

public interface CanEnterListen {

    void canEnterListen(boolean canEnter);
}
