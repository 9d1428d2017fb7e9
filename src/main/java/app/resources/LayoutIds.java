/*
 * Gives fragments the layout resource ids they inflate, one static field per layout. All but
 * action_bar are filled from the R.layout entry of the same name when the class is first used.
 * StudentDetailFragment inflates screen_student_detail for its screen and item_notice_record for
 * each history row, and SelectionFragment inflates screen_selection.
 */
package app.resources;

import com.galraria.buscarme.R;

/**
 * Layout ids, taken from R at class initialisation, so they are not compile-time constants.
 * Layout ids live in a separate class from view ids. The same name can carry a different value
 * here.
 */
public final class LayoutIds {

    public static final int action_bar;
    public static final int add_photo_guardian;
    public static final int item_authorizations;
    /**
     * Row of the history list: it must hold tv_record_date, tv_record_guardian and tv_record_gate,
     * because StudentDetailFragment's adapter uses each found view with no null check.
     */
    public static final int item_notice_record;
    public static final int item_student_app;
    public static final int item_student_call;
    public static final int screen_agree_terms;
    public static final int screen_authorization_addguardian;
    public static final int screen_authorization_temporary;
    public static final int screen_authorizations;
    public static final int screen_crop_image;
    public static final int screen_lane;
    public static final int screen_lane_show_info_call_item;
    public static final int screen_main_user_add_vehicles;
    public static final int screen_main_user_info;
    public static final int screen_main_user_info_show_vehicles;
    public static final int screen_main_user_info_show_vehicles_item;
    public static final int screen_personal_info;
    /**
     * Must hold lv_students, which SelectionFragment fills with the student names without checking
     * that the view exists.
     */
    public static final int screen_selection;
    public static final int screen_student_app;
    /**
     * Must hold tv_studentName, tv_detail_grade, iv_photo, progressBar, tv_records_empty and
     * lv_records. StudentDetailFragment uses each one directly, so a missing id throws when the
     * screen opens.
     */
    public static final int screen_student_detail;
    public static final int screen_tutorial;
    public static final int screen_tutorial_swipe;
    public static final int screen_user_info;

    static {
        // This is not ViewIds.action_bar (2131296303). Mixing the two up passes an id of the wrong
        // kind.
        action_bar = 2131558400;
        // A new layout needs a field above and an assignment in this block; a blank final left
        // unassigned fails to compile.
        add_photo_guardian = R.layout.add_photo_guardian;
        item_authorizations = R.layout.item_authorizations;
        item_notice_record = R.layout.item_notice_record;
        item_student_app = R.layout.item_student_app;
        item_student_call = R.layout.item_student_call;
        screen_agree_terms = R.layout.screen_agree_terms;
        screen_authorization_addguardian = R.layout.screen_authorization_addguardian;
        screen_authorization_temporary = R.layout.screen_authorization_temporary;
        screen_authorizations = R.layout.screen_authorizations;
        screen_crop_image = R.layout.screen_crop_image;
        screen_lane = R.layout.screen_lane;
        screen_lane_show_info_call_item = R.layout.screen_lane_show_info_call_item;
        screen_main_user_add_vehicles = R.layout.screen_main_user_add_vehicles;
        screen_main_user_info = R.layout.screen_main_user_info;
        screen_main_user_info_show_vehicles = R.layout.screen_main_user_info_show_vehicles;
        screen_main_user_info_show_vehicles_item = R.layout.screen_main_user_info_show_vehicles_item;
        screen_personal_info = R.layout.screen_personal_info;
        screen_selection = R.layout.screen_selection;
        screen_student_app = R.layout.screen_student_app;
        screen_student_detail = R.layout.screen_student_detail;
        screen_tutorial = R.layout.screen_tutorial;
        screen_tutorial_swipe = R.layout.screen_tutorial_swipe;
        screen_user_info = R.layout.screen_user_info;
    }
}
