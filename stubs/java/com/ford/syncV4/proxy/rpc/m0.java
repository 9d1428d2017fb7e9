// Stand-in for a class of the car head-unit link SDK (not served here). AppLinkService only names it
// as the type of a listener callback it ignores, so it holds nothing.
package com.ford.syncV4.proxy.rpc;

public class m0 {
}
