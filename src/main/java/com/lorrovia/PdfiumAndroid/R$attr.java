/*
 * Holds four int identifiers for scroll-bar attributes; R$styleable.ScrollBar lists these same
 * values in this order.
 */
package com.lorrovia.PdfiumAndroid;

public final class R$attr {
    public static int sb_handlerColor = 2130904136;
    public static int sb_horizontal = 2130904137;
    public static int sb_indicatorColor = 2130904138;
    public static int sb_indicatorTextColor = 2130904139;

    private R$attr() {
    }
}
