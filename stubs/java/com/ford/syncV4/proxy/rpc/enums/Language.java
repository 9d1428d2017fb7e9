// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the language given when the proxy is built.
package com.ford.syncV4.proxy.rpc.enums;

public enum Language {
    PT_BR
}
