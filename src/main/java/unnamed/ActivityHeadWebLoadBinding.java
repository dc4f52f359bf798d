/*
 * Binds an inflated activity_head_web_load view, whose root must be a LinearLayout, to its title
 * bar, placeholder text and web container frame. bind checks the three children in that order and
 * throws on the first one that is absent. No inflate helper exists, so callers inflate the layout
 * themselves and pass its root in.
 */
package unnamed;

import android.view.View;
import com.lorrovia.common.views.CommonTitleView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * View binding of the activity_head_web_load layout.
 */
public final class ActivityHeadWebLoadBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CommonTitleView titleBar;
    public final TextView tvPlaceHolder;
    public final FrameLayout webContainer;

    public ActivityHeadWebLoadBinding(LinearLayout rootView, CommonTitleView titleBar, TextView tvPlaceHolder, FrameLayout webContainer) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvPlaceHolder = tvPlaceHolder;
        this.webContainer = webContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityHeadWebLoadBinding bind(View rootView) {
        // The 0 is only there for definite assignment. Each step sets id before its lookup, so
        // after a break id names the child that failed: for example, R.id.tvPlaceHolder when the
        // title bar exists but the placeholder does not.
        int id = 0;
        missing: {
            id = R.id.titleBar;
            CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missing;
            id = R.id.tvPlaceHolder;
            TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceHolder == null) break missing;
            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) break missing;
            // The cast to LinearLayout throws ClassCastException for any other root type.
            return new ActivityHeadWebLoadBinding((LinearLayout) rootView, titleBar, tvPlaceHolder, webContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
