// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the kind of an image reference (a file uploaded at run time).
package b.c.a.d.n.b2;

public enum i {
    DYNAMIC
}
