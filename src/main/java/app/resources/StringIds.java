/*
 * Three public integer constants, each assigned once in the static initializer below.
 */
package app.resources;

public final class StringIds {

    public static final int call_error;
    public static final int call_success;
    public static final int cercagrande;

    static {
        // Values are consecutive, increasing by one per field.
        call_error = 2131689473;
        call_success = 2131689474;
        cercagrande = 2131689475;
    }
}
