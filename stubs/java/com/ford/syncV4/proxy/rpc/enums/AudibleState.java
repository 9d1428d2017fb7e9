// Stand-in for the car head-unit link SDK (not served here): whether the app's audio is heard, as an
// HMI status notification (h0) gives it. AppLinkService treats both states alike. The SDK's name for
// this type is not seen in the caller, so it has a plain name here.
package com.ford.syncV4.proxy.rpc.enums;

public enum AudibleState {
    AUDIBLE,
    NOT_AUDIBLE
}
