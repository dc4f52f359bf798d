/*
 * Gives both ViewLifecycleListener callbacks empty bodies, so a subclass overrides only the attach
 * or detach event it needs.
 */
package unnamed;

import android.view.View;

public abstract class ViewLifecycleAdapter implements ViewLifecycleListener {
    @Override // unnamed.ViewLifecycleListener
    public void onViewAttached(View v) {
    }

    @Override // unnamed.ViewLifecycleListener
    public void onViewDetached(View v) {
    }
}
