// Stand-in for the car head-unit link SDK (not served here): a reference to an image (a file name on
// the head unit). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import b.c.a.d.n.b2.i;

public class y {
    private String value;
    private i kind;

    public void h(String value) {
        this.value = value;
    }

    public void g(i kind) {
        this.kind = kind;
    }

    public String getValue() {
        return value;
    }

    public i getKind() {
        return kind;
    }
}
