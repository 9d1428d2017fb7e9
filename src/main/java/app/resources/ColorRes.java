/*
 * Gives other classes colour resource ids through static fields, each filled from the R.color
 * entry of the same name. StudentDetailFragment, for one, passes ColorTextSnackBarButton to
 * AppUtils.getColor to tint its retry action. The first read of any field runs the static block,
 * which sets all thirteen at once.
 */
package app.resources;

import com.galraria.buscarme.R;

/**
 * Colour ids, taken from R at class initialisation, so they are not compile-time constants.
 */
public final class ColorRes {

    public static final int ColorCircleMapOverlay;
    public static final int ColorFSFBackgroundAppBar;
    public static final int ColorMainText;
    public static final int ColorNewTextDisabled;
    public static final int ColorTextSnackBarButton;
    public static final int ColorTintTextError;
    public static final int ColorTintTextHintOK;
    public static final int ColorTintTextOK;
    public static final int ColorTutorialFooter;
    public static final int ColotTintFloatingButton;
    public static final int lane_button_text_select;
    public static final int lane_button_text_un_select;
    public static final int progressBarTintColor;

    static {
        // Because the fields are blank finals, a new colour needs a field above and an assignment
        // here; a field left unassigned fails to compile. The values also can't serve as switch
        // case labels.
        ColorCircleMapOverlay = R.color.ColorCircleMapOverlay;
        ColorFSFBackgroundAppBar = R.color.ColorFSFBackgroundAppBar;
        ColorMainText = R.color.ColorMainText;
        ColorNewTextDisabled = R.color.ColorNewTextDisabled;
        ColorTextSnackBarButton = R.color.ColorTextSnackBarButton;
        ColorTintTextError = R.color.ColorTintTextError;
        ColorTintTextHintOK = R.color.ColorTintTextHintOK;
        ColorTintTextOK = R.color.ColorTintTextOK;
        ColorTutorialFooter = R.color.ColorTutorialFooter;
        ColotTintFloatingButton = R.color.ColotTintFloatingButton;
        lane_button_text_select = R.color.lane_button_text_select;
        lane_button_text_un_select = R.color.lane_button_text_un_select;
        progressBarTintColor = R.color.progressBarTintColor;
    }
}
