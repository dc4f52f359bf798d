package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat, which the chart library (hellocharts) calls; see
 * ScrollerCompat. Only the member that the library calls, passed to the platform's View.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
