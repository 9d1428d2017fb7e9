// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the driver-distraction state of a notification.
package b.c.a.d.n.b2;

public enum e_2 {
    DD_OFF
}
