// Stand-in for the car head-unit link SDK (not served here): one piece of text to speak.
// A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import b.c.a.d.n.b2.r;

public class u1 {
    private String text;
    private r kind;

    public void g(String text) {
        this.text = text;
    }

    public void h(r kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public r getKind() {
        return kind;
    }
}
