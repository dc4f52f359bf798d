/*
 * Maps each layout resource name to the int ID Android uses to find that layout in the app's
 * packaged resources, so code refers to a layout by field name rather than by a string. Callers
 * read a field and pass the int to APIs such as Activity.setContentView or LayoutInflater.inflate,
 * which resolve it against the resource table at run time. The class has no behaviour and needs no
 * call order. Its only shared state is these static ints, which every reader sees.
 */
package com.torrelin.atom;

/**
 * Declared final with a private constructor, so it is never subclassed or instantiated. Every use
 * is a static field read such as R$layout.activity_main, and the class serves only as a namespace
 * for the IDs.
 */
public final class R$layout {
  /**
   * Every value follows Android's resource ID form 0xPPTTEEEE: package byte, type byte, entry
   * index. Tracing 0x7f0b001c: PP is 0x7f, the app's own package; TT is 0x0b, the type slot shared
   * by every field in this class; EEEE is 0x001c, entry 28. All fields here share the 0x7f0b
   * prefix, so a value without it did not come from this class.
   */
  public static int activity_a4g_service_web = 0x7f0b001c;

  /**
   * The fields are static but not final, so they are not compile-time constants. Callers read the
   * value at run time instead of having the number copied into their code, and the fields cannot
   * appear as case labels in a switch. Code that must branch on a layout ID has to use if/else
   * comparisons or a map keyed by the field values.
   */
  public static int activity_agora_test = 0x7f0b001e;

  public static int activity_app_upgrade = 0x7f0b001f;

  /**
   * Each name maps to a distinct value, because the values strictly rise down the class. Comparing
   * two IDs with == is therefore enough to tell whether they name the same layout.
   */
  public static int activity_belongs_no_set = 0x7f0b0020;

  public static int activity_big_package = 0x7f0b0021;

  public static int activity_boot_video = 0x7f0b0022;

  public static int activity_by_webview = 0x7f0b0023;

  public static int activity_caac_uom_registration = 0x7f0b0024;

  public static int activity_cancel_uom = 0x7f0b0025;

  public static int activity_care_bind = 0x7f0b0026;

  public static int activity_care_bind_fail = 0x7f0b0027;

  public static int activity_care_buy = 0x7f0b0028;

  public static int activity_care_buy_error = 0x7f0b0029;

  public static int activity_care_buy_unable = 0x7f0b002a;

  public static int activity_care_exchange = 0x7f0b002b;

  public static int activity_care_no_renew = 0x7f0b002c;

  public static int activity_care_package_detail = 0x7f0b002d;

  public static int activity_care_service_web = 0x7f0b002e;

  public static int activity_care_services_detail = 0x7f0b002f;

  public static int activity_care_web = 0x7f0b0030;

  public static int activity_community_web = 0x7f0b0031;

  public static int activity_contact = 0x7f0b0032;

  /**
   * The values rise in the same order as the names sort, but they are not contiguous:
   * activity_contact is 0x7f0b0032 while this next field is 0x7f0b0034. Never compute one layout's
   * ID by adding an offset to another's.
   */
  public static int activity_device_bind_detail = 0x7f0b0034;

  public static int activity_find_drone = 0x7f0b0037;

  public static int activity_flight_activate = 0x7f0b0038;

  public static int activity_flight_bind = 0x7f0b0039;

  public static int activity_flight_replay = 0x7f0b003a;

  public static int activity_flight_replay_detail = 0x7f0b003b;

  public static int activity_flight_unbind = 0x7f0b003c;

  public static int activity_flyschool = 0x7f0b003d;

  public static int activity_guide_page = 0x7f0b0041;

  public static int activity_head_web_load = 0x7f0b0042;

  public static int activity_kernel = 0x7f0b0043;

  public static int activity_login = 0x7f0b0045;

  /**
   * The activity_, dialog_, fragment_ and similar prefixes only group names alphabetically.
   * Nothing in this class treats a prefix specially, and any of these IDs is accepted wherever a
   * layout ID is expected.
   */
  public static int activity_main = 0x7f0b0046;

  public static int activity_map = 0x7f0b0047;

  public static int activity_my_device_detail = 0x7f0b0048;

  public static int activity_my_device_list = 0x7f0b0049;

  public static int activity_no_fly_zone_ota = 0x7f0b004a;

  public static int activity_pair_drone_again = 0x7f0b004b;

  public static int activity_pdf_show = 0x7f0b004d;

  public static int activity_privacy_web = 0x7f0b004e;

  public static int activity_rc_active = 0x7f0b004f;

  public static int activity_rc_bind = 0x7f0b0050;

  public static int activity_rc_unbind = 0x7f0b0051;

  public static int activity_recorder = 0x7f0b0052;

  public static int activity_renew_4gservice = 0x7f0b0053;

  public static int activity_rid_webview = 0x7f0b0054;

  public static int activity_sc_uom_web = 0x7f0b0055;

  public static int activity_scroll_picker_view = 0x7f0b0056;

  public static int activity_select_country = 0x7f0b0057;

  public static int activity_test_video = 0x7f0b005a;

  public static int activity_un_register_policy = 0x7f0b005b;

  public static int activity_user_center = 0x7f0b005c;

  public static int activity_user_country = 0x7f0b005d;

  public static int activity_user_feedback = 0x7f0b005e;

  public static int activity_user_setting = 0x7f0b005f;

  public static int activity_user_setting_logout = 0x7f0b0060;

  public static int activity_web_load = 0x7f0b0061;

  /**
   * activity_web_load, activity_web_view and activity_web_view_url hold consecutive IDs 0x7f0b0061
   * to 0x7f0b0063, but they are three separate layouts. Similar names here never imply a shared
   * layout.
   */
  public static int activity_web_view = 0x7f0b0062;

  public static int activity_web_view_url = 0x7f0b0063;

  /**
   * Every field is a plain int, so the compiler cannot stop a caller from passing an R$string or
   * R$xml value where a layout is expected, or a layout ID to a string lookup. Such a mix-up
   * compiles and only fails, or loads the wrong resource, when the ID is resolved at run time.
   */
  public static int dialog_applog_upload = 0x7f0b0076;

  public static int dialog_auto_boot = 0x7f0b0077;

  public static int dialog_battery_check = 0x7f0b0078;

  public static int dialog_button_setting = 0x7f0b0079;

  public static int dialog_cancel_uom_type = 0x7f0b007a;

  public static int dialog_clear_progress = 0x7f0b007b;

  public static int dialog_drone_collision_tip = 0x7f0b0083;

  public static int dialog_drone_lost = 0x7f0b0084;

  public static int dialog_drone_oar_tip = 0x7f0b0085;

  public static int dialog_dynamic_guide_video = 0x7f0b0086;

  public static int dialog_dynamic_return_point = 0x7f0b0087;

  public static int dialog_esim_qrcode = 0x7f0b0089;

  public static int dialog_forget_password = 0x7f0b008b;

  public static int dialog_gimbal_model_guide_video = 0x7f0b008f;

  public static int dialog_guide_video = 0x7f0b0090;

  public static int dialog_migrate_data_progress = 0x7f0b0095;

  public static int dialog_phone = 0x7f0b0096;

  public static int dialog_sc_feedback_time = 0x7f0b0098;

  public static int dialog_sc_feedback_type = 0x7f0b0099;

  public static int dialog_select_login = 0x7f0b009c;

  public static int dialog_show_geo_cal_result = 0x7f0b009d;

  public static int dialog_single_takeoff_tip = 0x7f0b009e;

  public static int dialog_slide_landing = 0x7f0b009f;

  public static int dialog_slide_simple_land = 0x7f0b00a0;

  public static int dialog_update_head = 0x7f0b00a4;

  public static int dialog_weak_signal = 0x7f0b00a6;

  public static int dialog_write_rid_success = 0x7f0b00a7;

  /**
   * The numbers are fixed for one build of the app but may shift when layouts are added, removed
   * or renamed. Never save an ID to preferences, a file or a message and read it back in another
   * build. Store the layout name and resolve it with Resources.getIdentifier if a lasting
   * reference is needed.
   */
  public static int fragment_4g_info = 0x7f0b00a8;

  public static int fragment_a4g_unable_takeoff = 0x7f0b00a9;

  public static int fragment_agora_test = 0x7f0b00aa;

  public static int fragment_ai_follow_param = 0x7f0b00ab;

  public static int fragment_ar_return_setting = 0x7f0b00ac;

  public static int fragment_auth_code_check = 0x7f0b00ad;

  public static int fragment_cam_parse = 0x7f0b00ae;

  public static int fragment_camera_debug = 0x7f0b00af;

  public static int fragment_camera_define_debug = 0x7f0b00b0;

  public static int fragment_camera_mode_setting = 0x7f0b00b1;

  public static int fragment_camera_param = 0x7f0b00b2;

  public static int fragment_camera_right_control = 0x7f0b00b3;

  public static int fragment_camera_setting_left = 0x7f0b00b4;

  public static int fragment_camera_setting_right = 0x7f0b00b5;

  public static int fragment_check_password = 0x7f0b00b6;

  public static int fragment_compass_calibration = 0x7f0b00b7;

  public static int fragment_connect_guide_model = 0x7f0b00b8;

  public static int fragment_connect_guide_note = 0x7f0b00b9;

  public static int fragment_custom_stick_mode = 0x7f0b00ba;

  public static int fragment_debug = 0x7f0b00bb;

  public static int fragment_debug_aoa = 0x7f0b00bc;

  public static int fragment_debug_ar_test = 0x7f0b00bd;

  public static int fragment_debug_gimbal = 0x7f0b00be;

  public static int fragment_debug_lost_frame = 0x7f0b00bf;

  public static int fragment_debug_rf_test = 0x7f0b00c0;

  /**
   * The trailing digit in fragment_debug_rf_test2, like that in fragment_fpv_debug2 and
   * fragment_fpv_debug3, is part of the resource name. These are independent entries, and
   * 0x7f0b00c1 is one past 0x7f0b00c0 only because of sort order.
   */
  public static int fragment_debug_rf_test2 = 0x7f0b00c1;

  public static int fragment_debug_running_score = 0x7f0b00c2;

  public static int fragment_define_return_point = 0x7f0b00c3;

  public static int fragment_delay_shot_param = 0x7f0b00c4;

  public static int fragment_device_info = 0x7f0b00c5;

  public static int fragment_device_value_services = 0x7f0b00c6;

  public static int fragment_exit_return_confirm = 0x7f0b00c7;

  public static int fragment_fc_debug = 0x7f0b00c8;

  public static int fragment_firmware_upgrade = 0x7f0b00c9;

  public static int fragment_first_set_password = 0x7f0b00ca;

  public static int fragment_flight_activate = 0x7f0b00cb;

  public static int fragment_flight_activate_fail = 0x7f0b00cc;

  public static int fragment_flight_activate_privacy = 0x7f0b00cd;

  public static int fragment_flight_activate_success = 0x7f0b00ce;

  public static int fragment_flight_bind = 0x7f0b00cf;

  public static int fragment_flight_bind_fail = 0x7f0b00d0;

  public static int fragment_flight_control_left = 0x7f0b00d1;

  public static int fragment_flight_info = 0x7f0b00d2;

  public static int fragment_flight_lost = 0x7f0b00d3;

  public static int fragment_flight_lost_fail = 0x7f0b00d4;

  public static int fragment_flight_lost_next = 0x7f0b00d5;

  public static int fragment_flight_lost_success = 0x7f0b00d6;

  public static int fragment_flight_unbind = 0x7f0b00d7;

  public static int fragment_forget_password = 0x7f0b00d8;

  public static int fragment_fpv_debug = 0x7f0b00d9;

  public static int fragment_fpv_debug2 = 0x7f0b00da;

  public static int fragment_fpv_debug3 = 0x7f0b00db;

  public static int fragment_friendly_tips = 0x7f0b00dc;

  public static int fragment_gimbal_calibration = 0x7f0b00df;

  public static int fragment_gimbal_fine_tuning = 0x7f0b00e0;

  public static int fragment_global_param_deug = 0x7f0b00e1;

  public static int fragment_gps_deug = 0x7f0b00e2;

  public static int fragment_imu_calibra_deug = 0x7f0b00e3;

  /**
   * fragment_login and activity_login are separate entries with separate IDs, 0x7f0b00e7 and
   * 0x7f0b0045. Sharing a word in the name does not make them interchangeable, and inflating one
   * in place of the other yields a different view tree.
   */
  public static int fragment_login = 0x7f0b00e7;

  public static int fragment_main_ota = 0x7f0b00eb;

  public static int fragment_map = 0x7f0b00ed;

  public static int fragment_map_tools = 0x7f0b00ee;

  public static int fragment_one_key_login = 0x7f0b00ef;

  public static int fragment_pair_drone_note = 0x7f0b00f0;

  public static int fragment_phone_login = 0x7f0b00f1;

  public static int fragment_quick_menu = 0x7f0b00f3;

  public static int fragment_rc_activate_fail = 0x7f0b00f4;

  public static int fragment_register = 0x7f0b00f5;

  public static int fragment_register_email_auth_code = 0x7f0b00f6;

  public static int fragment_register_email_set_password = 0x7f0b00f7;

  public static int fragment_remoter_controller_calibration = 0x7f0b00fb;

  public static int fragment_replay_map = 0x7f0b00fc;

  public static int fragment_replay_status_bar = 0x7f0b00fd;

  public static int fragment_rid_deug = 0x7f0b00fe;

  public static int fragment_rid_japan = 0x7f0b00ff;

  public static int fragment_rid_occident = 0x7f0b0100;

  public static int fragment_screen_storage = 0x7f0b0101;

  public static int fragment_security_tips = 0x7f0b0102;

  public static int fragment_set_password = 0x7f0b0103;

  public static int fragment_setting_about = 0x7f0b0104;

  public static int fragment_setting_calibration = 0x7f0b0105;

  public static int fragment_setting_camera = 0x7f0b0106;

  public static int fragment_setting_control = 0x7f0b0107;

  public static int fragment_setting_control_refer = 0x7f0b0108;

  public static int fragment_setting_define_button = 0x7f0b0109;

  public static int fragment_setting_image = 0x7f0b010a;

  public static int fragment_setting_living_set = 0x7f0b010b;

  public static int fragment_setting_rocker = 0x7f0b010c;

  public static int fragment_setting_security = 0x7f0b010d;

  public static int fragment_setting_stick_mode = 0x7f0b010e;

  public static int fragment_small_window = 0x7f0b010f;

  public static int fragment_status_bar = 0x7f0b0111;

  public static int fragment_storage = 0x7f0b0112;

  public static int fragment_un_register_assets = 0x7f0b0113;

  public static int fragment_un_register_auth = 0x7f0b0114;

  public static int fragment_un_register_reason = 0x7f0b0115;

  public static int fragment_un_register_success = 0x7f0b0116;

  public static int fragment_uom_privacy = 0x7f0b0117;

  public static int fragment_uom_upload_record = 0x7f0b0118;

  public static int fragment_update_password = 0x7f0b0119;

  public static int fragment_user_agreement = 0x7f0b011a;

  public static int fragment_user_info = 0x7f0b011b;

  public static int fragment_user_setting = 0x7f0b011c;

  public static int fragment_user_setting_firmware = 0x7f0b011d;

  public static int fragment_user_setting_logout = 0x7f0b011e;

  public static int fragment_user_setting_more = 0x7f0b011f;

  public static int fragment_user_setting_uom = 0x7f0b0120;

  public static int fragment_video = 0x7f0b0121;

  public static int fragment_warning = 0x7f0b0123;

  public static int fragment_warning_details = 0x7f0b0124;

  /**
   * The fragment_waypoint family spans 0x7f0b0125 to 0x7f0b0131, thirteen consecutive IDs. The
   * shared prefix sorts them together, but each still resolves to its own layout.
   */
  public static int fragment_waypoint = 0x7f0b0125;

  public static int fragment_waypoint_bottom = 0x7f0b0126;

  public static int fragment_waypoint_deug = 0x7f0b0127;

  public static int fragment_waypoint_fold = 0x7f0b0128;

  public static int fragment_waypoint_global_bottom = 0x7f0b0129;

  public static int fragment_waypoint_global_settings = 0x7f0b012a;

  public static int fragment_waypoint_poi_bottom = 0x7f0b012b;

  public static int fragment_waypoint_poi_settings = 0x7f0b012c;

  public static int fragment_waypoint_progress = 0x7f0b012d;

  public static int fragment_waypoint_settings = 0x7f0b012e;

  public static int fragment_waypoint_task_list = 0x7f0b012f;

  public static int fragment_waypoint_top_settings = 0x7f0b0130;

  public static int fragment_waypoint_window = 0x7f0b0131;

  /**
   * The guide_ fields continue the same numbering at 0x7f0b0133. Like the other IDs they are
   * looked up by value, so reordering these declarations changes nothing, while changing a number
   * changes which layout is loaded.
   */
  public static int guide_close_shortcut_menu = 0x7f0b0133;

  public static int guide_flight_replay_item = 0x7f0b0134;

  public static int guide_flight_replay_upload = 0x7f0b0135;

  public static int guide_fly_school = 0x7f0b0136;

  public static int guide_mine = 0x7f0b0137;

  public static int guide_open_shortcut_menu = 0x7f0b0138;

  public static int guide_slid_takeoff = 0x7f0b0139;

  public static int guide_start_ai_mode = 0x7f0b013a;

  public static int guide_stick_mode = 0x7f0b013b;

  public static int guide_zoom_menu = 0x7f0b013d;

  /**
   * item_ IDs are ordinary layout IDs. When one is inflated through LayoutInflater.inflate(int,
   * ViewGroup, boolean) with a parent and false, the parent supplies the layout params and the new
   * view is left unattached for the caller to add.
   */
  public static int item_ai_follow_select = 0x7f0b013e;

  public static int item_ai_param_select = 0x7f0b013f;

  public static int item_all_country = 0x7f0b0140;

  public static int item_button_setting = 0x7f0b0142;

  public static int item_camera_action = 0x7f0b0143;

  public static int item_camera_ilk_mode_view = 0x7f0b0144;

  public static int item_camera_mode_view = 0x7f0b0145;

  public static int item_camera_param_select = 0x7f0b0146;

  public static int item_camera_test_result = 0x7f0b0147;

  public static int item_care_detail = 0x7f0b0148;

  public static int item_care_replace = 0x7f0b0149;

  public static int item_care_service_header = 0x7f0b014a;

  public static int item_connect_model_view = 0x7f0b014b;

  public static int item_control_refer = 0x7f0b014c;

  public static int item_delay_shot_orbit_setting = 0x7f0b014d;

  public static int item_delay_shot_param_select = 0x7f0b014e;

  public static int item_em_select = 0x7f0b014f;

  public static int item_feedback_time_select = 0x7f0b0151;

  public static int item_flight_mode = 0x7f0b0152;

  public static int item_flight_replay = 0x7f0b0153;

  public static int item_fps_select = 0x7f0b0154;

  public static int item_friendly_info = 0x7f0b0155;

  public static int item_global_action = 0x7f0b0157;

  public static int item_gps_debug_layout = 0x7f0b0158;

  public static int item_hot_country = 0x7f0b0159;

  public static int item_interest_point = 0x7f0b015a;

  public static int item_iso_select = 0x7f0b015b;

  public static int item_language = 0x7f0b015c;

  public static int item_map_explain = 0x7f0b0161;

  public static int item_my_device = 0x7f0b0162;

  public static int item_pdf_menu = 0x7f0b0163;

  public static int item_photo_format_select = 0x7f0b0164;

  public static int item_picker_layout = 0x7f0b0169;

  public static int item_ration_select = 0x7f0b016a;

  public static int item_resolution_select = 0x7f0b016e;

  public static int item_rid_region = 0x7f0b016f;

  public static int item_sc_feedback = 0x7f0b0170;

  public static int item_select_flight = 0x7f0b0172;

  public static int item_ss_select = 0x7f0b0173;

  public static int item_time_param_select = 0x7f0b0174;

  public static int item_uom_record_child = 0x7f0b0175;

  public static int item_uom_record_main = 0x7f0b0176;

  public static int item_user_country = 0x7f0b0177;

  public static int item_waring_info = 0x7f0b0179;

  /**
   * item_waypoint and fragment_waypoint, 0x7f0b017a and 0x7f0b0125, differ only by prefix, and the
   * prefix decides nothing at run time. Both are valid layout IDs, so callers must pick the right
   * field.
   */
  public static int item_waypoint = 0x7f0b017a;

  public static int item_waypoint_date_header = 0x7f0b017b;

  public static int item_waypoint_global_options = 0x7f0b017c;

  public static int item_waypoint_linked = 0x7f0b017d;

  public static int item_waypoint_options = 0x7f0b017e;

  public static int item_waypoint_task = 0x7f0b017f;

  public static int item_waypoint_task_list = 0x7f0b0180;

  public static int item_waypoint_to_poi = 0x7f0b0181;

  public static int item_waypoint_window = 0x7f0b0182;

  /**
   * layout_poi, layout_poi_select, layout_waypoint and layout_waypoint_select hold the consecutive
   * values 0x7f0b0183 to 0x7f0b0186. Each is still a distinct layout that must be picked by field,
   * not by ID arithmetic.
   */
  public static int layout_poi = 0x7f0b0183;

  public static int layout_poi_select = 0x7f0b0184;

  public static int layout_waypoint = 0x7f0b0185;

  public static int layout_waypoint_select = 0x7f0b0186;

  /**
   * The numbering jumps here from 0x7f0b0186 to 0x7f0b01c7, a rise of 0x41 (65). This shows again
   * that being neighbours in this class says nothing about how far apart two IDs are.
   */
  public static int pop_window_a4g_info = 0x7f0b01c7;

  public static int pop_window_all_flight = 0x7f0b01c8;

  public static int pop_window_battery_info = 0x7f0b01c9;

  public static int pop_window_blade_protect = 0x7f0b01ca;

  public static int pop_window_gimbal_info = 0x7f0b01cb;

  public static int pop_window_gps_info = 0x7f0b01cc;

  public static int pop_window_high_temp = 0x7f0b01cd;

  public static int pop_window_left_exit_guide = 0x7f0b01ce;

  public static int pop_window_operate_id = 0x7f0b01d1;

  public static int pop_window_register_id = 0x7f0b01d2;

  public static int pop_window_self_id = 0x7f0b01d3;

  public static int pop_window_use_dronemodel = 0x7f0b01d4;

  /**
   * textview_common_section and textview_common_section_btn are two separate layouts at 0x7f0b01ea
   * and 0x7f0b01eb. The _btn suffix is part of the name only and links nothing between them.
   */
  public static int textview_common_section = 0x7f0b01ea;

  public static int textview_common_section_btn = 0x7f0b01eb;

  /**
   * The view_ fields run from 0x7f0b01f3 to 0x7f0b0254, the highest values in this class. A layout
   * value above 0x7f0b0254 therefore did not come from these fields.
   */
  public static int view_a4g_signal = 0x7f0b01f3;

  public static int view_about_title = 0x7f0b01f4;

  public static int view_adapt_switch = 0x7f0b01f5;

  public static int view_ai_night_anim = 0x7f0b01f6;

  /**
   * view_atom2_battery and view_atom3_battery are distinct entries, 0x7f0b01f7 and 0x7f0b01f8.
   * Code choosing between them must select the field itself, since the numbers bear no relation to
   * the digit in the name.
   */
  public static int view_atom2_battery = 0x7f0b01f7;

  public static int view_atom3_battery = 0x7f0b01f8;

  public static int view_camera_mode_button = 0x7f0b01f9;

  public static int view_camera_quick_settings = 0x7f0b01fa;

  public static int view_care_web_topbar = 0x7f0b01fb;

  public static int view_check_password = 0x7f0b01fc;

  public static int view_common_seekbar = 0x7f0b01fe;

  public static int view_common_switch = 0x7f0b01ff;

  public static int view_compass_calibrating = 0x7f0b0202;

  public static int view_compass_calibration_finish = 0x7f0b0203;

  public static int view_compass_calibration_not_start = 0x7f0b0204;

  public static int view_delay_shot_param = 0x7f0b0205;

  public static int view_dialog_pitch_warn = 0x7f0b0206;

  public static int view_drone_notice = 0x7f0b0208;

  public static int view_editable_container = 0x7f0b0209;

  public static int view_email_contact = 0x7f0b020a;

  public static int view_firmware_check_conditions = 0x7f0b020b;

  public static int view_firmware_transfer_disturb = 0x7f0b020c;

  public static int view_firmware_upgrade_fail = 0x7f0b020d;

  public static int view_firmware_upgrade_finish = 0x7f0b020e;

  public static int view_firmware_upgrade_right = 0x7f0b020f;

  public static int view_first_upgrade_app = 0x7f0b0210;

  public static int view_flight_activate = 0x7f0b0211;

  public static int view_flight_lost_next = 0x7f0b0212;

  public static int view_flight_lost_result = 0x7f0b0213;

  public static int view_flight_replay_waring = 0x7f0b0214;

  public static int view_flight_rocker = 0x7f0b0215;

  public static int view_flight_status_info = 0x7f0b0216;

  public static int view_flight_take_off_left = 0x7f0b0217;

  public static int view_flight_take_off_right = 0x7f0b0218;

  public static int view_forget_password_auth_code = 0x7f0b0219;

  public static int view_forget_password_reset = 0x7f0b021a;

  public static int view_layout_setting_main = 0x7f0b021e;

  public static int view_left_spot_metering = 0x7f0b021f;

  public static int view_living_widget = 0x7f0b0220;

  public static int view_login_topbar = 0x7f0b0223;

  public static int view_logout_complete = 0x7f0b0224;

  public static int view_logout_confirm = 0x7f0b0225;

  public static int view_map_controller = 0x7f0b0227;

  public static int view_map_position = 0x7f0b0228;

  public static int view_map_type = 0x7f0b0229;

  public static int view_no_fly_zone_update = 0x7f0b022a;

  public static int view_no_sd_storage = 0x7f0b022b;

  public static int view_rc_bind_fail = 0x7f0b022c;

  public static int view_rc_bind_success = 0x7f0b022d;

  public static int view_remote_exposure = 0x7f0b022e;

  public static int view_remote_storage = 0x7f0b022f;

  public static int view_resolution_select = 0x7f0b0230;

  public static int view_rid_region_list = 0x7f0b0231;

  public static int view_sd_storage = 0x7f0b0232;

  public static int view_service = 0x7f0b0233;

  public static int view_service_top_tips = 0x7f0b0234;

  public static int view_set_password = 0x7f0b0235;

  public static int view_short_video_count_down = 0x7f0b0236;

  public static int view_small_window_console = 0x7f0b0238;

  public static int view_smart_low_power_return = 0x7f0b0239;

  public static int view_spot_metering = 0x7f0b023a;

  public static int view_status_bar_battery_info = 0x7f0b023b;

  public static int view_stick_btn_layout = 0x7f0b023c;

  public static int view_stick_root_layout = 0x7f0b023d;

  public static int view_telephone_contact = 0x7f0b023e;

  public static int view_upgrade_condition_faqs = 0x7f0b0247;

  public static int view_upgrade_question = 0x7f0b0248;

  public static int view_user_center_left = 0x7f0b0249;

  public static int view_user_center_right = 0x7f0b024a;

  public static int view_user_center_topbar = 0x7f0b024b;

  public static int view_video_controller = 0x7f0b024c;

  /**
   * view_web at 0x7f0b0252 follows view_video_controller at 0x7f0b024c, another step larger than
   * one between neighbouring fields.
   */
  public static int view_web = 0x7f0b0252;

  public static int view_webview_title = 0x7f0b0253;

  public static int view_weightlessness_param = 0x7f0b0254;

  /**
   * Private, so no instance is ever made. The class has no instance state, and only its static
   * fields are meant to be read.
   */
  private R$layout() {}
}
