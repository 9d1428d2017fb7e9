// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the file type of an uploaded file.
package b.c.a.d.n.b2;

public enum f_2 {
    GRAPHIC_PNG
}
