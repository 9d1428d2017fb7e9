// Stand-in for the car head-unit link SDK (not served here): the kind of button a button-press
// notification (OnButtonPress) names. AppLinkService switches on it and handles only CUSTOM_BUTTON,
// its own soft button.
package com.ford.syncV4.proxy.rpc.enums;

public enum ButtonKind {
    CUSTOM_BUTTON
}
