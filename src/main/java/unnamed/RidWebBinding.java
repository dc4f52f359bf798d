/*
 * Holds the views of the Remote ID web view layout, so callers reach them as fields rather than
 * looking each one up. bind checks the four child views in a fixed order and builds the binding
 * only when all four are present. getRoot hands back the outer LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * View binding of the activity_rid_webview layout.
 */
public final class RidWebBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView back;
    public final ImageView close;
    public final TextView title;
    public final FrameLayout webContainer;

    public RidWebBinding(LinearLayout rootView, ImageView back, ImageView close, TextView title, FrameLayout webContainer) {
        this.rootView = rootView;
        this.back = back;
        this.close = close;
        this.title = title;
        this.webContainer = webContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static RidWebBinding bind(View rootView) {
        // id is reassigned before each lookup, so the throw below names exactly the view that
        // failed. For example, if back and close are found but title is absent, the message names
        // R.id.title.
        int id = 0;
        missing: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) break missing;
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) break missing;
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missing;
            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) break missing;
            // The cast assumes the root is a LinearLayout; a different root type fails here with
            // ClassCastException instead of the missing-view error.
            return new RidWebBinding((LinearLayout) rootView, back, close, title, webContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
