/*
 * Binds an inflated activity_flyschool view, whose root must be a FrameLayout, to typed fields for
 * an error panel, three frame sections, two RecyclerViews and a WebTitleView. bind looks up the
 * seven children in a fixed order and builds the binding only once all of them are found. The
 * first absent child ends the search with an exception that names it. There is no inflate helper,
 * so the caller inflates the layout and passes its root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.torrelin.atom.views.WebTitleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * View binding of the activity_flyschool layout.
 */
public final class ActivityFlyschoolBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayout layoutError;
    public final FrameLayout layoutFlight;
    public final FrameLayout layoutLanguage;
    public final FrameLayout layoutWeb;
    public final RecyclerView rvFlight;
    public final RecyclerView rvLanguage;
    public final WebTitleView webTitle;

    /**
     * Public and unchecked: building an instance directly skips the lookups, so non-null fields
     * are guaranteed only when the instance comes from bind.
     */
    public ActivityFlyschoolBinding(FrameLayout rootView, LinearLayout layoutError, FrameLayout layoutFlight, FrameLayout layoutLanguage, FrameLayout layoutWeb, RecyclerView rvFlight, RecyclerView rvLanguage, WebTitleView webTitle) {
        this.rootView = rootView;
        this.layoutError = layoutError;
        this.layoutFlight = layoutFlight;
        this.layoutLanguage = layoutLanguage;
        this.layoutWeb = layoutWeb;
        this.rvFlight = rvFlight;
        this.rvLanguage = rvLanguage;
        this.webTitle = webTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ActivityFlyschoolBinding bind(View rootView) {
        // The 0 only satisfies definite assignment; each lookup overwrites id before any break can
        // reach the throw.
        int id = 0;
        // id is set just before each lookup, so whichever break fires, id holds the failing view's
        // id. For example, if rvFlight is absent, the four lookups before it succeed, the fifth
        // fails, and rvLanguage and webTitle are never searched.
        missing: {
            id = R.id.layoutError;
            LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) break missing;
            id = R.id.layoutFlight;
            FrameLayout layoutFlight = ViewBindings.findChildViewById(rootView, id);
            if (layoutFlight == null) break missing;
            id = R.id.layoutLanguage;
            FrameLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLanguage == null) break missing;
            id = R.id.layoutWeb;
            FrameLayout layoutWeb = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeb == null) break missing;
            id = R.id.rvFlight;
            RecyclerView rvFlight = ViewBindings.findChildViewById(rootView, id);
            if (rvFlight == null) break missing;
            id = R.id.rvLanguage;
            RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (rvLanguage == null) break missing;
            id = R.id.webTitle;
            WebTitleView webTitle = ViewBindings.findChildViewById(rootView, id);
            if (webTitle == null) break missing;
            // Runs only after all seven children are found; the cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new ActivityFlyschoolBinding((FrameLayout) rootView, layoutError, layoutFlight, layoutLanguage, layoutWeb, rvFlight, rvLanguage, webTitle);
        }
        // getResourceName renders the failing int as its package:id/name form, so the message
        // reads as a name such as rvFlight rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
