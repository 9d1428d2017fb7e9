// Stand-in for the car head-unit link SDK (not served here): the response to a choice interaction (s0):
// l() whether the driver chose, m() the chosen choice ID (null when nothing was chosen). Built by the
// proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

public class t0 {
    private final boolean success;
    private final Integer choiceId;

    public t0(boolean success, Integer choiceId) {
        this.success = success;
        this.choiceId = choiceId;
    }

    public boolean l() {
        return success;
    }

    public Integer m() {
        return choiceId;
    }
}
