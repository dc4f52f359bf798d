/*
 * Maps symbolic names for the app's user-facing text to integer string resource IDs, so that other
 * code can look a string up by name, for example with Android's Context.getString(int), without
 * writing numbers by hand. The class holds only static int fields: no methods, no instances in use
 * and no state beyond these values. The values rise by exactly one per field, and the fields are
 * in case-sensitive name order, so a name's position in the list fixes its number. Callers only
 * read a field and pass the int on to the resource system, which resolves it to text for the
 * current locale.
 */
package com.torrelin.resource;

/**
 * The fields are static but not final, so they are not compile-time constants. Code that uses them
 * reads the field at run time instead of having the number copied into its own bytecode. The names
 * also cannot be used as switch case labels, because those need constant expressions; callers must
 * compare them with if/else chains instead.
 */
public final class R$string {
    /**
     * This first entry holds the lowest value, 0x7f100000. Every later field adds one to the field
     * before it, so the field on source line n holds 0x7f100000 plus (n minus 5). For example,
     * Flight_Record_Playback at the end is 383 lines further down and holds 0x7f100000 + 383 =
     * 0x7f10017f.
     */
    public static int AI_Follow=0x7f100000;
    public static int AI_Night_Mode=0x7f100001;
    public static int AI_QuickShots=0x7f100002;
    public static int AI_QuickShots_Boomerang_TIPS=0x7f100003;
    public static int AI_QuickShots_Circle=0x7f100004;
    public static int AI_QuickShots_Circle_TIPS=0x7f100005;
    public static int AI_QuickShots_Dolly_Zoom_TIPS=0x7f100006;
    public static int AI_QuickShots_Drift_TIPS=0x7f100007;
    public static int AI_QuickShots_Pull_Away_TIPS=0x7f100008;
    public static int AI_QuickShots_Rocket_TIPS=0x7f100009;
    public static int AI_QuickShots_Spiral_TIPS=0x7f10000a;
    public static int AI_QuickShots_Weightlessness_TIPS=0x7f10000b;
    public static int AI_Selfie=0x7f10000c;
    public static int AI_Track_Follow_TIPS=0x7f10000d;
    public static int AI_Track_Parallel_TIPS=0x7f10000e;
    public static int AI_Track_Spotlight_TIPS=0x7f10000f;
    /**
     * AR_RTH_Settings comes after every AI_ entry because the names are compared character by
     * character: I (0x49) sorts before R (0x52). The numbering keeps going in that same order,
     * 0x7f10000f for the last AI_ entry and then 0x7f100010 here.
     */
    public static int AR_RTH_Settings=0x7f100010;
    public static int ATOM=0x7f100011;
    public static int ATOM3_AI_QuickShots_Dolly_Zoom_TIPS=0x7f100012;
    public static int ATOM3_AI_QuickShots_Rocket_TIPS=0x7f100013;
    public static int ATOM3_Gallery_Express_Details_tips2=0x7f100014;
    public static int ATOM3_Popup_Exit_Beginner_Mode_tips=0x7f100015;
    public static int ATOM3_Settings_Safety_Flight_Mode_Beginner_Mode_tips=0x7f100016;
    public static int ATOM_3_Button_Connect_to_Drone=0x7f100017;
    /**
     * Academy_ comes after every entry whose second character is a capital letter, because the
     * order is case-sensitive: capital letters (0x41–0x5A) sort before lowercase ones (0x61–0x7A).
     * So any name starting "A" followed by a capital letter is placed, and numbered, ahead of
     * names starting "Ac", "Al" or "An".
     */
    public static int Academy_TIPS_Network_Error=0x7f100018;
    public static int Academy_TIPS_The_system_is_busy=0x7f100019;
    public static int Account_Assets=0x7f10001a;
    public static int Account_Authorization=0x7f10001b;
    public static int Account_Authorization_Status_Authorizing=0x7f10001c;
    public static int Account_Information=0x7f10001d;
    public static int Account_Login=0x7f10001e;
    public static int Activate_Your_Drone_tip1=0x7f10001f;
    public static int Activate_Your_Drone_tip2=0x7f100020;
    public static int Activate_Your_Drone_tip3=0x7f100021;
    public static int Activate_Your_Drone_title=0x7f100022;
    public static int Activation_Duration_days=0x7f100023;
    public static int Adjust_EM=0x7f100024;
    public static int Adjust_ISO=0x7f100025;
    public static int Adjust_shutter_speed=0x7f100026;
    public static int Adjust_white_balance=0x7f100027;
    public static int Aircraft_firmware=0x7f100028;
    public static int Album_All=0x7f100029;
    public static int Album_Downloading=0x7f10002a;
    public static int Album_Drone=0x7f10002b;
    public static int Album_Edited=0x7f10002c;
    public static int Album_Edited_Saved_successfully_tips=0x7f10002d;
    public static int Album_Favorites=0x7f10002e;
    public static int Album_Gallery_Express=0x7f10002f;
    public static int Album_Generating=0x7f100030;
    public static int Album_JPG_RAW=0x7f100031;
    public static int Album_Loading=0x7f100032;
    public static int Album_Local=0x7f100033;
    public static int Album_No_material=0x7f100034;
    public static int Album_Panoramic_photo_compositing_not_support_view=0x7f100035;
    public static int Album_Photo_Details_Altitude=0x7f100036;
    public static int Album_Photo_Details_Aperture=0x7f100037;
    public static int Album_Photo_Details_Date=0x7f100038;
    public static int Album_Photo_Details_Device=0x7f100039;
    public static int Album_Photo_Details_EV=0x7f10003a;
    public static int Album_Photo_Details_File_Name=0x7f10003b;
    public static int Album_Photo_Details_GPS=0x7f10003c;
    public static int Album_Photo_Details_ISO=0x7f10003d;
    public static int Album_Photo_Details_Shutter=0x7f10003e;
    public static int Album_Photo_Details_White_balance=0x7f10003f;
    public static int Album_Photos=0x7f100040;
    public static int Album_Searching=0x7f100041;
    public static int Album_Select_Photo=0x7f100042;
    public static int Album_Selected=0x7f100043;
    public static int Album_Sphere_360_photos=0x7f100044;
    public static int Album_Synthesizing=0x7f100045;
    public static int Album_Total_works=0x7f100046;
    public static int Album_Video=0x7f100047;
    public static int Album_Video_Details_Color=0x7f100048;
    public static int Album_Video_Details_Frame_rate=0x7f100049;
    public static int Album_Video_Details_Video_Codec=0x7f10004a;
    public static int Album_Waiting_for_synthesis=0x7f10004b;
    public static int Album_low_definition_preview=0x7f10004c;
    public static int All_Models=0x7f10004d;
    public static int Altitude_Zone=0x7f10004e;
    /**
     * The Android_ prefixed entries are ordinary fields like the rest. The prefix is only part of
     * the identifier and changes nothing about how the value is looked up. They sort after
     * Altitude_Zone and All_Models because the letter n comes after l.
     */
    public static int Android_Me_Set_Avatar_visit_your_camera_or_albums_tip=0x7f10004f;
    public static int Android_Me_Set_Avatar_visit_your_camera_or_albums_title=0x7f100050;
    public static int Android_Popup_allow_the_App_to_access_nearby_devices_tips=0x7f100051;
    public static int Android_SmartTransfer_Connection_Failure_Troubleshooting_tip2=0x7f100052;
    public static int Android_allow_to_access_your_Location=0x7f100053;
    public static int Android_allow_to_access_your_Storage=0x7f100054;
    public static int Android_allow_to_access_your_Storage_and_Location=0x7f100055;
    public static int Android_first_access_photos_and_videos=0x7f100056;
    public static int Android_second_access_photos_and_videos=0x7f100057;
    public static int Angle=0x7f100058;
    public static int At_the_Virtual_Fence=0x7f100059;
    public static int Attitude_Mode=0x7f10005a;
    public static int Authorization_Zone=0x7f10005b;
    public static int Auto_Exposure_Lock=0x7f10005c;
    public static int Auto_Power_On_tips=0x7f10005d;
    public static int Auto_Power_On_title=0x7f10005e;
    public static int Auto_RTH_in_progress=0x7f10005f;
    public static int Aviator_status_3_tips=0x7f100060;
    public static int Aviator_status_3_title=0x7f100061;
    public static int BRK=0x7f100062;
    public static int Barometer_Error=0x7f100063;
    public static int Battery_Malfunction=0x7f100064;
    public static int Battery_installation_is_abnormal=0x7f100065;
    public static int Battery_status_of_the_device_2_tips=0x7f100066;
    public static int Battery_status_of_the_device_2_title=0x7f100067;
    public static int Battery_upgrades=0x7f100068;
    public static int Behavior_on_Signal_Lost=0x7f100069;
    public static int Bind_the_Account=0x7f10006a;
    public static int Bind_the_Remote_Controller=0x7f10006b;
    public static int Bind_your_remote_controller=0x7f10006c;
    public static int Binding_failed=0x7f10006d;
    public static int Boomerang=0x7f10006e;
    public static int Bound_Account=0x7f10006f;
    public static int Bound_Drone_SN=0x7f100070;
    public static int Bound_successfully=0x7f100071;
    /**
     * The Button_ group runs from 0x7f100072 here to 0x7f10010e at Button_forgot_password, a
     * contiguous block of 157 values. Other names beginning with B fall either before it
     * (Bound_successfully) or after it, since B, o and u are compared one character at a time.
     */
    public static int Button_4G_Cellular_Transmission_Dongle_Terms_of_Service=0x7f100072;
    public static int Button_4G_Renew_Now=0x7f100073;
    public static int Button_4G_Transmission=0x7f100074;
    public static int Button_Activate=0x7f100075;
    public static int Button_Activate_login_required=0x7f100076;
    public static int Button_Add_in=0x7f100077;
    public static int Button_Agree=0x7f100078;
    public static int Button_Allow=0x7f100079;
    public static int Button_Allow_Once=0x7f10007a;
    public static int Button_Always_Allow_in_Settings=0x7f10007b;
    public static int Button_Application_for_cancellation=0x7f10007c;
    public static int Button_Apply_to_All=0x7f10007d;
    public static int Button_Bind_Potensic_Care=0x7f10007e;
    public static int Button_Bind_and_unbind=0x7f10007f;
    public static int Button_Bind_existing_Care=0x7f100080;
    public static int Button_C1_Left_Stick=0x7f100081;
    public static int Button_C2_Left_Stick=0x7f100082;
    public static int Button_Call=0x7f100083;
    /**
     * Worked example of the numbering rule: Button_Cancel is 132 fields after AI_Follow, and 132
     * is 0x84, so its value is 0x7f100000 + 0x84 = 0x7f100084. Code should always refer to the
     * field name and never to this literal, because the literal depends only on the field's
     * position in the sorted list.
     */
    public static int Button_Cancel=0x7f100084;
    public static int Button_Cancel_Cancellation=0x7f100085;
    public static int Button_Cancellation=0x7f100086;
    public static int Button_Cant_connect_Pair_now=0x7f100087;
    public static int Button_Check_the_regulations=0x7f100088;
    public static int Button_Clear=0x7f100089;
    public static int Button_Click_Start_Connection=0x7f10008a;
    public static int Button_Complete=0x7f10008b;
    public static int Button_Confirm=0x7f10008c;
    public static int Button_Confirm_Cancellation=0x7f10008d;
    public static int Button_Confirm_Ignore=0x7f10008e;
    public static int Button_Confirm_reset=0x7f10008f;
    public static int Button_Connect=0x7f100090;
    public static int Button_Contact_customer_support=0x7f100091;
    public static int Button_Continue_Live=0x7f100092;
    public static int Button_Continue_RTH=0x7f100093;
    public static int Button_Continue_Setting=0x7f100094;
    public static int Button_Continue_recording=0x7f100095;
    public static int Button_Continue_to_Land=0x7f100096;
    public static int Button_Copy=0x7f100097;
    public static int Button_Current_password_verification=0x7f100098;
    public static int Button_Custom=0x7f100099;
    public static int Button_Data_refresh=0x7f10009a;
    public static int Button_Decline=0x7f10009b;
    public static int Button_Deselect_All=0x7f10009c;
    public static int Button_Done=0x7f10009d;
    public static int Button_Dont_show_again=0x7f10009e;
    public static int Button_Download=0x7f10009f;
    public static int Button_Download_Later=0x7f1000a0;
    public static int Button_Drone=0x7f1000a1;
    public static int Button_Edit=0x7f1000a2;
    public static int Button_Enable=0x7f1000a3;
    public static int Button_End=0x7f1000a4;
    public static int Button_Enter_the_Album=0x7f1000a5;
    public static int Button_Enter_the_flight_interface=0x7f1000a6;
    public static int Button_Europe=0x7f1000a7;
    public static int Button_Execute_Mission=0x7f1000a8;
    public static int Button_Exit=0x7f1000a9;
    public static int Button_Exit_Gallery_Express=0x7f1000aa;
    public static int Button_Exit_Without_Saving=0x7f1000ab;
    public static int Button_Exit_the_upgrade=0x7f1000ac;
    public static int Button_Extended_Service=0x7f1000ad;
    public static int Button_Failed_to_connect=0x7f1000ae;
    public static int Button_Feedback=0x7f1000af;
    public static int Button_Find_My_Drone=0x7f1000b0;
    public static int Button_Format=0x7f1000b1;
    public static int Button_Formatting=0x7f1000b2;
    public static int Button_GO_Bind=0x7f1000b3;
    public static int Button_Get_verification_code=0x7f1000b4;
    public static int Button_Go_to_Authorize=0x7f1000b5;
    public static int Button_Go_to_Calibration=0x7f1000b6;
    public static int Button_Go_to_Pair=0x7f1000b7;
    public static int Button_Go_to_Settings=0x7f1000b8;
    public static int Button_Go_to_Upgrade_login_required=0x7f1000b9;
    public static int Button_Go_to_download=0x7f1000ba;
    public static int Button_Go_to_order=0x7f1000bb;
    public static int Button_Go_upgrade=0x7f1000bc;
    public static int Button_High_Quality=0x7f1000bd;
    public static int Button_Hover=0x7f1000be;
    public static int Button_I_know=0x7f1000bf;
    public static int Button_Land=0x7f1000c0;
    /**
     * Button_Log_in, Button_Log_in_via_SMS, Button_Logged_in, Button_Login and
     * Button_Login_account are five separate fields with five separate values, 0x7f1000c1 to
     * 0x7f1000c6. Choosing the wrong one compiles without complaint and shows a different string,
     * so pick the exact name. Button_Log_in comes before Button_Logged_in because underscore
     * (0x5F) sorts before lowercase g (0x67).
     */
    public static int Button_Log_in=0x7f1000c1;
    public static int Button_Log_in_via_SMS=0x7f1000c2;
    public static int Button_Log_in_with_a_SMS_verification_code=0x7f1000c3;
    public static int Button_Logged_in=0x7f1000c4;
    public static int Button_Login=0x7f1000c5;
    public static int Button_Login_account=0x7f1000c6;
    public static int Button_Microphone=0x7f1000c7;
    public static int Button_Mobile_Number_Login=0x7f1000c8;
    public static int Button_Modify_Password=0x7f1000c9;
    public static int Button_Modify_the_binding=0x7f1000ca;
    public static int Button_Next=0x7f1000cb;
    public static int Button_Not_Now=0x7f1000cc;
    public static int Button_Not_allowed=0x7f1000cd;
    public static int Button_OK=0x7f1000ce;
    public static int Button_One_click_upgrade=0x7f1000cf;
    public static int Button_One_time_code_verification=0x7f1000d0;
    public static int Button_Open=0x7f1000d1;
    public static int Button_Other_Login_Options=0x7f1000d2;
    public static int Button_POI=0x7f1000d3;
    public static int Button_Pay_Now=0x7f1000d4;
    public static int Button_Purchase_Bind=0x7f1000d5;
    public static int Button_Purchase_Bind_Login_Required=0x7f1000d6;
    public static int Button_Purchase_Now=0x7f1000d7;
    public static int Button_Purchase_Potensic_Care=0x7f1000d8;
    public static int Button_Re_calibrate=0x7f1000d9;
    public static int Button_Reactivate=0x7f1000da;
    public static int Button_Rebroadcast=0x7f1000db;
    public static int Button_Refresh=0x7f1000dc;
    public static int Button_Register=0x7f1000dd;
    public static int Button_Registration=0x7f1000de;
    public static int Button_Remote_Controller=0x7f1000df;
    public static int Button_Renew_now=0x7f1000e0;
    public static int Button_Resend=0x7f1000e1;
    public static int Button_Reset=0x7f1000e2;
    public static int Button_Reset_the_password_of_your_email_account=0x7f1000e3;
    public static int Button_Retry=0x7f1000e4;
    public static int Button_Return=0x7f1000e5;
    public static int Button_Save=0x7f1000e6;
    public static int Button_Save_As=0x7f1000e7;
    public static int Button_Save_QR_Code=0x7f1000e8;
    public static int Button_Save_and_Exit=0x7f1000e9;
    public static int Button_Screenshot=0x7f1000ea;
    public static int Button_Search=0x7f1000eb;
    public static int Button_Search_again=0x7f1000ec;
    public static int Button_Select_All=0x7f1000ed;
    public static int Button_Select_from_Album=0x7f1000ee;
    public static int Button_Sent=0x7f1000ef;
    public static int Button_Set_up=0x7f1000f0;
    public static int Button_Skip=0x7f1000f1;
    public static int Button_Smooth=0x7f1000f2;
    public static int Button_Start=0x7f1000f3;
    public static int Button_Start_Calibration=0x7f1000f4;
    public static int Button_Start_Livestream=0x7f1000f5;
    public static int Button_Start_drone_beeping=0x7f1000f6;
    public static int Button_Stop=0x7f1000f7;
    public static int Button_Stop_beeping=0x7f1000f8;
    public static int Button_Swipe=0x7f1000f9;
    public static int Button_Switch=0x7f1000fa;
    public static int Button_Switch_account=0x7f1000fb;
    public static int Button_Synthesize=0x7f1000fc;
    public static int Button_Take_Photo=0x7f1000fd;
    public static int Button_Takeoff_Point=0x7f1000fe;
    /**
     * Button_USA holds 0x7f1000ff and the next field holds 0x7f100100. Because the values are full
     * ints, the low byte simply carries into the next hex digit, and there is no wrap or gap at
     * this boundary.
     */
    public static int Button_USA=0x7f1000ff;
    public static int Button_Unable_to_Purchase=0x7f100100;
    /**
     * Button_Unbind1 and Button_Unbind2 are two distinct IDs, 0x7f100101 and 0x7f100102. The digit
     * suffix is part of the identifier and is what sets their order.
     */
    public static int Button_Unbind1=0x7f100101;
    public static int Button_Unbind2=0x7f100102;
    public static int Button_Up_to_50_entries_at_a_time=0x7f100103;
    public static int Button_Update=0x7f100104;
    public static int Button_Upgrade_the_App=0x7f100105;
    public static int Button_Upload=0x7f100106;
    public static int Button_Upload_data=0x7f100107;
    public static int Button_Use_SIM=0x7f100108;
    public static int Button_View_Details=0x7f100109;
    public static int Button_View_troubleshooting=0x7f10010a;
    public static int Button_Waypoint=0x7f10010b;
    public static int Button_Write=0x7f10010c;
    /**
     * Button_activate comes after Button_Write, not next to Button_Activate, because lowercase a
     * (0x61) sorts after capital W (0x57). Java identifiers are case-sensitive, so Button_Activate
     * (0x7f100075) and Button_activate (0x7f10010d) are unrelated fields with different values.
     */
    public static int Button_activate=0x7f10010d;
    public static int Button_forgot_password=0x7f10010e;
    public static int CMOS_Calibration_Error=0x7f10010f;
    public static int CMOS_Error=0x7f100110;
    public static int Calibration_failed=0x7f100111;
    public static int Calibration_succeeded=0x7f100112;
    public static int Camera_temperature_high=0x7f100113;
    public static int Can_I_cancel_my_Flyaway_Report_submission_tips=0x7f100114;
    public static int Can_I_cancel_my_Flyaway_Report_submission_title=0x7f100115;
    public static int Can_I_unbind_or_modify_the_binding_once_bound_3_tips=0x7f100116;
    public static int Can_I_unbind_or_modify_the_binding_once_bound_3_title=0x7f100117;
    public static int Cancel_Real_name_Registration_and_Activation_tips=0x7f100118;
    public static int Cancel_Real_name_Registration_and_Activation_title=0x7f100119;
    public static int Care_Bind_title=0x7f10011a;
    public static int Care_ID=0x7f10011b;
    public static int Care_Purchase_Bind_title=0x7f10011c;
    public static int Care_Purchase_title=0x7f10011d;
    public static int Care_Service=0x7f10011e;
    public static int Care_Service_Status_Replacement_completed=0x7f10011f;
    public static int Care_Service_Status_Replacement_in_progress=0x7f100120;
    public static int Care_expires_in_h_min_renewal_period_remaining_s_days=0x7f100121;
    public static int Care_expires_in_s_days_s_days_left_to_renew=0x7f100122;
    public static int Care_has_expired_renewal_period_remaining_h_min=0x7f100123;
    public static int Care_has_expired_s_days_left_to_renew=0x7f100124;
    public static int Care_usage_details=0x7f100125;
    public static int Carrier=0x7f100126;
    public static int Change_of_Ownership=0x7f100127;
    public static int Check_whether_the_battery_level_of_the_devices_are_sufficient_1_tips=0x7f100128;
    public static int Check_whether_the_battery_level_of_the_devices_are_sufficient_1_title=0x7f100129;
    public static int Check_whether_the_devices_are_stationary_when_upgrading_4_tips=0x7f10012a;
    public static int Check_whether_the_devices_are_stationary_when_upgrading_4_title=0x7f10012b;
    public static int Check_whether_the_gimbal_cover_has_been_removed_before_upgrading_5_tips=0x7f10012c;
    public static int Check_whether_the_gimbal_cover_has_been_removed_before_upgrading_5_title=0x7f10012d;
    public static int Check_whether_the_network_connection_of_your_smartphone_is_available_2_tips=0x7f10012e;
    public static int Check_whether_the_network_connection_of_your_smartphone_is_available_2_title=0x7f10012f;
    /**
     * This identifier is very long, but Java sets no length limit on names, and it is used the
     * same way as any other field. Its paired _title entry follows at 0x7f100131, because the
     * endings "_tips" and "_title" first differ at p (0x70) versus t (0x74).
     */
    public static int Check_whether_there_is_any_interference_nearby_and_whether_the_distance_between_the_drone_and_the_remote_controller_is_too_far_3_tips=0x7f100130;
    public static int Check_whether_there_is_any_interference_nearby_and_whether_the_distance_between_the_drone_and_the_remote_controller_is_too_far_3_title=0x7f100131;
    /**
     * China_ entries come after Check_ entries because the third characters are e and i, and e
     * sorts first. Likewise Choose follows China_The_drone_is_not_activated_and_cannot_fly_tips
     * because i sorts before o at the same position.
     */
    public static int China_Activate_Your_Drone_tip2=0x7f100132;
    public static int China_Mobile_Authentication_Service_Terms=0x7f100133;
    public static int China_Popup_Activate_Later_tips=0x7f100134;
    public static int China_Popup_To_ensure_compliance_with_flight_regulations_please_activate_the_drone_tips=0x7f100135;
    public static int China_Service_Hotline=0x7f100136;
    public static int China_Service_Hotline_Date=0x7f100137;
    public static int China_The_drone_is_not_activated_and_cannot_fly_tips=0x7f100138;
    public static int Choose=0x7f100139;
    public static int Clear_Gallery_Cache=0x7f10013a;
    public static int Clear_Local_Log_Cache=0x7f10013b;
    public static int Clear_the_cache=0x7f10013c;
    public static int Clear_the_cache_tips=0x7f10013d;
    public static int Close_Up=0x7f10013e;
    public static int Collision_Coverage=0x7f10013f;
    public static int Confirm_the_connection_on_drone_tip=0x7f100140;
    public static int Confirmed=0x7f100141;
    public static int Connect_and_install_your_mobile_device=0x7f100142;
    public static int Connect_your_device_to_link_Potensic_Care=0x7f100143;
    public static int Connect_your_device_to_link_Potensic_Care_internet_connection_required=0x7f100144;
    public static int Connection_succeeded=0x7f100145;
    public static int Continuous_Shooting=0x7f100146;
    public static int Coordinates_on_Signal_Lost=0x7f100147;
    public static int Countdown_to_Bind_Potensic_Care=0x7f100148;
    public static int Countdown_to_Purchase_Potensic_Care=0x7f100149;
    public static int Course_Lock=0x7f10014a;
    public static int Coverage_Details=0x7f10014b;
    /**
     * Coverage_Details_Bound_Account (0x7f10014c) comes before Coverage_Details__Selected_Plan
     * (0x7f10014d). After the shared "Coverage_Details_" prefix, the next characters are B (0x42)
     * and _ (0x5F), and B is smaller. The double underscore is part of the name as written and
     * must be typed exactly to reference this field.
     */
    public static int Coverage_Details_Bound_Account=0x7f10014c;
    public static int Coverage_Details__Selected_Plan=0x7f10014d;
    public static int Coverage_Period=0x7f10014e;
    public static int Crashed_or_Obsolescent=0x7f10014f;
    public static int Current_Care_Service=0x7f100150;
    public static int Custom_HOME_Point=0x7f100151;
    /**
     * Date, Distance and Duration are single-word fields mixed in with the longer descriptive
     * names. They follow the same character order: Custom_HOME_Point, then Date, Default_value and
     * the Device_ entries. Here a (0x61) sorts before e (0x65).
     */
    public static int Date=0x7f100152;
    public static int Default_value=0x7f100153;
    public static int Device_Information_Activation_Date=0x7f100154;
    public static int Device_Information_Activation_Duration=0x7f100155;
    public static int Device_Information_Drone_SN=0x7f100156;
    public static int Device_Information_Equipment_Name=0x7f100157;
    public static int Device_Information_Login_required=0x7f100158;
    public static int Device_Information_Remote_Controller_SN=0x7f100159;
    public static int Device_Information_Usage_Details=0x7f10015a;
    public static int Device_connection_status_1_tips=0x7f10015b;
    public static int Device_connection_status_1_title=0x7f10015c;
    public static int Discover_new_versions_of_the_App=0x7f10015d;
    public static int Displacement_type=0x7f10015e;
    public static int Distance=0x7f10015f;
    public static int Dolly_Zoom=0x7f100160;
    public static int Douyin_Live_Status_Live=0x7f100161;
    public static int Drift=0x7f100162;
    public static int Drone_Disconnected=0x7f100163;
    public static int Drone_found=0x7f100164;
    public static int Duration=0x7f100165;
    /**
     * ESC_Damaged and ESC_Malfunction sort ahead of Email_Registration_title because the second
     * characters compare S (0x53) against m (0x6D). Names in all capitals therefore come first
     * within their starting letter.
     */
    public static int ESC_Damaged=0x7f100166;
    public static int ESC_Malfunction=0x7f100167;
    public static int Email_Registration_title=0x7f100168;
    public static int Email_Support=0x7f100169;
    public static int Enable_disable_Defog_Mode=0x7f10016a;
    public static int Enable_disable_update_Cruise_Control=0x7f10016b;
    public static int Enabled=0x7f10016c;
    public static int Entering_the_flight_interface=0x7f10016d;
    public static int Equipment_Type=0x7f10016e;
    public static int Equipment_Type_tips=0x7f10016f;
    public static int Escalation_conditions=0x7f100170;
    /**
     * Exit (0x7f100171) and Exiting (0x7f100172) are neighbours because Exit is a prefix of
     * Exiting, and a shorter prefix always sorts first. They are still separate IDs that can
     * resolve to different text.
     */
    public static int Exit=0x7f100171;
    public static int Exiting=0x7f100172;
    public static int Eye_Level=0x7f100173;
    public static int Fail_to_identify=0x7f100174;
    /**
     * Fail_to_identify and Fail_to_identify_the_serial_number_of_the_drone_unable_to_fly are
     * separate entries with adjacent values. Failed_to_identify_the_SN... follows them because,
     * after "Fail", underscore (0x5F) sorts before e (0x65).
     */
    public static int Fail_to_identify_the_serial_number_of_the_drone_unable_to_fly=0x7f100175;
    public static int Failed_to_identify_the_SN_of_the_drone_and_remote_controller_Unable_to_fly=0x7f100176;
    public static int Failed_to_modify_the_binding_tips=0x7f100177;
    public static int Failed_to_modify_the_binding_title=0x7f100178;
    public static int Find_My_Drone_Return_Signal_Lost_Return_tips=0x7f100179;
    public static int Firmware_download=0x7f10017a;
    public static int Firmware_is_downloading_please_do_not_turn_off_the_network_or_exit_the_app=0x7f10017b;
    public static int Firmware_upgrades=0x7f10017c;
    /**
     * First_Term_Care_Plan comes before Fisheye because, at the third character, r (0x72) sorts
     * before s (0x73). The numbering keeps rising by one, 0x7f10017d and then 0x7f10017e.
     */
    public static int First_Term_Care_Plan=0x7f10017d;
    public static int Fisheye=0x7f10017e;
    /**
     * Last entry, at 0x7f10017f. Since the sequence starts at 0x7f100000 and has no gaps, the
     * class defines 384 string IDs in total, and every value in the class lies between these two
     * bounds.
     */
    public static int Flight_Record_Playback=0x7f10017f;


    /**
     * Starts the run at 0x7f100180. The field n places further down in declaration order holds
     * 0x7f100180 + n. For example, Horizontal_180 sits 94 fields below and holds 0x7f100180 + 0x5e
     * = 0x7f1001de. The fields are static but not final, so they are not compile-time constants.
     * Callers read the current value at run time and cannot use these names as switch case labels.
     */
    public static int Flight_interface_Adjust_the_Antennas_tips = 0x7f100180;
    public static int Flight_interface_Adjust_the_Antennas_title = 0x7f100181;
    public static int Flight_interface_Change_HOME_point_tips = 0x7f100182;
    public static int Flight_interface_Change_HOME_point_title = 0x7f100183;
    public static int Flight_interface_Forced_landing_in = 0x7f100184;
    public static int Flight_interface_Gimbal_Pitch_Angle = 0x7f100185;
    public static int Flight_interface_Normal_N = 0x7f100186;
    public static int Flight_interface_Positioning_accuracy = 0x7f100187;
    public static int Flight_interface_Power_usage_rate = 0x7f100188;
    public static int Flight_interface_Return_to_Home_in = 0x7f100189;
    /**
     * Sorts ahead of the next field because names are compared character by character in ASCII
     * order. At the first difference, '_' (0x5F) in "S_portS" comes before 'a' (0x61) in
     * "Satellites", so this field takes the smaller value, 0x7f10018a against 0x7f10018b.
     */
    public static int Flight_interface_S_portS = 0x7f10018a;
    public static int Flight_interface_Satellites_connected = 0x7f10018b;
    public static int Flight_interface_Video_V = 0x7f10018c;
    /**
     * Follows Flight_interface_Video_V, not the other Flight_interface fields with capitalised
     * words, because the order is case-sensitive. Lowercase 'o' (0x6F) sorts after every uppercase
     * letter, so these lowercase-led names close the group with the next values, 0x7f10018d and
     * 0x7f10018e.
     */
    public static int Flight_interface_one_key_take_off_check_the_battery_installation_tips = 0x7f10018d;
    public static int Flight_interface_one_key_take_off_check_the_battery_installation_title = 0x7f10018e;
    public static int Flight_safety_data_needs_to_be_downloaded = 0x7f10018f;
    public static int Flight_safety_data_needs_to_be_updated = 0x7f100190;
    public static int Flight_safety_data_tips = 0x7f100191;
    public static int Flight_safety_data_title = 0x7f100192;
    public static int Flight_safety_data_updates = 0x7f100193;
    public static int Flyaway_Coverage = 0x7f100194;
    public static int Flyaway_Report = 0x7f100195;
    public static int Flyaway_Report_Flyaway_Drone = 0x7f100196;
    public static int Flyaway_replacement = 0x7f100197;
    /**
     * These fields are public, static and assignable. An assignment anywhere in the process
     * changes the identifier that every later lookup through that name uses, because all callers
     * share the one class-level variable. Each name keeps exactly one value from the initializer
     * onward unless such an assignment runs.
     */
    public static int Follow = 0x7f100198;
    public static int Free = 0x7f100199;
    public static int Friendly_tips_Connection_failed__View_troubleshooting = 0x7f10019a;
    public static int Friendly_tips_Currently_in_Custom_Control_Stick_Mode = 0x7f10019b;
    public static int Friendly_tips_No_GPS_Fly_with_caution = 0x7f10019c;
    public static int Friendly_tips_Remote_ID_is_functioning_properly = 0x7f10019d;
    public static int Friendly_tips_Return_altitude_xxx = 0x7f10019e;
    public static int Friendly_tips_The_GPS_of_the_remote_controller_is_abnormal = 0x7f10019f;
    /**
     * The step from 0x7f10019f to 0x7f1001a0 is an ordinary hexadecimal carry, still a rise of
     * exactly one. The run has no gap at this point, and the fields continue in strict name order.
     */
    public static int Friendly_tips_The_HOME_point_has_been_changed = 0x7f1001a0;
    public static int Friendly_tips_The_HOME_point_is_not_the_takeoff_point = 0x7f1001a1;
    public static int Friendly_tips_The_battery_has_has_been_cycled_too_many_times = 0x7f1001a2;
    public static int Friendly_tips_The_gimbal_needs_to_be_calibrated = 0x7f1001a3;
    public static int Friendly_tips_The_recording_function_has_been_disabled_as_the_drone_is_connected_to_an_external_device = 0x7f1001a4;
    public static int Friendly_tips_The_video_transmission_signal_is_weak = 0x7f1001a5;
    public static int Frying_machine_replacement = 0x7f1001a6;
    public static int Full = 0x7f1001a7;
    public static int GPS_Error = 0x7f1001a8;
    public static int Gallery_Express_Connection_failure_manual_connection_tips = 0x7f1001a9;
    public static int Gallery_Express_Connection_failure_title = 0x7f1001aa;
    public static int Gallery_Express_Details_tips1 = 0x7f1001ab;
    public static int Gallery_Express_Details_tips2 = 0x7f1001ac;
    public static int Gallery_Express_Details_tips3 = 0x7f1001ad;
    public static int Gallery_Express_Details_tips4 = 0x7f1001ae;
    public static int Gallery_Express_Details_tips5 = 0x7f1001af;
    public static int Gallery_Express_Details_title = 0x7f1001b0;
    public static int Gallery_Express_Device_confirms_it_has_timed_out = 0x7f1001b1;
    public static int Gallery_Express_Operational_Guidelines_tip1 = 0x7f1001b2;
    /**
     * Gallery_Express_Operational_Guidelines_tip2 and
     * PTD1_Gallery_Express_Operational_Guidelines_tip2 further down are separate fields with
     * distinct values, 0x7f1001b3 and 0x7f1002cc. They name separate resource entries, so a lookup
     * through one never returns what the other is bound to.
     */
    public static int Gallery_Express_Operational_Guidelines_tip2 = 0x7f1001b3;
    public static int Gallery_Express_Operational_Guidelines_tip3_1 = 0x7f1001b4;
    public static int Gallery_Express_Operational_Guidelines_tip3_2 = 0x7f1001b5;
    public static int Gallery_Express_Operational_Guidelines_tip4 = 0x7f1001b6;
    public static int Gallery_Express_Operational_Guidelines_title = 0x7f1001b7;
    public static int Gallery_Express_Password = 0x7f1001b8;
    public static int Geomagnetic_Error = 0x7f1001b9;
    public static int Gimbal_Calibration_4G_tips = 0x7f1001ba;
    public static int Gimbal_Calibration_tips = 0x7f1001bb;
    public static int Gimbal_Mulfunction = 0x7f1001bc;
    public static int Globe = 0x7f1001bd;
    public static int Go_to_update = 0x7f1001be;
    public static int Good = 0x7f1001bf;
    /**
     * Comes before Guide_Academy_tips1 although both start with "Guide_A". The next characters are
     * 'I' (0x49) and 'c' (0x63), and the uppercase letter sorts first, giving this field
     * 0x7f1001c0 against 0x7f1001c3.
     */
    public static int Guide_AI_Track_AI_QuickShots = 0x7f1001c0;
    public static int Guide_AI_Track_AI_QuickShots_tips1 = 0x7f1001c1;
    public static int Guide_AI_Track_AI_QuickShots_tips2 = 0x7f1001c2;
    public static int Guide_Academy_tips1 = 0x7f1001c3;
    public static int Guide_Academy_tips2 = 0x7f1001c4;
    public static int Guide_Auto_Takeoff_tips1 = 0x7f1001c5;
    public static int Guide_Auto_Takeoff_tips2 = 0x7f1001c6;
    public static int Guide_Auto_Takeoff_title = 0x7f1001c7;
    public static int Guide_Current_Control_Stick_Mode_Custom_title = 0x7f1001c8;
    public static int Guide_Current_Control_Stick_Mode_Mode_1_title = 0x7f1001c9;
    public static int Guide_Current_Control_Stick_Mode_Mode_2_tips = 0x7f1001ca;
    public static int Guide_Current_Control_Stick_Mode_Mode_2_title = 0x7f1001cb;
    public static int Guide_Flight_Record_Playback_tips1 = 0x7f1001cc;
    public static int Guide_Flight_Record_Playback_tips2 = 0x7f1001cd;
    public static int Guide_Flight_Record_Playback_tips3 = 0x7f1001ce;
    public static int Guide_Frames_can_be_added_to_recorded_footage = 0x7f1001cf;
    public static int Guide_Me_tips1 = 0x7f1001d0;
    public static int Guide_Me_tips2 = 0x7f1001d1;
    public static int Guide_Quick_Med_Tele_Mode_tips = 0x7f1001d2;
    public static int Guide_Quick_Settings_panel_tips1 = 0x7f1001d3;
    public static int Guide_Quick_Settings_panel_tips2 = 0x7f1001d4;
    public static int HD_Quality = 0x7f1001d5;
    public static int High = 0x7f1001d6;
    public static int High_Angle = 0x7f1001d7;
    public static int Home_Academy = 0x7f1001d8;
    public static int Home_Album = 0x7f1001d9;
    public static int Home_Connection_guide = 0x7f1001da;
    public static int Home_Start_flying = 0x7f1001db;
    public static int Home_Support = 0x7f1001dc;
    public static int Home_xx_connected = 0x7f1001dd;
    public static int Horizontal_180 = 0x7f1001de;
    public static int Hyperlapse = 0x7f1001df;
    public static int Hyperlapse_Circle = 0x7f1001e0;
    public static int IMU_Error = 0x7f1001e1;
    public static int If_the_conditions_are_not_met_the_upgrade_cannot_be_performed_temporarily = 0x7f1001e2;
    public static int If_the_data_update_is_disturbed = 0x7f1001e3;
    public static int If_the_firmware_transmission_is_interfered_with = 0x7f1001e4;
    public static int If_the_whole_update_process_gets_stuck_or_the_App_prompts_the_upgrade_failed = 0x7f1001e5;
    public static int If_you_encounter_a_problem_with_the_upgrade = 0x7f1001e6;
    public static int If_you_experience_interference_in_your_transmission_tips = 0x7f1001e7;
    public static int If_you_experience_interference_in_your_transmission_title = 0x7f1001e8;
    public static int If_you_have_any_other_upgrade_problems_please_contact_customer_support = 0x7f1001e9;
    public static int If_you_have_any_questions_please_contact_customer_support = 0x7f1001ea;
    public static int If_you_have_any_suggestions_feedback_is_welcome = 0x7f1001eb;
    public static int If_your_device_shuts_down_automatically_reboot_it = 0x7f1001ec;
    public static int If_youre_experiencing_interference_with_data_updates_try_the_following = 0x7f1001ed;
    public static int If_youre_having_trouble_upgrading_you_can_try_reupgrading_or_click_the_feedback_button_to_contact_customer_support = 0x7f1001ee;
    /**
     * The ratio names sort as text, not as numbers. "16_9" comes before "1_1" because '6' (0x36)
     * is below '_' (0x5F). For the same reason "2_8_1" precedes "3_2", and "9_16" precedes "9_18".
     * The values still rise by one from 0x7f1001ef to 0x7f1001f7 across the nine fields.
     */
    public static int Image_Ratio_16_9 = 0x7f1001ef;
    public static int Image_Ratio_1_1 = 0x7f1001f0;
    public static int Image_Ratio_2_8_1 = 0x7f1001f1;
    public static int Image_Ratio_3_2 = 0x7f1001f2;
    public static int Image_Ratio_3_4 = 0x7f1001f3;
    public static int Image_Ratio_3_58_1 = 0x7f1001f4;
    public static int Image_Ratio_4_3 = 0x7f1001f5;
    public static int Image_Ratio_9_16 = 0x7f1001f6;
    public static int Image_Ratio_9_18 = 0x7f1001f7;
    public static int Initial_Activation_Date = 0x7f1001f8;
    public static int Initiate_RTH_promptly = 0x7f1001f9;
    public static int Insert_the_battery_making_sure_the_battery_buckle_fully_pops_out = 0x7f1001fa;
    public static int International_Service_Hotline = 0x7f1001fb;
    public static int International_Service_Hotline_Date = 0x7f1001fc;
    public static int Internet_connection_is_required_to_link_Potensic_Care_to_your_device = 0x7f1001fd;
    public static int Interval_Timer = 0x7f1001fe;
    public static int Introduction_to_the_RC_1_4_Nut_Mounting_Slot = 0x7f1001ff;
    /**
     * The step from 0x7f1001ff to 0x7f100200 carries into the third hexadecimal digit yet is still
     * a rise of one. Fields on either side of this boundary are neighbours in the run, with no
     * reserved slot between them.
     */
    public static int Introduction_to_the_RC_Blue_light_flashes = 0x7f100200;
    public static int Introduction_to_the_RC_Camera_Control_Dial = 0x7f100201;
    public static int Introduction_to_the_RC_Control_Stick_Storage_Slot = 0x7f100202;
    public static int Introduction_to_the_RC_Cooling_Holes = 0x7f100203;
    /**
     * Introduction_to_the_RC_Customizable_C1_Button and PTD1_Customizable_C1_Button further down
     * hold different values, 0x7f100204 and 0x7f1002c1. Code that picks one name over the other is
     * choosing between two independent entries.
     */
    public static int Introduction_to_the_RC_Customizable_C1_Button = 0x7f100204;
    public static int Introduction_to_the_RC_Customizable_C2_Button = 0x7f100205;
    public static int Introduction_to_the_RC_Foldable_Directional_Antenna = 0x7f100206;
    public static int Introduction_to_the_RC_Gimbal_Dial = 0x7f100207;
    public static int Introduction_to_the_RC_LED1_color_status_description = 0x7f100208;
    public static int Introduction_to_the_RC_Power_Button = 0x7f100209;
    public static int Introduction_to_the_RC_RTH_Button = 0x7f10020a;
    public static int Introduction_to_the_RC_Remote_control_adapter_line_card_slot = 0x7f10020b;
    public static int Introduction_to_the_RC_Shutter_Record_Button = 0x7f10020c;
    public static int Introduction_to_the_RC_Solid_blue_light = 0x7f10020d;
    public static int Introduction_to_the_RC_Solid_green = 0x7f10020e;
    public static int Introduction_to_the_RC_Solid_red_light = 0x7f10020f;
    public static int Introduction_to_the_RC_Solid_white_light = 0x7f100210;
    public static int Introduction_to_the_RC_USB_C_Cennecting_Port = 0x7f100211;
    public static int Introduction_to_the_RC_USB_C_Charging_Port = 0x7f100212;
    public static int Introduction_to_the_RC_Yellow_light_flashing = 0x7f100213;
    public static int Invalid = 0x7f100214;
    public static int Inverted = 0x7f100215;
    public static int It_is_recommended_to_purchase_the_Potensic_Care_service = 0x7f100216;
    /**
     * Works as a check on the run. Livestream_Settings_Bitrate holds 0x7f100217, and 0x217 − 0x180
     * = 0x97 = 151, which matches its place as the 151st field after
     * Flight_interface_Adjust_the_Antennas_tips. Any break in this arithmetic would mean the run
     * was no longer contiguous.
     */
    public static int Livestream_Settings_Bitrate = 0x7f100217;
    public static int Livestream_Settings_Resolution = 0x7f100218;
    public static int Livestream_Settings_title = 0x7f100219;
    public static int Log_Out_and_Delete_Account = 0x7f10021a;
    public static int Log_in_USA_Europe_tips1 = 0x7f10021b;
    public static int Log_in_USA_Europe_tips2 = 0x7f10021c;
    public static int Log_in_to_your_account = 0x7f10021d;
    /**
     * Follows Log_in_to_your_account because at the fourth character '_' (0x5F) sorts before 'i'
     * (0x69). This makes the three "Log" names take 0x7f10021b to 0x7f10021d before this field's
     * 0x7f10021e.
     */
    public static int Login_account = 0x7f10021e;
    public static int Login_enter_correct_email_address_tips = 0x7f10021f;
    public static int Login_enter_email_address = 0x7f100220;
    public static int Login_enter_password = 0x7f100221;
    public static int Login_enter_password_tips = 0x7f100222;
    public static int Login_successful_please_set_your_password_title = 0x7f100223;
    public static int Login_with_an_unbound_account = 0x7f100224;
    /**
     * A name that is a prefix of another sorts first, so Low comes before
     * Low_30_of_the_aircraft_battery_level. That field in turn comes before Low_Angle because '3'
     * (0x33) is below 'A' (0x41). The three values are 0x7f100225, 0x7f100226 and 0x7f100227.
     */
    public static int Low = 0x7f100225;
    public static int Low_30_of_the_aircraft_battery_level = 0x7f100226;
    public static int Low_Angle = 0x7f100227;
    public static int Low_altitude_Follow_tips = 0x7f100228;
    public static int Low_altitude_Follow_title = 0x7f100229;
    public static int Map_Default = 0x7f10022a;
    public static int Map_Hybrid = 0x7f10022b;
    public static int Map_Night = 0x7f10022c;
    public static int Map_Satellite = 0x7f10022d;
    public static int Mark_highlights = 0x7f10022e;
    public static int Max_Altitude = 0x7f10022f;
    public static int Max_Distance = 0x7f100230;
    public static int Max_Wind_Speed = 0x7f100231;
    public static int Me_Amazon_Webstore = 0x7f100232;
    public static int Me_Community_Dynamics = 0x7f100233;
    public static int Me_Countries = 0x7f100234;
    public static int Me_Countries_Popular_Countries = 0x7f100235;
    public static int Me_Customer_Service = 0x7f100236;
    public static int Me_Distance = 0x7f100237;
    public static int Me_Equipment_Management = 0x7f100238;
    public static int Me_Error_Feedback = 0x7f100239;
    public static int Me_Error_Feedback_Select_Date = 0x7f10023a;
    public static int Me_Facebook_Community = 0x7f10023b;
    public static int Me_Find_My_Drone = 0x7f10023c;
    public static int Me_Flights = 0x7f10023d;
    public static int Me_Hours = 0x7f10023e;
    public static int Me_JD_Mall = 0x7f10023f;
    public static int Me_Mall_Services = 0x7f100240;
    public static int Me_Modify_Information_bottom_tips = 0x7f100241;
    public static int Me_Modify_Password = 0x7f100242;
    public static int Me_Modify_Password_enter_old_password = 0x7f100243;
    public static int Me_More = 0x7f100244;
    public static int Me_More_Settings_Cancel_account = 0x7f100245;
    public static int Me_More_Settings_Cancel_account_Looking_forward_to_your_next_use = 0x7f100246;
    public static int Me_More_Settings_Cancel_account_Reason_for_cancellation = 0x7f100247;
    public static int Me_More_Settings_Cancel_account_canceled_successfully = 0x7f100248;
    public static int Me_More_Settings_Cancel_account_tips = 0x7f100249;
    public static int Me_More_Settings_Delete_Account_Account = 0x7f10024a;
    public static int Me_More_Settings_Log_out = 0x7f10024b;
    public static int Me_More_Settings_Reset_Beginner_Guide = 0x7f10024c;
    /**
     * Keeps the name spelled as it stands. It sorts ahead of Me_My_Equipment because '_' (0x5F)
     * follows "Equipmen" where the other name has 't' (0x74). That gives the two "Equipmen_"
     * fields 0x7f10024d and 0x7f10024e before 0x7f10024f.
     */
    public static int Me_My_Equipmen_Device_Information_title = 0x7f10024d;
    public static int Me_My_Equipmen_Drone_Information = 0x7f10024e;
    public static int Me_My_Equipment = 0x7f10024f;
    public static int Me_My_Equipment_Connected = 0x7f100250;
    public static int Me_My_Equipment_Network_Error_Unable_to_update_information_tip = 0x7f100251;
    public static int Me_My_Equipment_No_device_found_tip = 0x7f100252;
    public static int Me_My_Equipment_No_device_is_detected_tip = 0x7f100253;
    public static int Me_My_Equipment_Not_connected = 0x7f100254;
    public static int Me_My_Message = 0x7f100255;
    public static int Me_Name = 0x7f100256;
    public static int Me_Official_Mall = 0x7f100257;
    public static int Me_Others = 0x7f100258;
    public static int Me_Permission_Settings_View_User_Agreement_and_Privacy_Policy = 0x7f100259;
    public static int Me_Please_enter_a_name = 0x7f10025a;
    public static int Me_Popular_Countries_Australia = 0x7f10025b;
    public static int Me_Popular_Countries_Belgium = 0x7f10025c;
    public static int Me_Popular_Countries_Brazil = 0x7f10025d;
    public static int Me_Popular_Countries_Canada = 0x7f10025e;
    public static int Me_Popular_Countries_China = 0x7f10025f;
    public static int Me_Popular_Countries_France = 0x7f100260;
    public static int Me_Popular_Countries_Germany = 0x7f100261;
    public static int Me_Popular_Countries_Italy = 0x7f100262;
    public static int Me_Popular_Countries_Japan = 0x7f100263;
    public static int Me_Popular_Countries_Spain = 0x7f100264;
    public static int Me_Popular_Countries_UK = 0x7f100265;
    public static int Me_Popular_Countries_US = 0x7f100266;
    public static int Me_Potensic_Official_Website = 0x7f100267;
    public static int Me_RED = 0x7f100268;
    public static int Me_Settings_More_Settings = 0x7f100269;
    public static int Me_Settings_Permission_Settings = 0x7f10026a;
    public static int Me_Tiktok = 0x7f10026b;
    public static int Me_Tiktok_Community = 0x7f10026c;
    public static int Me_Tmall = 0x7f10026d;
    public static int Me_YouTube = 0x7f10026e;
    public static int Me_bilibili = 0x7f10026f;
    /**
     * Ends the "Me_" group after names starting with lowercase "b". Uppercase 'Y' (0x59) sorts
     * before 'b' (0x62), and 'b' before 't' (0x74), so the last three values run 0x7f10026e,
     * 0x7f10026f, 0x7f100270.
     */
    public static int Me_title = 0x7f100270;
    public static int Med_Positioning_accuracy = 0x7f100271;
    public static int Med_Power_usage_rate = 0x7f100272;
    public static int Medium = 0x7f100273;
    public static int Metering_Mode_Average_Spot = 0x7f100274;
    public static int Mobile_phone_remote_control_drone_connection_abnormal = 0x7f100275;
    public static int Modified_the_binding_successfully_tips = 0x7f100276;
    public static int Modified_the_binding_successfully_title = 0x7f100277;
    public static int Modify_the_binding_Drone = 0x7f100278;
    public static int Modify_the_binding_Login_account = 0x7f100279;
    public static int Modify_the_binding_Remote_controller = 0x7f10027a;
    public static int Module_SN = 0x7f10027b;
    public static int Motor_Failure = 0x7f10027c;
    public static int Multi_rotor_Drone = 0x7f10027d;
    public static int Multi_select = 0x7f10027e;
    public static int My_Device_Title_4G_Cellular_Transmission_Dongle = 0x7f10027f;
    public static int My_Device_Title_4G_Network_Access_License = 0x7f100280;
    /**
     * Opens the Navigation_Bar_ block because the digit '4' (0x34) sorts before every letter. The
     * uppercase-led names follow from 0x7f100282 up to Navigation_Bar_Weak_GPS_signal at
     * 0x7f100299, 25 fields in all.
     */
    public static int Navigation_Bar_4G_After_300s_it_will_not_be_possible_to_take_off = 0x7f100281;
    public static int Navigation_Bar_ATTI = 0x7f100282;
    public static int Navigation_Bar_Altitude_too_high = 0x7f100283;
    public static int Navigation_Bar_Battery_almost_depleted = 0x7f100284;
    public static int Navigation_Bar_Cruise_Control = 0x7f100285;
    public static int Navigation_Bar_Descending_returning = 0x7f100286;
    public static int Navigation_Bar_Drone_not_connected = 0x7f100287;
    public static int Navigation_Bar_Emergency_Propeller_Stop = 0x7f100288;
    public static int Navigation_Bar_Extremely_low_battery = 0x7f100289;
    public static int Navigation_Bar_Forced_landing = 0x7f10028a;
    public static int Navigation_Bar_In_flight = 0x7f10028b;
    public static int Navigation_Bar_Landing = 0x7f10028c;
    public static int Navigation_Bar_Limited_power_at_high_altitudes = 0x7f10028d;
    public static int Navigation_Bar_Low_Power_Mode = 0x7f10028e;
    public static int Navigation_Bar_Low_battery = 0x7f10028f;
    public static int Navigation_Bar_OPTI = 0x7f100290;
    public static int Navigation_Bar_RC_not_connected = 0x7f100291;
    public static int Navigation_Bar_Returning = 0x7f100292;
    public static int Navigation_Bar_Self_checking = 0x7f100293;
    public static int Navigation_Bar_Take_off_with_caution = 0x7f100294;
    public static int Navigation_Bar_Takeoff_permitted = 0x7f100295;
    public static int Navigation_Bar_Taking_off = 0x7f100296;
    public static int Navigation_Bar_Unable_to_take_off = 0x7f100297;
    public static int Navigation_Bar_Waypoint = 0x7f100298;
    public static int Navigation_Bar_Weak_GPS_signal = 0x7f100299;
    public static int Near_the_Virtual_Fence = 0x7f10029a;
    public static int No_Drone_searched = 0x7f10029b;
    public static int No_data_yet = 0x7f10029c;
    public static int Normal = 0x7f10029d;
    public static int Not_yet_used = 0x7f10029e;
    public static int Official_Website = 0x7f10029f;
    public static int One_Tap_Login = 0x7f1002a0;
    public static int Online_Support = 0x7f1002a1;
    public static int Operation_failed_Device_disconnected_Reconnect_and_retry_tips = 0x7f1002a2;
    public static int Operator_ID = 0x7f1002a3;
    public static int Operator_ID_tips = 0x7f1002a4;
    public static int Operator_ID_tips_2 = 0x7f1002a5;
    public static int Operators_China_Mobile = 0x7f1002a6;
    public static int Operators_China_Telecom = 0x7f1002a7;
    public static int Operators_China_Unicom = 0x7f1002a8;
    public static int Optical_Flow_Error = 0x7f1002a9;
    public static int Overseas_Toast_Remote_ID_feature_available = 0x7f1002aa;
    /**
     * The "PTD1_" names follow the "O" names because 'P' sorts after 'O'. Within the block the
     * same case-sensitive rule holds, for example Button_Continue_Upload before
     * Button_Eject_SD_card at 0x7f1002b3 and 0x7f1002b4.
     */
    public static int PTD1_4G_Module_Issue = 0x7f1002ab;
    public static int PTD1_Activate_remote_control_tips = 0x7f1002ac;
    public static int PTD1_Activate_remote_control_title = 0x7f1002ad;
    public static int PTD1_Album_Local_Files = 0x7f1002ae;
    public static int PTD1_Album_SD_Card_Files = 0x7f1002af;
    public static int PTD1_Album_Screen_Recordings = 0x7f1002b0;
    public static int PTD1_App_Malfunction = 0x7f1002b1;
    public static int PTD1_App_upgrade_Upgrade_Precautions_tips = 0x7f1002b2;
    public static int PTD1_Button_Continue_Upload = 0x7f1002b3;
    public static int PTD1_Button_Eject_SD_card = 0x7f1002b4;
    public static int PTD1_Button_Home_Screen = 0x7f1002b5;
    public static int PTD1_Button_Mount_SD_card = 0x7f1002b6;
    public static int PTD1_Button_Potensic_Eve_App = 0x7f1002b7;
    public static int PTD1_Button_Start = 0x7f1002b8;
    public static int PTD1_Button_Transfer_data_to_SD_card = 0x7f1002b9;
    public static int PTD1_Button_Update_offline_package = 0x7f1002ba;
    public static int PTD1_Change_Storage_Location_tips = 0x7f1002bb;
    public static int PTD1_Check_Remote_Controller_Network_Connection_2_tips = 0x7f1002bc;
    public static int PTD1_Check_Remote_Controller_Network_Connection_2_title = 0x7f1002bd;
    public static int PTD1_Connection = 0x7f1002be;
    public static int PTD1_Control_Stick_Storage_Slot_tips = 0x7f1002bf;
    public static int PTD1_Customizable_Button_tips = 0x7f1002c0;
    public static int PTD1_Customizable_C1_Button = 0x7f1002c1;
    public static int PTD1_Customizable_C2_Button = 0x7f1002c2;
    public static int PTD1_Device_connection_status_1_tips = 0x7f1002c3;
    public static int PTD1_Download_Management_TIPS_No_download_map_available = 0x7f1002c4;
    public static int PTD1_Download_Management_downloaded = 0x7f1002c5;
    public static int PTD1_Enable = 0x7f1002c6;
    public static int PTD1_Firmware_App_Update = 0x7f1002c7;
    public static int PTD1_Flight = 0x7f1002c8;
    public static int PTD1_Foldable_Dual_Antenna = 0x7f1002c9;
    public static int PTD1_Foldable_Dual_Antenna_tips = 0x7f1002ca;
    public static int PTD1_Friendly_tips_The_GNSS_of_your_remote_controller_is_abnormal = 0x7f1002cb;
    public static int PTD1_Gallery_Express_Operational_Guidelines_tip2 = 0x7f1002cc;
    public static int PTD1_Gesture_Swipe_Back = 0x7f1002cd;
    /**
     * Closes the run at 0x7f1002ce. From 0x7f100180 through 0x7f1002ce there are 0x2ce − 0x180 + 1
     * = 335 identifiers, one per field, with no gap and no duplicate. If two fields ever shared a
     * value, both names would fetch the same resource entry.
     */
    public static int PTD1_Gesture_Swipe_Back_tips = 0x7f1002ce;
}
