/*
 * Holds two drawable identifiers as public static, non-final ints.
 */
package com.lorrovia.common;

public final class R$drawable {
    public static int by_icon_refresh = 2131165370;
    public static int by_icon_video = 2131165371;

    private R$drawable() {
    }
}
