package unnamed;

import android.graphics.Point;
import android.view.Display;

public final class DisplaySizeHelper {
    public static final DisplaySizeHelper instance = new DisplaySizeHelper();

    /**
     * Writes the full display size into point, without subtracting system decoration areas.
     */
    public final void readRealSize(Display display, Point point) {
        mq2.i(display, "display");
        mq2.i(point, "point");
        display.getRealSize(point);
    }
}
