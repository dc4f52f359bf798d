/*
 * Holds the int identifiers for layout resources in com.lorrovia.common, one public static
 * non-final field per layout, so each use reads the value at run time. Values rise down the list,
 * no two fields share one, and nothing else in these classes refers to them.
 */
package com.lorrovia.common;

public final class R$layout {
    public static int activity_activate_service_web = 2131427357;
    public static int activity_customer_service_web = 2131427379;
    public static int activity_gallery_fast_transmit_detail = 2131427391;
    public static int activity_gallery_fast_transmit_solution = 2131427392;
    /**
     * The dialog_common_* group runs in one unbroken block from 2131427452 to 2131427457, with the
     * notitle variants first.
     */
    public static int dialog_common_notitle_one_button = 2131427452;
    public static int dialog_common_notitle_two_button = 2131427453;
    public static int dialog_common_one_button = 2131427454;
    public static int dialog_common_permission = 2131427455;
    public static int dialog_common_three_button = 2131427456;
    public static int dialog_common_two_button = 2131427457;
    public static int dialog_gallery_fast_transmit = 2131427469;
    public static int dialog_gallery_loading = 2131427470;
    /**
     * dialog_horizontal_two_button and dialog_horizontal_two_button1 are consecutive but distinct
     * layouts, so one cannot be used in place of the other.
     */
    public static int dialog_horizontal_one_button = 2131427473;
    public static int dialog_horizontal_two_button = 2131427474;
    public static int dialog_horizontal_two_button1 = 2131427475;
    public static int dialog_loading = 2131427476;
    public static int dialog_scroll_one_button = 2131427482;
    public static int dialog_scroll_two_button = 2131427483;
    public static int dialog_smart_transfer_fail_vpn = 2131427489;
    public static int dialog_start_gallery_fast_transmit = 2131427490;
    public static int fragment_gallery_fast_transmit_detail_rc = 2131427549;
    public static int fragment_gallery_fast_transmit_result = 2131427550;
    public static int fragment_smart_transfaer_disconnect = 2131427600;
    public static int item_fast_transmit_aircraft = 2131427664;
    public static int view_common_one_button_dialog = 2131427837;
    public static int view_common_title = 2131427840;
    public static int view_common_two_button_dialog = 2131427841;
    public static int view_dialog_progress = 2131427847;
    public static int view_format_dialog_progress = 2131427867;
    public static int view_layout_pull_select_pop = 2131427869;
    public static int view_load_url_error = 2131427873;
    public static int view_loading_progress = 2131427874;
    /**
     * The eight view_toast_* layouts take the consecutive values 2131427903 to 2131427910, in the
     * order listed.
     */
    public static int view_toast_default = 2131427903;
    public static int view_toast_image_left = 2131427904;
    public static int view_toast_image_left2 = 2131427905;
    public static int view_toast_image_top = 2131427906;
    public static int view_toast_image_top2 = 2131427907;
    public static int view_toast_image_top_style2 = 2131427908;
    public static int view_toast_img = 2131427909;
    public static int view_toast_text = 2131427910;

    /**
     * The private constructor keeps this holder of static fields from being instantiated.
     */
    private R$layout() {
    }
}
