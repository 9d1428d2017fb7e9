// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the system action of a soft button.
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemAction {
    DEFAULT_ACTION
}
