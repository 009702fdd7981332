// Stand-in for the GM store SDK's store types (not served by any registry).
package com.qipa.gmsupersdk.constant;

public enum FunctionType {
    GMStore,
    ResourcesStore,
    SuperDiscount
}
