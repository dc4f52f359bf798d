/*
 * Static helpers for screen sizes and dp conversion that share one static DisplayMetrics. Each
 * size or dp call first refreshes it from the default display of the given Activity or Context,
 * then reads one field. A null argument skips the refresh, so the read returns whatever the last
 * refresh stored, or zeros if none has happened. The bar-height helpers read system dimension
 * resources instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {

    /**
     * Every method below reads this one object, which is overwritten in place and never replaced.
     */
    public static DisplayMetrics metrics = new DisplayMetrics();

    public static int dpToPx(final Context context, final float dp) {
        refreshMetricsFromContext(context);
        final float density = metrics.density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        final int converted = (int) (dp * density + 0.5f);
        return converted;
    }


    public static void refreshMetrics(Activity activity) {
        if (activity == null) return;
        final Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
    }

    public static void refreshMetricsFromContext(Context context) {
        if (context == null) return;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
    }

    public static int getNavigationBarHeight(final Context context) {
        int navigationBarHeight = 0;
        try {
            // Looks up the platform's navigation_bar_height dimension by name. An id of 0 means it
            // was not found, so 0 is returned, and any exception also yields 0.
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return navigationBarHeight;
    }


    public static int getActivityScreenHeight(Activity activity) {
        refreshMetrics(activity);
        final int converted = metrics.heightPixels;
        return converted;
    }

    public static int getContextScreenHeight(Context context) {
        refreshMetricsFromContext(context);
        final int converted = metrics.heightPixels;
        return converted;
    }

    public static int getActivityScreenWidth(Activity activity) {
        refreshMetrics(activity);
        final int converted = metrics.widthPixels;
        return converted;
    }

    public static int getContextScreenWidth(Context context) {
        refreshMetricsFromContext(context);
        final int converted = metrics.widthPixels;
        return converted;
    }


    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Same lookup for status_bar_height, but with no try block, so a null activity throws
        // NullPointerException instead of returning 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
