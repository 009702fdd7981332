// Stand-in for the GM store SDK's top-up callback (not served by any registry).
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {

    void onTopupClick();
}
