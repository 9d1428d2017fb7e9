// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the driver-distraction state of a notification.
package com.ford.syncV4.proxy.rpc.enums;

public enum DriverDistractionState {
    DD_OFF
}
