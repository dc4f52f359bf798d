/*
 * Binds an already inflated activity_activate_service_web tree. bind finds the error image, the
 * tvIKnow text and the web container among the root's children and builds the holder, which keeps
 * them and the root in public final fields. This class has no inflate method, so the caller
 * inflates the layout and passes in its root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.R;

/**
 * View binding of the activity_activate_service_web layout.
 */
public final class ActivityActivateServiceWebBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView ivError;
    public final TextView tvIKnow;
    public final FrameLayout webContainer;

    /**
     * Public, so a holder can also be built from views found elsewhere, without bind's checks.
     */
    public ActivityActivateServiceWebBinding(FrameLayout rootView, ImageView ivError, TextView tvIKnow, FrameLayout webContainer) {
        this.rootView = rootView;
        this.ivError = ivError;
        this.tvIKnow = tvIKnow;
        this.webContainer = webContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityActivateServiceWebBinding bind(View rootView) {
        // Starts at 0 only to satisfy definite assignment; each step sets it before its lookup, so
        // the message names the view found missing.
        int id = 0;
        missing: {
            id = R.id.ivError;
            ImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) break missing;
            id = R.id.tvIKnow;
            TextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
            if (tvIKnow == null) break missing;
            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) break missing;
            // Throws ClassCastException when the root is not a FrameLayout.
            return new ActivityActivateServiceWebBinding((FrameLayout) rootView, ivError, tvIKnow, webContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
