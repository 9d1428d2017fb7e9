// Stand-in for the car head-unit link SDK (not served here): the notification that a button was
// pressed on the head unit. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.ButtonKind;

public class e0 {
    private final ButtonKind kind;
    private final Integer buttonId;

    public e0(ButtonKind kind, Integer buttonId) {
        this.kind = kind;
        this.buttonId = buttonId;
    }

    public ButtonKind i() {
        return kind;
    }

    public Integer j() {
        return buttonId;
    }
}
