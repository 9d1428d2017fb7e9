package app.resources;

/**
 * Layout ids live in a separate class from view ids. The same name can carry a different value
 * here.
 */
public final class LayoutIds2 {

    public static final int action_bar;

    static {
        // This is not ViewIds.action_bar (2131296303). Mixing the two up passes an id of the wrong
        // kind.
        action_bar = 2131558400;
    }
}
