// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the display type the head unit reports.
package com.ford.syncV4.proxy.rpc.enums;

public enum DisplayType {
    GEN3_8_INCH
}
