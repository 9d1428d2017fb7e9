// Stand-in for the car head-unit link SDK (not served here): the notification that a command (menu
// entry or voice phrase) was chosen on the head unit. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

public class f0 {
    private final Integer commandId;

    public f0(Integer commandId) {
        this.commandId = commandId;
    }

    public Integer i() {
        return commandId;
    }
}
