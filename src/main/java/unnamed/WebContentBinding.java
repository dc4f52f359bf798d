/*
 * Binds the views of a FrameLayout-rooted screen: a CommonTitleView, a ScrollView, a TextView, and
 * a nested ErrorViewBinding built from the view_web child. Only bind is provided, so the caller
 * inflates the layout and passes its root in. Any missing view stops binding with an exception
 * that names it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContentBinding implements ViewBinding {
    /**
     * Holds the same FrameLayout as root, since bind passes the cast root view for both.
     */
    public final FrameLayout container;
    public final CommonTitleView commonTitle;
    public final TextView contentText;
    public final FrameLayout root;
    public final ScrollView scrollContent;
    public final ErrorViewBinding webViewBinding;

    public WebContentBinding(
            FrameLayout root,
            CommonTitleView commonTitle,
            ScrollView scrollContent,
            TextView contentText,
            ErrorViewBinding webViewBinding,
            FrameLayout container
    ) {
        this.root = root;
        this.commonTitle = commonTitle;
        this.scrollContent = scrollContent;
        this.contentText = contentText;
        this.webViewBinding = webViewBinding;
        this.container = container;
    }

    /**
     * Lookups stop at the first null, leaving id on the missing view's ID for the message. The
     * view_web child is found as a plain View and handed to ErrorViewBinding.bind, so that call
     * checks its own children. rootView must be a FrameLayout, or the cast throws
     * ClassCastException.
     */
    public static WebContentBinding bind(View rootView) {
        int id = R.id.commonTitle;
        CommonTitleView commonTitle = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
        if (commonTitle != null) {
            id = R.id.sv_content;
            ScrollView scrollContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollContent != null) {
                id = R.id.tvContent;
                TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (contentText != null) {
                    id = R.id.view_web;
                    View webViewView = ViewBindings.findChildViewById(rootView, id);
                    if (webViewView != null) {
                        ErrorViewBinding webViewBinding = ErrorViewBinding.bind(webViewView);
                        FrameLayout rootLayout = (FrameLayout) rootView;
                        return new WebContentBinding(rootLayout, commonTitle, scrollContent, contentText, webViewBinding, rootLayout);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
