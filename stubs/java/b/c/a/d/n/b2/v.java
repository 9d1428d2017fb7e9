// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the system action of a soft button.
package b.c.a.d.n.b2;

public enum v {
    DEFAULT_ACTION
}
