// Stand-in for a class of the car head-unit link SDK (not served here). AppLinkService calls its
// static B() once after building the proxy; what it does is not seen from the caller, so it does
// nothing here.
package com.ford.syncV4.proxy;

public class j {
    public static void B() {
    }
}
