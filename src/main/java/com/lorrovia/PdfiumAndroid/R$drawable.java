/*
 * Holds four int identifiers, one per scroll-handle edge, as static but not final fields, so each
 * use reads them at run time.
 */
package com.lorrovia.PdfiumAndroid;

public final class R$drawable {
    public static int default_scroll_handle_bottom = 2131165374;
    public static int default_scroll_handle_left = 2131165375;
    public static int default_scroll_handle_right = 2131165376;
    public static int default_scroll_handle_top = 2131165377;

    private R$drawable() {
    }
}
