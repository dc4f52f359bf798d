/*
 * Binds an inflated activity_privacy_web view, whose root must be a FrameLayout, to the single
 * FrameLayout container inside it. bind throws, naming container, when that child is absent.
 * Callers inflate the layout themselves.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * View binding of the activity_privacy_web layout.
 */
public final class ActivityPrivacyWebBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout container;

    public ActivityPrivacyWebBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityPrivacyWebBinding bind(View rootView) {
        // The initial 0 is never read, since id is set to R.id.container before the only break.
        int id = 0;
        missing: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missing;
            // The cast throws ClassCastException if the root is some other view type.
            return new ActivityPrivacyWebBinding((FrameLayout) rootView, container);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
