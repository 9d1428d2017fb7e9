// Stand-in for the car head-unit link SDK (not served here): the GPS data of a vehicle data response
// (w): g() is the latitude, h() the longitude. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

public class s {
    private final double latitude;
    private final double longitude;

    public s(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double g() {
        return latitude;
    }

    public double h() {
        return longitude;
    }
}
