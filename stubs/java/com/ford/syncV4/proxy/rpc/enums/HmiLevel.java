// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the HMI level (how much of the head unit the app has).
package com.ford.syncV4.proxy.rpc.enums;

public enum HmiLevel {
    HMI_FULL,
    HMI_LIMITED,
    HMI_BACKGROUND,
    HMI_NONE
}
