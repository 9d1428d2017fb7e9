// Stand-in for the car head-unit link SDK (not served here): the response to a vehicle data request
// (v): j() the correlation ID it answers, l() whether it succeeded, m() the GPS data (may be null).
// Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

public class w {
    private final Integer correlationId;
    private final boolean success;
    private final s gps;

    public w(Integer correlationId, boolean success, s gps) {
        this.correlationId = correlationId;
        this.success = success;
        this.gps = gps;
    }

    public Integer j() {
        return correlationId;
    }

    public boolean l() {
        return success;
    }

    public s m() {
        return gps;
    }
}
