// Stand-in for the car head-unit link SDK (not served here): a soft button of a show request (i1).
// A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import b.c.a.d.n.b2.q;
import b.c.a.d.n.b2.v;

public class l1 {
    private int buttonId;
    private q kind;
    private String text;
    private y image;
    private v action;
    private Boolean highlighted;

    public void i(int buttonId) {
        this.buttonId = buttonId;
    }

    public void l(q kind) {
        this.kind = kind;
    }

    public void k(String text) {
        this.text = text;
    }

    public void g(y image) {
        this.image = image;
    }

    public void j(v action) {
        this.action = action;
    }

    public void h(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getButtonId() {
        return buttonId;
    }

    public q getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }

    public y getImage() {
        return image;
    }

    public v getAction() {
        return action;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }
}
