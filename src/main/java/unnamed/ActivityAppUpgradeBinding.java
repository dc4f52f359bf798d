/*
 * Keeps the views of the app-update layout as public final fields. bind looks up the close image
 * and the two text buttons in order and wraps them together with the root. The caller inflates the
 * layout itself, since only bind and a public constructor are offered.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the activity_app_upgrade layout: the app-update screen with its upgrade, exit and close buttons. */
public final class ActivityAppUpgradeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView btnClose;
    public final TextView btnExitUpgrade;
    public final TextView btnUpgradeApp;

    public ActivityAppUpgradeBinding(FrameLayout rootView, ImageView btnClose, TextView btnExitUpgrade, TextView btnUpgradeApp) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnExitUpgrade = btnExitUpgrade;
        this.btnUpgradeApp = btnUpgradeApp;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityAppUpgradeBinding bind(View rootView) {
        // id keeps the last id tried; a break skips the return and reports that id.
        int id = 0;
        missing: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) break missing;
            // The snake-case layout ids btn_exit_upgrade and btn_upgrade_app map to the camelCase
            // fields.
            id = R.id.btn_exit_upgrade;
            TextView btnExitUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnExitUpgrade == null) break missing;
            id = R.id.btn_upgrade_app;
            TextView btnUpgradeApp = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgradeApp == null) break missing;
            // A root of any type other than FrameLayout makes this cast throw ClassCastException.
            return new ActivityAppUpgradeBinding((FrameLayout) rootView, btnClose, btnExitUpgrade, btnUpgradeApp);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
