/*
 * Defines a fixed table of named int values, read as StringResources.NAME, in a final class with
 * no methods and no mutable state. Every field is a public static final int, but they come in two
 * kinds. Fields given a literal where they are declared are compile-time constants. Blank finals
 * are declared without a value and filled in by the static initializer at the end of the class.
 * Values mostly rise by one from 2131755008 to 2131755552, but a few numbers in that range belong
 * to no field, and some fields sit out of value order. Nothing here maps a value back to a name or
 * to any text.
 */
package app.resources;

/**
 * Because the class is final and its only constructor is private, it can be neither subclassed nor
 * instantiated from outside. Every member is static and is reached through the class name.
 */
public final class StringResources {
	/**
	 * No code in this class calls this constructor, so the shown code never creates an instance.
	 * Without it, the compiler would add a public no-argument constructor and allow pointless
	 * instances.
	 */
	private StringResources() {
	}


	/**
	 * A static final primitive with a literal initializer is a constant variable. The compiler
	 * copies 2131755008 into every class that reads Aguarde, so editing the number here changes
	 * nothing in callers that were already compiled until they are rebuilt. Such fields are also
	 * allowed as switch case labels and annotation values.
	 */
	public final static int Aguarde = 2131755008;

	/**
	 * The sequence continues with Aluno at 2131755009. The next value, 2131755010, goes to
	 * AskCameraPermissionText, which gets it from the static block rather than inline.
	 */
	public final static int Aluno = 2131755009;

	/**
	 * This is a blank final: it has no initializer here, and the language requires exactly one
	 * assignment to it in the static block below. Removing that assignment, or adding a second
	 * one, makes compilation fail. Because it is not a constant variable, it cannot serve as a
	 * switch case label.
	 */
	public final static int AskCameraPermissionText;

	public final static int AskLocationText;

	/**
	 * AskLocationText, AskLocationTextAndroidQ and AskLocationTextAndroidQOnlyDuringApp are
	 * separate fields holding the adjacent values 2131755011, 2131755012 and 2131755013. Nothing
	 * in this class relates them, so callers must pick the field they want by name.
	 */
	public final static int AskLocationTextAndroidQ;

	public final static int AskLocationTextAndroidQOnlyDuringApp;

	/**
	 * Inline fields and blank finals are interleaved, so a field's place in the list does not show
	 * its kind. Check whether the declaration carries "=" before using a field where a
	 * compile-time constant is required.
	 */
	public final static int BemVindo = 2131755014;

	public final static int CallSchedule;

	public final static int Chamar = 2131755016;

	public final static int Chamar_Filho = 2131755017;

	/**
	 * Reading ConnectionError from another class reads it at run time and, on first use, triggers
	 * initialization of this class, which runs the whole static block once. Reading an inline
	 * field such as Chamar does not trigger initialization, because its value is already compiled
	 * into the caller.
	 */
	public final static int ConnectionError;

	public final static int Crianca = 2131755019;

	public final static int EmailCode_Login_Placeholder = 2131755020;

	public final static int Email_Login_Placeholder = 2131755021;

	public final static int Enviando_info = 2131755022;

	public final static int Escolher = 2131755023;

	public final static int Filho = 2131755024;

	public final static int Filho_Sem_Fila = 2131755025;

	public final static int GetPositionMessage = 2131755026;

	public final static int Nenhum_selecionado = 2131755027;

	public final static int Or = 2131755028;

	public final static int Password_Login_Placeholder = 2131755029;

	public final static int PerguntaEscolhaFilho = 2131755030;

	public final static int Phone_Login_Placeholder = 2131755031;

	/**
	 * PopupLocationPermission2, PopupLocationPermission2AndroidR and
	 * PopupLocationPermissionDeny2AndroidR get 2131755032, 2131755033 and 2131755034 from the
	 * static block. The inline PopupLocationPermission_OpenButton_AndroidR then takes 2131755035,
	 * so the run stays unbroken across both kinds of field.
	 */
	public final static int PopupLocationPermission2;

	public final static int PopupLocationPermission2AndroidR;

	public final static int PopupLocationPermissionDeny2AndroidR;

	public final static int PopupLocationPermission_OpenButton_AndroidR = 2131755035;

	public final static int PopupLocationPermition1;

	public final static int PopupLocationPermitionPreQ;

	public final static int Ribon_Help_button = 2131755038;

	public final static int Ribon_No_button = 2131755039;

	public final static int Ribon_Partner = 2131755040;

	public final static int Ribon_TitlePopup = 2131755041;

	public final static int SearchSchool_Choose_Placeholder = 2131755042;

	public final static int Speak_BemVindo = 2131755043;

	public final static int Speak_Enviando_Informacoes_Escola = 2131755044;

	public final static int Speak_Erro_Escolha_Filho = 2131755045;

	public final static int Speak_Filho_Chamado_Sucesso = 2131755046;

	/**
	 * Speak_Filho_Chamado_Sucesso (2131755046) and Speak_Filho_Chamado_Sucesso_Part1 (2131755047)
	 * are distinct fields. No code here combines a whole entry with its parts, and the same holds
	 * for the other _Part1 and _Part2 names below.
	 */
	public final static int Speak_Filho_Chamado_Sucesso_Part1 = 2131755047;

	public final static int Speak_GetPosicaoGPS = 2131755048;

	public final static int Speak_Help_All = 2131755049;

	public final static int Speak_Inserir_Codigo_Escola = 2131755050;

	public final static int Speak_Inserir_Codigo_Escola_Part1 = 2131755051;

	public final static int Speak_Inserir_Codigo_Escola_Part2 = 2131755052;

	public final static int Speak_LongeUnidadeEscolar = 2131755053;

	public final static int Speak_Realizar_Login = 2131755054;

	public final static int Speak_Realizar_Login_Part1 = 2131755055;

	public final static int Speak_Realizar_Login_Part2 = 2131755056;

	/**
	 * The three Speak_Todos_Filhos_Chamados fields run 2131755057, 2131755058, 2131755059, and the
	 * three Speak_Todos_Filhos_Na_Fila fields follow at 2131755060 to 2131755062.
	 */
	public final static int Speak_Todos_Filhos_Chamados = 2131755057;

	public final static int Speak_Todos_Filhos_Chamados_Part1 = 2131755058;

	public final static int Speak_Todos_Filhos_Chamados_Part2 = 2131755059;

	public final static int Speak_Todos_Filhos_Na_Fila = 2131755060;

	public final static int Speak_Todos_Filhos_Na_Fila_Part1 = 2131755061;

	public final static int Speak_Todos_Filhos_Na_Fila_Part2 = 2131755062;

	public final static int Todos = 2131755063;

	/**
	 * From here through abc_toolbar_collapse_description, all 27 fields are inline and contiguous,
	 * from 2131755064 to 2131755090. Each is a compile-time constant.
	 */
	public final static int abc_action_bar_home_description = 2131755064;

	public final static int abc_action_bar_up_description = 2131755065;

	public final static int abc_action_menu_overflow_description = 2131755066;

	public final static int abc_action_mode_done = 2131755067;

	public final static int abc_activity_chooser_view_see_all = 2131755068;

	public final static int abc_activitychooserview_choose_application = 2131755069;

	public final static int abc_capital_off = 2131755070;

	public final static int abc_capital_on = 2131755071;

	public final static int abc_menu_alt_shortcut_label = 2131755072;

	public final static int abc_menu_ctrl_shortcut_label = 2131755073;

	public final static int abc_menu_delete_shortcut_label = 2131755074;

	public final static int abc_menu_enter_shortcut_label = 2131755075;

	public final static int abc_menu_function_shortcut_label = 2131755076;

	public final static int abc_menu_meta_shortcut_label = 2131755077;

	public final static int abc_menu_shift_shortcut_label = 2131755078;

	public final static int abc_menu_space_shortcut_label = 2131755079;

	public final static int abc_menu_sym_shortcut_label = 2131755080;

	public final static int abc_prepend_shortcut_label = 2131755081;

	public final static int abc_search_hint = 2131755082;

	public final static int abc_searchview_description_clear = 2131755083;

	public final static int abc_searchview_description_query = 2131755084;

	public final static int abc_searchview_description_search = 2131755085;

	public final static int abc_searchview_description_submit = 2131755086;

	public final static int abc_searchview_description_voice = 2131755087;

	public final static int abc_shareactionprovider_share_with = 2131755088;

	public final static int abc_shareactionprovider_share_with_application = 2131755089;

	public final static int abc_toolbar_collapse_description = 2131755090;

	/**
	 * No field in this class holds 2131755091, so the run jumps from
	 * abc_toolbar_collapse_description at 2131755090 to this field at 2131755092. Code must not
	 * assume that every number in the range names a field.
	 */
	public final static int addGuardian_titleScreen = 2131755092;

	public final static int agreeTerms_popup_change_brand = 2131755093;

	public final static int app_name = 2131755094;

	public final static int appbar_scrolling_view_behavior = 2131755095;

	public final static int authorization_disclaimer = 2131755096;

	public final static int barTitle_StudentStops = 2131755097;

	public final static int barTitle_Travels = 2131755098;

	public final static int bottom_sheet_behavior = 2131755099;

	public final static int bt_CallDriver = 2131755100;

	public final static int bt_ChooseDriver = 2131755101;

	public final static int bt_MailDriver = 2131755102;

	/**
	 * bt_OK (2131755103) and bt_ok (2131755109) are different fields because Java identifiers are
	 * case-sensitive. Using one in place of the other compiles without complaint and yields the
	 * other number.
	 */
	public final static int bt_OK;

	public final static int bt_agree = 2131755104;

	public final static int bt_beInTouch = 2131755105;

	public final static int bt_close = 2131755106;

	public final static int bt_next = 2131755107;

	public final static int bt_no;

	public final static int bt_ok;

	public final static int bt_register = 2131755110;

	public final static int bt_seeOnMap = 2131755111;

	public final static int bt_send = 2131755112;

	public final static int bt_yes;

	public final static int buttonPopup_CloseChangePass = 2131755114;

	public final static int buttonPopup_OKChangePass = 2131755115;

	public final static int button_agree_terms = 2131755116;

	public final static int changepassword_ask_dpo_error_mail = 2131755117;

	/**
	 * changepassword_ask_dpo_request and changepassword_ask_dpo_subject take 2131755118 and
	 * 2131755119 from the static block. They sit between the inline 2131755117 and 2131755120.
	 */
	public final static int changepassword_ask_dpo_request;

	public final static int changepassword_ask_dpo_subject;

	public final static int changepassword_ask_info_dpo = 2131755120;

	public final static int character_counter_content_description = 2131755121;

	public final static int character_counter_pattern = 2131755122;

	public final static int chooseSchool_NoSchoolChoosed = 2131755123;

	public final static int com_crashlytics_android_build_id = 2131755124;

	/**
	 * From here through common_signin_button_text_long, every field is inline, with contiguous
	 * values from 2131755125 to 2131755142.
	 */
	public final static int common_google_play_services_enable_button = 2131755125;

	public final static int common_google_play_services_enable_text = 2131755126;

	public final static int common_google_play_services_enable_title = 2131755127;

	public final static int common_google_play_services_install_button = 2131755128;

	public final static int common_google_play_services_install_text = 2131755129;

	public final static int common_google_play_services_install_title = 2131755130;

	public final static int common_google_play_services_notification_channel_name = 2131755131;

	public final static int common_google_play_services_notification_ticker = 2131755132;

	public final static int common_google_play_services_unknown_issue = 2131755133;

	public final static int common_google_play_services_unsupported_text = 2131755134;

	public final static int common_google_play_services_update_button = 2131755135;

	public final static int common_google_play_services_update_text = 2131755136;

	public final static int common_google_play_services_update_title = 2131755137;

	public final static int common_google_play_services_updating_text = 2131755138;

	public final static int common_google_play_services_wear_update_text = 2131755139;

	public final static int common_open_on_phone = 2131755140;

	public final static int common_signin_button_text = 2131755141;

	public final static int common_signin_button_text_long = 2131755142;

	/**
	 * All nine fields from covid19_free_covid through covid_restriction_student_warning_test are
	 * blank finals holding 2131755143 to 2131755151. No field holds 2131755152, so
	 * description_fingerprint_icon resumes at 2131755153.
	 */
	public final static int covid19_free_covid;

	public final static int covid19_restrict_parent_all_students;

	public final static int covid19_restrict_parent_fill_report;

	public final static int covid19_restrict_student_parent;

	public final static int covid19_restrict_student_parent_avenuesny;

	public final static int covid19_restrict_student_school_rotation;

	public final static int covid19_restrict_student_school_rotation_avenuesny;

	public final static int covid19_restrict_student_school_rotation_avenuessp;

	public final static int covid_restriction_student_warning_test;

	public final static int description_fingerprint_icon = 2131755153;

	public final static int email_contact = 2131755154;

	public final static int email_error = 2131755155;

	public final static int email_subject = 2131755156;

	/**
	 * error_noPhotoChosed gets 2131755157 at run time. The two inline fields after it hold
	 * 2131755158 and 2131755159, and 2131755160 belongs to no field.
	 */
	public final static int error_noPhotoChosed;

	public final static int fab_transformation_scrim_behavior = 2131755158;

	public final static int fab_transformation_sheet_behavior = 2131755159;

	public final static int filhos = 2131755161;

	public final static int fingerprint_Auth_description = 2131755162;

	public final static int fingerprint_Login_description = 2131755163;

	public final static int fingerprint_conection_error = 2131755164;

	public final static int fingerprint_hint = 2131755165;

	public final static int fingerprint_not_recognized = 2131755166;

	public final static int fingerprint_success = 2131755167;

	/**
	 * gamification_share_Text gets 2131755170. No field holds 2131755168, 2131755169 or 2131755171
	 * to 2131755175.
	 */
	public final static int gamification_share_Text;

	/**
	 * history_record_gate and history_record_guardian are declared here but receive 2131755538 and
	 * 2131755539 in the static block, far from their neighbours at 2131755170 and 2131755176.
	 * Declaration order therefore does not always follow value order, so never infer a field's
	 * value from its position.
	 */
	public final static int history_record_gate;

	public final static int history_record_guardian;

	public final static int hide_bottom_view_on_scroll_behavior = 2131755176;

	public final static int icon_add_item = 2131755177;

	public final static int icon_camera = 2131755178;

	public final static int icon_car = 2131755179;

	/**
	 * The 21 icon fields from icon_add_item to icon_user cover 2131755177 to 2131755197 without a
	 * gap. icon_check, icon_globe, icon_share and icon_trash are the blank finals among them, at
	 * 2131755180, 2131755187, 2131755192 and 2131755196.
	 */
	public final static int icon_check;

	public final static int icon_checkbox_checked = 2131755181;

	public final static int icon_chevron_down = 2131755182;

	public final static int icon_close = 2131755183;

	public final static int icon_email = 2131755184;

	public final static int icon_eye = 2131755185;

	public final static int icon_eye_closed = 2131755186;

	public final static int icon_globe;

	public final static int icon_lock = 2131755188;

	public final static int icon_password = 2131755189;

	public final static int icon_pen = 2131755190;

	public final static int icon_rotate = 2131755191;

	public final static int icon_share;

	public final static int icon_sort_down = 2131755193;

	public final static int icon_star = 2131755194;

	public final static int icon_times = 2131755195;

	public final static int icon_trash;

	public final static int icon_user = 2131755197;

	/**
	 * No field holds 2131755198, so lane_call_button_confirm_call starts at 2131755199, one past
	 * icon_user at 2131755197.
	 */
	public final static int lane_call_button_confirm_call;

	public final static int lane_call_button_sending_call;

	public final static int lane_call_change_button = 2131755201;

	public final static int lane_call_driving_option = 2131755202;

	public final static int lane_call_title_choose_car = 2131755203;

	public final static int lane_call_title_driving = 2131755204;

	public final static int lane_call_title_no_vehicle;

	public final static int lane_call_title_student_gate;

	public final static int lane_call_walking_option = 2131755207;

	public final static int lane_confirm_call_student_body = 2131755208;

	public final static int lane_confirm_call_student_title = 2131755209;

	public final static int lane_termsAndUse_agree = 2131755210;

	public final static int lane_termsAndUse_agreefull = 2131755211;

	public final static int lane_termsAndUse_popupContent = 2131755212;

	public final static int lane_termsAndUse_readTerms = 2131755213;

	public final static int lane_termsAndUse_title = 2131755214;

	public final static int lane_termsAndUser_content = 2131755215;

	public final static int libraryCode = 2131755216;

	public final static int lockScreen = 2131755217;

	public final static int login_changeEmail = 2131755218;

	public final static int login_changeSMS = 2131755219;

	public final static int login_changeSchool = 2131755220;

	public final static int login_enterWithEmail = 2131755221;

	public final static int login_enterWithPhone = 2131755222;

	public final static int login_fillCode = 2131755223;

	public final static int login_fillPhone = 2131755224;

	public final static int login_phoneNotFound = 2131755225;

	public final static int login_phonePlaceholder = 2131755226;

	public final static int login_sendNewSMSCode = 2131755227;

	public final static int login_typeEmailCode = 2131755228;

	public final static int login_typeSMSCode = 2131755229;

	/**
	 * In the main_user_info vehicle group, every field ending in _error is a blank final. The
	 * _title and _hint fields are a mix: for example, carColor_title is inline while title_add is
	 * not, so each field has to be checked on its own.
	 */
	public final static int main_user_info_add_vehicles_add_car_error;

	public final static int main_user_info_add_vehicles_carColor_error;

	public final static int main_user_info_add_vehicles_carColor_title = 2131755232;

	public final static int main_user_info_add_vehicles_carModel_error;

	public final static int main_user_info_add_vehicles_carModel_hint = 2131755234;

	public final static int main_user_info_add_vehicles_carModel_title = 2131755235;

	public final static int main_user_info_add_vehicles_carPlate_error;

	public final static int main_user_info_add_vehicles_carPlate_hint = 2131755237;

	public final static int main_user_info_add_vehicles_carPlate_title = 2131755238;

	public final static int main_user_info_add_vehicles_title_add;

	public final static int main_user_info_add_vehicles_title_edit;

	public final static int main_user_info_ask_remove_vehicle_error;

	public final static int main_user_info_button_edit = 2131755242;

	public final static int main_user_info_button_personal_info = 2131755243;

	public final static int main_user_info_button_remove = 2131755244;

	public final static int main_user_info_button_select = 2131755245;

	public final static int main_user_info_button_vehicles = 2131755246;

	public final static int main_user_info_remove_vehicle_error;

	public final static int main_user_info_set_default_vehicle_error;

	public final static int map_marker_alt;

	public final static int menu_authorizations = 2131755250;

	public final static int menu_changePassword = 2131755251;

	public final static int menu_contacts = 2131755252;

	public final static int menu_lane = 2131755253;

	public final static int menu_logout = 2131755254;

	public final static int menu_newsletter = 2131755255;

	public final static int menu_notice_record = 2131755256;

	public final static int menu_qrCodeGenerator = 2131755257;

	public final static int menu_qrCodeReader = 2131755258;

	public final static int menu_schedule = 2131755259;

	public final static int menu_school = 2131755260;

	public final static int menu_schoolBus = 2131755261;

	public final static int menu_settings = 2131755262;

	public final static int menu_studentApp = 2131755263;

	public final static int menuitem_refresh = 2131755264;

	/**
	 * The four msg_ fields are consecutive blank finals, 2131755265 to 2131755268.
	 */
	public final static int msg_currentPasswordWrong;

	public final static int msg_password6characters;

	public final static int msg_passwordChanged;

	public final static int msg_passwordConfirmNotEqual;

	public final static int mtrl_chip_close_icon_content_description = 2131755269;

	public final static int navigation_drawer_close = 2131755270;

	public final static int navigation_drawer_open = 2131755271;

	/**
	 * notification_with_schedule and notification_without_schedule are blank finals holding
	 * 2131755272 and 2131755273.
	 */
	public final static int notification_with_schedule;

	public final static int notification_without_schedule;

	public final static int password_toggle_content_description = 2131755274;

	public final static int path_password_eye = 2131755275;

	public final static int path_password_eye_mask_strike_through = 2131755276;

	public final static int path_password_eye_mask_visible = 2131755277;

	public final static int path_password_strike_through = 2131755278;

	/**
	 * popup_location_ask_Permission_title (2131755279) and popup_location_ask_permission_button
	 * (2131755280) differ in the case of one letter besides their suffix. No field holds
	 * 2131755281, so qrCodeGenerator_connection_error takes 2131755282.
	 */
	public final static int popup_location_ask_Permission_title = 2131755279;

	public final static int popup_location_ask_permission_button = 2131755280;

	public final static int qrCodeGenerator_connection_error = 2131755282;

	public final static int qrCodeGenerator_descriptionPage = 2131755283;

	public final static int qrCodeGenerator_titlePage = 2131755284;

	public final static int qrCodeGenerator_tryAgain = 2131755285;

	public final static int qrCodeReader_connection_error = 2131755286;

	public final static int qrCodeReader_connection_success = 2131755287;

	public final static int qrCodeReader_descriptionPage = 2131755288;

	public final static int qrCodeReader_error_read = 2131755289;

	public final static int qrCodeReader_titlePage = 2131755290;

	public final static int schoolName = 2131755291;

	public final static int school_code_text = 2131755292;

	public final static int schoolbus_alertTitle_AddressWithoutInfo = 2131755293;

	public final static int schoolbus_alertTitle_chooseOneAddress = 2131755294;

	public final static int schoolbus_alertTitle_dragInfo = 2131755295;

	public final static int schoolbus_alertTitle_otherAddress = 2131755296;

	public final static int schoolbus_alertTitle_otherAddressMoreInfo = 2131755297;

	public final static int schoolbus_busstop_usedBy = 2131755298;

	public final static int schoolbus_chooseBusStopError = 2131755299;

	public final static int schoolbus_chooseDriver_addNewDriver = 2131755300;

	public final static int schoolbus_chooseDriver_notAvailable = 2131755301;

	public final static int schoolbus_chooseOneStudent = 2131755302;

	public final static int schoolbus_hint_busStopAddress_dropoff = 2131755303;

	public final static int schoolbus_hint_busStopAddress_pickup = 2131755304;

	public final static int schoolbus_hint_busStopName = 2131755305;

	public final static int schoolbus_infoNotDefined = 2131755306;

	public final static int schoolbus_info_checkBusStopAddress = 2131755307;

	public final static int schoolbus_info_checkBusStopAddressError = 2131755308;

	public final static int schoolbus_info_checkBusStopAddressNotFound = 2131755309;

	public final static int schoolbus_info_checkBusStopName = 2131755310;

	public final static int schoolbus_info_estimated = 2131755311;

	public final static int schoolbus_info_notDefined = 2131755312;

	/**
	 * schoolbus_no_travel1 to schoolbus_no_travel3 hold 2131755313 to 2131755315, in the same
	 * order as their numeric suffixes.
	 */
	public final static int schoolbus_no_travel1 = 2131755313;

	public final static int schoolbus_no_travel2 = 2131755314;

	public final static int schoolbus_no_travel3 = 2131755315;

	public final static int schoolbus_registerBoarding_confirmSkip = 2131755316;

	public final static int schoolbus_registerBoarding_info = 2131755317;

	public final static int schoolbus_registerDriver_carColorHint = 2131755318;

	public final static int schoolbus_registerDriver_carModelHint = 2131755319;

	public final static int schoolbus_registerDriver_carPlateHint = 2131755320;

	public final static int schoolbus_registerDriver_emailHint = 2131755321;

	public final static int schoolbus_registerDriver_emailNotCorrect = 2131755322;

	public final static int schoolbus_registerDriver_info = 2131755323;

	/**
	 * schoolbus_registerDriver_infoNotFill (2131755324, blank), nameHint (2131755325, inline) and
	 * phoneHint (2131755326, blank) alternate in kind. Turning one kind into the other keeps the
	 * number but changes whether callers embed it at compile time.
	 */
	public final static int schoolbus_registerDriver_infoNotFill;

	public final static int schoolbus_registerDriver_nameHint = 2131755325;

	public final static int schoolbus_registerDriver_phoneHint;

	public final static int schoolbus_registerDropOff_confirmSkip = 2131755327;

	public final static int schoolbus_registerDropOff_info = 2131755328;

	public final static int schoolbus_registerDropOff_info_touch = 2131755329;

	public final static int schoolbus_registerDropOff_noBusStopSchoosed = 2131755330;

	public final static int schoolbus_search_chooseDriver = 2131755331;

	public final static int schoolbus_search_stopAndBuslines = 2131755332;

	public final static int schoolbus_setBusStop_currentLocation = 2131755333;

	public final static int schoolbus_setBusStop_useCurrentLocation = 2131755334;

	public final static int schoolbus_setting_student = 2131755335;

	/**
	 * The three setSchoolBusInfo part fields hold 2131755336, 2131755337 and 2131755338, matching
	 * their suffixes.
	 */
	public final static int schoolbus_studentStopCard_info_setSchoolBusInfo_part1 = 2131755336;

	public final static int schoolbus_studentStopCard_info_setSchoolBusInfo_part2 = 2131755337;

	public final static int schoolbus_studentStopCard_info_setSchoolBusInfo_part3 = 2131755338;

	public final static int schoolbus_studentStopCard_info_waitingDriverApproval = 2131755339;

	public final static int schoolbus_studentStops_changePhone = 2131755340;

	public final static int schoolbus_studentStops_changePhone_Later = 2131755341;

	public final static int schoolbus_studentStops_guardianWithoutPhone = 2131755342;

	public final static int schoolbus_text_useSamePoint = 2131755343;

	public final static int schoolbus_titlePage_chooseDriver = 2131755344;

	public final static int schoolbus_titlePage_chooseStopGoing = 2131755345;

	public final static int schoolbus_titlePage_chooseStopReturn = 2131755346;

	public final static int schoolbus_titlePage_editChooseDriver = 2131755347;

	public final static int schoolbus_titlePage_registerDriver = 2131755348;

	public final static int schoolbus_titlePage_setBoardingBusStop = 2131755349;

	public final static int schoolbus_titlePage_setDropOffBusStop = 2131755350;

	public final static int schoolbus_title_Boarding = 2131755351;

	public final static int schoolbus_title_dropoff = 2131755352;

	public final static int schoolbus_title_studentDontGoWithBus = 2131755353;

	public final static int schoolbus_travelStatus_Land = 2131755354;

	public final static int schoolbus_travelStatus_notBoard = 2131755355;

	public final static int schoolbus_travelStatus_onBoard = 2131755356;

	public final static int schoolbus_travelStatus_waitingBoarding = 2131755357;

	public final static int search_menu_title = 2131755358;

	public final static int setting_fingerPrintLogin = 2131755359;

	/**
	 * setting_fingerPrintLogin_allow and setting_fingerPrintLogin_dontAllow are blank finals at
	 * 2131755360 and 2131755361. The inline setting_fingerPrintLogin before them holds 2131755359.
	 */
	public final static int setting_fingerPrintLogin_allow;

	public final static int setting_fingerPrintLogin_dontAllow;

	public final static int setting_link_terms = 2131755362;

	public final static int sign_in = 2131755363;

	public final static int status_bar_notification_info_overflow = 2131755364;

	public final static int studentApp_confirm_delete;

	public final static int studentApp_headerInfo_first = 2131755366;

	public final static int studentApp_headerInfo_second = 2131755367;

	/**
	 * The three studentApp_status fields are blank finals with consecutive values, 2131755368 to
	 * 2131755370.
	 */
	public final static int studentApp_status_noRegister;

	public final static int studentApp_status_register;

	public final static int studentApp_status_waitingRegister;

	public final static int studentApp_titlePage = 2131755371;

	public final static int student_app_allow_student_alone = 2131755372;

	public final static int student_app_authorize_connection_error;

	public final static int student_app_authorize_indeterminate;

	public final static int student_app_authorize_student_until = 2131755375;

	public final static int temporarias_titleEmail;

	public final static int temporary_errorText;

	public final static int temporary_titleScreen = 2131755378;

	public final static int title_agreeTerms_popup_change_brand = 2131755379;

	public final static int title_agree_terms;

	public final static int title_boading = 2131755381;

	public final static int title_boardingTime = 2131755382;

	public final static int title_confirmPassword = 2131755383;

	public final static int title_dropoffTime = 2131755384;

	public final static int title_extraInfo = 2131755385;

	public final static int title_land = 2131755386;

	public final static int title_newPassword = 2131755387;

	public final static int title_previousPassword = 2131755388;

	public final static int title_status = 2131755389;

	public final static int titleline_boarding = 2131755390;

	public final static int titleline_busline = 2131755391;

	public final static int titleline_car = 2131755392;

	public final static int titleline_color = 2131755393;

	public final static int titleline_driver = 2131755394;

	public final static int titleline_dropoff = 2131755395;

	public final static int titleline_lastUpdate = 2131755396;

	public final static int titleline_plate = 2131755397;

	public final static int titleline_stop = 2131755398;

	/**
	 * toast_allow_fence, toast_error_url_banner and toast_unchecked_fence are blank finals holding
	 * 2131755399 to 2131755401.
	 */
	public final static int toast_allow_fence;

	public final static int toast_error_url_banner;

	public final static int toast_unchecked_fence;

	/**
	 * tutorial_back_button gets 2131755402 in the static block. The six tutorial_edugo_message
	 * fields that follow run inline from 2131755403 to 2131755408.
	 */
	public final static int tutorial_back_button;

	public final static int tutorial_edugo_message_1 = 2131755403;

	public final static int tutorial_edugo_message_2 = 2131755404;

	public final static int tutorial_edugo_message_3 = 2131755405;

	public final static int tutorial_edugo_message_4 = 2131755406;

	public final static int tutorial_edugo_message_5 = 2131755407;

	public final static int tutorial_edugo_message_6 = 2131755408;

	public final static int tutorial_edugo_title_1 = 2131755409;

	public final static int tutorial_edugo_title_2 = 2131755410;

	public final static int tutorial_edugo_title_3 = 2131755411;

	public final static int tutorial_edugo_title_4 = 2131755412;

	public final static int tutorial_edugo_title_5 = 2131755413;

	public final static int tutorial_edugo_title_6 = 2131755414;

	/**
	 * tutorial_message_1 to tutorial_message_8 run 2131755415 to 2131755422. tutorial_next_button
	 * then takes 2131755423, and tutorial_title_1 to tutorial_title_8 follow at 2131755424 to
	 * 2131755431. A title's value is not its message's value plus a fixed offset in the way the
	 * edugo pairs happen to be.
	 */
	public final static int tutorial_message_1 = 2131755415;

	public final static int tutorial_message_2 = 2131755416;

	public final static int tutorial_message_3 = 2131755417;

	public final static int tutorial_message_4 = 2131755418;

	public final static int tutorial_message_5 = 2131755419;

	public final static int tutorial_message_6 = 2131755420;

	public final static int tutorial_message_7 = 2131755421;

	public final static int tutorial_message_8 = 2131755422;

	public final static int tutorial_next_button;

	public final static int tutorial_title_1 = 2131755424;

	public final static int tutorial_title_2 = 2131755425;

	public final static int tutorial_title_3 = 2131755426;

	public final static int tutorial_title_4 = 2131755427;

	public final static int tutorial_title_5 = 2131755428;

	public final static int tutorial_title_6 = 2131755429;

	public final static int tutorial_title_7 = 2131755430;

	public final static int tutorial_title_8 = 2131755431;

	public final static int tv_aboutSchoolCode = 2131755432;

	public final static int tv_allow_fence = 2131755433;

	public final static int tv_authorizations;

	public final static int tv_call_all_students_button;

	public final static int tv_call_student_out_of_time;

	public final static int tv_call_students_button;

	public final static int tv_cancel_button = 2131755438;

	public final static int tv_cant_grant_authorization;

	public final static int tv_cant_remove_authorization;

	public final static int tv_cant_remove_guardian;

	public final static int tv_cod_escola_sucesso = 2131755442;

	public final static int tv_contacts = 2131755443;

	public final static int tv_cpf;

	/**
	 * tv_descr_schedule holds 2131755446 yet is declared before tv_desc_allow_fence at 2131755445.
	 * This is another place where value order and declaration order differ.
	 */
	public final static int tv_descr_schedule = 2131755446;

	public final static int tv_desc_allow_fence = 2131755445;

	public final static int tv_doc;

	public final static int tv_driver_warning = 2131755448;

	public final static int tv_email = 2131755449;

	public final static int tv_email_invalid = 2131755450;

	public final static int tv_email_user = 2131755451;

	public final static int tv_erro_cod_escola = 2131755452;

	/**
	 * tv_erro_conectar and tv_erro_conectar_tentar_novamente are blank finals at 2131755453 and
	 * 2131755454. The inline tv_erro_desconhecido follows at 2131755455.
	 */
	public final static int tv_erro_conectar;

	public final static int tv_erro_conectar_tentar_novamente;

	public final static int tv_erro_desconhecido = 2131755455;

	public final static int tv_error_connectionGuardianDelete;

	public final static int tv_error_oneGuardianEach;

	public final static int tv_far_school;

	public final static int tv_fechar_app = 2131755459;

	public final static int tv_fill_cpf;

	public final static int tv_fill_email;

	public final static int tv_fill_email_user = 2131755462;

	public final static int tv_fill_name;

	public final static int tv_fill_password = 2131755464;

	public final static int tv_fill_schoolCode = 2131755465;

	public final static int tv_forget_password = 2131755466;

	public final static int tv_friday = 2131755467;

	public final static int tv_guardian_already_student;

	public final static int tv_guardian_removed;

	public final static int tv_guardian_used_data = 2131755470;

	public final static int tv_guardian_without_student;

	public final static int tv_guardians_no_exceed;

	public final static int tv_hurry;

	public final static int tv_image_error = 2131755474;

	/**
	 * tv_individual_call_student_out_of_time (2131755475) is a blank final, while its neighbour
	 * tv_individual_notcall_student_out_of_time (2131755476) is inline.
	 */
	public final static int tv_individual_call_student_out_of_time;

	public final static int tv_individual_notcall_student_out_of_time = 2131755476;

	public final static int tv_individual_sent_success;

	public final static int tv_individual_student_already_lane;

	public final static int tv_insert_Photo = 2131755479;

	public final static int tv_list_students = 2131755480;

	/**
	 * The weekday fields are not in calendar order: monday 2131755481, tuesday 2131755509,
	 * wednesday 2131755517, thursday 2131755507, friday 2131755467, saturday 2131755495, sunday
	 * 2131755506. For example, tv_monday plus 1 gives 2131755482, which is tv_msg_token_error, not
	 * tv_tuesday. Any day-to-field mapping must therefore name each field explicitly.
	 */
	public final static int tv_monday = 2131755481;

	public final static int tv_msg_token_error = 2131755482;

	public final static int tv_name;

	public final static int tv_new_password = 2131755484;

	public final static int tv_newsletter = 2131755485;

	public final static int tv_no_guardian = 2131755486;

	public final static int tv_no_localization_warning = 2131755487;

	public final static int tv_notice_record;

	public final static int tv_password = 2131755489;

	public final static int tv_photoGuardian_send_success;

	public final static int tv_photoGuardian_waiting_authorization;

	public final static int tv_photoStudent_send_success;

	public final static int tv_register = 2131755493;

	public final static int tv_remove_authorization;

	public final static int tv_saturday = 2131755495;

	public final static int tv_schedule = 2131755496;

	public final static int tv_searchSchoolCode = 2131755497;

	public final static int tv_select_all_photos = 2131755498;

	public final static int tv_select_student;

	public final static int tv_send_all_students_success;

	public final static int tv_send_notice;

	public final static int tv_sendingLogs;

	public final static int tv_sent_success;

	public final static int tv_settings = 2131755504;

	public final static int tv_student_already_lane;

	public final static int tv_sunday = 2131755506;

	public final static int tv_thursday = 2131755507;

	public final static int tv_title_schedule = 2131755508;

	public final static int tv_tuesday = 2131755509;

	public final static int tv_unknown_error_tryagain;

	public final static int tv_user_already_exist = 2131755511;

	public final static int tv_user_not_found;

	public final static int tv_user_not_logged = 2131755513;

	public final static int tv_user_without_student = 2131755514;

	public final static int tv_version = 2131755515;

	public final static int tv_warning;

	public final static int tv_wednesday = 2131755517;

	public final static int tv_without_events = 2131755518;

	public final static int tv_without_events_list = 2131755519;

	public final static int tv_without_localization;

	public final static int tv_without_student;

	/**
	 * txt_Call_OutOfTime (2131755522) and txt_individual_Call_OutOfTime (2131755540) are
	 * independent blank finals, and their values are not related by the code.
	 */
	public final static int txt_Call_OutOfTime;

	public final static int txt_ChooseSchool_customBody = 2131755523;

	public final static int txt_ChooseSchool_liteBody = 2131755524;

	public final static int txt_ChooseSchool_title = 2131755525;

	public final static int txt_Details = 2131755526;

	public final static int txt_DownloadStoreButton = 2131755527;

	public final static int txt_Gallery_Open;

	public final static int txt_PopupPictures_1 = 2131755529;

	/**
	 * The suffixes do not give the value order: txt_PopupPictures_1 is 2131755529,
	 * txt_PopupPictures_3 is 2131755530 and txt_Popup_Pictures_2 is 2131755531. The middle one is
	 * also the only blank final of the three.
	 */
	public final static int txt_PopupPictures_3;

	public final static int txt_Popup_Pictures_2 = 2131755531;

	public final static int txt_TelaAddPicture;

	public final static int txt_TelaAddStudentPhoto;

	public final static int txt_TextForgetPass = 2131755534;

	public final static int txt_TextForgetPassURL = 2131755535;

	public final static int txt_addPicture_obs;

	public final static int txt_contactSchool;

	public final static int txt_individual_Call_OutOfTime;

	public final static int txt_individual_notice_School_arrive;

	public final static int txt_notice_School_arrive;

	public final static int txt_photoWaitingAuthorization = 2131755543;

	public final static int txt_scheduling_ConnectionError;

	public final static int txt_schoolInfo;

	public final static int txt_showTestSchoolOK = 2131755546;

	public final static int txt_tellme = 2131755547;

	public final static int txt_temporaryAuthorization;

	/**
	 * url gets 2131755549 at run time. No field holds 2131755550, so use_password is 2131755551.
	 */
	public final static int url;

	public final static int use_password = 2131755551;

	/**
	 * version_reportSent, at 2131755552, is the largest value in the class, and Aguarde, at
	 * 2131755008, is the smallest. The largest still fits in an int with 2147483647 − 2131755552 =
	 * 15728095 to spare, so no long literal is needed.
	 */
	public final static int version_reportSent;

	// Assigned at class initialization, so these are not compile-time constants
	static {
		// The block runs once, during class initialization. The language guarantees that any
		// thread reading these fields after initialization sees the assigned values. Each
		// statement stands alone, so reordering them does not change any value.
		AskCameraPermissionText = 2131755010;
		AskLocationText = 2131755011;
		AskLocationTextAndroidQ = 2131755012;
		AskLocationTextAndroidQOnlyDuringApp = 2131755013;
		CallSchedule = 2131755015;
		ConnectionError = 2131755018;
		PopupLocationPermission2 = 2131755032;
		PopupLocationPermission2AndroidR = 2131755033;
		PopupLocationPermissionDeny2AndroidR = 2131755034;
		PopupLocationPermition1 = 2131755036;
		PopupLocationPermitionPreQ = 2131755037;
		// The two case-distinct fields are assigned separately: bt_OK here gets 2131755103, and
		// bt_ok two lines down gets 2131755109.
		bt_OK = 2131755103;
		bt_no = 2131755108;
		bt_ok = 2131755109;
		bt_yes = 2131755113;
		changepassword_ask_dpo_request = 2131755118;
		changepassword_ask_dpo_subject = 2131755119;
		covid19_free_covid = 2131755143;
		covid19_restrict_parent_all_students = 2131755144;
		covid19_restrict_parent_fill_report = 2131755145;
		covid19_restrict_student_parent = 2131755146;
		covid19_restrict_student_parent_avenuesny = 2131755147;
		covid19_restrict_student_school_rotation = 2131755148;
		covid19_restrict_student_school_rotation_avenuesny = 2131755149;
		covid19_restrict_student_school_rotation_avenuessp = 2131755150;
		covid_restriction_student_warning_test = 2131755151;
		error_noPhotoChosed = 2131755157;
		gamification_share_Text = 2131755170;
		// These two assignments follow declaration order, not value order. That is why 2131755538
		// and 2131755539 appear here among values in the 2131755170 to 2131755180 range.
		history_record_gate = 2131755538;
		history_record_guardian = 2131755539;
		icon_check = 2131755180;
		icon_globe = 2131755187;
		icon_share = 2131755192;
		icon_trash = 2131755196;
		lane_call_button_confirm_call = 2131755199;
		lane_call_button_sending_call = 2131755200;
		lane_call_title_no_vehicle = 2131755205;
		lane_call_title_student_gate = 2131755206;
		main_user_info_add_vehicles_add_car_error = 2131755230;
		main_user_info_add_vehicles_carColor_error = 2131755231;
		main_user_info_add_vehicles_carModel_error = 2131755233;
		main_user_info_add_vehicles_carPlate_error = 2131755236;
		main_user_info_add_vehicles_title_add = 2131755239;
		main_user_info_add_vehicles_title_edit = 2131755240;
		main_user_info_ask_remove_vehicle_error = 2131755241;
		main_user_info_remove_vehicle_error = 2131755247;
		main_user_info_set_default_vehicle_error = 2131755248;
		map_marker_alt = 2131755249;
		msg_currentPasswordWrong = 2131755265;
		msg_password6characters = 2131755266;
		msg_passwordChanged = 2131755267;
		msg_passwordConfirmNotEqual = 2131755268;
		notification_with_schedule = 2131755272;
		notification_without_schedule = 2131755273;
		schoolbus_registerDriver_infoNotFill = 2131755324;
		schoolbus_registerDriver_phoneHint = 2131755326;
		setting_fingerPrintLogin_allow = 2131755360;
		setting_fingerPrintLogin_dontAllow = 2131755361;
		studentApp_confirm_delete = 2131755365;
		studentApp_status_noRegister = 2131755368;
		studentApp_status_register = 2131755369;
		studentApp_status_waitingRegister = 2131755370;
		student_app_authorize_connection_error = 2131755373;
		student_app_authorize_indeterminate = 2131755374;
		temporarias_titleEmail = 2131755376;
		temporary_errorText = 2131755377;
		title_agree_terms = 2131755380;
		toast_allow_fence = 2131755399;
		toast_error_url_banner = 2131755400;
		toast_unchecked_fence = 2131755401;
		tutorial_back_button = 2131755402;
		// tutorial_next_button receives 2131755423, the one slot between tutorial_message_8 and
		// tutorial_title_1.
		tutorial_next_button = 2131755423;
		tv_authorizations = 2131755434;
		tv_call_all_students_button = 2131755435;
		tv_call_student_out_of_time = 2131755436;
		tv_call_students_button = 2131755437;
		tv_cant_grant_authorization = 2131755439;
		tv_cant_remove_authorization = 2131755440;
		tv_cant_remove_guardian = 2131755441;
		tv_cpf = 2131755444;
		tv_doc = 2131755447;
		tv_erro_conectar = 2131755453;
		tv_erro_conectar_tentar_novamente = 2131755454;
		tv_error_connectionGuardianDelete = 2131755456;
		tv_error_oneGuardianEach = 2131755457;
		tv_far_school = 2131755458;
		tv_fill_cpf = 2131755460;
		tv_fill_email = 2131755461;
		tv_fill_name = 2131755463;
		tv_guardian_already_student = 2131755468;
		tv_guardian_removed = 2131755469;
		tv_guardian_without_student = 2131755471;
		tv_guardians_no_exceed = 2131755472;
		tv_hurry = 2131755473;
		tv_individual_call_student_out_of_time = 2131755475;
		tv_individual_sent_success = 2131755477;
		tv_individual_student_already_lane = 2131755478;
		tv_name = 2131755483;
		tv_notice_record = 2131755488;
		tv_photoGuardian_send_success = 2131755490;
		tv_photoGuardian_waiting_authorization = 2131755491;
		tv_photoStudent_send_success = 2131755492;
		tv_remove_authorization = 2131755494;
		tv_select_student = 2131755499;
		tv_send_all_students_success = 2131755500;
		tv_send_notice = 2131755501;
		tv_sendingLogs = 2131755502;
		tv_sent_success = 2131755503;
		tv_student_already_lane = 2131755505;
		tv_unknown_error_tryagain = 2131755510;
		tv_user_not_found = 2131755512;
		tv_warning = 2131755516;
		tv_without_localization = 2131755520;
		tv_without_student = 2131755521;
		txt_Call_OutOfTime = 2131755522;
		txt_Gallery_Open = 2131755528;
		txt_PopupPictures_3 = 2131755530;
		txt_TelaAddPicture = 2131755532;
		txt_TelaAddStudentPhoto = 2131755533;
		txt_addPicture_obs = 2131755536;
		txt_contactSchool = 2131755537;
		txt_individual_Call_OutOfTime = 2131755540;
		txt_individual_notice_School_arrive = 2131755541;
		txt_notice_School_arrive = 2131755542;
		txt_scheduling_ConnectionError = 2131755544;
		txt_schoolInfo = 2131755545;
		txt_temporaryAuthorization = 2131755548;
		url = 2131755549;
		// This is the last assignment in the block. Once it completes, every blank final has its
		// single value, and no code in this class changes any field afterwards.
		version_reportSent = 2131755552;
	}

}
