package android.support.v4.widget;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Stand-in for the old support library's ScrollerCompat, which the chart library (hellocharts, its
 * LineChartView in the photo preview) calls: the served support-compat AAR brings resources that clash
 * with androidx.core's. The members that the library calls, over the platform's OverScroller as the
 * original did.
 */
public final class ScrollerCompat {
    private final OverScroller scroller;

    private ScrollerCompat(Context context) {
        scroller = new OverScroller(context);
    }

    public static ScrollerCompat create(Context context) {
        return new ScrollerCompat(context);
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }
}
