// Stand-in for the car head-unit link SDK (not served here): the kind of button a button-press
// notification (e0) names. AppLinkService switches on it and handles only CUSTOM_BUTTON, its own
// soft button. The SDK's name for this type is not seen in the caller, so it has a plain name here.
package com.ford.syncV4.proxy.rpc.enums;

public enum ButtonKind {
    CUSTOM_BUTTON
}
