/*
 * Wraps the activity_login layout, whose root must be a FrameLayout, exposing its page container,
 * local player view and title bar. inflate inflates the layout detached, optionally adds the root
 * to the parent, then hands the root to bind. bind finds all three children before checking any of
 * them, and throws if one or more is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.CommonTitleView;
import com.lorrovia.common.views.localplayer.LocalPlayerView;
import com.torrelin.atom.R;

/** Views of activity_login: the boot video behind, the title bar and the page container. */
public final class ActivityLoginBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout flContainer;
    public final LocalPlayerView localPlayerView;
    public final CommonTitleView titleBar;

    private ActivityLoginBinding(FrameLayout root, FrameLayout flContainer, LocalPlayerView localPlayerView, CommonTitleView titleBar) {
        this.root = root;
        this.flContainer = flContainer;
        this.localPlayerView = localPlayerView;
        this.titleBar = titleBar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself, which bind
        // expects; attaching happens below only when asked.
        View view = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // Passing true for attachToParent with a null parent throws NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // All three lookups run before the single check, so a failure reports only that something
        // in activity_login is absent, not which id it was.
        FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.flContainer);
        LocalPlayerView localPlayerView = ViewBindings.findChildViewById(rootView, R.id.localPlayerView);
        CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
        if (flContainer == null || localPlayerView == null || titleBar == null) {
            throw new NullPointerException("Missing required view in activity_login");
        }
        // Throws ClassCastException if rootView is not a FrameLayout.
        return new ActivityLoginBinding((FrameLayout) rootView, flContainer, localPlayerView, titleBar);
    }
}
