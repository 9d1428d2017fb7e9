// Stand-in for the car head-unit link SDK (not served here): the response to a file upload (v0):
// i() the correlation ID it answers, l() whether it succeeded. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

public class w0 {
    private final Integer correlationId;
    private final boolean success;

    public w0(Integer correlationId, boolean success) {
        this.correlationId = correlationId;
        this.success = success;
    }

    public Integer i() {
        return correlationId;
    }

    public boolean l() {
        return success;
    }
}
