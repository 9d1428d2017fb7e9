// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the display type the head unit reports.
package b.c.a.d.n.b2;

public enum d_2 {
    GEN3_8_INCH
}
