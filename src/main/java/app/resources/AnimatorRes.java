package app.resources;

import com.galraria.buscarme.R;

/**
 * Animator ids, taken from R at class initialisation, so they are not compile-time constants.
 */
public final class AnimatorRes {

    public static final int scale_with_alpha;

    static {
        scale_with_alpha = R.animator.scale_with_alpha;
    }
}
