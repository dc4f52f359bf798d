/*
 * Version-dependent wrappers over ViewConfiguration for scroll factors, hover slop and showing
 * menu shortcuts. On newer releases (API 26 for scroll factors, API 28 for the rest) they call the
 * platform methods through nested helper classes. On older releases they fall back to a reflected
 * method, a theme dimension, a framework boolean resource or half the touch slop. The static
 * initializer looks up the reflected method once, and getScrollFactorLegacy reuses it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public abstract class ViewConfigHelper {

    static {
        // The lookup is tried only on API 25. On every other version the field stays null, and the
        // legacy path goes straight to the theme attribute.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                scaledScrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception e) {
                // Ignored; the theme attribute is used instead.
            }
        }
    }

    /**
     * Null unless the API 25 lookup succeeded.
     */
    public static Method scaledScrollFactorMethod;

    /**
     * Before API 26, the horizontal and vertical factors are the same legacy value.
     */
    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return ViewConfigApi26Helper.getScaledHorizontalScrollFactor(viewConfiguration);
        }
        return getScrollFactorLegacy(viewConfiguration, context);
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return ViewConfigApi26Helper.getScaledVerticalScrollFactor(viewConfiguration);
        }
        return getScrollFactorLegacy(viewConfiguration, context);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ViewConfigApi28Helper.shouldShowMenuShortcutsWhenKeyboardPresent(viewConfiguration);
        }
        Resources resources = context.getResources();
        // An identifier of 0 means the framework resource was not found, and that reads as false.
        int identifier = resources.getIdentifier("config_showMenuShortcutsWhenKeyboardPresent", "bool", "android");
        return identifier != 0 && resources.getBoolean(identifier);
    }

    public static float getScrollFactorLegacy(ViewConfiguration viewConfiguration, Context context) {
        TypedValue typedValue;
        if (Build.VERSION.SDK_INT >= 25 && scaledScrollFactorMethod != null) {
            try {
                // The reflected method's Integer result is widened to float, so 64 becomes 64.0f.
                return ((Integer) scaledScrollFactorMethod.invoke(viewConfiguration, new Object[0])).intValue();
            } catch (Exception e) {
                // Ignore, just fall through and use the default method.
            }
        }
        // The fallback is the theme's listPreferredItemHeight converted to pixels with the display
        // metrics. For example, a 64dp height at density 2.0 gives 128.0f.
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue = new TypedValue(), true)) {
            return typedValue.getDimension(context.getResources().getDisplayMetrics());
        }
        // Returns 0.0f when the theme does not resolve the attribute.
        return 0.0f;
    }

    public static int getHoverOrTouchSlop(ViewConfiguration viewConfiguration) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ViewConfigApi28Helper.getScaledHoverSlop(viewConfiguration);
        }
        // Before API 28, hover slop is half the touch slop using integer division, so 15 becomes
        // 7.
        return viewConfiguration.getScaledTouchSlop() / 2;
    }

    /**
     * These methods are reached only after the SDK_INT >= 28 checks above.
     */
    public static abstract class ViewConfigApi28Helper {

        public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledHoverSlop();
        }

        public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }

    /**
     * These methods are reached only after the SDK_INT >= 26 checks above.
     */
    public static abstract class ViewConfigApi26Helper {

        public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledVerticalScrollFactor();
        }

        public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledHorizontalScrollFactor();
        }
    }
}
