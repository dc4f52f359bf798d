/*
 * Binds an already inflated activity_customer_service_web view tree, whose root must be a
 * RelativeLayout, to typed fields for two image buttons, a web container frame and a placeholder
 * text. Its ids come from the common module's R class rather than the app's. There is no inflate
 * helper, so callers inflate the layout and pass its root to bind. The constructor is public and
 * checks nothing, so only bind guarantees that every field is non-null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.R;

/**
 * View binding of the activity_customer_service_web layout.
 */
public final class ActivityCustomerServiceWebBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView btnBack;
    public final ImageView btnClose;
    public final FrameLayout flWebContainer;
    public final TextView tvPlaceHolder;

    public ActivityCustomerServiceWebBinding(RelativeLayout rootView, ImageView btnBack, ImageView btnClose, FrameLayout flWebContainer, TextView tvPlaceHolder) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClose = btnClose;
        this.flWebContainer = flWebContainer;
        this.tvPlaceHolder = tvPlaceHolder;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityCustomerServiceWebBinding bind(View rootView) {
        // The initial 0 is never read, because id is assigned before every lookup that can break
        // to the throw.
        int id = 0;
        // id is overwritten just before each lookup, so on break it holds the id that failed. For
        // example, a layout with both buttons but no flWebContainer exits with id ==
        // R.id.flWebContainer, and tvPlaceHolder is never searched.
        missing: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missing;
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) break missing;
            id = R.id.flWebContainer;
            FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWebContainer == null) break missing;
            id = R.id.tvPlaceHolder;
            TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceHolder == null) break missing;
            // Reached only once all four lookups succeed; the cast throws ClassCastException when
            // the root is not a RelativeLayout.
            return new ActivityCustomerServiceWebBinding((RelativeLayout) rootView, btnBack, btnClose, flWebContainer, tvPlaceHolder);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
