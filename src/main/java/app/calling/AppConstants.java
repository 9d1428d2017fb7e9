/*
 * Holds the app name and a global, mutable logging switch.
 */
package app.calling;

public class AppConstants {
    public static String APP_NAME = "School Guardian";
    public static boolean loggingEnabled = true;
}
