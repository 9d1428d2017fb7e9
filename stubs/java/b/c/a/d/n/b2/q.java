// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the kind of a soft button (text, or text and image).
package b.c.a.d.n.b2;

public enum q {
    SBT_TEXT,
    SBT_BOTH
}
