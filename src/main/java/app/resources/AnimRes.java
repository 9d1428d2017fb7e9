package app.resources;

import com.galraria.buscarme.R;

/**
 * Animation ids, taken from R at class initialisation, so they are not compile-time constants.
 */
public final class AnimRes {

    public static final int floating_button_menu_close;
    public static final int floating_button_menu_open;
    public static final int floating_button_open;

    static {
        floating_button_menu_close = R.anim.floating_button_menu_close;
        floating_button_menu_open = R.anim.floating_button_menu_open;
        floating_button_open = R.anim.floating_button_open;
    }
}
