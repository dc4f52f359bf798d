/*
 * Holds a flat table of public static int identifiers, one per named string resource, for an
 * Android resource lookup such as Resources.getString or Context.getString to turn into display
 * text at run time. No method runs here. The only state is the field values, set once when the
 * class is first initialised and then read by every caller in the process. The values form one
 * unbroken run that rises by exactly one per field, and the fields appear in case-sensitive ASCII
 * order of their names. Nothing here checks a value against the packaged resource table, so a
 * wrong number fetches some other entry or makes the lookup throw Resources.NotFoundException.
 */
package com.torrelin.resource;

/**
 * Every member is static, so an instance would carry no state. No constructor is declared, so Java
 * supplies the default public one. Being final only stops subclassing, so callers reach these
 * fields through the class name alone.
 */
public final class R$string {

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
