/*
 * Stateless singleton that reports whether an activity is currently in Android multi-window mode,
 * rejecting a null activity.
 */
package unnamed;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class MultiWindowChecker {

    public static final MultiWindowChecker INSTANCE = new MultiWindowChecker();

    public final boolean isInMultiWindow(Activity activity) {
        // Throws immediately, naming the parameter, if activity is null.
        Intrinsics.checkNotNullParameter(activity, "activity");
        return activity.isInMultiWindowMode();
    }
}
