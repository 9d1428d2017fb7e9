// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the language given when the proxy is built.
package b.c.a.d.n.b2;

public enum l {
    PT_BR
}
