package app.resources;

import com.galraria.buscarme.R;

/**
 * Style ids, taken from R at class initialisation, so they are not compile-time constants.
 */
public final class StyleIds {

    public static final int FSFAlertDialogTheme;

    static {
        FSFAlertDialogTheme = R.style.FSFAlertDialogTheme;
    }
}
