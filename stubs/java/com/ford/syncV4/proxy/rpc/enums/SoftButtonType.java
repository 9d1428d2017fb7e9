// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the kind of a soft button (text, or text and image).
package com.ford.syncV4.proxy.rpc.enums;

public enum SoftButtonType {
    SBT_TEXT,
    SBT_BOTH
}
