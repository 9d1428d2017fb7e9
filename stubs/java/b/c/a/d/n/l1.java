// Stand-in for the car head-unit link SDK (not served here): a soft button of a show request (i1).
// A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

public class l1 {
    private int buttonId;
    private SoftButtonType kind;
    private String text;
    private y image;
    private SystemAction action;
    private Boolean highlighted;

    public void i(int buttonId) {
        this.buttonId = buttonId;
    }

    public void l(SoftButtonType kind) {
        this.kind = kind;
    }

    public void k(String text) {
        this.text = text;
    }

    public void g(y image) {
        this.image = image;
    }

    public void j(SystemAction action) {
        this.action = action;
    }

    public void h(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getButtonId() {
        return buttonId;
    }

    public SoftButtonType getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }

    public y getImage() {
        return image;
    }

    public SystemAction getAction() {
        return action;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }
}
