// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the interaction mode of a choice interaction.
package com.ford.syncV4.proxy.rpc.enums;

public enum InteractionMode {
    MANUAL_ONLY,
    BOTH
}
