// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the HMI level (how much of the head unit the app has).
package b.c.a.d.n.b2;

public enum g_2 {
    HMI_FULL,
    HMI_LIMITED,
    HMI_BACKGROUND,
    HMI_NONE
}
