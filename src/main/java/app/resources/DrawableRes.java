/*
 * Gives drawables fixed int identifiers so callers can name an image or background by a constant
 * instead of a raw number. Every field is a public static final int with a literal value, so the
 * compiler copies each value into any class that reads it, and no state or call order is involved.
 * Values are distinct across the whole class. The first block ascends from 2131165190 to
 * 2131165451, and the block after the constructor fills some of its gaps: 2131165324 to 2131165327
 * fall between 2131165318 and 2131165328. Renaming a field breaks source references, while
 * changing a number leaves already-compiled callers holding the old value until they are rebuilt.
 */
package app.resources;

public final class DrawableRes {
    /**
     * Lowest value in the class, 2131165190; every other drawable constant here is larger,
     * including those in the block after the constructor.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    /**
     * The next value jumps from 2131165252 to 2131165255, so values are not consecutive and a new
     * constant cannot take a neighbour's value plus one without first checking the whole class for
     * a clash.
     */
    public static final int abc_spinner_textfield_background_material = 2131165252;
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    /**
     * Another jump follows, from 2131165259 to 2131165263; ascending order is kept, but spacing is
     * not uniform.
     */
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    public static final int agree_terms_button_background_select = 2131165269;
    public static final int amor_fsf = 2131165270;
    public static final int amor_qpa = 2131165271;
    public static final int avd_hide_password = 2131165272;
    /**
     * Value 2131165273 is followed by 2131165277, so any code that steps through these constants
     * by adding one would land on values this class does not define.
     */
    public static final int avd_show_password = 2131165273;
    public static final int baseline_more_vert_white_48 = 2131165277;
    public static final int border_call_student_name = 2131165278;
    public static final int bt_addguardian = 2131165279;
    public static final int bt_addtemporary = 2131165280;
    public static final int bt_emergency = 2131165281;
    /**
     * The four checkbox constants and the four radio constants after them form one unbroken run,
     * 2131165282 to 2131165289, with checked and unchecked states next to their animations.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165282;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165283;
    public static final int btn_checkbox_unchecked_mtrl = 2131165284;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165285;
    public static final int btn_radio_off_mtrl = 2131165286;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165287;
    public static final int btn_radio_on_mtrl = 2131165288;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165289;
    public static final int circleindicator_select = 2131165292;
    public static final int circleindicator_unselect = 2131165293;
    public static final int common_full_open_on_phone = 2131165294;
    public static final int common_google_signin_btn_icon_dark = 2131165295;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165296;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165297;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165298;
    public static final int common_google_signin_btn_icon_disabled = 2131165299;
    public static final int common_google_signin_btn_icon_light = 2131165300;
    public static final int common_google_signin_btn_icon_light_focused = 2131165301;
    public static final int common_google_signin_btn_icon_light_normal = 2131165302;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165303;
    public static final int common_google_signin_btn_text_dark = 2131165304;
    public static final int common_google_signin_btn_text_dark_focused = 2131165305;
    public static final int common_google_signin_btn_text_dark_normal = 2131165306;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165307;
    public static final int common_google_signin_btn_text_disabled = 2131165308;
    public static final int common_google_signin_btn_text_light = 2131165309;
    public static final int common_google_signin_btn_text_light_focused = 2131165310;
    public static final int common_google_signin_btn_text_light_normal = 2131165311;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165312;
    public static final int design_bottom_navigation_item_background = 2131165313;
    public static final int design_fab_background = 2131165314;
    public static final int design_ic_visibility = 2131165315;
    public static final int design_ic_visibility_off = 2131165316;
    public static final int design_password_eye = 2131165317;
    /**
     * The following value jumps from 2131165318 to 2131165328; the four constants from 2131165324
     * to 2131165327 that belong in this gap are declared after the constructor, so a value-ordered
     * search of this block alone would miss them.
     */
    public static final int design_snackbar_background = 2131165318;
    public static final int googleg_disabled_color_18 = 2131165328;
    public static final int googleg_standard_color_18 = 2131165329;
    /**
     * The next value is 2131165344, a jump of eleven from 2131165333 that the second block does
     * not fill.
     */
    public static final int ic_done_white_24dp = 2131165333;
    public static final int ic_mtrl_chip_checked_black = 2131165344;
    public static final int ic_mtrl_chip_checked_circle = 2131165345;
    public static final int ic_mtrl_chip_close_circle = 2131165346;
    public static final int ic_settings_backup_restore_white_24dp = 2131165348;
    public static final int icon_call_popup = 2131165350;
    public static final int icon_change_password_popup = 2131165352;
    public static final int icon_guardians_popup = 2131165355;
    public static final int icon_history_popup = 2131165357;
    public static final int icon_settings_popup = 2131165365;
    public static final int icon_student_app_popup = 2131165367;
    /**
     * The following value, 2131165372, leaves 2131165369 and 2131165370 free here; both are taken
     * by constants declared after the constructor.
     */
    public static final int icon_trash = 2131165368;
    public static final int img_camera = 2131165372;
    public static final int line = 2131165375;
    public static final int mtrl_snackbar_background = 2131165379;
    public static final int mtrl_tabs_default_indicator = 2131165380;
    public static final int mu_icon_vehicle_color = 2131165381;
    public static final int mu_icon_vehicle_model = 2131165382;
    public static final int mu_icon_vehicle_plate = 2131165383;
    public static final int navigation_empty_icon = 2131165384;
    public static final int notification_action_background = 2131165385;
    public static final int notification_bg = 2131165386;
    public static final int notification_bg_low = 2131165387;
    public static final int notification_bg_low_normal = 2131165388;
    public static final int notification_bg_low_pressed = 2131165389;
    public static final int notification_bg_normal = 2131165390;
    public static final int notification_bg_normal_pressed = 2131165391;
    public static final int notification_icon_background = 2131165392;
    public static final int notification_template_icon_bg = 2131165393;
    public static final int notification_template_icon_low_bg = 2131165394;
    public static final int notification_tile_bg = 2131165395;
    public static final int notify_panel_notification_icon_bg = 2131165396;
    public static final int popup_round_corner = 2131165405;
    public static final int popupparents = 2131165406;
    public static final int qr_code_generator_icon = 2131165407;
    public static final int qr_code_reader_icon = 2131165408;
    public static final int ribon_background_popup = 2131165410;
    public static final int ribon_button_background = 2131165411;
    public static final int ribon_logo = 2131165412;
    public static final int sb_icon_driver_email = 2131165417;
    public static final int sb_icon_driver_name = 2131165418;
    public static final int sb_icon_driverpass = 2131165420;
    public static final int sb_icon_driverphone = 2131165421;
    public static final int sb_icon_edit = 2131165422;
    public static final int sb_icon_setting = 2131165426;
    public static final int school_logo_top = 2131165430;
    public static final int toolbar_fsf_background = 2131165438;
    public static final int tooltip_frame_dark = 2131165439;
    public static final int tooltip_frame_light = 2131165440;
    /**
     * The eight tutorial constants are consecutive, 2131165441 to 2131165448, so tutorial_1 + 3
     * equals 2131165444, the value of tutorial_4; that arithmetic holds only while these stay
     * consecutive.
     */
    public static final int tutorial_1 = 2131165441;
    public static final int tutorial_2 = 2131165442;
    public static final int tutorial_3 = 2131165443;
    public static final int tutorial_4 = 2131165444;
    public static final int tutorial_5 = 2131165445;
    public static final int tutorial_6 = 2131165446;
    public static final int tutorial_7 = 2131165447;
    public static final int tutorial_8 = 2131165448;
    /**
     * Highest value in the class, 2131165451; the largest value in the later block, 2131165450, is
     * one below it.
     */
    public static final int white_radius = 2131165451;

    /**
     * Private constructor blocks instantiation, so the class is only read through its static
     * constants.
     */
    private DrawableRes() {}

    /**
     * A second block, not merged into the ascending list above; each value slots into a gap there,
     * starting with 2131165324, which falls between design_snackbar_background and
     * googleg_disabled_color_18.
     */
    public static final int foto = 2131165324;
    public static final int fundoford = 2131165325;
    public static final int fundoford_lgford = 2131165326;
    public static final int fundoford_lgfsf = 2131165327;
    /**
     * 2131165369 and 2131165370 fall between icon_trash at 2131165368 and img_camera at
     * 2131165372.
     */
    public static final int icone = 2131165369;
    public static final int icone_notificacao = 2131165370;
    /**
     * The select and unselect pair, 2131165373 and 2131165374, sits between img_camera at
     * 2131165372 and line at 2131165375.
     */
    public static final int lane_button_background_select = 2131165373;
    public static final int lane_button_background_unselect = 2131165374;
    /**
     * 2131165377 and 2131165378 fall between line at 2131165375 and mtrl_snackbar_background at
     * 2131165379, leaving 2131165376 undefined.
     */
    public static final int love_fsf = 2131165377;
    public static final int love_qpa = 2131165378;
    /**
     * These four take the consecutive values 2131165398 to 2131165401, between
     * notify_panel_notification_icon_bg at 2131165396 and popup_round_corner at 2131165405.
     */
    public static final int photo_covid_minor = 2131165398;
    public static final int photo_covid_no_fill = 2131165399;
    public static final int photo_covid_none = 2131165400;
    public static final int photo_covid_serious = 2131165401;
    /**
     * The select and unselect pair, 2131165449 and 2131165450, are the last values below
     * white_radius at 2131165451.
     */
    public static final int vehicle_color_button_select = 2131165449;
    public static final int vehicle_color_button_un_select = 2131165450;
}
