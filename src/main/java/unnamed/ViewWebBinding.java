/*
 * bind looks up view_web and then webTitle, and hands each found view to the matching nested
 * binding's bind. If one is absent, it throws NullPointerException naming the first missing id.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose FrameLayout root is also exposed as webContainer. The included view_web layout and
 * the webTitle top bar are bound separately.
 */
public final class ViewWebBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ErrorViewBinding webBinding;
    @NonNull
    public final FrameLayout webContainer;
    @NonNull
    public final CareWebTopbarBinding webTitle;

    public ViewWebBinding(@NonNull FrameLayout rootView, @NonNull ErrorViewBinding webBinding, @NonNull FrameLayout webContainer, @NonNull CareWebTopbarBinding webTitle) {
        this.rootView = rootView;
        this.webBinding = webBinding;
        this.webContainer = webContainer;
        this.webTitle = webTitle;
    }

    @NonNull
    public static ViewWebBinding bind(@NonNull View rootView) {
        int id = R.id.view_web;
        View webView = ViewBindings.findChildViewById(rootView, id);
        // id is reassigned inside the conditional only when view_web was found. The message
        // therefore names view_web when that is missing and webTitle otherwise, and webTitle is
        // not searched when view_web is absent.
        View titleView = webView == null ? null : ViewBindings.findChildViewById(rootView, id = R.id.webTitle);
        if (titleView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            ErrorViewBinding webBinding = ErrorViewBinding.bind(webView);
            // The root is cast twice, filling rootView and webContainer with the same object. A
            // root that is not a FrameLayout throws ClassCastException.
            FrameLayout webContainer = (FrameLayout)rootView;
            return new ViewWebBinding((FrameLayout)rootView, webBinding, webContainer, CareWebTopbarBinding.bind(titleView));
        }
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
