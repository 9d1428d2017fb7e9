// Stand-in for the car head-unit link SDK (not served here): the head unit's system context, as an
// HMI status notification (OnHmiStatus) gives it. AppLinkService handles these three.
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemContext {
    SYSCTXT_MAIN,
    SYSCTXT_VRSESSION,
    SYSCTXT_MENU
}
