/*
 * Fills a caller-supplied Point with the display's real size through Display.getRealSize, after
 * Kotlin null checks on both arguments; one shared instance is exposed as instance.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.view.Display;

public final class DisplaySizeHelper {
    public static final DisplaySizeHelper instance = new DisplaySizeHelper();

    public final void readRealSize(Display display, Point point) {
        Intrinsics.checkNotNullParameter(display, "display");
        Intrinsics.checkNotNullParameter(point, "point");
        display.getRealSize(point);
    }
}
