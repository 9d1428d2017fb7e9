// Stand-in for a class of the car head-unit link SDK (not served here). AppLinkService only names it
// as the type of the closing reason in the proxy-closed callback, which it does not read.
package com.ford.syncV4.proxy.rpc.enums;

public class ProxyCloseReason {
}
