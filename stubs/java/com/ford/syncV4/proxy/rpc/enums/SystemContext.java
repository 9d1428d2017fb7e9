// Stand-in for the car head-unit link SDK (not served here): the head unit's system context, as an
// HMI status notification (h0) gives it. AppLinkService handles these three. The SDK's name for this
// type is not seen in the caller, so it has a plain name here.
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemContext {
    SYSCTXT_MAIN,
    SYSCTXT_VRSESSION,
    SYSCTXT_MENU
}
