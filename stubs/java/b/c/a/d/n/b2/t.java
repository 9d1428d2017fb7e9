// Stand-in for a class of the car head-unit link SDK (not served here). AppLinkService only names it
// as the type of the closing reason in the proxy-closed callback, which it does not read.
package b.c.a.d.n.b2;

public class t {
}
