/*
 * Provides a flat table of named int IDs. Each public static field pairs one name with one value,
 * and callers elsewhere read a field by name to get its ID; nothing in this class reads any of
 * them. The fields are listed in case-sensitive character-code order of their names. In that same
 * order their values rise strictly, from 2131230737 to 2131233946, so no two names share an ID.
 * The fields are static but not final, so every read is a run-time field access that can see a
 * reassignment. The first such read triggers class initialization, and no other call order is
 * needed.
 */
package com.torrelin.atom;

/**
 * Declared final, so no subclass can extend or shadow the table. Every member is static, so
 * callers name the class directly, with its $ as written. There is no instance state and no
 * behaviour beyond the field values below.
 */
public final class R$id {
    /**
     * Private, so no code outside the class can create an instance, and nothing inside calls it.
     * Every field is static, so an instance would carry nothing, and all access goes through the
     * class name.
     */
    private R$id() {}

    /**
     * Every entry has this shape: public, static and int, but not final. Without final the value
     * is not a compile-time constant. Other classes therefore read it through the field at run
     * time instead of copying the number in, so a change here reaches them without recompiling
     * them. No entry can serve as a switch case label, so callers must compare with if and else.
     * Any code with access could also assign a new value, and later readers would see it.
     */
    public static int abl_title = 2131230737;
    /**
     * account_bg is 2131230772 while abl_title just above is 2131230737, a gap of 35 between
     * neighbours. The values are not dense, so never compute one entry's ID by adding to or
     * subtracting from another's. Never use an ID as an array index without an explicit mapping.
     */
    public static int account_bg = 2131230772;
    public static int account_login_input_tip = 2131230773;
    public static int actionbar_user_info = 2131230797;
    public static int actionbar_user_setting = 2131230798;
    public static int actionbar_user_setting_logout = 2131230799;
    public static int again_input_set_password = 2131230808;
    public static int again_input_tip_set_password = 2131230809;
    /**
     * aiCrossView sorts after again_input_tip_set_password because names are compared by character
     * code, and after the shared 'a' the 'g' sorts below 'i'. The same comparison fixes the place
     * of every entry. A new entry keeps the listing readable only if it lands where both its name
     * and its value keep rising.
     */
    public static int aiCrossView = 2131230810;
    public static int aiNightAnim = 2131230811;
    public static int apronIdentifyView = 2131230825;
    public static int atom2_view = 2131230829;
    public static int atom3_view = 2131230830;
    public static int attitudeView = 2131230831;
    public static int atvDeviceModel = 2131230832;
    public static int atvFirmwareVersion = 2131230833;
    public static int auth_code_forget_password = 2131230835;
    /**
     * barBottom, barLeft, barRight and barTop hold four consecutive values, 2131230859 to
     * 2131230862, in alphabetical order rather than any spatial order. A loop over them by value
     * therefore visits Bottom, Left, Right, Top. The run ends at battery_divider, which jumps by 4
     * to 2131230866, so consecutive stretches are local and cannot be assumed anywhere else.
     */
    public static int barBottom = 2131230859;
    public static int barLeft = 2131230860;
    public static int barRight = 2131230861;
    public static int barTop = 2131230862;
    /**
     * battery_divider and battery_progress_view are 2131230866 and 2131230867. They are separate
     * from rl_battery, tv_battery and view_battery_info much further down: entries that share a
     * word only sit together when their full names sort together.
     */
    public static int battery_divider = 2131230866;
    public static int battery_progress_view = 2131230867;
    public static int bezierView = 2131230871;
    public static int bgLeft = 2131230872;
    public static int bgView = 2131230873;
    public static int border_view = 2131230877;
    /**
     * btn4GLink comes first among the btn entries because digits have lower character codes than
     * uppercase letters. Uppercase letters in turn sort below the underscore, and the underscore
     * sorts below the lowercase letters. That one rule explains every place in this table where
     * digit-led, camelCase and underscore names meet.
     */
    public static int btn4GLink = 2131230887;
    public static int btnARTest = 2131230888;
    public static int btnAllowAllFreq = 2131230889;
    public static int btnAoaTest = 2131230890;
    /**
     * btnBack (2131230891) is a different entry from btn_back (2131230943), and both differ from
     * imgBack, ivBack, iv_back and tvBack further down. Nothing links names that read alike. Every
     * one of them is a plain int, so using one in place of another compiles without complaint and
     * silently yields a different ID.
     */
    public static int btnBack = 2131230891;
    public static int btnCameraDebug = 2131230893;
    public static int btnCameraDefine = 2131230894;
    /**
     * btnClose and btnCloseTips sit next to each other with values one apart, 2131230896 and
     * 2131230897, because a name that is a prefix of another sorts directly before it. btn_close,
     * at 2131230957, is a third entry with no tie to either.
     */
    public static int btnClose = 2131230896;
    public static int btnCloseTips = 2131230897;
    public static int btnCopy = 2131230899;
    public static int btnDemoVideoMax = 2131230901;
    public static int btnDemoVideoMin = 2131230902;
    public static int btnDemoVideoVisible = 2131230903;
    public static int btnDropFrame = 2131230906;
    public static int btnEnterRfTest = 2131230907;
    public static int btnFcDebug = 2131230908;
    /**
     * btnFpvDebug, btnFpvDebug2 and btnFpvDebug3 take 2131230909, 2131230910 and 2131230911. The
     * bare name sorts before its numbered forms, and no btnFpvDebug1 exists, so the first entry of
     * the set carries no digit at all.
     */
    public static int btnFpvDebug = 2131230909;
    public static int btnFpvDebug2 = 2131230910;
    public static int btnFpvDebug3 = 2131230911;
    public static int btnGimbalTest = 2131230912;
    public static int btnGlobalParam = 2131230913;
    public static int btnGpsTest = 2131230914;
    /**
     * btnIMUCalibration (2131230915) sorts before btnImuClear (2131230916) because 'M' (77) has a
     * lower code than 'm' (109). Case is compared at every position, not only the first, so names
     * that differ only in case can land far apart in this listing.
     */
    public static int btnIMUCalibration = 2131230915;
    public static int btnImuClear = 2131230916;
    public static int btnLostFrame = 2131230918;
    public static int btnOption = 2131230920;
    /**
     * btnPlusLevel and btnPlusYaw (2131230922, 2131230923) and btnReduceLevel and btnReduceYaw
     * (2131230925, 2131230926) are four separate entries. 2131230924, between the two pairs, is
     * held by no entry here, so a caller cannot reach the Reduce values by offset from the Plus
     * ones.
     */
    public static int btnPlusLevel = 2131230922;
    public static int btnPlusYaw = 2131230923;
    public static int btnReduceLevel = 2131230925;
    public static int btnReduceYaw = 2131230926;
    public static int btnRfTest = 2131230927;
    public static int btnRfTest2 = 2131230928;
    public static int btnRidTest = 2131230929;
    public static int btnRunningScore = 2131230930;
    /**
     * btnSave (2131230931) and btn_save (2131230999) are two entries, and btnSaveLiveView follows
     * at 2131230932 because a longer name that extends another sorts right after it. ivSave,
     * further down, is yet another value.
     */
    public static int btnSave = 2131230931;
    public static int btnSaveLiveView = 2131230932;
    public static int btnSend = 2131230934;
    public static int btnSendBandWidth = 2131230935;
    public static int btnSetFactoryFlyMode = 2131230936;
    public static int btnStartGimbalCalibration = 2131230939;
    public static int btnUomRegisterTips = 2131230940;
    /**
     * btnWaypoint closes the camelCase btn entries. The next name, btn_activate, has an underscore
     * (95) where this one has 'W' (87), and every uppercase letter is below 95, so all btnX names
     * precede all btn_ names. The values follow that order: btnWaypoint's 2131230941 is one below
     * btn_activate's 2131230942.
     */
    public static int btnWaypoint = 2131230941;
    public static int btn_activate = 2131230942;
    public static int btn_back = 2131230943;
    public static int btn_bind = 2131230944;
    public static int btn_boot_video_skip = 2131230945;
    public static int btn_buy = 2131230946;
    public static int btn_cam_parse = 2131230947;
    public static int btn_cancel = 2131230948;
    public static int btn_care_bind_confirm = 2131230950;
    public static int btn_care_buy = 2131230951;
    public static int btn_change_account = 2131230952;
    public static int btn_check = 2131230953;
    /**
     * btn_clear1 and btn_clear2 precede btn_clear_account because '1' and '2' sort below the
     * underscore. The three are distinct entries with consecutive values 2131230954, 2131230955
     * and 2131230956.
     */
    public static int btn_clear1 = 2131230954;
    public static int btn_clear2 = 2131230955;
    public static int btn_clear_account = 2131230956;
    public static int btn_close = 2131230957;
    public static int btn_confirm = 2131230958;
    public static int btn_confirm_reset = 2131230961;
    public static int btn_dark = 2131230962;
    public static int btn_download_fail_exit = 2131230963;
    public static int btn_download_fail_retry = 2131230964;
    public static int btn_enter_flight_page = 2131230965;
    public static int btn_exit = 2131230966;
    public static int btn_exit_upgrade = 2131230967;
    public static int btn_feedback = 2131230968;
    public static int btn_flight_activate_agree = 2131230969;
    public static int btn_flight_activate_disagree = 2131230970;
    public static int btn_flight_bind_confirm = 2131230971;
    public static int btn_flight_bind_next = 2131230972;
    public static int btn_flight_lost_confirm = 2131230973;
    public static int btn_flight_lost_next = 2131230974;
    public static int btn_flight_lost_result = 2131230975;
    public static int btn_flight_unbind_next = 2131230976;
    public static int btn_i_know = 2131230977;
    public static int btn_light = 2131230978;
    public static int btn_load_sd = 2131230980;
    public static int btn_login = 2131230981;
    public static int btn_logout = 2131230982;
    public static int btn_logout_cancel = 2131230983;
    public static int btn_logout_complete = 2131230984;
    public static int btn_logout_confirm = 2131230985;
    public static int btn_mail_reset_pwd = 2131230986;
    public static int btn_mini_slide_unlock_land = 2131230987;
    public static int btn_network_fail = 2131230988;
    public static int btn_next = 2131230989;
    public static int btn_next_step = 2131230990;
    public static int btn_ok = 2131230991;
    public static int btn_phone_login = 2131230992;
    public static int btn_play = 2131230993;
    public static int btn_play02 = 2131230994;
    public static int btn_rc_bind_confirm = 2131230995;
    public static int btn_rc_bind_success = 2131230996;
    public static int btn_rc_unbind_confirm = 2131230997;
    public static int btn_register = 2131230998;
    public static int btn_save = 2131230999;
    /**
     * btn_send1 and btn_send2 (2131231001, 2131231002) are separate from btnSend at 2131230934 and
     * from btnSendBandWidth. 2131231000, between btn_save and btn_send1, belongs to no entry here.
     */
    public static int btn_send1 = 2131231001;
    public static int btn_send2 = 2131231002;
    public static int btn_setting_firmware_auto_download = 2131231003;
    public static int btn_start = 2131231004;
    public static int btn_start_cal = 2131231005;
    public static int btn_take_photo = 2131231006;
    public static int btn_transfer_exit = 2131231007;
    public static int btn_upgrade_app = 2131231008;
    public static int btn_upgrade_close = 2131231009;
    public static int btn_upgrade_condition_close = 2131231010;
    public static int btn_upgrade_condition_exit = 2131231011;
    public static int btn_upgrade_condition_faqs_back = 2131231012;
    public static int btn_upgrade_fail = 2131231013;
    public static int btn_upgrade_fail_close = 2131231014;
    public static int btn_upgrade_feedback = 2131231015;
    public static int btn_upgrade_finished_close = 2131231016;
    public static int btn_upload = 2131231017;
    public static int btn_web_exit = 2131231018;
    public static int calRockerViewLeft = 2131231024;
    public static int calRockerViewRight = 2131231025;
    public static int cameraModeRoot = 2131231027;
    public static int cardEmail = 2131231030;
    public static int cardPhone = 2131231031;
    public static int cb = 2131231033;
    public static int centerCircle = 2131231035;
    public static int clCalibrationResult = 2131231053;
    public static int clGimbalFineTuning = 2131231054;
    public static int clPairResult = 2131231055;
    public static int clRootStep1 = 2131231056;
    public static int clRootStep2 = 2131231057;
    public static int clStartPair = 2131231058;
    /**
     * cl_main follows clStartPair for the same case rule: every uppercase letter sorts below the
     * underscore. All clX entries are therefore listed and numbered before cl_main's 2131231059,
     * with clStartPair directly below at 2131231058.
     */
    public static int cl_main = 2131231059;
    public static int commonTitle = 2131231066;
    public static int connect_device_step_one = 2131231070;
    public static int constantSpeedParam = 2131231071;
    public static int contactLay = 2131231073;
    public static int container = 2131231074;
    public static int contentRoot = 2131231077;
    public static int crossView = 2131231088;
    /**
     * The csb entries are six neighbours, 2131231089 to 2131231094. csbSpeed holds a different
     * value from csv_speed, tvSpeed, tv_speed, flSpeed and rlSpeed, which share only part of its
     * name.
     */
    public static int csbGimbal = 2131231089;
    public static int csbHeight = 2131231090;
    public static int csbHover = 2131231091;
    public static int csbSpeed = 2131231092;
    public static int csbYaw = 2131231093;
    public static int csbZoom = 2131231094;
    /**
     * csvA4GEnhanceImageTrans opens the csv entries because 'A' is the lowest uppercase letter
     * present and '4' sorts below 'r' in csvArShowHome. The underscore-named csv_ entries follow
     * all camelCase ones, so csvTargetAutoCenter at 2131231107 and csv_auto_boot at 2131231108 are
     * adjacent values despite their different naming styles.
     */
    public static int csvA4GEnhanceImageTrans = 2131231095;
    public static int csvArShowHome = 2131231096;
    public static int csvArShowPath = 2131231097;
    public static int csvArShowShadow = 2131231098;
    public static int csvDefog = 2131231099;
    public static int csvEfficientFormat = 2131231100;
    public static int csvFpvSwitch = 2131231101;
    public static int csvRemoteSemiButton = 2131231102;
    public static int csvRid = 2131231103;
    public static int csvShootParamApplyAll = 2131231104;
    public static int csvSimSelectService = 2131231105;
    public static int csvSingleTakeoff = 2131231106;
    public static int csvTargetAutoCenter = 2131231107;
    public static int csv_auto_boot = 2131231108;
    public static int csv_beginner = 2131231109;
    public static int csv_camera_color = 2131231110;
    public static int csv_flight_safe = 2131231111;
    public static int csv_fpv_format = 2131231112;
    public static int csv_home = 2131231113;
    public static int csv_landing_protection = 2131231114;
    public static int csv_lost = 2131231115;
    public static int csv_low_altitude_follow = 2131231116;
    public static int csv_photo_format = 2131231117;
    public static int csv_pitch = 2131231118;
    public static int csv_pixel = 2131231119;
    public static int csv_propeller_guards = 2131231120;
    public static int csv_rate = 2131231121;
    public static int csv_rid_switch = 2131231122;
    public static int csv_seg_rec = 2131231123;
    public static int csv_silence = 2131231124;
    public static int csv_speed = 2131231125;
    public static int csv_stop_midflight = 2131231126;
    public static int csv_storage_loc = 2131231127;
    public static int csv_uom_switch = 2131231128;
    public static int csv_wb = 2131231129;
    public static int ctl_title = 2131231130;
    public static int ctvHeadView = 2131231131;
    public static int curCareLine = 2131231132;
    public static int dashed_view = 2131231137;
    public static int date_picker = 2131231138;
    public static int delete_group = 2131231147;
    public static int directionBtnGroup = 2131231159;
    /**
     * divider, divider1 to divider3, dividerInterval and divider_1 to divider_3 are eight distinct
     * entries with consecutive values 2131231166 to 2131231173. divider1 (2131231167) and
     * divider_1 (2131231171) cannot be swapped for each other, and vDivider and v_divider near the
     * end of the table hold other values again.
     */
    public static int divider = 2131231166;
    public static int divider1 = 2131231167;
    public static int divider2 = 2131231168;
    public static int divider3 = 2131231169;
    public static int dividerInterval = 2131231170;
    public static int divider_1 = 2131231171;
    public static int divider_2 = 2131231172;
    public static int divider_3 = 2131231173;
    public static int divider_camera_color = 2131231174;
    public static int divider_distance = 2131231175;
    public static int divider_fps = 2131231176;
    public static int divider_ratio = 2131231177;
    public static int divider_ss = 2131231178;
    public static int divider_v_speed = 2131231179;
    public static int divider_wb = 2131231180;
    public static int downloadBlurView = 2131231181;
    /**
     * editText is 2131231201, and the edit_ entries take 2131231203 to 2131231207. The similarly
     * named edt_ entries sit at 2131231222 to 2131231225, so edit_account (2131231203) and
     * edt_account (2131231222) are distinct, as are edit_auth_code and edt_auth_code.
     */
    public static int editText = 2131231201;
    public static int edit_account = 2131231203;
    public static int edit_auth_code = 2131231204;
    public static int edit_new_password = 2131231205;
    public static int edit_new_password_again = 2131231206;
    public static int edit_password = 2131231207;
    /**
     * The edt entries with an uppercase letter after the prefix, edtApMac through edtRcSnrMinValue
     * at 2131231211 to 2131231221, come before edt_account by the case rule. The et prefix further
     * on, starting at etBandWidth (2131231242), forms another group with no ties to this one.
     */
    public static int edtApMac = 2131231211;
    public static int edtDropNum = 2131231212;
    public static int edtFcMaxSnrValue = 2131231213;
    public static int edtFcMaxValue = 2131231214;
    public static int edtFcMinSnrValue = 2131231215;
    public static int edtFcMinValue = 2131231216;
    public static int edtLocalMac = 2131231217;
    public static int edtRcMaxValue = 2131231218;
    public static int edtRcMinValue = 2131231219;
    public static int edtRcSnrMaxValue = 2131231220;
    public static int edtRcSnrMinValue = 2131231221;
    public static int edt_account = 2131231222;
    public static int edt_auth_code = 2131231223;
    public static int edt_input_password = 2131231224;
    public static int edt_register_set_password = 2131231225;
    public static int emailStub = 2131231227;
    public static int email_lay = 2131231228;
    public static int etBandWidth = 2131231242;
    public static int etChannel = 2131231243;
    public static int etLevelValue = 2131231244;
    public static int etMcs = 2131231245;
    public static int etOperatorId = 2131231246;
    public static int etPower = 2131231247;
    public static int etReason = 2131231248;
    public static int etRegistrationId = 2131231249;
    public static int etSelfId = 2131231250;
    public static int etSendFpvParams = 2131231251;
    public static int etYawValue = 2131231252;
    public static int et_fun1 = 2131231253;
    public static int et_fun2 = 2131231254;
    public static int et_params1 = 2131231255;
    public static int et_params2 = 2131231256;
    public static int et_task_name = 2131231257;
    public static int expandView = 2131231259;
    public static int feedbackTypeTip = 2131231263;
    public static int feedbackTypeTitle = 2131231264;
    /**
     * flAiModeParam starts the camelCase fl entries. The fl_ entries from fl_camera at 2131231314
     * come after all of them, and then flySchoolContainer at 2131231338, since 'y' sorts above
     * '_'. As a result flMap (2131231290) and fl_map (2131231323) are 33 apart and are different
     * IDs.
     */
    public static int flAiModeParam = 2131231275;
    public static int flAttitude = 2131231276;
    public static int flBottom = 2131231277;
    public static int flChildContainer = 2131231279;
    public static int flContainer = 2131231280;
    public static int flDelayShotParam = 2131231281;
    public static int flDialog = 2131231282;
    public static int flEnterPage = 2131231283;
    public static int flFriendlyTips = 2131231284;
    public static int flGimbal = 2131231286;
    public static int flItemGuide = 2131231287;
    public static int flLanguage = 2131231288;
    public static int flMap = 2131231290;
    public static int flOTA = 2131231291;
    public static int flPopWindow = 2131231293;
    public static int flSelectFlight = 2131231297;
    public static int flSettings = 2131231298;
    public static int flSmallWindowConsole = 2131231299;
    public static int flSmartTransferDisconnect = 2131231300;
    public static int flSpeed = 2131231301;
    public static int flTips = 2131231302;
    public static int flTopSettings = 2131231303;
    public static int flUomRecordContainer = 2131231304;
    public static int flUpgradeApp = 2131231305;
    public static int flWarningDetails = 2131231307;
    public static int flWayPoint = 2131231308;
    public static int flWayPointProgress = 2131231309;
    public static int flWayPointTaskList = 2131231310;
    public static int flWebContainer = 2131231311;
    public static int flYaw = 2131231312;
    public static int flZoom = 2131231313;
    public static int fl_camera = 2131231314;
    public static int fl_camera_mode_setting = 2131231315;
    public static int fl_camera_param = 2131231316;
    public static int fl_content = 2131231317;
    public static int fl_debug = 2131231318;
    public static int fl_detail = 2131231319;
    public static int fl_flight_control_left = 2131231320;
    public static int fl_flight_info = 2131231321;
    public static int fl_fly_tips = 2131231322;
    public static int fl_map = 2131231323;
    public static int fl_map_tools = 2131231324;
    public static int fl_quick_menu = 2131231326;
    public static int fl_setting_content = 2131231327;
    public static int fl_setting_second_page = 2131231328;
    public static int fl_small_window = 2131231329;
    public static int fl_status_bar = 2131231330;
    public static int fl_take_off = 2131231331;
    public static int fl_video = 2131231332;
    public static int fl_video_right_control = 2131231333;
    public static int fl_warning = 2131231334;
    public static int flySchoolContainer = 2131231338;
    public static int forget_password_login = 2131231340;
    public static int formView = 2131231341;
    public static int fpvDefaultBg = 2131231342;
    /**
     * fragmentContainer (2131231343) and the fragment_ entries after it are distinct. None of them
     * equals container, flContainer, flChildContainer, mainContainer or videoContainer elsewhere
     * in the table, even though all of them share the container part of the name.
     */
    public static int fragmentContainer = 2131231343;
    public static int fragment_center_container = 2131231344;
    public static int fragment_firmware_upgrade = 2131231346;
    public static int fragment_map_tools = 2131231347;
    public static int fragment_pair_container = 2131231348;
    public static int fragment_user_center = 2131231349;
    public static int freqLine = 2131231350;
    public static int fw_download_no_network = 2131231353;
    public static int gestureView = 2131231354;
    public static int gifView = 2131231357;
    public static int glSurfaceView = 2131231358;
    public static int gp_not_login = 2131231363;
    public static int group = 2131231366;
    public static int group_account_info = 2131231369;
    public static int group_get_auth_ing = 2131231371;
    public static int group_go_auth = 2131231372;
    public static int guideBenchmark = 2131231375;
    public static int guideView = 2131231376;
    public static int guideline = 2131231377;
    public static int guidelineCenter = 2131231378;
    public static int help_container = 2131231383;
    public static int historyCareLine = 2131231385;
    /**
     * The img entries run from 2131231408 to 2131231489, and the iv entries follow as a separate
     * group. imgBack, ivBack and iv_back each name their own value, as do imgClose, ivClose and
     * iv_close, so a caller must use the exact field and not a look-alike.
     */
    public static int imgA4gConnect = 2131231408;
    public static int imgA4gNum = 2131231409;
    public static int imgAIMode = 2131231410;
    public static int imgAboutLable = 2131231411;
    public static int imgAiBackParams = 2131231412;
    public static int imgAiDirectionParams = 2131231413;
    public static int imgAiOpenLoad = 2131231414;
    public static int imgAiOpenScan = 2131231415;
    public static int imgAtom = 2131231416;
    public static int imgBack = 2131231417;
    public static int imgBgParamsSetting = 2131231418;
    public static int imgCameraMode = 2131231419;
    public static int imgClean = 2131231420;
    public static int imgClientSignal = 2131231421;
    public static int imgClose = 2131231422;
    public static int imgContent = 2131231423;
    public static int imgControlLedDesc = 2131231424;
    public static int imgControlLedRefer = 2131231425;
    public static int imgDelayShotDirection = 2131231426;
    public static int imgDelayShotExpand = 2131231427;
    public static int imgDelayShotOrbitExpand = 2131231428;
    public static int imgDelayShotOrbitSave = 2131231429;
    public static int imgDelayShotOrbitTask = 2131231430;
    public static int imgDelayShotParam = 2131231431;
    public static int imgDelete = 2131231432;
    public static int imgDrone4G = 2131231435;
    public static int imgDroneChirping = 2131231436;
    public static int imgEsimQRCode = 2131231438;
    public static int imgExplain = 2131231439;
    public static int imgFpvScanClose = 2131231441;
    public static int imgGimbalMode = 2131231442;
    public static int imgGuideGif1 = 2131231443;
    public static int imgGuideGif2 = 2131231444;
    public static int imgIcon = 2131231445;
    public static int imgIntroduc1 = 2131231447;
    public static int imgIntroduc2 = 2131231448;
    public static int imgIntroduc3 = 2131231449;
    public static int imgLeft = 2131231450;
    public static int imgLeftWheelLD = 2131231451;
    public static int imgLeftWheelRD = 2131231452;
    public static int imgMapExplain = 2131231453;
    public static int imgMarker = 2131231454;
    public static int imgMissingInfoCopy = 2131231457;
    public static int imgNext = 2131231458;
    public static int imgNothSignal = 2131231459;
    public static int imgOperatorId = 2131231460;
    public static int imgOrbitPoint = 2131231461;
    public static int imgParamsMode = 2131231462;
    public static int imgRefer = 2131231466;
    public static int imgRegistrationId = 2131231467;
    public static int imgRemoteSignal = 2131231468;
    public static int imgRidArea = 2131231469;
    public static int imgRight = 2131231470;
    public static int imgRightWheelLD = 2131231472;
    public static int imgRightWheelRD = 2131231473;
    public static int imgSearch = 2131231474;
    public static int imgSelfId = 2131231476;
    public static int imgSingleTakeoffMarker = 2131231477;
    public static int imgSplitline = 2131231478;
    public static int imgStartRecord = 2131231480;
    public static int imgTip = 2131231481;
    public static int imgTriangle1 = 2131231485;
    public static int imgTriangle2 = 2131231486;
    public static int imgUseDroneModel = 2131231487;
    public static int img_dynamic_return_point_tip = 2131231489;
    public static int infoBlurView = 2131231493;
    public static int input_clear_forget_password = 2131231494;
    public static int input_logout_reason_four = 2131231495;
    public static int input_tip_check_password = 2131231496;
    public static int input_tip_forget_password_reset = 2131231497;
    /**
     * iv1 and iv2 hold 2131231503 and 2131231504. A prefix sorts first, so iv2 precedes iv2400Ghz,
     * which in turn precedes iv5200Ghz and iv5800Ghz by character rather than by the numbers in
     * their names.
     */
    public static int iv = 2131231502;
    public static int iv1 = 2131231503;
    public static int iv2 = 2131231504;
    public static int iv2400Ghz = 2131231505;
    public static int iv5200Ghz = 2131231506;
    public static int iv5800Ghz = 2131231507;
    public static int ivActive = 2131231508;
    public static int ivArrow = 2131231509;
    public static int ivArrowVertical = 2131231510;
    public static int ivBack = 2131231511;
    public static int ivBatteryCheck = 2131231512;
    public static int ivBg = 2131231513;
    public static int ivCalibrationResult = 2131231514;
    public static int ivCameraSettings = 2131231515;
    public static int ivCancelAction = 2131231516;
    public static int ivCancelSwoopReturn = 2131231517;
    public static int ivCapture = 2131231518;
    public static int ivCaptureMode = 2131231519;
    /**
     * ivCheck (2131231521), iv_check (2131231627) and iv_checked (2131231628) are three entries,
     * and iv_checked follows iv_check directly because it extends that name. ivClose, at
     * 2131231522, is one above ivCheck, which shows that neighbouring values reflect name order,
     * not any grouping by meaning.
     */
    public static int ivCheck = 2131231521;
    public static int ivClose = 2131231522;
    public static int ivCloseFwTransferDisturb = 2131231524;
    public static int ivCodeStep = 2131231525;
    public static int ivCodeStepTwo = 2131231526;
    public static int ivCollapse = 2131231527;
    public static int ivCruise = 2131231530;
    public static int ivDefaultLogo = 2131231531;
    public static int ivDelete = 2131231532;
    public static int ivDivider = 2131231533;
    public static int ivDownload = 2131231534;
    public static int ivDownloadQRCodeDetail = 2131231535;
    public static int ivDrone = 2131231536;
    public static int ivDynamicReturn = 2131231537;
    public static int ivExpand = 2131231541;
    public static int ivExpandState = 2131231542;
    public static int ivExpectedFlight = 2131231543;
    public static int ivExposureLock = 2131231544;
    public static int ivFriemdlyTipClose = 2131231546;
    public static int ivFull = 2131231547;
    public static int ivFwTransferDisturbTipOne = 2131231548;
    public static int ivFwTransferDisturbTipTwo = 2131231549;
    public static int ivGallery = 2131231550;
    public static int ivGimbalCalibrationSuccess = 2131231551;
    public static int ivIndicate = 2131231552;
    public static int ivInfoQRCode = 2131231554;
    public static int ivInfoQRCodeDetail = 2131231555;
    public static int ivLand = 2131231556;
    public static int ivLast = 2131231557;
    public static int ivLeft = 2131231558;
    public static int ivLink = 2131231559;
    /**
     * ivLoading (2131231560) and iv_loading (2131231650) are distinct, and so are the pairs
     * ivSelect and iv_select, ivBack and iv_back, and ivClose and iv_close. Each such pair is at
     * least 90 apart because every ivX name sorts before every iv_ name.
     */
    public static int ivLoading = 2131231560;
    public static int ivLongTip = 2131231561;
    public static int ivLost = 2131231562;
    public static int ivMapMin = 2131231563;
    public static int ivMiniGeoStepTips = 2131231564;
    public static int ivModel = 2131231565;
    public static int ivModelName = 2131231566;
    public static int ivNext = 2131231567;
    public static int ivOrder1 = 2131231568;
    public static int ivOrder2 = 2131231569;
    public static int ivOrder3 = 2131231570;
    public static int ivPairFail = 2131231571;
    public static int ivPlay = 2131231573;
    public static int ivPoint = 2131231574;
    public static int ivPreviewStickPoint = 2131231575;
    public static int ivQuickPassFrame = 2131231577;
    public static int ivResult = 2131231579;
    public static int ivReturnHeight = 2131231580;
    public static int ivRight = 2131231581;
    public static int ivRotate = 2131231582;
    public static int ivRotatingAxis = 2131231583;
    public static int ivSave = 2131231584;
    public static int ivScale = 2131231585;
    public static int ivSelect = 2131231589;
    public static int ivSimCardType = 2131231590;
    public static int ivSpeedSettings = 2131231591;
    public static int ivStartTakePhoto = 2131231592;
    public static int ivStartVision = 2131231593;
    public static int ivStep2 = 2131231594;
    public static int ivStickMode1 = 2131231595;
    public static int ivStickMode2 = 2131231596;
    public static int ivStickPoint = 2131231597;
    public static int ivSwitchCapture = 2131231607;
    public static int ivTask = 2131231609;
    public static int ivTaskListTipClose = 2131231610;
    public static int ivTimer = 2131231612;
    public static int ivUpload = 2131231614;
    public static int ivUploadProgress = 2131231615;
    public static int ivWaypoint = 2131231617;
    /**
     * iv_a4g_signal begins the iv_ entries at 2131231618, one above ivWaypoint, which ends the ivX
     * entries because 'W' sorts below '_'. From here to iv_wb at 2131231702, every name uses
     * underscores after the prefix.
     */
    public static int iv_a4g_signal = 2131231618;
    public static int iv_again_input_hide_password = 2131231619;
    public static int iv_auth = 2131231620;
    public static int iv_auth_code_help = 2131231621;
    public static int iv_auth_code_input_tip = 2131231622;
    public static int iv_auth_loading = 2131231623;
    public static int iv_avatar = 2131231624;
    public static int iv_back = 2131231625;
    public static int iv_blade_protect = 2131231626;
    public static int iv_check = 2131231627;
    public static int iv_checked = 2131231628;
    public static int iv_clear_account = 2131231629;
    public static int iv_close = 2131231630;
    public static int iv_close_living = 2131231631;
    public static int iv_device = 2131231632;
    public static int iv_dot = 2131231633;
    public static int iv_drone_signal = 2131231634;
    public static int iv_dy_icon = 2131231635;
    public static int iv_edit_task_name = 2131231636;
    public static int iv_first_login = 2131231638;
    public static int iv_fly_home_position = 2131231639;
    public static int iv_fly_position = 2131231640;
    public static int iv_gimbal = 2131231641;
    public static int iv_gps = 2131231642;
    public static int iv_hide_password = 2131231643;
    public static int iv_hide_show_pwd = 2131231644;
    public static int iv_high_temp = 2131231645;
    public static int iv_input_auth_code_help = 2131231646;
    public static int iv_input_hide_password = 2131231647;
    public static int iv_iso = 2131231648;
    public static int iv_living_icon = 2131231649;
    public static int iv_loading = 2131231650;
    public static int iv_login_back = 2131231651;
    public static int iv_logout_auth_code_help = 2131231652;
    public static int iv_map_clean = 2131231653;
    public static int iv_map_compass_bg = 2131231654;
    public static int iv_map_lock = 2131231655;
    public static int iv_map_night = 2131231656;
    public static int iv_map_pos_bg = 2131231657;
    public static int iv_map_position = 2131231658;
    public static int iv_map_satellite = 2131231659;
    public static int iv_map_standard = 2131231660;
    public static int iv_map_type = 2131231661;
    public static int iv_map_type_bg = 2131231662;
    public static int iv_message_check = 2131231663;
    public static int iv_mic = 2131231665;
    public static int iv_mic_bg = 2131231666;
    public static int iv_my_position = 2131231667;
    public static int iv_no_network = 2131231668;
    public static int iv_popup_mic = 2131231669;
    public static int iv_power_consume = 2131231670;
    public static int iv_progress = 2131231671;
    public static int iv_rc_bind_fail = 2131231672;
    public static int iv_rc_bind_success = 2131231673;
    public static int iv_rc_c1 = 2131231674;
    public static int iv_rc_c2 = 2131231675;
    public static int iv_rc_signal = 2131231676;
    public static int iv_register_hide_password = 2131231677;
    public static int iv_right_arrow = 2131231678;
    public static int iv_sd_card = 2131231679;
    public static int iv_second_login = 2131231680;
    public static int iv_select = 2131231681;
    public static int iv_settings_more = 2131231682;
    public static int iv_signal = 2131231683;
    public static int iv_snapshot = 2131231684;
    public static int iv_ss = 2131231685;
    public static int iv_status = 2131231686;
    public static int iv_switch_account = 2131231688;
    public static int iv_take_off = 2131231689;
    public static int iv_task = 2131231690;
    public static int iv_task_swipe = 2131231691;
    public static int iv_upgrade_fail = 2131231693;
    public static int iv_upgrade_success = 2131231694;
    public static int iv_user_avatar = 2131231695;
    public static int iv_user_info_avatar = 2131231696;
    public static int iv_user_info_camera = 2131231697;
    public static int iv_user_info_edit = 2131231698;
    public static int iv_voice = 2131231699;
    public static int iv_vol_1 = 2131231700;
    public static int iv_vol_2 = 2131231701;
    public static int iv_wb = 2131231702;
    /**
     * layoutCalStep1, at 2131231711, follows iv_wb (2131231702) after a gap of 9, and the layoutX
     * entries run before layout_account at 2131231751. layoutSetting (2131231744) and
     * layout_setting (2131231759) are therefore separate entries 15 apart.
     */
    public static int layoutCalStep1 = 2131231711;
    public static int layoutCalStep2 = 2131231712;
    public static int layoutDownloadQRCodeDetail = 2131231717;
    public static int layoutDownloadQRCodeEnlarge = 2131231718;
    public static int layoutExpand = 2131231719;
    public static int layoutFlightInfo = 2131231720;
    public static int layoutFpvFreq = 2131231721;
    public static int layoutFpvFreqNa = 2131231722;
    public static int layoutFpvFreqSelect = 2131231723;
    public static int layoutInfoQRCodeDetail = 2131231726;
    public static int layoutInfoQRCodeEnlarge = 2131231727;
    public static int layoutItem2400Ghz = 2131231728;
    public static int layoutItem5200Ghz = 2131231729;
    public static int layoutItem5800Ghz = 2131231730;
    public static int layoutLeftWheel = 2131231732;
    public static int layoutLoad = 2131231733;
    public static int layoutMain = 2131231736;
    public static int layoutMiddle = 2131231737;
    public static int layoutPrintInfo = 2131231738;
    public static int layoutRegister = 2131231739;
    public static int layoutRemoterInfo = 2131231740;
    public static int layoutResult = 2131231741;
    public static int layoutRightWheel = 2131231742;
    public static int layoutScan = 2131231743;
    public static int layoutSetting = 2131231744;
    public static int layoutTitle = 2131231746;
    public static int layoutTop = 2131231747;
    public static int layoutUom = 2131231748;
    public static int layoutUomState = 2131231749;
    public static int layoutVideoInfo = 2131231750;
    public static int layout_account = 2131231751;
    public static int layout_camera_test = 2131231753;
    public static int layout_check_condition_fail = 2131231754;
    public static int layout_down = 2131231755;
    public static int layout_setting = 2131231759;
    public static int layout_upgrade_fail = 2131231760;
    public static int layout_upgrade_finished = 2131231761;
    public static int layout_upgrade_question = 2131231762;
    /**
     * line and line1 to line6 are distinct entries, with line3_login between line3 and line4: it
     * extends line3, so it sorts right after it. Their values run from 2131231769 to 2131231776,
     * so line1 (2131231770) plus 3 gives line3_login's number, not line4's, which is 2131231774.
     */
    public static int line = 2131231769;
    public static int line1 = 2131231770;
    public static int line2 = 2131231771;
    public static int line3 = 2131231772;
    public static int line3_login = 2131231773;
    public static int line4 = 2131231774;
    public static int line5 = 2131231775;
    public static int line6 = 2131231776;
    public static int lineCatalogue = 2131231777;
    public static int lineDetail = 2131231778;
    public static int listView = 2131231781;
    public static int living_bg = 2131231783;
    public static int living_float_lay = 2131231784;
    /**
     * ll1 to ll3 sort before llAiFollowRoot because digits sort below uppercase letters. The ll_
     * entries begin with ll_camera_info at 2131231822, one above llYaw's 2131231821.
     */
    public static int ll1 = 2131231785;
    public static int ll2 = 2131231786;
    public static int ll3 = 2131231787;
    public static int llAiFollowRoot = 2131231788;
    public static int llAiMode = 2131231789;
    public static int llAiShortfilmRoot = 2131231790;
    public static int llBottom = 2131231791;
    public static int llButton = 2131231792;
    public static int llCameraIlkIndicator = 2131231793;
    public static int llCameraParamRoot = 2131231794;
    public static int llChina = 2131231795;
    public static int llDelayShotOrbitPointParam = 2131231797;
    public static int llDelayShotParam = 2131231798;
    public static int llDelayShotParamInfo = 2131231799;
    public static int llDelayShotParamRoot = 2131231800;
    public static int llDistance = 2131231802;
    public static int llDuration = 2131231803;
    public static int llHSpeedUnit = 2131231804;
    public static int llHSpeedValue = 2131231805;
    public static int llHeight = 2131231806;
    public static int llImg = 2131231807;
    public static int llInternational = 2131231808;
    public static int llItem = 2131231809;
    public static int llLevel = 2131231810;
    public static int llLink = 2131231811;
    public static int llMiles = 2131231812;
    public static int llOpt = 2131231813;
    public static int llPlay = 2131231814;
    public static int llQuickPass = 2131231815;
    public static int llStick = 2131231817;
    public static int llTop = 2131231818;
    public static int llVSpeedUnit = 2131231819;
    public static int llWarning = 2131231820;
    public static int llYaw = 2131231821;
    public static int ll_camera_info = 2131231822;
    public static int ll_community = 2131231823;
    public static int ll_container = 2131231824;
    public static int ll_indicator = 2131231827;
    public static int ll_top = 2131231833;
    public static int loadingView = 2131231836;
    public static int localPlayerView = 2131231840;
    public static int localVideoView = 2131231841;
    public static int login_privacy_lay = 2131231845;
    public static int login_user_privacy_agreement = 2131231846;
    public static int logout_confirm_auth_code_tip = 2131231847;
    public static int logout_confirm_input_account = 2131231848;
    public static int logout_confirm_input_auth_code = 2131231849;
    public static int logout_confirm_input_auth_code_help = 2131231850;
    public static int logout_confirm_input_get_auth_code = 2131231851;
    public static int logout_reason_four = 2131231852;
    public static int logout_reason_one = 2131231853;
    public static int logout_reason_three = 2131231854;
    public static int logout_reason_two = 2131231855;
    public static int logout_scrollview = 2131231856;
    public static int mainContainer = 2131231860;
    public static int map_controller_view = 2131231862;
    public static int mask_view = 2131231864;
    /**
     * minAttitudeView (2131231918) is separate from attitudeView (2131230831) and from flAttitude.
     * Its value is 54 above mask_view's 2131231864, another sign that the numbering skips freely.
     */
    public static int minAttitudeView = 2131231918;
    public static int msg_group = 2131231931;
    public static int nativeSurface = 2131231958;
    public static int new_input_set_password = 2131231969;
    public static int new_input_tip_set_password = 2131231970;
    public static int no_fly_zone_download_no_network = 2131231977;
    public static int no_network_view = 2131231979;
    public static int noticeContent = 2131231984;
    public static int noticeIcon = 2131231985;
    public static int noticeLableLay = 2131231986;
    public static int noticeNumber = 2131231987;
    public static int nsContent = 2131231991;
    public static int nsvSelectCountry = 2131231992;
    public static int obtLine = 2131231993;
    public static int optAiBackParams = 2131231997;
    public static int optAiDirectionParams = 2131231998;
    public static int optConstantSpeed = 2131231999;
    public static int password_register_input_tip = 2131232012;
    public static int pdfView = 2131232019;
    public static int pendCareLine = 2131232021;
    public static int photoStepRoot = 2131232023;
    public static int picCompassCalibration = 2131232026;
    public static int picGimbalCalibration = 2131232027;
    public static int pickAiParam = 2131232028;
    public static int pickCameraParam = 2131232029;
    public static int pickDay = 2131232030;
    public static int pickMonth = 2131232031;
    public static int pickYear = 2131232032;
    public static int pick_fps = 2131232033;
    public static int pick_iso = 2131232034;
    public static int pick_ratio = 2131232035;
    public static int pick_resolution = 2131232036;
    public static int pick_ss = 2131232037;
    public static int pickerTitle = 2131232038;
    public static int picker_01 = 2131232039;
    public static int picker_05_horizontal = 2131232040;
    public static int playerCourseVideo = 2131232068;
    /**
     * progressBar (2131232076) and progress_bar (2131232077) differ by one but are not aliases.
     * progress_group, at 2131232079, skips a value. A caller holding one of the first two gets a
     * different ID from a caller holding the other.
     */
    public static int progressBar = 2131232076;
    public static int progress_bar = 2131232077;
    public static int progress_group = 2131232079;
    public static int pullSelectMode = 2131232082;
    public static int pullUnitMode = 2131232083;
    public static int qrCodeView = 2131232088;
    public static int quitMapExplain = 2131232089;
    /**
     * rb1 and rb2 precede rbCustomMode because digits sort first. The rb_ names, starting with
     * rb_4g_info at 2131232103, follow rbStable at 2131232102.
     */
    public static int rb1 = 2131232092;
    public static int rb2 = 2131232093;
    public static int rbCustomMode = 2131232094;
    public static int rbFpv = 2131232095;
    public static int rbMode1 = 2131232096;
    public static int rbMode2 = 2131232097;
    public static int rbStable = 2131232102;
    public static int rb_4g_info = 2131232103;
    public static int rb_device_info = 2131232104;
    public static int rb_left = 2131232105;
    public static int rb_right = 2131232106;
    public static int rb_value_services = 2131232107;
    public static int rcSaveSN = 2131232108;
    public static int recycleView = 2131232113;
    public static int referencePoint = 2131232114;
    public static int remoteExposure = 2131232117;
    public static int reset_forget_password = 2131232119;
    public static int rg = 2131232123;
    /**
     * rgMode, rgStick and the rg_ entries follow the two-letter rg at 2131232123 because a shorter
     * prefix sorts first. rg_camera, rg_logout_reason, rg_sdcard and rg_setting then run
     * consecutively from 2131232126 to 2131232129.
     */
    public static int rgMode = 2131232124;
    public static int rgStick = 2131232125;
    public static int rg_camera = 2131232126;
    public static int rg_logout_reason = 2131232127;
    public static int rg_sdcard = 2131232128;
    public static int rg_setting = 2131232129;
    /**
     * rl4gNetAccessLic opens the rl entries at 2131232135 because '4' sorts below 'A'.
     * rl_4g_module_info is a different entry at 2131232187, since the underscore names start only
     * after rlZoom's 2131232186.
     */
    public static int rl4gNetAccessLic = 2131232135;
    public static int rlAccaRegister = 2131232136;
    public static int rlAccountInfo = 2131232137;
    public static int rlActive = 2131232138;
    public static int rlAiModeParamRoot = 2131232139;
    public static int rlBottom = 2131232140;
    public static int rlCameraColorRoot = 2131232141;
    public static int rlCameraColorTitle = 2131232142;
    public static int rlContent = 2131232144;
    public static int rlCourseVideo = 2131232146;
    public static int rlCurCareService = 2131232147;
    public static int rlDelayShotHead = 2131232148;
    public static int rlDelayShotOrbitHead = 2131232149;
    public static int rlDelayShotParam = 2131232150;
    public static int rlDetail = 2131232151;
    public static int rlDeviceModel = 2131232152;
    public static int rlDroneChirping = 2131232153;
    public static int rlExecuteRoot = 2131232154;
    public static int rlFindDroneStatusBar = 2131232155;
    public static int rlFirmwareVersion = 2131232156;
    public static int rlFlyTips = 2131232157;
    public static int rlFpvScanRoot = 2131232158;
    public static int rlFriemdlyTipRoot = 2131232159;
    public static int rlGimbal = 2131232160;
    public static int rlHeight = 2131232161;
    public static int rlHistoryCareService = 2131232162;
    public static int rlHotCountry = 2131232163;
    public static int rlLeftStick = 2131232164;
    public static int rlLongTipRoot = 2131232165;
    public static int rlMapContainer = 2131232166;
    public static int rlMapTool = 2131232167;
    public static int rlMissingInfo = 2131232168;
    public static int rlMissingLocation = 2131232169;
    public static int rlOneHandFlyMode = 2131232170;
    public static int rlParamsSetting = 2131232172;
    public static int rlPdf = 2131232173;
    public static int rlPendCareService = 2131232174;
    public static int rlResolutionRoot = 2131232175;
    public static int rlRightStick = 2131232176;
    public static int rlSimCardType = 2131232177;
    public static int rlSingleTakeoff = 2131232178;
    public static int rlSpeed = 2131232179;
    public static int rlVersion = 2131232183;
    public static int rlWebContainer = 2131232184;
    public static int rlYaw = 2131232185;
    public static int rlZoom = 2131232186;
    public static int rl_4g_module_info = 2131232187;
    public static int rl_4g_sim_info = 2131232188;
    public static int rl_battery = 2131232189;
    public static int rl_boot_settings = 2131232190;
    public static int rl_c1 = 2131232191;
    public static int rl_c2 = 2131232192;
    public static int rl_care_service = 2131232193;
    public static int rl_common = 2131232194;
    public static int rl_container = 2131232195;
    public static int rl_content = 2131232196;
    public static int rl_controller_settings = 2131232197;
    public static int rl_device_info = 2131232198;
    public static int rl_fence = 2131232199;
    public static int rl_flight_lost = 2131232200;
    public static int rl_fly_mode = 2131232201;
    public static int rl_fpv_format = 2131232202;
    public static int rl_general_settings = 2131232203;
    public static int rl_gimbal_settings = 2131232204;
    public static int rl_living_item = 2131232205;
    public static int rl_map = 2131232206;
    public static int rl_map_container = 2131232207;
    public static int rl_other = 2131232208;
    public static int rl_rc_info = 2131232209;
    public static int rl_resolution = 2131232210;
    public static int rl_return = 2131232211;
    public static int rl_rid = 2131232212;
    public static int rl_safety = 2131232213;
    public static int rl_sd_card = 2131232214;
    public static int rl_smooth = 2131232215;
    public static int rl_status = 2131232216;
    public static int rl_task_item = 2131232217;
    public static int rl_use_info = 2131232218;
    /**
     * rockerViewLeft and rockerViewRight are 2131232219 and 2131232220, separate from
     * calRockerViewLeft and calRockerViewRight at 2131231024 and 2131231025. Names that share a
     * suffix share nothing else in this table.
     */
    public static int rockerViewLeft = 2131232219;
    public static int rockerViewRight = 2131232220;
    public static int rootA4gSignal = 2131232222;
    public static int rootAiBackParams = 2131232223;
    public static int rootAiDirectionParams = 2131232224;
    public static int rootAuxiliary = 2131232226;
    public static int rootCamZoom = 2131232227;
    public static int rootCameraColor = 2131232228;
    public static int rootCameraMode = 2131232229;
    public static int rootCameraParam = 2131232230;
    public static int rootCatalogue1Tip = 2131232231;
    public static int rootCatalogue2ScreenTip = 2131232232;
    public static int rootCatalogue2Tip = 2131232233;
    public static int rootCodeStep = 2131232234;
    public static int rootCodeStepTwo = 2131232235;
    public static int rootConstantSpeed = 2131232236;
    public static int rootESimInfo = 2131232238;
    public static int rootESimInfoTitle = 2131232239;
    public static int rootEncodeFormat = 2131232240;
    public static int rootEnhanceImageTrans = 2131232241;
    public static int rootEsimContent = 2131232243;
    public static int rootEsimQRCode = 2131232244;
    public static int rootEsimResidualFlow = 2131232245;
    public static int rootExpectedFlight = 2131232246;
    public static int rootFileSn = 2131232247;
    public static int rootGimbalMode = 2131232248;
    public static int rootLayout = 2131232253;
    public static int rootMainMapExplain = 2131232255;
    public static int rootMapExplain = 2131232256;
    public static int rootModelView = 2131232257;
    public static int rootNoNetworkView = 2131232258;
    public static int rootOptLayout = 2131232259;
    public static int rootPick = 2131232261;
    public static int rootRecordRed = 2131232262;
    public static int rootRemainCapacity = 2131232263;
    public static int rootRenewService = 2131232264;
    public static int rootResolutionParam = 2131232265;
    public static int rootSdCard = 2131232267;
    public static int rootSdCardInfo = 2131232268;
    public static int rootSegRec = 2131232269;
    public static int rootShootModeDefaultParam = 2131232270;
    public static int rootStickMain = 2131232271;
    public static int rootStickPoint = 2131232272;
    public static int rootTaskList = 2131232279;
    public static int rootTaskListTip = 2131232280;
    public static int rootTaskName = 2131232281;
    public static int rootTaskOpt = 2131232282;
    public static int rootTitle = 2131232283;
    public static int rootTitleView = 2131232284;
    public static int rootVideoView = 2131232285;
    public static int rootWaypoint = 2131232287;
    public static int rootWb = 2131232288;
    /**
     * rvAction, at 2131232293, starts the rv entries, and the rv_ names begin at rv_content
     * (2131232329), right after rvWaypoint (2131232328). rvWaypoint is one of several
     * waypoint-named entries, with btnWaypoint, ivWaypoint, rootWaypoint and tvWaypoint, and every
     * one of them has its own value.
     */
    public static int rvAction = 2131232293;
    public static int rvAiModeParam = 2131232294;
    public static int rvBDCarrierRatio = 2131232296;
    public static int rvCameraAction = 2131232297;
    public static int rvCameraIlk = 2131232298;
    public static int rvCameraMode = 2131232299;
    public static int rvControlRefer = 2131232300;
    public static int rvCountryList = 2131232301;
    public static int rvCurCareList = 2131232302;
    public static int rvDelayShotParam = 2131232303;
    public static int rvEm = 2131232304;
    public static int rvFlight = 2131232305;
    public static int rvGACarrierRatio = 2131232306;
    public static int rvGLCarrierRatio = 2131232307;
    public static int rvGPCarrierRatio = 2131232308;
    public static int rvGimbalInterest = 2131232309;
    public static int rvGuideModel = 2131232310;
    public static int rvHistoryCareList = 2131232311;
    public static int rvInterest = 2131232312;
    public static int rvLanguage = 2131232313;
    public static int rvMain = 2131232315;
    public static int rvMapExplain = 2131232316;
    public static int rvMenu = 2131232317;
    public static int rvMenuVertical = 2131232318;
    public static int rvOptions = 2131232319;
    public static int rvOrbitShotPoint = 2131232320;
    public static int rvPendCareList = 2131232321;
    public static int rvScFeedback = 2131232324;
    public static int rvTaskList = 2131232325;
    public static int rvWarning = 2131232327;
    public static int rvWaypoint = 2131232328;
    public static int rv_content = 2131232329;
    public static int rv_country = 2131232330;
    public static int rv_fps = 2131232331;
    public static int rv_hot = 2131232332;
    public static int rv_photo_format = 2131232333;
    public static int rv_ratio = 2131232334;
    public static int rv_resolution = 2131232335;
    public static int sView = 2131232336;
    public static int sbApronShow = 2131232343;
    public static int sbBandWidthAuto = 2131232344;
    public static int sbChannelAuto = 2131232345;
    public static int sbCodeRateDebug = 2131232346;
    public static int sbMcsAuto = 2131232347;
    public static int sbPowerAuto = 2131232348;
    public static int sbTurnSpeed = 2131232350;
    /**
     * sbWatermark (2131232351) and sb_watermark (2131232364) are distinct. tvWatermark and
     * tv_watermark further on add two more values for names that share the watermark part.
     */
    public static int sbWatermark = 2131232351;
    public static int sb_definition = 2131232352;
    public static int sb_distance = 2131232353;
    public static int sb_height = 2131232354;
    public static int sb_move = 2131232355;
    public static int sb_photo_location = 2131232356;
    public static int sb_pitch_smooth = 2131232357;
    public static int sb_pitch_speed = 2131232358;
    public static int sb_return_height = 2131232359;
    public static int sb_roll = 2131232360;
    public static int sb_saturation = 2131232361;
    public static int sb_turn = 2131232362;
    public static int sb_up = 2131232363;
    public static int sb_watermark = 2131232364;
    public static int sb_wb = 2131232365;
    public static int sbcvLeftRight = 2131232366;
    public static int sbcvTopBottom = 2131232367;
    public static int sbcvTurnDownUp = 2131232368;
    public static int sbcvTurnLeftRight = 2131232369;
    /**
     * scaleView (2131232371) and scale_view (2131232373) sit on adjacent lines yet differ by 2,
     * which shows the gaps lie in the numbers, not in the listing. scrollView and scroll_view
     * below are a look-alike pair at 2131232381 and 2131232382.
     */
    public static int scaleView = 2131232371;
    public static int scale_view = 2131232373;
    public static int screenStepRoot = 2131232375;
    public static int scrollTeach = 2131232380;
    public static int scrollView = 2131232381;
    public static int scroll_view = 2131232382;
    public static int searchRoot = 2131232384;
    public static int seekbar = 2131232395;
    public static int serviceViewStub = 2131232400;
    public static int space_1 = 2131232420;
    public static int speedSet = 2131232423;
    public static int spot_view = 2131232427;
    public static int startCalibration = 2131232437;
    public static int startGimbalCalibration = 2131232438;
    public static int start_recording = 2131232442;
    /**
     * stickMode1 (2131232449) and stickMode2 (2131232451) are not adjacent because stickMode1Root
     * extends the first name and sorts between them. ivStickMode1 and ivStickMode2, at 2131231595
     * and 2131231596, are unrelated values.
     */
    public static int stickMode1 = 2131232449;
    public static int stickMode1Root = 2131232450;
    public static int stickMode2 = 2131232451;
    public static int stickMode2Root = 2131232452;
    public static int stickModeRoot = 2131232453;
    public static int stop_recording = 2131232457;
    public static int stubCalibrating = 2131232459;
    public static int stubFinish = 2131232460;
    public static int stubNotStart = 2131232461;
    public static int surface_view = 2131232465;
    public static int sv1 = 2131232466;
    public static int sv2 = 2131232467;
    public static int svOccident = 2131232468;
    public static int svRenewServiceContent = 2131232469;
    public static int sv_content = 2131232470;
    public static int sv_upgrade_conditions = 2131232471;
    /**
     * switch4GBtn, at 2131232473, starts the switch entries. switchBtn (2131232475) and switch_btn
     * (2131232481) are separate, and switch_btn_no_limit extends switch_btn, so it follows it
     * directly at 2131232482.
     */
    public static int switch4GBtn = 2131232473;
    public static int switchBladeProtect = 2131232474;
    public static int switchBtn = 2131232475;
    public static int switchEnhanceImageTrans = 2131232476;
    public static int switchIndoorFollow = 2131232477;
    public static int switchRecordBtn = 2131232479;
    public static int switchSwitchSimCard = 2131232480;
    public static int switch_btn = 2131232481;
    public static int switch_btn_no_limit = 2131232482;
    public static int switch_dynamic_return_point = 2131232484;
    public static int switch_no_limit_tip = 2131232485;
    public static int tableLayout = 2131232492;
    public static int table_lay = 2131232493;
    public static int tel_lay = 2131232507;
    public static int telephoneStub = 2131232508;
    public static int textView = 2131232521;
    public static int tip_register_set_password = 2131232537;
    public static int tip_set_password = 2131232538;
    /**
     * title, titleConnectRoot, titleView and the title_ entries are separate from tvTitle,
     * tv_title, topTitle, webTitle and viewTitle elsewhere. titleView (2131232542) and title_view
     * (2131232549) differ by 7.
     */
    public static int title = 2131232539;
    public static int titleConnectRoot = 2131232540;
    public static int titleView = 2131232542;
    public static int title_check_password = 2131232543;
    public static int title_forget_password = 2131232544;
    public static int title_forget_password_reset = 2131232545;
    public static int title_register_set_password = 2131232546;
    public static int title_set_password = 2131232547;
    public static int title_view = 2131232549;
    public static int tl_title = 2131232550;
    public static int topTitle = 2131232557;
    /**
     * tv1 and tv2 open the large tv group at 2131232569 and 2131232570. From here to
     * tvrRx2gChanSnr almost every entry shares the tv prefix, and its order follows the same
     * sequence as the rest of the table: digits, then uppercase, then the underscore, then
     * lowercase.
     */
    public static int tv1 = 2131232569;
    public static int tv2 = 2131232570;
    public static int tv2400Ghz = 2131232571;
    public static int tv2gNoice = 2131232572;
    /**
     * tv4GCodeRate through tv4GSwitch come before tv4gModuleTitle and the other tv4g names because
     * 'G' (71) sorts below 'g' (103). The two spellings form two runs, 2131232573 to 2131232577
     * and 2131232578 to 2131232590.
     */
    public static int tv4GCodeRate = 2131232573;
    public static int tv4GEnabledState = 2131232574;
    public static int tv4GModelInfo = 2131232575;
    public static int tv4GStateNotify = 2131232576;
    public static int tv4GSwitch = 2131232577;
    public static int tv4gModuleTitle = 2131232578;
    public static int tv4gNetAccessLicTitle = 2131232579;
    public static int tv4gReq = 2131232580;
    public static int tv4gReqTitle = 2131232581;
    public static int tv4gSerPeriod = 2131232582;
    public static int tv4gSerPeriodTitle = 2131232583;
    public static int tv4gSerRenewPrice = 2131232584;
    public static int tv4gSerRenewTerm = 2131232585;
    public static int tv4gSerRenewTime = 2131232586;
    public static int tv4gSerRenewTitle = 2131232587;
    public static int tv4gSerState = 2131232588;
    public static int tv4gSerStateTitle = 2131232589;
    public static int tv4gServiceTitle = 2131232590;
    public static int tv5200Ghz = 2131232591;
    public static int tv5800Ghz = 2131232592;
    public static int tv5gNoice = 2131232593;
    /**
     * tv970Temp, at 2131232594, is the last digit-led tv name. tvA4GDroneActivate, at 2131232595,
     * begins the uppercase-led ones because every digit sorts below 'A'.
     */
    public static int tv970Temp = 2131232594;
    public static int tvA4GDroneActivate = 2131232595;
    public static int tvA4GInfoResult = 2131232596;
    public static int tvA4gHints = 2131232597;
    public static int tvAIFollow = 2131232598;
    public static int tvAIMode = 2131232599;
    public static int tvAIShortFilm = 2131232600;
    public static int tvAboutMode = 2131232601;
    public static int tvAboutTitle = 2131232602;
    public static int tvAbove = 2131232603;
    public static int tvAccountName = 2131232604;
    public static int tvActive = 2131232605;
    public static int tvAddInterestPointTips = 2131232606;
    public static int tvAddWaypointTips = 2131232607;
    public static int tvAgree = 2131232608;
    public static int tvAgreementTip = 2131232609;
    public static int tvAllResult = 2131232610;
    public static int tvAmerica = 2131232611;
    public static int tvAppRtcAgoraTokenState = 2131232612;
    public static int tvAppRtmAgoraTokenState = 2131232613;
    public static int tvAppTopicAgoraTokenState = 2131232614;
    public static int tvAppVersion = 2131232615;
    public static int tvAppVideoRate = 2131232616;
    public static int tvApplyAll = 2131232617;
    public static int tvApronTitle = 2131232618;
    public static int tvArInfo = 2131232619;
    public static int tvArReturnSetting = 2131232620;
    public static int tvAttitudeMode = 2131232621;
    public static int tvBDCarrierRatio = 2131232622;
    public static int tvBack = 2131232623;
    public static int tvBackward = 2131232624;
    public static int tvBadPoint = 2131232625;
    public static int tvBatterySN = 2131232626;
    public static int tvBatterySNLable = 2131232627;
    public static int tvBatteryVersion = 2131232628;
    public static int tvBatteryVersionLable = 2131232629;
    public static int tvBelongsAccount = 2131232630;
    public static int tvBelow = 2131232631;
    public static int tvBladeProtectName = 2131232632;
    public static int tvBladeProtectTip = 2131232633;
    public static int tvCN = 2131232634;
    public static int tvCamAgoraTokenState = 2131232635;
    public static int tvCamDebugMsg = 2131232636;
    public static int tvCamHeartbeat = 2131232637;
    public static int tvCamKBitRate = 2131232638;
    public static int tvCamMiddleZoom = 2131232639;
    public static int tvCamNoFlyZoneVersion = 2131232640;
    public static int tvCamNoFlyZoneVersionValue = 2131232641;
    public static int tvCamSensorTemp = 2131232642;
    public static int tvCamTemp = 2131232643;
    public static int tvCamZoom = 2131232644;
    public static int tvCameraColor = 2131232645;
    public static int tvCameraColorValue = 2131232646;
    public static int tvCameraMode = 2131232647;
    public static int tvCameraVersion = 2131232648;
    public static int tvCameraVersionLable = 2131232649;
    public static int tvCancel = 2131232650;
    public static int tvCare = 2131232651;
    public static int tvCareTitle = 2131232652;
    public static int tvCarrierRatio = 2131232653;
    public static int tvCarrierRatioValue = 2131232654;
    public static int tvCatalogue1 = 2131232655;
    public static int tvCatalogue1Desc = 2131232656;
    public static int tvCatalogue1Tip1 = 2131232657;
    public static int tvCatalogue1Tip2 = 2131232658;
    public static int tvCatalogue1Tip3 = 2131232659;
    public static int tvCatalogue2 = 2131232660;
    public static int tvCatalogue2Desc = 2131232661;
    public static int tvCatalogue2ScreenDesc = 2131232662;
    public static int tvCatalogue2ScreenTip1 = 2131232663;
    public static int tvCatalogue2ScreenTip2 = 2131232664;
    public static int tvCatalogue2ScreenTip3 = 2131232665;
    public static int tvCatalogue2ScreenTip4 = 2131232666;
    public static int tvCatalogue2Tip1 = 2131232667;
    public static int tvCatalogue2Tip2 = 2131232668;
    public static int tvCatalogue2Tip3 = 2131232669;
    public static int tvCatalogue2Tip4 = 2131232670;
    public static int tvChannel = 2131232671;
    /**
     * tvChannel1 to tvChannel10 are in character order, not numeric order, so tvChannel10
     * (2131232673) sits between tvChannel1 (2131232672) and tvChannel2 (2131232674). Adding an
     * offset of 1 to tvChannel1 reaches tvChannel10, not tvChannel2, so a channel number must be
     * mapped to its field explicitly.
     */
    public static int tvChannel1 = 2131232672;
    public static int tvChannel10 = 2131232673;
    public static int tvChannel2 = 2131232674;
    public static int tvChannel3 = 2131232675;
    public static int tvChannel4 = 2131232676;
    public static int tvChannel5 = 2131232677;
    public static int tvChannel6 = 2131232678;
    public static int tvChannel7 = 2131232679;
    public static int tvChannel8 = 2131232680;
    public static int tvChannel9 = 2131232681;
    public static int tvChinaPhone = 2131232682;
    public static int tvClearFpvParams = 2131232683;
    public static int tvClearGalleryCache = 2131232684;
    public static int tvClearLocalCache = 2131232685;
    public static int tvClientSignal = 2131232686;
    public static int tvCodeRateDebug = 2131232687;
    public static int tvCodeStep = 2131232688;
    public static int tvCodeStepTwo = 2131232689;
    public static int tvCompassGeoTip = 2131232690;
    public static int tvCompassHeightTip = 2131232691;
    public static int tvCompassIntensity = 2131232692;
    public static int tvCompassX = 2131232693;
    public static int tvCompassY = 2131232694;
    public static int tvCompassZ = 2131232695;
    public static int tvConfirm = 2131232696;
    public static int tvConnect = 2131232698;
    public static int tvConstantSpeed = 2131232702;
    public static int tvContact = 2131232703;
    /**
     * tvContent, tvContent1 and tvContent2 take 2131232704 to 2131232706. tv_content, at
     * 2131233331, is a different entry, as are tvEditContent, rlContent, rl_content, rv_content
     * and sv_content.
     */
    public static int tvContent = 2131232704;
    public static int tvContent1 = 2131232705;
    public static int tvContent2 = 2131232706;
    public static int tvContinueLostNum = 2131232707;
    public static int tvCount = 2131232709;
    public static int tvCountDown = 2131232710;
    public static int tvCountryCode = 2131232711;
    /**
     * tvCurApSnr through tvCurMcs, 2131232712 to 2131232717, precede tvCurrent because their
     * uppercase letters sort below the 'r' of tvCurrent. tvCurrent and its longer forms follow
     * from 2131232718, and tvRemoterCurrent is unrelated to them.
     */
    public static int tvCurApSnr = 2131232712;
    public static int tvCurAvailableBand = 2131232713;
    public static int tvCurBandWidth = 2131232714;
    public static int tvCurCareTitle = 2131232715;
    public static int tvCurFreq = 2131232716;
    public static int tvCurMcs = 2131232717;
    public static int tvCurrent = 2131232718;
    public static int tvCurrentDecoder = 2131232719;
    public static int tvCurrentFormat = 2131232720;
    public static int tvCurrentMode1 = 2131232721;
    public static int tvCurrentMode2 = 2131232722;
    public static int tvCurrentPkgSize = 2131232723;
    public static int tvCurrentRate = 2131232724;
    public static int tvCurrentResolution = 2131232725;
    public static int tvCurrentType = 2131232727;
    public static int tvCycleTimeTips = 2131232728;
    public static int tvDE = 2131232729;
    public static int tvDarkResult = 2131232730;
    public static int tvDate = 2131232731;
    public static int tvDateHeader = 2131232732;
    public static int tvDefault = 2131232733;
    public static int tvDefaultValueLevel = 2131232734;
    public static int tvDefaultValueYaw = 2131232735;
    public static int tvDefine = 2131232736;
    public static int tvDelayShotDuration = 2131232737;
    public static int tvDelayShotInterval = 2131232738;
    public static int tvDelayShotOrbitFacing = 2131232739;
    public static int tvDelayShotOrbitQuantity = 2131232740;
    public static int tvDelayShotParam = 2131232741;
    public static int tvDelayShotParamName = 2131232742;
    public static int tvDelayShotSequence = 2131232743;
    public static int tvDelayShotSheets = 2131232744;
    public static int tvDelayShotSpeed = 2131232745;
    public static int tvDelayShotTime = 2131232746;
    /**
     * tvDesc (2131232747) precedes tvDesc_info (2131232748) because a name that extends another
     * sorts right after it. An underscore inside a camelCase name does not move the entry into the
     * tv_ group.
     */
    public static int tvDesc = 2131232747;
    public static int tvDesc_info = 2131232748;
    public static int tvDetail = 2131232749;
    public static int tvDevelopVersion = 2131232750;
    public static int tvDeviceSn = 2131232752;
    public static int tvDeviceSnTitle = 2131232753;
    public static int tvDirectionTips = 2131232754;
    public static int tvDirectionalDelayLock = 2131232755;
    public static int tvDisagree = 2131232756;
    public static int tvDisconnectSetFail = 2131232757;
    public static int tvDown = 2131232758;
    public static int tvDownloadQRCodeEnlarge = 2131232759;
    public static int tvDrone = 2131232760;
    public static int tvDroneChirping = 2131232761;
    public static int tvDroneName = 2131232762;
    public static int tvDroneSn = 2131232763;
    public static int tvDroneType = 2131232764;
    public static int tvDuration = 2131232765;
    public static int tvDurationUnit = 2131232766;
    public static int tvES = 2131232767;
    public static int tvESimInfo = 2131232768;
    public static int tvESimInfoTitle = 2131232769;
    public static int tvEditContent = 2131232770;
    public static int tvEditStick = 2131232771;
    public static int tvEm = 2131232772;
    public static int tvEmDes = 2131232773;
    public static int tvEmail = 2131232774;
    public static int tvEmptyPoints = 2131232775;
    public static int tvEnhanceImageTrans = 2131232777;
    public static int tvErrorCode = 2131232778;
    public static int tvEscVersion = 2131232779;
    public static int tvEscVersionLable = 2131232780;
    public static int tvEsimQRCode = 2131232781;
    public static int tvEsimQRCodeTips = 2131232782;
    public static int tvEurope = 2131232783;
    public static int tvExecuteInterval = 2131232784;
    public static int tvExecuteSheet = 2131232785;
    public static int tvExit = 2131232786;
    public static int tvExitGuide = 2131232787;
    public static int tvExpectedFlight = 2131232788;
    public static int tvExplain = 2131232789;
    public static int tvExposureLock = 2131232790;
    public static int tvFR = 2131232791;
    public static int tvFailNotice = 2131232792;
    public static int tvFcResultGainA = 2131232795;
    public static int tvFcResultGainB = 2131232796;
    public static int tvFcResultSnr = 2131232797;
    public static int tvFcTestResult = 2131232798;
    public static int tvFindDrone = 2131232799;
    public static int tvFinish = 2131232800;
    public static int tvFlightBatteryVoltage1 = 2131232801;
    public static int tvFlightBatteryVoltage2 = 2131232802;
    public static int tvFlightGainA = 2131232803;
    public static int tvFlightGainB = 2131232804;
    public static int tvFlightLdpcError = 2131232805;
    public static int tvFlightLdpcNum = 2131232806;
    public static int tvFlightLnaFemBypass = 2131232807;
    public static int tvFlightLnaInnerBypass = 2131232808;
    public static int tvFlightOtaVersion = 2131232809;
    public static int tvFlightOtaVersionLabel = 2131232810;
    public static int tvFlightRecord = 2131232811;
    public static int tvFlightRouteUpload = 2131232812;
    public static int tvFlightRouteUploadRecord = 2131232813;
    public static int tvFlightSN = 2131232814;
    public static int tvFlightSNLable = 2131232815;
    public static int tvFlightSnInfo = 2131232816;
    public static int tvFlightSnr = 2131232817;
    public static int tvFlightTxChan = 2131232818;
    public static int tvFlightTxMsc = 2131232819;
    public static int tvFlightTxPower = 2131232820;
    public static int tvFlightVersion = 2131232821;
    public static int tvFlightVersionLable = 2131232822;
    public static int tvFlyTipContent = 2131232823;
    public static int tvForward = 2131232824;
    public static int tvFpn = 2131232825;
    public static int tvFpvTips = 2131232826;
    public static int tvFpvTransTest = 2131232827;
    public static int tvFpvVersion = 2131232828;
    public static int tvFpvVersionLable = 2131232829;
    public static int tvFriemdlyTipContent = 2131232830;
    public static int tvFriemdlyTipCountDown = 2131232831;
    public static int tvFront = 2131232832;
    public static int tvGACarrierRatio = 2131232833;
    public static int tvGLCarrierRatio = 2131232834;
    public static int tvGPCarrierRatio = 2131232835;
    public static int tvGPSInfo = 2131232836;
    public static int tvGalleryMemory = 2131232837;
    public static int tvGimbal = 2131232838;
    public static int tvGimbalCalibrationTips1 = 2131232839;
    public static int tvGimbalCalibrationTips2 = 2131232840;
    public static int tvGimbalMode = 2131232841;
    public static int tvGimbalResultTips = 2131232842;
    public static int tvGimbalTips = 2131232843;
    public static int tvGimbalVersion = 2131232844;
    public static int tvGimbalVersionLable = 2131232845;
    public static int tvGyroBias = 2131232846;
    public static int tvHSpeed = 2131232847;
    /**
     * tvHSpeedUnit, tvHSpeedUnit1 and tvHSpeedUnit2 are three values, 2131232848 to 2131232850.
     * tvVSpeedUnit and its 1 and 2 forms follow the same naming pattern at 2131233204 to
     * 2131233206, and none is an alias of another.
     */
    public static int tvHSpeedUnit = 2131232848;
    public static int tvHSpeedUnit1 = 2131232849;
    public static int tvHSpeedUnit2 = 2131232850;
    public static int tvHead = 2131232851;
    /**
     * tvHeight (2131232852) and tv_height (2131233455) are different. tvHeightBottom,
     * tvHeightBottomAlt, tvHeightTop and tvHeightTopAlt add four more values, and each Alt name
     * follows its base name directly because it extends it.
     */
    public static int tvHeight = 2131232852;
    public static int tvHeightBottom = 2131232853;
    public static int tvHeightBottomAlt = 2131232854;
    public static int tvHeightTop = 2131232855;
    public static int tvHeightTopAlt = 2131232856;
    public static int tvHeightValue = 2131232857;
    public static int tvHistoryCareTitle = 2131232858;
    public static int tvIKnow = 2131232859;
    public static int tvIT = 2131232860;
    public static int tvIndex = 2131232861;
    public static int tvIndexTips2 = 2131232862;
    public static int tvIndexTips3 = 2131232863;
    public static int tvIndoorFollow = 2131232866;
    public static int tvInfoDetail = 2131232869;
    public static int tvInfoQRCodeEnlarge = 2131232875;
    public static int tvInputVideoPkt = 2131232882;
    public static int tvInterestPoint = 2131232883;
    public static int tvInternationalPhone = 2131232884;
    public static int tvIsoManual = 2131232885;
    public static int tvItem = 2131232886;
    public static int tvJapan = 2131232887;
    public static int tvKeyFun = 2131232888;
    public static int tvKeyState = 2131232889;
    public static int tvLdpcNumError = 2131232890;
    public static int tvLeft = 2131232891;
    public static int tvLeftRockerHorizontal = 2131232892;
    public static int tvLeftRockerVertical = 2131232893;
    public static int tvLeftSide = 2131232894;
    public static int tvLeftStick = 2131232895;
    public static int tvLeftStickBottom = 2131232896;
    public static int tvLeftStickLeft = 2131232897;
    public static int tvLeftStickRight = 2131232898;
    public static int tvLeftStickTop = 2131232899;
    public static int tvLeftWheel = 2131232900;
    public static int tvLeftWheelTips = 2131232901;
    public static int tvLevel = 2131232902;
    public static int tvLicenceError = 2131232903;
    public static int tvLightResult = 2131232904;
    public static int tvLink = 2131232905;
    public static int tvLinkValue = 2131232906;
    public static int tvLocalMemory = 2131232909;
    public static int tvLoginTips = 2131232910;
    public static int tvLongTipContent = 2131232911;
    public static int tvLost = 2131232912;
    public static int tvLostNum = 2131232913;
    public static int tvLowMcsTime = 2131232915;
    public static int tvMax = 2131232916;
    public static int tvMaxDistance = 2131232917;
    public static int tvMaxHeight = 2131232918;
    public static int tvMaxWind = 2131232919;
    public static int tvMcs = 2131232920;
    public static int tvMenu = 2131232921;
    public static int tvMile = 2131232923;
    public static int tvMiles = 2131232924;
    public static int tvMilesUnit = 2131232925;
    public static int tvMin = 2131232926;
    public static int tvMiniGeoStepTips = 2131232927;
    public static int tvMissingBehavior = 2131232928;
    public static int tvMissingLocation = 2131232929;
    /**
     * The tvMode1 entries, 2131232930 to 2131232935, all come before any tvMode2 entry because the
     * digit after Mode is compared before the rest of the name. tvMode1WarningTip is therefore
     * next to tvMode2Content1, not to tvMode2WarningTip.
     */
    public static int tvMode1Content1 = 2131232930;
    public static int tvMode1Content2 = 2131232931;
    public static int tvMode1Describe1 = 2131232932;
    public static int tvMode1Describe2 = 2131232933;
    public static int tvMode1Title = 2131232934;
    public static int tvMode1WarningTip = 2131232935;
    public static int tvMode2Content1 = 2131232936;
    public static int tvMode2Content2 = 2131232937;
    public static int tvMode2Describe1 = 2131232938;
    public static int tvMode2Describe2 = 2131232939;
    public static int tvMode2Title = 2131232940;
    public static int tvMode2WarningTip = 2131232941;
    public static int tvMsg = 2131232942;
    public static int tvName = 2131232943;
    public static int tvNetAccessLicNum = 2131232944;
    public static int tvNetAccessLicSeq = 2131232945;
    public static int tvNetErrorTips = 2131232946;
    public static int tvNext = 2131232947;
    public static int tvNoFlyZoneVersion = 2131232949;
    public static int tvNoFlyZoneVersionValue = 2131232950;
    public static int tvNoTaskList = 2131232951;
    public static int tvNoTrafficTip = 2131232952;
    public static int tvNone = 2131232953;
    public static int tvOfficial = 2131232954;
    public static int tvOnlineUnReadCount = 2131232955;
    public static int tvOpenAiNight = 2131232956;
    public static int tvOperatorId = 2131232967;
    public static int tvOrder1Tips = 2131232968;
    public static int tvOrder1Title = 2131232969;
    public static int tvOrder1Url = 2131232970;
    public static int tvOrder2Title = 2131232971;
    public static int tvOrder3Title = 2131232972;
    public static int tvOtaTips = 2131232973;
    public static int tvPair = 2131232974;
    public static int tvPairDrone = 2131232975;
    public static int tvPairTips = 2131232976;
    public static int tvParams = 2131232977;
    public static int tvPay = 2131232978;
    public static int tvPendCareTitle = 2131232979;
    public static int tvPhoneNetState = 2131232980;
    public static int tvPhotoTakeNumber = 2131232982;
    public static int tvPitch45 = 2131232983;
    public static int tvPitchAngle = 2131232984;
    public static int tvPkgRate = 2131232985;
    public static int tvPlaceHolder = 2131232986;
    public static int tvPlaySpeed = 2131232987;
    public static int tvPowerGain = 2131232988;
    public static int tvProductName = 2131232989;
    public static int tvProgress = 2131232990;
    public static int tvQuestionType = 2131232991;
    public static int tvQuestionTypeTip = 2131232992;
    public static int tvQuestionTypeTitle = 2131232993;
    public static int tvQuickPass = 2131232994;
    public static int tvRcGainA = 2131232995;
    public static int tvRcGainB = 2131232996;
    public static int tvRcResultGainA = 2131232997;
    public static int tvRcResultGainB = 2131232998;
    public static int tvRcResultSnr = 2131232999;
    public static int tvRcSN = 2131233000;
    public static int tvRcSnr = 2131233001;
    public static int tvRcTestResult = 2131233002;
    public static int tvRcVersionLabel = 2131233003;
    public static int tvRcVersionValue = 2131233004;
    public static int tvRcVideoRate = 2131233005;
    public static int tvReasonTitle = 2131233006;
    public static int tvRecordData = 2131233007;
    public static int tvRecordTime = 2131233008;
    public static int tvRefer = 2131233009;
    public static int tvRegisterId = 2131233010;
    public static int tvRegisterState = 2131233011;
    public static int tvRegulationsPolicies = 2131233012;
    public static int tvRemoteOtaVersion = 2131233013;
    public static int tvRemoteOtaVersionLable = 2131233014;
    public static int tvRemoteRightStick = 2131233016;
    public static int tvRemoteSN = 2131233017;
    public static int tvRemoteSNLable = 2131233018;
    public static int tvRemoteVersionTest = 2131233019;
    public static int tvRemoter = 2131233020;
    public static int tvRemoter4GInfo = 2131233021;
    public static int tvRemoterCurrent = 2131233022;
    public static int tvRemoterGainA = 2131233023;
    public static int tvRemoterGainB = 2131233024;
    public static int tvRemoterHeartbeat = 2131233025;
    public static int tvRemoterLdpcError = 2131233026;
    public static int tvRemoterLdpcNum = 2131233027;
    public static int tvRemoterLnaFemBypass = 2131233028;
    public static int tvRemoterLnaInnerBypass = 2131233029;
    public static int tvRemoterRemainCapacity = 2131233030;
    public static int tvRemoterSnr = 2131233031;
    public static int tvRemoterTxChan = 2131233032;
    public static int tvRemoterTxMsc = 2131233033;
    public static int tvRemoterTxPower = 2131233034;
    public static int tvRemoterVoltage = 2131233035;
    public static int tvRenewService = 2131233036;
    public static int tvRenewServiceErrorTips = 2131233037;
    public static int tvReplay = 2131233038;
    public static int tvRequestIdrFailedTimes = 2131233039;
    public static int tvResidualFlowRefresh = 2131233040;
    public static int tvResidualFlowTips = 2131233041;
    public static int tvResolution = 2131233042;
    public static int tvResolutionValue = 2131233043;
    public static int tvResult = 2131233044;
    public static int tvRevIdrTime = 2131233045;
    public static int tvRevLiveViewDataTimeout = 2131233046;
    public static int tvRevLiveViewDataTimeoutCount = 2131233047;
    public static int tvRevLiveViewDataTimeoutMax = 2131233048;
    public static int tvRevLiveViewDataTimeoutMaxTime = 2131233049;
    public static int tvRfState = 2131233050;
    public static int tvRidArea = 2131233051;
    public static int tvRidOperate = 2131233052;
    public static int tvRidTip = 2131233053;
    public static int tvRidTips = 2131233054;
    public static int tvRidUsa = 2131233055;
    public static int tvRidWriteIn = 2131233056;
    public static int tvRight = 2131233057;
    public static int tvRightOpt = 2131233058;
    public static int tvRightRockerHorizontal = 2131233059;
    public static int tvRightRockerVertical = 2131233060;
    public static int tvRightSide = 2131233061;
    public static int tvRightStickBottom = 2131233062;
    public static int tvRightStickLeft = 2131233063;
    public static int tvRightStickRight = 2131233064;
    public static int tvRightStickTop = 2131233065;
    public static int tvRightWheel = 2131233066;
    public static int tvRockerTips = 2131233067;
    public static int tvRollAngle = 2131233068;
    public static int tvRsrpData = 2131233069;
    public static int tvRtmState = 2131233070;
    public static int tvRx2gChanSnr = 2131233071;
    public static int tvRx2gGainA = 2131233072;
    public static int tvRx2gGainB = 2131233073;
    public static int tvRx2gNoice = 2131233074;
    public static int tvRx5gChanSnr = 2131233075;
    public static int tvRx5gGainA = 2131233076;
    public static int tvRx5gGainB = 2131233077;
    public static int tvRx5gNoice = 2131233078;
    public static int tvSaveStick = 2131233080;
    public static int tvScanAcsChan = 2131233082;
    public static int tvScanAutoMode = 2131233083;
    public static int tvScanChanNum = 2131233084;
    public static int tvScanInfo = 2131233085;
    public static int tvScanMcs = 2131233086;
    public static int tvScanThroughPut = 2131233087;
    public static int tvScanWorkChan = 2131233088;
    public static int tvScrollUnit = 2131233089;
    public static int tvScrollView = 2131233090;
    public static int tvSdCardStatus = 2131233091;
    public static int tvSeeFlightRegulationsPolicies = 2131233094;
    public static int tvSeeRegulations = 2131233095;
    public static int tvSelectFlight = 2131233097;
    public static int tvSendFpvCmd = 2131233098;
    public static int tvService = 2131233099;
    public static int tvServiceTerm = 2131233100;
    public static int tvSettings = 2131233101;
    public static int tvShootModeDefaultParam = 2131233103;
    public static int tvShootModeParamReset = 2131233104;
    public static int tvSimEid = 2131233105;
    public static int tvSimEidTitle = 2131233106;
    public static int tvSimInit = 2131233107;
    public static int tvSimOperator = 2131233108;
    public static int tvSimOperatorTitle = 2131233109;
    public static int tvSimResidualFlow = 2131233110;
    public static int tvSimResidualFlowTitle = 2131233111;
    public static int tvSimSelectServiceTitle = 2131233112;
    public static int tvSingleTakeoffC1Left = 2131233113;
    public static int tvSingleTakeoffC2Right = 2131233114;
    public static int tvSingleTakeoffContent = 2131233115;
    public static int tvSingleTakeoffTitle = 2131233116;
    public static int tvSkip = 2131233117;
    public static int tvSkyNetwork = 2131233118;
    public static int tvSkyNetworkDesc = 2131233119;
    public static int tvSnr = 2131233120;
    /**
     * tvSpeed (2131233122) and tv_speed (2131233666) are distinct, as are tvSpeedValue, csbSpeed,
     * csv_speed, flSpeed and rlSpeed. Each is its own int with no tie to the others.
     */
    public static int tvSpeed = 2131233122;
    public static int tvSpeedValue = 2131233123;
    public static int tvStart = 2131233124;
    public static int tvState = 2131233127;
    public static int tvStateTitle = 2131233128;
    public static int tvSwitchCapture = 2131233130;
    public static int tvSwitchSimCard = 2131233131;
    public static int tvSyncUomState = 2131233132;
    public static int tvTakeoffPoint = 2131233135;
    public static int tvTaskListName = 2131233136;
    public static int tvTaskListTip = 2131233137;
    public static int tvTaskListTipClose = 2131233138;
    public static int tvTaskListTitle = 2131233139;
    public static int tvTeachVideoTips = 2131233140;
    public static int tvTelephone = 2131233141;
    public static int tvTemperatureTips = 2131233142;
    public static int tvTerNetwork = 2131233143;
    public static int tvTerNetworkDesc = 2131233144;
    public static int tvTime = 2131233145;
    public static int tvTimer = 2131233146;
    public static int tvTimes = 2131233147;
    /**
     * tvTip, tvTip_1 to tvTip_3 and tvTips are placed this way because '_' (95) sorts below 's'
     * (115). tvTip_1, at 2131233151, therefore falls between tvTip (2131233148) and tvTips
     * (2131233154). 2131233149 and 2131233150, just after tvTip, are held by no entry.
     */
    public static int tvTip = 2131233148;
    public static int tvTip_1 = 2131233151;
    public static int tvTip_2 = 2131233152;
    public static int tvTip_3 = 2131233153;
    public static int tvTips = 2131233154;
    /**
     * tvTips1 to tvTips5 are separate from tv_tips1 to tv_tips4 further on and from tvTip_1 to
     * tvTip_3 above. Three spellings of numbered tips give three unrelated sets of values.
     */
    public static int tvTips1 = 2131233155;
    public static int tvTips2 = 2131233156;
    public static int tvTips3 = 2131233157;
    public static int tvTips4 = 2131233158;
    public static int tvTips5 = 2131233159;
    /**
     * tvTitle (2131233160) is distinct from tv_title (2131233694) and from title, tvTaskListTitle
     * and tvCareTitle. 2131233161, between it and tvTof, belongs to no entry.
     */
    public static int tvTitle = 2131233160;
    public static int tvTof = 2131233162;
    public static int tvTofAccuracy = 2131233163;
    public static int tvTofHeight = 2131233164;
    public static int tvTofTemp = 2131233165;
    public static int tvTotalDuration = 2131233166;
    public static int tvTotalMemory = 2131233167;
    public static int tvTotalPkgSize = 2131233169;
    public static int tvTrackCompany = 2131233171;
    public static int tvTrackCompanyValue = 2131233172;
    public static int tvTrackId = 2131233173;
    public static int tvTrackNumber = 2131233174;
    public static int tvTransferDisturb = 2131233175;
    public static int tvTurnSpeed = 2131233176;
    public static int tvTurnSpeedValue = 2131233177;
    /**
     * tvTx2gChanSnr through tvTx5gNoice follow the tvRx names' pattern with eight consecutive
     * values, 2131233178 to 2131233185. The Rx and Tx sets share no values, and tv2gNoice and
     * tv5gNoice near the top of the tv group are separate again.
     */
    public static int tvTx2gChanSnr = 2131233178;
    public static int tvTx2gGainA = 2131233179;
    public static int tvTx2gGainB = 2131233180;
    public static int tvTx2gNoice = 2131233181;
    public static int tvTx5gChanSnr = 2131233182;
    public static int tvTx5gGainA = 2131233183;
    public static int tvTx5gGainB = 2131233184;
    public static int tvTx5gNoice = 2131233185;
    public static int tvType = 2131233186;
    public static int tvTypeTitle = 2131233187;
    public static int tvUK = 2131233188;
    public static int tvUS = 2131233189;
    public static int tvUnReadCount = 2131233190;
    public static int tvUp = 2131233191;
    public static int tvUpload = 2131233192;
    public static int tvUploadData = 2131233193;
    public static int tvUploadProgress = 2131233194;
    public static int tvUploadState = 2131233195;
    public static int tvUploadTime = 2131233196;
    public static int tvUploadTimeTip = 2131233197;
    public static int tvUploadTimeTitle = 2131233198;
    public static int tvUsage = 2131233199;
    public static int tvUseDroneModel = 2131233200;
    public static int tvUseModel = 2131233201;
    public static int tvVSpeed = 2131233203;
    public static int tvVSpeedUnit = 2131233204;
    public static int tvVSpeedUnit1 = 2131233205;
    public static int tvVSpeedUnit2 = 2131233206;
    public static int tvValue = 2131233207;
    public static int tvVideoRate = 2131233208;
    public static int tvVoltage = 2131233209;
    public static int tvVoltageTips = 2131233210;
    public static int tvWaringNoLonger = 2131233212;
    public static int tvWatermark = 2131233214;
    public static int tvWaypoint = 2131233215;
    public static int tvWeb = 2131233216;
    public static int tvWindDirection = 2131233219;
    public static int tvWindSpeed = 2131233220;
    public static int tvWriteRelevantInfo = 2131233221;
    public static int tvYaw = 2131233222;
    public static int tvZoom = 2131233223;
    public static int tvZoomTips = 2131233224;
    /**
     * The order runs tv_0, tv_1, tv_10, tv_11, tv_12, then tv_2 to tv_9, because character order
     * puts the two-digit names between tv_1 and tv_2. tv_10 is 2131233227 and tv_2 is 2131233230,
     * so an index into these entries must be mapped name by name rather than computed from tv_0.
     */
    public static int tv_0 = 2131233225;
    public static int tv_1 = 2131233226;
    public static int tv_10 = 2131233227;
    public static int tv_11 = 2131233228;
    public static int tv_12 = 2131233229;
    public static int tv_2 = 2131233230;
    public static int tv_3 = 2131233231;
    public static int tv_4 = 2131233232;
    public static int tv_4g_link = 2131233233;
    public static int tv_5 = 2131233234;
    public static int tv_6 = 2131233235;
    public static int tv_7 = 2131233236;
    public static int tv_8 = 2131233237;
    public static int tv_9 = 2131233238;
    /**
     * tv_SS (2131233239) and tv_ss (2131233667) differ only in letter case and are two entries 428
     * apart. Uppercase 'S' sorts before every lowercase letter, so tv_SS lands right after tv_9,
     * while tv_ss falls among the lowercase tv_s names.
     */
    public static int tv_SS = 2131233239;
    public static int tv_about = 2131233240;
    public static int tv_account = 2131233241;
    public static int tv_account_info = 2131233242;
    public static int tv_account_input_tip = 2131233243;
    public static int tv_account_pwd_login = 2131233244;
    public static int tv_account_value = 2131233245;
    public static int tv_active_date = 2131233246;
    public static int tv_active_date_value = 2131233247;
    public static int tv_active_duration = 2131233248;
    public static int tv_active_duration_value = 2131233249;
    public static int tv_album = 2131233250;
    public static int tv_altitude_careful_tips = 2131233251;
    public static int tv_amazon_mall = 2131233252;
    public static int tv_amazon_mall_line = 2131233253;
    public static int tv_area_code = 2131233254;
    public static int tv_auth = 2131233255;
    public static int tv_auth_code_input_tip = 2131233256;
    public static int tv_auth_requesting = 2131233257;
    public static int tv_auxiliary_line1 = 2131233258;
    public static int tv_auxiliary_line2 = 2131233259;
    /**
     * tv_auxiliary_line1 to tv_auxiliary_line3 are three values, 2131233258 to 2131233260. They
     * are distinct from v_auxiliary_line near the end of the table, which shares the name's tail
     * but sorts by its v prefix.
     */
    public static int tv_auxiliary_line3 = 2131233260;
    public static int tv_badge = 2131233261;
    public static int tv_battery = 2131233263;
    public static int tv_battery_title = 2131233264;
    public static int tv_battery_upgrade_tip = 2131233265;
    public static int tv_bias_result0 = 2131233266;
    public static int tv_bias_result1 = 2131233267;
    public static int tv_bias_result2 = 2131233268;
    public static int tv_bilibili = 2131233269;
    public static int tv_bilibili_line = 2131233270;
    public static int tv_bind_account = 2131233271;
    public static int tv_bind_account_value = 2131233272;
    public static int tv_boot_settings = 2131233273;
    public static int tv_calibration = 2131233274;
    public static int tv_cam_sensor_temp = 2131233275;
    public static int tv_cam_temp = 2131233276;
    public static int tv_camera = 2131233277;
    public static int tv_camera_color = 2131233278;
    public static int tv_camera_color_title = 2131233279;
    public static int tv_camera_high_temp = 2131233280;
    public static int tv_cancel = 2131233281;
    public static int tv_care_bind_account = 2131233283;
    public static int tv_care_bind_confirm_tip = 2131233284;
    public static int tv_care_bind_flight_sn = 2131233285;
    public static int tv_care_bind_id = 2131233286;
    public static int tv_care_bind_tip = 2131233287;
    public static int tv_care_buy_count_time = 2131233288;
    public static int tv_care_buy_tip = 2131233289;
    public static int tv_care_buy_unable_tip = 2131233290;
    public static int tv_care_crash = 2131233291;
    public static int tv_care_date = 2131233292;
    public static int tv_care_date_value = 2131233293;
    public static int tv_care_id = 2131233294;
    public static int tv_care_id_value = 2131233295;
    public static int tv_care_loss = 2131233296;
    public static int tv_care_renew = 2131233297;
    public static int tv_care_renew_tip = 2131233298;
    public static int tv_care_replace = 2131233299;
    public static int tv_care_replace_date = 2131233300;
    public static int tv_care_replace_date_value = 2131233301;
    public static int tv_care_replace_service = 2131233302;
    public static int tv_care_replace_type = 2131233303;
    public static int tv_care_replace_type_value = 2131233304;
    /**
     * The tv_care_ entries run from tv_care_bind_account at 2131233283 to tv_care_water at
     * 2131233317. They are separate from tvCare, tvCareTitle, rl_care_service and the
     * view_care_bind entries, which sit elsewhere by name.
     */
    public static int tv_care_services = 2131233305;
    public static int tv_care_services_buy = 2131233306;
    public static int tv_care_services_detail = 2131233307;
    public static int tv_care_services_value = 2131233308;
    public static int tv_care_state = 2131233309;
    public static int tv_care_state_value = 2131233310;
    public static int tv_care_times = 2131233311;
    public static int tv_care_times_value = 2131233312;
    public static int tv_care_title = 2131233313;
    public static int tv_care_title_value = 2131233314;
    public static int tv_care_usage_detail = 2131233315;
    public static int tv_care_usage_detail_value = 2131233316;
    public static int tv_care_water = 2131233317;
    public static int tv_clear_cache = 2131233318;
    public static int tv_clear_cache_tips = 2131233319;
    /**
     * tv_clear_gallery_cache (2131233320) and tv_clear_local_cache (2131233321) are distinct from
     * tvClearGalleryCache (2131232684) and tvClearLocalCache (2131232685). Both spellings exist,
     * each with its own value.
     */
    public static int tv_clear_gallery_cache = 2131233320;
    public static int tv_clear_local_cache = 2131233321;
    public static int tv_close_living = 2131233322;
    public static int tv_cn_tiktok = 2131233323;
    public static int tv_cn_tiktok_line = 2131233324;
    public static int tv_code_help_detail_register = 2131233325;
    public static int tv_common_settings = 2131233327;
    public static int tv_common_title = 2131233328;
    public static int tv_community = 2131233329;
    public static int tv_connect_state = 2131233330;
    public static int tv_content = 2131233331;
    public static int tv_control = 2131233332;
    public static int tv_controller_settings = 2131233333;
    /**
     * tv_count_down (2131233334) is separate from tvCountDown (2131232710) and viewCountdown
     * (2131233834). Three spellings give three IDs, and the compiler cannot flag the wrong one
     * because all are int.
     */
    public static int tv_count_down = 2131233334;
    public static int tv_country_code = 2131233335;
    public static int tv_country_name = 2131233336;
    public static int tv_current_detection_module = 2131233338;
    public static int tv_current_pitch = 2131233339;
    public static int tv_current_value = 2131233340;
    public static int tv_definition = 2131233341;
    public static int tv_definition_value = 2131233342;
    public static int tv_delete = 2131233343;
    public static int tv_detail = 2131233344;
    public static int tv_device_bind_answer1 = 2131233345;
    public static int tv_device_bind_answer2 = 2131233346;
    public static int tv_device_bind_answer3 = 2131233347;
    public static int tv_device_bind_question1 = 2131233348;
    public static int tv_device_bind_question2 = 2131233349;
    public static int tv_device_bind_question3 = 2131233350;
    public static int tv_device_info = 2131233351;
    public static int tv_device_manage = 2131233352;
    public static int tv_device_mode = 2131233353;
    public static int tv_device_name = 2131233354;
    public static int tv_device_name_value = 2131233355;
    public static int tv_dialog_title = 2131233356;
    public static int tv_distance = 2131233357;
    public static int tv_distance_limit = 2131233358;
    public static int tv_distance_unit = 2131233359;
    public static int tv_distance_unit1 = 2131233360;
    public static int tv_distance_value = 2131233361;
    public static int tv_double_click = 2131233362;
    public static int tv_double_click_c2 = 2131233363;
    public static int tv_double_click_c2_value = 2131233364;
    public static int tv_double_click_value = 2131233365;
    public static int tv_download_fail_help = 2131233366;
    public static int tv_download_fail_tip = 2131233367;
    public static int tv_download_tip = 2131233368;
    public static int tv_drone_sn = 2131233369;
    public static int tv_drone_sn_text = 2131233370;
    public static int tv_drone_sn_value = 2131233371;
    public static int tv_dy_living = 2131233372;
    public static int tv_dynamic_return_point = 2131233373;
    public static int tv_dynamic_return_point_tip = 2131233374;
    public static int tv_electric_quantity = 2131233375;
    public static int tv_email_register = 2131233376;
    public static int tv_empty_tips = 2131233378;
    public static int tv_encode_format = 2131233379;
    public static int tv_error_feedback = 2131233380;
    public static int tv_explain = 2131233382;
    public static int tv_facebook_community = 2131233383;
    public static int tv_facebook_community_line = 2131233384;
    public static int tv_fence_title = 2131233385;
    public static int tv_file_sn = 2131233388;
    public static int tv_find_drone = 2131233389;
    public static int tv_firmware_name = 2131233390;
    public static int tv_firmware_state = 2131233391;
    public static int tv_firmware_upgrade_content = 2131233392;
    public static int tv_first_login = 2131233393;
    public static int tv_flight_activate_agree_content = 2131233395;
    public static int tv_flight_activate_disagree_content = 2131233396;
    public static int tv_flight_activate_tip = 2131233397;
    public static int tv_flight_battery_low = 2131233398;
    public static int tv_flight_bind_account = 2131233399;
    public static int tv_flight_bind_care_tip = 2131233400;
    public static int tv_flight_bind_content1 = 2131233401;
    public static int tv_flight_bind_content1_detail = 2131233402;
    public static int tv_flight_bind_content2 = 2131233403;
    public static int tv_flight_bind_content2_detail = 2131233404;
    public static int tv_flight_bind_id = 2131233405;
    public static int tv_flight_bind_next_tip = 2131233406;
    public static int tv_flight_duration = 2131233407;
    public static int tv_flight_duration_value = 2131233408;
    public static int tv_flight_high_temp = 2131233409;
    public static int tv_flight_lost = 2131233410;
    public static int tv_flight_lost_confirm_tip = 2131233411;
    public static int tv_flight_lost_content1 = 2131233412;
    public static int tv_flight_lost_content1_detail = 2131233413;
    public static int tv_flight_lost_content2 = 2131233414;
    public static int tv_flight_lost_content2_detail = 2131233415;
    public static int tv_flight_lost_content3 = 2131233416;
    public static int tv_flight_lost_content3_detail = 2131233417;
    public static int tv_flight_lost_next_tip = 2131233418;
    public static int tv_flight_lost_result_content = 2131233419;
    public static int tv_flight_lost_result_sn = 2131233420;
    public static int tv_flight_lost_sn = 2131233421;
    public static int tv_flight_lost_value = 2131233422;
    public static int tv_flight_miles = 2131233423;
    public static int tv_flight_miles_value = 2131233424;
    public static int tv_flight_security_tip = 2131233425;
    public static int tv_flight_unbind_content1 = 2131233426;
    public static int tv_flight_unbind_content1_detail = 2131233427;
    public static int tv_flight_unbind_content2 = 2131233428;
    public static int tv_flight_unbind_content2_detail = 2131233429;
    public static int tv_flight_unbind_next_tip = 2131233430;
    public static int tv_flight_unlock = 2131233431;
    public static int tv_fly_lost = 2131233432;
    public static int tv_fly_mode_title = 2131233433;
    public static int tv_fly_time = 2131233434;
    public static int tv_force_land = 2131233435;
    public static int tv_force_land_name = 2131233436;
    public static int tv_format = 2131233437;
    public static int tv_fw_download_fail_help = 2131233438;
    public static int tv_fw_download_fail_tip = 2131233439;
    public static int tv_fw_transfer_disturb_title = 2131233440;
    /**
     * tv_gallery_memory (2131233441) differs from tvGalleryMemory (2131232837). The same split
     * holds for tv_local_memory and tvLocalMemory, and for tv_total_memory and tvTotalMemory, so
     * each memory label appears twice in the table under two values.
     */
    public static int tv_gallery_memory = 2131233441;
    public static int tv_get_auth_code = 2131233442;
    public static int tv_gimbal = 2131233443;
    public static int tv_gimbal_adjustment = 2131233444;
    public static int tv_gimbal_calibration = 2131233445;
    public static int tv_gimbal_num = 2131233446;
    public static int tv_gimbal_num_name = 2131233447;
    public static int tv_gimbal_roll = 2131233448;
    public static int tv_gimbal_settings = 2131233449;
    public static int tv_go_login = 2131233450;
    public static int tv_gps = 2131233451;
    public static int tv_gps_num = 2131233452;
    public static int tv_gps_num_name = 2131233453;
    public static int tv_green_dot = 2131233454;
    public static int tv_height = 2131233455;
    public static int tv_height_limit = 2131233456;
    public static int tv_height_no_limit = 2131233457;
    public static int tv_height_unit = 2131233458;
    public static int tv_height_unit1 = 2131233459;
    public static int tv_height_value = 2131233460;
    public static int tv_home = 2131233461;
    public static int tv_home_tip = 2131233462;
    public static int tv_hot = 2131233463;
    public static int tv_image_trans = 2131233464;
    public static int tv_image_trans_weak = 2131233465;
    public static int tv_index = 2131233466;
    public static int tv_info_1 = 2131233467;
    public static int tv_info_2 = 2131233468;
    public static int tv_info_3 = 2131233469;
    public static int tv_info_4 = 2131233470;
    public static int tv_info_5 = 2131233471;
    public static int tv_input_again_tips = 2131233472;
    public static int tv_input_tips = 2131233473;
    public static int tv_iso = 2131233474;
    public static int tv_jd_mall = 2131233475;
    public static int tv_living = 2131233478;
    public static int tv_living_duration = 2131233479;
    public static int tv_local_memory = 2131233481;
    public static int tv_lock = 2131233482;
    public static int tv_login_account = 2131233483;
    public static int tv_login_account_value = 2131233484;
    public static int tv_login_bar_title = 2131233485;
    public static int tv_login_tip = 2131233486;
    public static int tv_logout = 2131233487;
    public static int tv_logout_account = 2131233488;
    public static int tv_logout_auth_code_help = 2131233489;
    public static int tv_logout_confirm_tips = 2131233490;
    public static int tv_logout_reason = 2131233491;
    public static int tv_logout_tip_detail = 2131233492;
    public static int tv_logout_tip_success = 2131233493;
    public static int tv_logout_tips = 2131233494;
    public static int tv_logout_title = 2131233495;
    public static int tv_lost_120 = 2131233496;
    public static int tv_lost_action_warning = 2131233497;
    public static int tv_map_night = 2131233498;
    public static int tv_map_satellite = 2131233499;
    public static int tv_map_standard = 2131233500;
    /**
     * tv_max_distance (2131233501) and tv_max_height (2131233502) are separate from tvMaxDistance
     * (2131232917) and tvMaxHeight (2131232918). The pairs are 584 apart in both cases because the
     * underscore names come after every camelCase tv name.
     */
    public static int tv_max_distance = 2131233501;
    public static int tv_max_height = 2131233502;
    public static int tv_mg_db_result = 2131233504;
    public static int tv_mic = 2131233505;
    public static int tv_migrate_data = 2131233506;
    public static int tv_mini_land_title = 2131233507;
    public static int tv_mini_takeoff_content = 2131233508;
    public static int tv_move = 2131233509;
    public static int tv_move_tips = 2131233510;
    public static int tv_move_value = 2131233511;
    public static int tv_msg = 2131233512;
    public static int tv_my_device_tips = 2131233513;
    public static int tv_my_drone = 2131233514;
    public static int tv_my_package = 2131233515;
    public static int tv_my_package_detail = 2131233516;
    public static int tv_my_package_terms = 2131233517;
    public static int tv_my_package_terms_detail = 2131233518;
    public static int tv_need_Login = 2131233519;
    public static int tv_new_bind_rc = 2131233520;
    public static int tv_nick_name = 2131233521;
    public static int tv_offdiag_result0 = 2131233525;
    public static int tv_offdiag_result1 = 2131233526;
    public static int tv_offdiag_result2 = 2131233527;
    public static int tv_office_shop = 2131233528;
    public static int tv_office_shop_line = 2131233529;
    public static int tv_offline_map = 2131233530;
    public static int tv_offline_map_line = 2131233531;
    public static int tv_online_store = 2131233532;
    public static int tv_open_rid = 2131233533;
    public static int tv_orange_dot = 2131233534;
    public static int tv_other = 2131233535;
    public static int tv_other_login = 2131233536;
    /**
     * tv_pair_drone (2131233537) is not the same entry as tvPairDrone (2131232975) or tvPair.
     * Changing one of them here leaves the others untouched.
     */
    public static int tv_pair_drone = 2131233537;
    public static int tv_password_error_tips = 2131233538;
    public static int tv_password_input_tip = 2131233539;
    public static int tv_phone_login = 2131233540;
    public static int tv_phone_number = 2131233541;
    public static int tv_photo_location = 2131233542;
    /**
     * tv_pitch_0 and tv_pitch_90, at 2131233543 and 2131233544, come before tv_pitch_smooth and
     * tv_pitch_speed because digits sort below letters. tvPitch45 and tvPitchAngle, earlier in the
     * tv group, are separate entries.
     */
    public static int tv_pitch_0 = 2131233543;
    public static int tv_pitch_90 = 2131233544;
    public static int tv_pitch_smooth = 2131233545;
    public static int tv_pitch_smooth_default = 2131233546;
    public static int tv_pitch_smooth_value = 2131233547;
    public static int tv_pitch_speed = 2131233548;
    public static int tv_pitch_speed_default = 2131233549;
    public static int tv_pitch_speed_value = 2131233550;
    public static int tv_pixel = 2131233551;
    public static int tv_pop_sd = 2131233552;
    public static int tv_positional_accuracy = 2131233553;
    public static int tv_positional_accuracy_name = 2131233554;
    public static int tv_potensic_office_website = 2131233555;
    public static int tv_power_consume = 2131233556;
    public static int tv_power_consume_name = 2131233557;
    public static int tv_press_and_left_wheel = 2131233558;
    public static int tv_press_and_left_wheel_c2 = 2131233559;
    public static int tv_press_and_left_wheel_c2_value = 2131233560;
    public static int tv_press_and_left_wheel_value = 2131233561;
    public static int tv_press_and_right_wheel = 2131233562;
    public static int tv_press_and_right_wheel_c2 = 2131233563;
    public static int tv_press_and_right_wheel_c2_value = 2131233564;
    public static int tv_press_and_right_wheel_value = 2131233565;
    public static int tv_privacy = 2131233566;
    public static int tv_privacy_agreement = 2131233567;
    public static int tv_progress = 2131233568;
    public static int tv_protection_detail = 2131233569;
    public static int tv_protection_drone_sn = 2131233570;
    public static int tv_protection_drone_sn_value = 2131233571;
    public static int tv_rate = 2131233572;
    public static int tv_rc_bind_account = 2131233573;
    public static int tv_rc_bind_confirm_tip = 2131233574;
    public static int tv_rc_bind_fail_content = 2131233575;
    public static int tv_rc_bind_fail_tip = 2131233576;
    public static int tv_rc_bind_flight_sn = 2131233577;
    public static int tv_rc_bind_id = 2131233578;
    public static int tv_rc_bind_success_content = 2131233579;
    public static int tv_rc_bind_success_tip = 2131233580;
    public static int tv_rc_bind_tip = 2131233581;
    public static int tv_rc_info = 2131233582;
    public static int tv_rc_info_tip = 2131233583;
    public static int tv_rc_name = 2131233584;
    public static int tv_rc_name_value = 2131233585;
    public static int tv_rc_sn = 2131233586;
    public static int tv_rc_sn_value = 2131233587;
    public static int tv_rc_unbind_account = 2131233588;
    public static int tv_rc_unbind_confirm_tip = 2131233589;
    public static int tv_rc_unbind_flight_sn = 2131233590;
    public static int tv_rc_unbind_id = 2131233591;
    public static int tv_rc_unbind_tip = 2131233592;
    public static int tv_record_time = 2131233593;
    public static int tv_recycle_value = 2131233594;
    public static int tv_red_book = 2131233595;
    public static int tv_red_dot = 2131233596;
    public static int tv_remain_capacity = 2131233597;
    public static int tv_remain_capacity_name = 2131233598;
    public static int tv_remote_battery_low = 2131233599;
    public static int tv_remote_storage = 2131233600;
    public static int tv_remote_storage_text = 2131233601;
    public static int tv_remoter_calibration = 2131233602;
    public static int tv_remoter_define_button = 2131233603;
    public static int tv_remoter_introduce = 2131233604;
    public static int tv_remoter_rocker_sensitivity = 2131233605;
    public static int tv_replace_date = 2131233606;
    public static int tv_replace_date2 = 2131233607;
    public static int tv_replace_date_value = 2131233608;
    public static int tv_replace_date_value2 = 2131233609;
    public static int tv_replace_type = 2131233610;
    public static int tv_replace_type2 = 2131233611;
    public static int tv_replace_type_value = 2131233612;
    public static int tv_replace_type_value2 = 2131233613;
    public static int tv_reset_file_sn = 2131233614;
    public static int tv_resolution = 2131233615;
    /**
     * tv_result (2131233616) is distinct from tvResult (2131233044) and ivResult (2131231579). A
     * result label and a result image named alike still carry unrelated numbers.
     */
    public static int tv_result = 2131233616;
    public static int tv_return_distance = 2131233617;
    public static int tv_return_distance_name = 2131233618;
    public static int tv_return_height = 2131233619;
    public static int tv_return_height_value = 2131233620;
    public static int tv_return_title = 2131233621;
    public static int tv_rid = 2131233622;
    public static int tv_rid_title = 2131233623;
    public static int tv_roll = 2131233625;
    public static int tv_roll_default = 2131233626;
    public static int tv_roll_value = 2131233627;
    public static int tv_safety_title = 2131233628;
    public static int tv_saturation = 2131233629;
    public static int tv_saturation_value = 2131233630;
    public static int tv_scale_result0 = 2131233631;
    public static int tv_scale_result1 = 2131233632;
    public static int tv_scale_result2 = 2131233633;
    public static int tv_school = 2131233634;
    public static int tv_sd_card = 2131233635;
    public static int tv_sd_card_format = 2131233636;
    public static int tv_sd_card_name = 2131233637;
    public static int tv_sd_card_notice = 2131233638;
    public static int tv_sd_card_speed = 2131233639;
    public static int tv_sd_status = 2131233640;
    public static int tv_sd_storage = 2131233641;
    public static int tv_sd_storage_text = 2131233642;
    public static int tv_sdcard_need_format = 2131233643;
    public static int tv_search = 2131233644;
    public static int tv_second_login = 2131233645;
    public static int tv_security = 2131233646;
    public static int tv_security_tip = 2131233647;
    public static int tv_see_connect_method = 2131233648;
    public static int tv_seg_rec = 2131233649;
    public static int tv_select = 2131233650;
    public static int tv_set_button_c1 = 2131233651;
    public static int tv_set_button_c2 = 2131233652;
    public static int tv_setting = 2131233653;
    public static int tv_setting_firmware_auto_download = 2131233654;
    public static int tv_setting_firmware_check_update = 2131233655;
    public static int tv_setting_more = 2131233656;
    public static int tv_setting_permission = 2131233657;
    public static int tv_setting_permission_privacy = 2131233658;
    public static int tv_setting_title = 2131233659;
    public static int tv_single_click = 2131233660;
    public static int tv_single_click_c2 = 2131233661;
    public static int tv_single_click_c2_value = 2131233662;
    public static int tv_single_click_value = 2131233663;
    public static int tv_sms_login = 2131233664;
    public static int tv_sn = 2131233665;
    public static int tv_speed = 2131233666;
    public static int tv_ss = 2131233667;
    public static int tv_stick_mode = 2131233668;
    public static int tv_storage_loc = 2131233669;
    public static int tv_storage_loc_desc = 2131233670;
    public static int tv_take_off = 2131233671;
    public static int tv_task_duration = 2131233672;
    public static int tv_task_miles = 2131233673;
    public static int tv_task_save = 2131233674;
    public static int tv_task_time = 2131233675;
    public static int tv_temp_value = 2131233676;
    public static int tv_terms_detail = 2131233677;
    public static int tv_terms_detail_value = 2131233678;
    public static int tv_text_detail_message = 2131233679;
    public static int tv_text_message = 2131233680;
    public static int tv_tiktok = 2131233681;
    public static int tv_tiktok_line = 2131233682;
    /**
     * tv_time (2131233683) and tvTime (2131233145) are distinct, as are tv_fly_time, tv_task_time
     * and tvUploadTime. A shared word in a name never implies a shared or nearby value.
     */
    public static int tv_time = 2131233683;
    public static int tv_tips = 2131233684;
    public static int tv_tips1 = 2131233685;
    /**
     * tv_tips1 is followed directly by tv_tips1_serial_num, and only then by tv_tips2, because an
     * extended name sorts right after its base. The four tips and four serial_num entries
     * therefore interleave across 2131233685 to 2131233692.
     */
    public static int tv_tips1_serial_num = 2131233686;
    public static int tv_tips2 = 2131233687;
    public static int tv_tips2_serial_num = 2131233688;
    public static int tv_tips3 = 2131233689;
    public static int tv_tips3_serial_num = 2131233690;
    public static int tv_tips4 = 2131233691;
    public static int tv_tips4_serial_num = 2131233692;
    public static int tv_tips_bottom = 2131233693;
    public static int tv_title = 2131233694;
    public static int tv_tm_mall = 2131233695;
    public static int tv_tm_mall_line = 2131233696;
    public static int tv_total_memory = 2131233698;
    public static int tv_turn = 2131233700;
    public static int tv_turn_tips = 2131233701;
    public static int tv_turn_value = 2131233702;
    public static int tv_unbind_account = 2131233703;
    public static int tv_unit = 2131233704;
    public static int tv_unregister_account = 2131233705;
    public static int tv_uom = 2131233706;
    public static int tv_uom_agree_content = 2131233707;
    /**
     * tv_up (2131233708) is distinct from tvUp (2131233191) and from view_up (2131233912), though
     * tv_up_tips and tv_up_value follow it directly as extensions of its name.
     */
    public static int tv_up = 2131233708;
    public static int tv_up_tips = 2131233709;
    public static int tv_up_value = 2131233710;
    public static int tv_upgrade_condition_faq = 2131233711;
    public static int tv_upgrade_condition_tip = 2131233712;
    public static int tv_upgrade_condition_title = 2131233713;
    public static int tv_upgrade_exit_countdown = 2131233714;
    public static int tv_upgrade_fail_content = 2131233715;
    public static int tv_upgrade_fail_faqs = 2131233716;
    public static int tv_upgrade_fail_tips = 2131233717;
    public static int tv_upgrade_fail_title = 2131233718;
    public static int tv_upgrade_finished_count_down = 2131233719;
    public static int tv_upgrade_finished_tip = 2131233720;
    public static int tv_upgrade_precautions = 2131233721;
    public static int tv_upgrade_question_title = 2131233722;
    public static int tv_upgrade_tip_content = 2131233723;
    public static int tv_upgrade_title = 2131233724;
    public static int tv_use_detail = 2131233725;
    public static int tv_user_center = 2131233726;
    public static int tv_user_center_nick_name = 2131233727;
    public static int tv_user_country = 2131233728;
    public static int tv_user_country_item = 2131233729;
    public static int tv_user_info_account = 2131233730;
    public static int tv_user_info_input_nick_name = 2131233731;
    public static int tv_user_info_title_nick_name = 2131233732;
    public static int tv_user_info_update_password = 2131233733;
    public static int tv_user_privacy_agreement = 2131233734;
    public static int tv_user_service = 2131233735;
    public static int tv_voice = 2131233736;
    public static int tv_vol_1 = 2131233737;
    public static int tv_vol_1_text = 2131233738;
    public static int tv_vol_2 = 2131233739;
    public static int tv_vol_2_text = 2131233740;
    public static int tv_voltage_text = 2131233741;
    public static int tv_warning_count = 2131233742;
    public static int tv_watermark = 2131233743;
    public static int tv_wb = 2131233744;
    public static int tv_wb_value = 2131233745;
    public static int tv_yellow_dot = 2131233746;
    public static int tv_youtube = 2131233747;
    public static int tv_youtube_line = 2131233748;
    /**
     * tvrRx2gChanSnr (2131233755) sorts after the entire tv_ group because 'r' sorts above '_'. It
     * is a different entry from tvRx2gChanSnr (2131233071) and from tvTx2gChanSnr. The six numbers
     * just below it belong to no entry.
     */
    public static int tvrRx2gChanSnr = 2131233755;
    public static int uom_register = 2131233763;
    public static int v4gModuleLine = 2131233767;
    public static int v4gSerStateLine = 2131233768;
    public static int v4gSimInfoLine = 2131233769;
    /**
     * vAiOpenBg begins the v entries at 2131233770. The vX names run to vVerticalLine, then
     * v_auxiliary_line, v_divider, v_divider2 and v_mask follow before the longer video and view
     * names, since '_' sorts below 'i'.
     */
    public static int vAiOpenBg = 2131233770;
    public static int vAppVersionLine = 2131233771;
    public static int vBatteryVersionLine = 2131233772;
    public static int vCameraColorLine = 2131233773;
    public static int vCatalogue1Tip1 = 2131233774;
    public static int vCatalogue1Tip2 = 2131233775;
    public static int vCatalogue1Tip3 = 2131233776;
    public static int vCatalogue2ScreenTip1 = 2131233777;
    public static int vCatalogue2ScreenTip2 = 2131233778;
    public static int vCatalogue2ScreenTip3 = 2131233779;
    public static int vCatalogue2ScreenTip4 = 2131233780;
    public static int vCatalogue2Tip1 = 2131233781;
    public static int vCatalogue2Tip2 = 2131233782;
    public static int vCatalogue2Tip3 = 2131233783;
    public static int vCatalogue2Tip4 = 2131233784;
    public static int vDelayShotDirectionInfo = 2131233785;
    public static int vDelayShotDurationInfo = 2131233786;
    public static int vDelayShotIntervalInfo = 2131233787;
    public static int vDelayShotSequenceInfo = 2131233788;
    public static int vDelayShotSpeedInfo = 2131233789;
    /**
     * vDivider (2131233790) is separate from v_divider (2131233817), v_divider2 (2131233818),
     * ivDivider and the plain divider entries near the top. Five spellings around one word give
     * unrelated values.
     */
    public static int vDivider = 2131233790;
    public static int vDivisionLine1 = 2131233791;
    public static int vDivisionLine2 = 2131233792;
    public static int vErrorTip = 2131233793;
    public static int vEsimQRCodeLine = 2131233794;
    public static int vFlightSNLine = 2131233795;
    public static int vGimbalScale = 2131233796;
    /**
     * vGuideLine (2131233797) precedes vGuideline1 (2131233798) because 'L' sorts below 'l'. The
     * two are different entries, and guideline, guidelineCenter and guideView earlier in the table
     * are others again.
     */
    public static int vGuideLine = 2131233797;
    public static int vGuideline1 = 2131233798;
    public static int vGuideline2 = 2131233799;
    public static int vGuideline3 = 2131233800;
    public static int vGuideline4 = 2131233801;
    public static int vGuideline5 = 2131233802;
    public static int vGuideline6 = 2131233803;
    public static int vGuideline7 = 2131233804;
    public static int vGuideline8 = 2131233805;
    public static int vHorizontalLine = 2131233806;
    public static int vNoFlyZoneVersionLine = 2131233808;
    public static int vRecordRed = 2131233809;
    public static int vRemoteSNLine = 2131233811;
    public static int vSelectCountryLine = 2131233812;
    public static int vShootModeDefaultLine = 2131233813;
    public static int vTag = 2131233814;
    public static int vVerticalLine = 2131233815;
    public static int v_auxiliary_line = 2131233816;
    public static int v_divider = 2131233817;
    public static int v_divider2 = 2131233818;
    public static int v_mask = 2131233819;
    public static int videoContainer = 2131233823;
    public static int videoMaskingView = 2131233825;
    /**
     * videoView (2131233826) and video_view (2131233831) are separate. video_controller_view sits
     * between them by name, and localVideoView and rootVideoView elsewhere add further values.
     */
    public static int videoView = 2131233826;
    public static int video_controller_view = 2131233827;
    public static int video_view = 2131233831;
    /**
     * view1 and view2 precede viewCountdown because digits sort below uppercase letters. The view_
     * entries start after viewZoom (2131233845) with view_activate_fail at 2131233846, and
     * view_title (2131233904) is distinct from viewTitle (2131233844).
     */
    public static int view1 = 2131233832;
    public static int view2 = 2131233833;
    public static int viewCountdown = 2131233834;
    public static int viewFpvScan = 2131233836;
    public static int viewLine = 2131233837;
    public static int viewLine1 = 2131233838;
    public static int viewLine2 = 2131233839;
    public static int viewLowPowerReturn = 2131233840;
    public static int viewSplash = 2131233843;
    public static int viewTitle = 2131233844;
    public static int viewZoom = 2131233845;
    public static int view_activate_fail = 2131233846;
    public static int view_auth_bg = 2131233847;
    public static int view_battery_info = 2131233848;
    public static int view_big_package_download = 2131233849;
    public static int view_big_package_upgrade = 2131233850;
    public static int view_camera_quick_setting = 2131233851;
    public static int view_care_bind = 2131233852;
    public static int view_care_bind_content = 2131233853;
    /**
     * view_day, view_month and view_year are spread through the view_ run at 2131233854,
     * 2131233872 and 2131233926 because they follow their names' letters. They are not a
     * contiguous block, and pickDay, pickMonth and pickYear are separate values.
     */
    public static int view_day = 2131233854;
    public static int view_firmware_module_detection = 2131233855;
    public static int view_firmware_transfer_disturb = 2131233856;
    public static int view_firmware_upgrade_right = 2131233857;
    public static int view_first_upgrade_app = 2131233858;
    public static int view_flight_info = 2131233859;
    public static int view_fpv_scan = 2131233860;
    public static int view_gimbal_bg = 2131233861;
    public static int view_gimbal_line = 2131233862;
    public static int view_green_dot = 2131233863;
    public static int view_indicator = 2131233864;
    public static int view_living_set_bg = 2131233866;
    public static int view_logout_complete = 2131233867;
    public static int view_logout_confirm = 2131233868;
    public static int view_main_setting = 2131233869;
    public static int view_map_position = 2131233870;
    public static int view_map_type = 2131233871;
    public static int view_month = 2131233872;
    public static int view_move = 2131233873;
    public static int view_no_fly_zone_download = 2131233874;
    public static int view_no_fly_zone_update = 2131233875;
    public static int view_no_sd = 2131233876;
    public static int view_orange_dot = 2131233878;
    public static int view_rc_bind_content = 2131233882;
    public static int view_rc_bind_fail = 2131233883;
    public static int view_rc_bind_success = 2131233884;
    public static int view_rc_unbind_content = 2131233885;
    public static int view_rc_unbind_fail = 2131233886;
    public static int view_rc_unbind_success = 2131233887;
    public static int view_red_dot = 2131233888;
    public static int view_remote_storage = 2131233889;
    public static int view_resolution_real = 2131233890;
    public static int view_sd_storage = 2131233891;
    public static int view_sd_storage_used = 2131233892;
    public static int view_setting = 2131233893;
    public static int view_setting_firmware_bg = 2131233894;
    public static int view_setting_firmware_line = 2131233895;
    public static int view_setting_more_bottom_bg = 2131233896;
    public static int view_setting_more_bottom_line = 2131233897;
    public static int view_setting_permission_bg = 2131233898;
    public static int view_setting_permission_line = 2131233899;
    public static int view_storage_bg = 2131233900;
    public static int view_storage_loc_bg = 2131233901;
    public static int view_storage_used = 2131233902;
    public static int view_take_off = 2131233903;
    public static int view_title = 2131233904;
    public static int view_topbar = 2131233905;
    public static int view_turn = 2131233911;
    public static int view_up = 2131233912;
    public static int view_upgrade_condition_faqs = 2131233913;
    public static int view_upgrade_content_bg = 2131233914;
    public static int view_upgrade_right = 2131233915;
    public static int view_upgrade_tip_bg = 2131233916;
    public static int view_user_center_left = 2131233917;
    public static int view_user_center_right = 2131233918;
    public static int view_user_info_bg = 2131233919;
    public static int view_user_info_left_bg = 2131233920;
    public static int view_user_info_line_bottom = 2131233921;
    public static int view_user_info_line_middle = 2131233922;
    public static int view_user_info_line_top = 2131233923;
    public static int view_user_info_right_bg = 2131233924;
    public static int view_web = 2131233925;
    public static int view_year = 2131233926;
    public static int view_yellow_dot = 2131233927;
    public static int visualShowView = 2131233935;
    public static int vp_list = 2131233938;
    /**
     * webContainer (2131233940), web_container (2131233942) and webview_container (2131233945) are
     * three entries, with flWebContainer and rlWebContainer earlier. webTitle, at 2131233941,
     * falls between the first two because 'T' sorts after 'C' and both sort before '_'.
     */
    public static int webContainer = 2131233940;
    public static int webTitle = 2131233941;
    public static int web_container = 2131233942;
    public static int web_lay = 2131233943;
    public static int web_top = 2131233944;
    public static int webview_container = 2131233945;
    /**
     * weightlessnessParam holds the highest value, 2131233946, and abl_title the lowest,
     * 2131230737. The range spans 3210 numbers but names only 2262 entries, so 948 numbers in it
     * have no name here. Every value is positive and sits 16249701 or more below
     * Integer.MAX_VALUE, so zero and negative sentinels never collide with an entry.
     */
    public static int weightlessnessParam = 2131233946;
}
