/*
 * Holds one style identifier, Widget_GifView, as a public static non-final int.
 */
package com.lorrovia.common;

public final class R$style {
    public static int Widget_GifView = 2131821360;

    private R$style() {
    }
}
