// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the kind of an image reference (a file uploaded at run time).
package com.ford.syncV4.proxy.rpc.enums;

public enum ImageType {
    DYNAMIC
}
