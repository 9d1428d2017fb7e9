// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the file type of an uploaded file.
package com.ford.syncV4.proxy.rpc.enums;

public enum FileType {
    GRAPHIC_PNG
}
