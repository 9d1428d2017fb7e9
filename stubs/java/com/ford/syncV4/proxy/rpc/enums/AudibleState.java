// Stand-in for the car head-unit link SDK (not served here): whether the app's audio is heard, as an
// HMI status notification (OnHmiStatus) gives it. AppLinkService treats both states alike.
package com.ford.syncV4.proxy.rpc.enums;

public enum AudibleState {
    AUDIBLE,
    NOT_AUDIBLE
}
