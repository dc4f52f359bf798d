/*
 * Ties a ToastWindow to one Activity's lifecycle. register subscribes to lifecycle callbacks. When
 * that activity pauses while finishing, the window is dismissed if it is showing. When the
 * activity is destroyed, the watcher unsubscribes, drops the activity and destroys the window.
 * Callbacks for any other activity are ignored by an identity check, and every callback other than
 * pause and destroy does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Set to null once the activity is destroyed, after which register and unregister do nothing.
     */
    public Activity activity;
    public ToastWindow lifecycleController;

    public ActivityLifecycleWatcher(ToastWindow toastWindow, Activity activity) {
        this.lifecycleController = toastWindow;
        this.activity = activity;
    }

    public final void register() {
        // From API 29 the callbacks are registered on the Activity itself. Below that only the
        // Application offers this, so the watcher then hears about every activity in the app,
        // which is why each callback compares its argument against this.activity.
        if (Build.VERSION.SDK_INT >= 29) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.registerActivityLifecycleCallbacks(this);
                return;
            }
            return;
        }
        Activity activity2 = this.activity;
        if (activity2 != null) {
            Application application = activity2.getApplication();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(this);
            }
        }
    }

    public final void unregister() {
        // Must take the same branch as register, so the callbacks are removed from the same object
        // they were added to.
        if (Build.VERSION.SDK_INT >= 29) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.unregisterActivityLifecycleCallbacks(this);
                return;
            }
            return;
        }
        Activity activity2 = this.activity;
        if (activity2 != null) {
            Application application = activity2.getApplication();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            // Runs before the field is cleared because unregister reads this.activity; clearing it
            // first would leave the watcher registered.
            unregister();
            this.activity = null;
            if (this.lifecycleController != null) {
                ToastWindow toastWindow = this.lifecycleController;
                if (toastWindow != null) {
                    toastWindow.destroy();
                }
                this.lifecycleController = null;
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        if (this.activity == activity) {
            Activity activity2 = this.activity;
            // Only a finishing pause dismisses the window; an ordinary pause leaves it as is, and
            // the window itself is destroyed later in onActivityDestroyed.
            if (activity2.isFinishing()) {
                if (this.lifecycleController != null) {
                    ToastWindow toastWindow = this.lifecycleController;
                    if (!toastWindow.isShowing()) {
                        return;
                    }
                    ToastWindow toastWindow2 = this.lifecycleController;
                    if (toastWindow2 != null) {
                        toastWindow2.dismiss();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }
}
