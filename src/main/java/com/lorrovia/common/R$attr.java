/*
 * Holds the int identifiers for the attributes of the custom views in com.lorrovia.common.
 * R$styleable groups these values into per-view arrays and gives each one an index field.
 * R$styleable repeats the values as literals rather than referring to these fields, so the two
 * classes stay consistent only if both change together. The fields are public static but not
 * final, so code that uses them reads the current value at run time instead of a constant fixed at
 * compile time.
 */
package com.lorrovia.common;

public final class R$attr {
    /**
     * The five EL values are consecutive and appear in the same order in R$styleable.ExcelLayout,
     * where ELStartX sits at index 3.
     */
    public static int ELBorderColor = 2130903040;
    public static int ELSpanX = 2130903041;
    public static int ELSpanY = 2130903042;
    public static int ELStartX = 2130903043;
    public static int ELStartY = 2130903044;
    public static int blurOverlayColor = 2130903148;
    public static int corner_radius = 2130903370;
    public static int enable_clip = 2130903446;
    public static int gifViewStyle = 2130903545;
    public static int ios = 2130903596;
    public static int is_square = 2130903601;
    public static int layout_aspectRatio = 2130903647;
    public static int layout_heightPercent = 2130903707;
    public static int layout_heightTextSizePercent = 2130903708;
    public static int layout_marginBottomPercentScreenX = 2130903712;
    public static int layout_marginBottomPercentX = 2130903713;
    public static int layout_marginBottomPercentY = 2130903714;
    public static int layout_marginEndPercent = 2130903715;
    public static int layout_marginLeftPercentScreenX = 2130903716;
    public static int layout_marginLeftPercentX = 2130903717;
    public static int layout_marginLeftPercentY = 2130903718;
    public static int layout_marginPercent = 2130903719;
    public static int layout_marginRightPercentScreenX = 2130903720;
    public static int layout_marginRightPercentX = 2130903721;
    public static int layout_marginRightPercentY = 2130903722;
    public static int layout_marginStartPercent = 2130903723;
    public static int layout_marginTopPercentScreenX = 2130903724;
    public static int layout_marginTopPercentX = 2130903725;
    public static int layout_marginTopPercentY = 2130903726;
    public static int layout_screenWidthTextSizePercent = 2130903728;
    public static int layout_selfAspectRatio = 2130903732;
    public static int layout_stroke_color = 2130903733;
    public static int layout_stroke_width = 2130903734;
    public static int layout_widthPercent = 2130903735;
    public static int layout_widthTextSizePercent = 2130903736;
    public static int leftSwipe = 2130903738;
    public static int maxWidth = 2130903964;
    public static int paused = 2130904068;
    /**
     * The six round_* values close R$styleable.PercentLayout_Layout at indexes 25 to 30, with
     * round_as_circle at 25 and round_corner_top_right at 30.
     */
    public static int round_as_circle = 2130904129;
    public static int round_corner = 2130904130;
    public static int round_corner_bottom_left = 2130904131;
    public static int round_corner_bottom_right = 2130904132;
    public static int round_corner_top_left = 2130904133;
    public static int round_corner_top_right = 2130904134;
    /**
     * swipeEnable is the last of the three SwipeMenuLayout values, at index 2, after ios and
     * leftSwipe.
     */
    public static int swipeEnable = 2130904275;

    private R$attr() {
    }
}
