/*
 * Pairs the ScrollBar array with index fields into it; for example, ScrollBar_sb_indicatorColor is
 * 2, and ScrollBar[2] holds 2130904138, the value of R$attr.sb_indicatorColor.
 */
package com.lorrovia.PdfiumAndroid;

public final class R$styleable {
    public static int ScrollBar_sb_handlerColor = 0;
    public static int ScrollBar_sb_horizontal = 1;
    public static int ScrollBar_sb_indicatorColor = 2;
    public static int ScrollBar_sb_indicatorTextColor = 3;
    public static int[] ScrollBar = new int[]{2130904136, 2130904137, 2130904138, 2130904139};

    private R$styleable() {
    }
}
