// Stand-in for an enum of the car head-unit link SDK (not served here), with the constants
// AppLinkService uses: the interaction mode of a choice interaction.
package b.c.a.d.n.b2;

public enum j {
    MANUAL_ONLY,
    BOTH
}
