/*
 * Gives three fonts consecutive int identifier constants, starting at 2131230720.
 */
package app.resources;

public final class FontRes {
    /**
     * Font values start at 2131230720, above the highest drawable constant 2131165451, so no font
     * identifier here equals a drawable identifier.
     */
    public static final int font_awesome5_free_solid_900 = 2131230720;
    public static final int font_awesome5_pro_regular_900 = 2131230721;
    public static final int verdanab = 2131230722;
}
