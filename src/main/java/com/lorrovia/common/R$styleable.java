/*
 * Groups attribute values from R$attr into one int array per custom view and gives each attribute
 * an index field naming its position in that array. Each index field must match the position of
 * the value it names: GifView_paused is 0, and GifView[0] holds 2130904068, the same value as
 * R$attr.paused. The arrays repeat the values as literals, so editing R$attr alone leaves them out
 * of step. Every array here lists its values in ascending order.
 */
package com.lorrovia.common;

public final class R$styleable {
    public static int BlurView_blurOverlayColor = 0;
    public static int[] BlurView = new int[]{2130903148};
    public static int CustomAppCompatTextView_maxWidth = 0;
    public static int[] CustomAppCompatTextView = new int[]{2130903964};
    public static int CustomTheme_gifViewStyle = 0;
    public static int[] CustomTheme = new int[]{2130903545};
    public static int ExcelLayout_ELBorderColor = 0;
    public static int ExcelLayout_ELSpanX = 1;
    public static int ExcelLayout_ELSpanY = 2;
    public static int ExcelLayout_ELStartX = 3;
    public static int ExcelLayout_ELStartY = 4;
    /**
     * ExcelLayout holds five values at indexes 0 to 4; for example, ExcelLayout_ELSpanY is 2, and
     * ExcelLayout[2] is 2130903042, matching R$attr.ELSpanY.
     */
    public static int[] ExcelLayout = new int[]{2130903040, 2130903041, 2130903042, 2130903043, 2130903044};
    public static int GifView_paused = 0;
    public static int[] GifView = new int[]{2130904068};
    public static int PercentLayout_Layout_enable_clip = 0;
    public static int PercentLayout_Layout_layout_aspectRatio = 1;
    public static int PercentLayout_Layout_layout_heightPercent = 2;
    public static int PercentLayout_Layout_layout_heightTextSizePercent = 3;
    public static int PercentLayout_Layout_layout_marginBottomPercentScreenX = 4;
    public static int PercentLayout_Layout_layout_marginBottomPercentX = 5;
    public static int PercentLayout_Layout_layout_marginBottomPercentY = 6;
    public static int PercentLayout_Layout_layout_marginEndPercent = 7;
    public static int PercentLayout_Layout_layout_marginLeftPercentScreenX = 8;
    public static int PercentLayout_Layout_layout_marginLeftPercentX = 9;
    public static int PercentLayout_Layout_layout_marginLeftPercentY = 10;
    public static int PercentLayout_Layout_layout_marginPercent = 11;
    public static int PercentLayout_Layout_layout_marginRightPercentScreenX = 12;
    public static int PercentLayout_Layout_layout_marginRightPercentX = 13;
    public static int PercentLayout_Layout_layout_marginRightPercentY = 14;
    public static int PercentLayout_Layout_layout_marginStartPercent = 15;
    public static int PercentLayout_Layout_layout_marginTopPercentScreenX = 16;
    public static int PercentLayout_Layout_layout_marginTopPercentX = 17;
    public static int PercentLayout_Layout_layout_marginTopPercentY = 18;
    public static int PercentLayout_Layout_layout_screenWidthTextSizePercent = 19;
    public static int PercentLayout_Layout_layout_selfAspectRatio = 20;
    public static int PercentLayout_Layout_layout_stroke_color = 21;
    public static int PercentLayout_Layout_layout_stroke_width = 22;
    public static int PercentLayout_Layout_layout_widthPercent = 23;
    public static int PercentLayout_Layout_layout_widthTextSizePercent = 24;
    public static int PercentLayout_Layout_round_as_circle = 25;
    public static int PercentLayout_Layout_round_corner = 26;
    public static int PercentLayout_Layout_round_corner_bottom_left = 27;
    public static int PercentLayout_Layout_round_corner_bottom_right = 28;
    public static int PercentLayout_Layout_round_corner_top_left = 29;
    public static int PercentLayout_Layout_round_corner_top_right = 30;
    /**
     * Thirty-one values at positions 0 to 30, one per PercentLayout_Layout_ index field above; for
     * example, index 19, layout_screenWidthTextSizePercent, holds 2130903728, the value of
     * R$attr.layout_screenWidthTextSizePercent. Inserting a value shifts every later position, so
     * every index field after it would have to move too.
     */
    public static int[] PercentLayout_Layout = new int[]{2130903446, 2130903647, 2130903707, 2130903708, 2130903712,
            2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
            2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903728, 2130903732, 2130903733, 2130903734,
            2130903735, 2130903736, 2130904129, 2130904130, 2130904131, 2130904132, 2130904133, 2130904134};
    public static int RoundRelativeLayout_corner_radius = 0;
    public static int RoundRelativeLayout_is_square = 1;
    /**
     * RoundRelativeLayout_corner_radius is 0 and RoundRelativeLayout_is_square is 1, matching
     * R$attr.corner_radius and R$attr.is_square in that order.
     */
    public static int[] RoundRelativeLayout = new int[]{2130903370, 2130903601};
    public static int SwipeMenuLayout_ios = 0;
    public static int SwipeMenuLayout_leftSwipe = 1;
    public static int SwipeMenuLayout_swipeEnable = 2;
    /**
     * SwipeMenuLayout pairs indexes 0, 1 and 2 with R$attr.ios, leftSwipe and swipeEnable.
     */
    public static int[] SwipeMenuLayout = new int[]{2130903596, 2130903738, 2130904275};

    /**
     * The private constructor keeps this holder of arrays and indexes from being instantiated.
     */
    private R$styleable() {
    }
}
