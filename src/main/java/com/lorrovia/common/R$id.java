/*
 * Holds the int identifiers that name individual views in com.lorrovia.common, one public static
 * field per name. The fields are listed in name order, and each value is larger than the one above
 * it. Names that differ only in style are separate entries with their own values, so btnCancel and
 * btn_cancel, or tvTitle and tv_title, cannot stand in for each other. The fields are not final,
 * so each use reads the field at run time rather than copying a compile-time constant.
 */
package com.lorrovia.common;

public final class R$id {
    public static int blurView = 2131230876;
    /**
     * btnCancel and btnOk use camel case, while btn_cancel and btn_ok further down hold different
     * values, so a layout and the code that looks up its views must use the same spelling.
     */
    public static int btnCancel = 2131230895;
    public static int btnOk = 2131230919;
    public static int btn_cancel = 2131230948;
    public static int btn_confirm = 2131230958;
    /**
     * btn_confirm, btn_confirm1 and btn_confirm2 hold the consecutive values 2131230958 to
     * 2131230960, yet each is its own view identifier.
     */
    public static int btn_confirm1 = 2131230959;
    public static int btn_confirm2 = 2131230960;
    public static int btn_ok = 2131230991;
    public static int commonTitle = 2131231066;
    public static int divider = 2131231166;
    public static int flRcInfo = 2131231294;
    public static int flResult = 2131231295;
    public static int flWebContainer = 2131231311;
    public static int gpSearchFail = 2131231362;
    public static int groupSuccess = 2131231367;
    public static int groupWifiFail = 2131231368;
    public static int imgIcon = 2131231445;
    public static int imgTipClose = 2131231482;
    public static int imgTipWarn = 2131231483;
    public static int ivBack = 2131231511;
    public static int ivCareful = 2131231520;
    public static int ivClose = 2131231522;
    public static int ivConnectFail = 2131231528;
    public static int ivConnecting = 2131231529;
    public static int ivDrone = 2131231536;
    public static int ivInfo = 2131231553;
    public static int ivLink = 2131231559;
    public static int ivPlaceHolder = 2131231572;
    public static int ivQrCode = 2131231576;
    public static int ivSearchCenter = 2131231586;
    public static int ivSearchFail = 2131231587;
    public static int ivSearchTop = 2131231588;
    public static int ivTips = 2131231613;
    public static int iv_progress = 2131231671;
    public static int iv_toast_end = 2131231692;
    public static int layoutLeft = 2131231731;
    public static int layoutMain = 2131231736;
    public static int llBottom = 2131231791;
    public static int llContent = 2131231796;
    public static int llStep3 = 2131231816;
    public static int progress_indicator = 2131232081;
    public static int rlConnect = 2131232143;
    public static int rlContent = 2131232144;
    public static int rlCopy = 2131232145;
    public static int rlTitleView = 2131232181;
    public static int rl_container = 2131232195;
    public static int rootContent = 2131232237;
    public static int rvAircraft = 2131232295;
    public static int scrollView = 2131232381;
    public static int sv_content = 2131232470;
    public static int text_toast = 2131232525;
    public static int tvCancel = 2131232650;
    public static int tvConfirm = 2131232696;
    public static int tvConfirmWifi = 2131232697;
    public static int tvConnect = 2131232698;
    public static int tvConnectBleFailTips = 2131232699;
    public static int tvConnectFailTips = 2131232700;
    public static int tvConnecting = 2131232701;
    /**
     * tvContent here and tv_content further down are two distinct identifiers, 2131232704 and
     * 2131233331.
     */
    public static int tvContent = 2131232704;
    public static int tvCopy = 2131232708;
    public static int tvCountDown = 2131232710;
    public static int tvDetail = 2131232749;
    public static int tvErrorCode = 2131232778;
    public static int tvFailTips = 2131232793;
    public static int tvFastTransmitInfo = 2131232794;
    public static int tvIKnow = 2131232859;
    public static int tvInfoContent = 2131232868;
    /**
     * tvInfoNum1 to tvInfoNum5 take the consecutive values 2131232870 to 2131232874, and
     * tvInfoStep1 to tvInfoStep5 take 2131232876 to 2131232880.
     */
    public static int tvInfoNum1 = 2131232870;
    public static int tvInfoNum2 = 2131232871;
    public static int tvInfoNum3 = 2131232872;
    public static int tvInfoNum4 = 2131232873;
    public static int tvInfoNum5 = 2131232874;
    public static int tvInfoStep1 = 2131232876;
    public static int tvInfoStep2 = 2131232877;
    public static int tvInfoStep3 = 2131232878;
    public static int tvInfoStep4 = 2131232879;
    public static int tvInfoStep5 = 2131232880;
    public static int tvInfoTitle = 2131232881;
    /**
     * tvLeft and tvRight have their own values, separate from tv_left and tv_right below.
     */
    public static int tvLeft = 2131232891;
    public static int tvMessage = 2131232922;
    public static int tvNoAircraftFound = 2131232948;
    public static int tvOperateInfoTitle = 2131232957;
    /**
     * tvOperateNum1 to tvOperateNum4 and tvOperateStep1 to tvOperateStep4 fill one unbroken run,
     * 2131232958 to 2131232965, with the numbers first and the steps after.
     */
    public static int tvOperateNum1 = 2131232958;
    public static int tvOperateNum2 = 2131232959;
    public static int tvOperateNum3 = 2131232960;
    public static int tvOperateNum4 = 2131232961;
    public static int tvOperateStep1 = 2131232962;
    public static int tvOperateStep2 = 2131232963;
    public static int tvOperateStep3 = 2131232964;
    public static int tvOperateStep4 = 2131232965;
    public static int tvPlaceHolder = 2131232986;
    public static int tvRight = 2131233057;
    public static int tvRightOpt = 2131233058;
    public static int tvSearchCenter = 2131233092;
    public static int tvSearchTop = 2131233093;
    public static int tvSolution = 2131233121;
    public static int tvStart = 2131233124;
    public static int tvTipContent = 2131233149;
    public static int tvTipCount = 2131233150;
    public static int tvTips = 2131233154;
    public static int tvTips2 = 2131233156;
    public static int tvTitle = 2131233160;
    public static int tvWifiName = 2131233217;
    public static int tvWifiPassword = 2131233218;
    /**
     * The snake_case tv_ names from here on are separate from the camel-case tvContent, tvTitle
     * and similar fields above, even where the words match.
     */
    public static int tv_content = 2131233331;
    public static int tv_dialog_title = 2131233356;
    public static int tv_left = 2131233477;
    public static int tv_progress = 2131233568;
    public static int tv_right = 2131233624;
    public static int tv_tips = 2131233684;
    public static int tv_title = 2131233694;
    public static int tv_toast_img = 2131233697;
    public static int view_left = 2131233865;
    /**
     * view_progress and view_progress_end are consecutive, 2131233880 and 2131233881, but name
     * different views.
     */
    public static int view_progress = 2131233880;
    public static int view_progress_end = 2131233881;
    public static int web_container = 2131233942;

    /**
     * The private constructor means the class only carries static fields and cannot be
     * instantiated from outside.
     */
    private R$id() {
    }
}
