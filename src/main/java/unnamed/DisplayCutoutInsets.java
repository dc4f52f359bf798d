/*
 * Stateless helper that reads the four safe-area insets, in pixels, from an Android DisplayCutout.
 */
package unnamed;

import android.view.DisplayCutout;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayCutoutInsets {
    /**
     * Shared instance; the class has no other fields, so one object can serve every caller.
     */
    public static final DisplayCutoutInsets instance = new DisplayCutoutInsets();

    public final int safeBottomInset(DisplayCutout displayCutout) {
        // Fails at once when the cutout is null, naming the parameter, before the platform getter
        // runs; the other three methods check the same way.
        Intrinsics.checkNotNullParameter(displayCutout, "displayCutout");
        return displayCutout.getSafeInsetBottom();
    }

    public final int safeLeftInset(DisplayCutout displayCutout) {
        Intrinsics.checkNotNullParameter(displayCutout, "displayCutout");
        return displayCutout.getSafeInsetLeft();
    }

    public final int safeRightInset(DisplayCutout displayCutout) {
        Intrinsics.checkNotNullParameter(displayCutout, "displayCutout");
        return displayCutout.getSafeInsetRight();
    }

    public final int safeTopInset(DisplayCutout displayCutout) {
        Intrinsics.checkNotNullParameter(displayCutout, "displayCutout");
        return displayCutout.getSafeInsetTop();
    }
}
