/*
 * Looks up the seven child views of the fragment_friendly_tips layout by ID and holds them in
 * final fields, beside the root RelativeLayout, for direct access. inflate builds the layout and
 * passes its root to bind, and bind can also be called on a view the caller inflated. Every lookup
 * must succeed: the first missing view stops binding with an exception that names its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FriendlyTipsBinding implements ViewBinding {
    public final ImageView closeButton;
    public final TextView countDownText;
    public final TextView friendlyTipContent;
    public final RelativeLayout friendlyTipRoot;
    public final ImageView longTipIcon;
    public final StrokeTextView longTipContent;
    public final RelativeLayout longTipRoot;

    /**
     * The same view that was passed to bind, cast to RelativeLayout; getRoot returns it.
     */
    public final RelativeLayout root;

    /**
     * Only stores the views as given, with no lookup or null check, so it is bind that guarantees
     * the fields are non-null.
     */
    public FriendlyTipsBinding(
            RelativeLayout root,
            ImageView closeButton,
            ImageView longTipIcon,
            RelativeLayout friendlyTipRoot,
            RelativeLayout longTipRoot,
            TextView friendlyTipContent,
            TextView countDownText,
            StrokeTextView longTipContent
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.longTipIcon = longTipIcon;
        this.friendlyTipRoot = friendlyTipRoot;
        this.longTipRoot = longTipRoot;
        this.friendlyTipContent = friendlyTipContent;
        this.countDownText = countDownText;
        this.longTipContent = longTipContent;
    }

    /**
     * Lookups run in a fixed order and id is set before each one, so when a view is missing, id
     * still holds that view's ID and later IDs are never tried; for example, if ivLongTip is
     * absent the message names it and rlFriemdlyTipRoot is not looked up. rootView must be a
     * RelativeLayout, or the cast in the constructor call throws ClassCastException after all
     * lookups succeed.
     */
    public static FriendlyTipsBinding bind(View rootView) {
        int id = R.id.ivFriemdlyTipClose;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.ivLongTip;
            ImageView longTipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (longTipIcon != null) {
                id = R.id.rlFriemdlyTipRoot;
                RelativeLayout friendlyTipRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (friendlyTipRoot != null) {
                    id = R.id.rlLongTipRoot;
                    RelativeLayout longTipRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (longTipRoot != null) {
                        id = R.id.tvFriemdlyTipContent;
                        TextView friendlyTipContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (friendlyTipContent != null) {
                            id = R.id.tvFriemdlyTipCountDown;
                            TextView countDownText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (countDownText != null) {
                                id = R.id.tvLongTipContent;
                                StrokeTextView longTipContent = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
                                if (longTipContent != null) {
                                    return new FriendlyTipsBinding(
                                            (RelativeLayout) rootView,
                                            closeButton,
                                            longTipIcon,
                                            friendlyTipRoot,
                                            longTipRoot,
                                            friendlyTipContent,
                                            countDownText,
                                            longTipContent
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; throwing here means callers never receive a
        // partly bound object.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }

    public static FriendlyTipsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach set to false returns the layout's own root rather than parent,
        // which is what bind needs; addView then does the attaching. parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_friendly_tips, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
