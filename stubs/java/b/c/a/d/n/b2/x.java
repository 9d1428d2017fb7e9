// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the text alignment of a show request.
package b.c.a.d.n.b2;

public enum x {
    CENTERED
}
