/*
 * Gives typed access to the nine views of the failed-upgrade panel plus its LinearLayout root.
 * bind is the way in: it looks each view id up under the given root in a fixed order and hands the
 * results to the constructor, which only stores them. Nothing is inflated here, so the caller owns
 * the view tree and supplies its root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_upgrade_fail layout: the result panel of a failed upgrade with its error code and actions. */
public final class UpgradeFailBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, so a layout with another
     * root type fails with ClassCastException.
     */
    public final LinearLayout rootView;
    public final TextView backButton;
    public final TextView closeButton;
    public final TextView errorCodeText;
    public final ImageView errorIcon;
    public final TextView errorText;
    public final TextView feedbackButton;
    public final TextView restartButton;
    public final TextView reupgradeButton;
    /**
     * Typed as a plain View, so any view class carrying success_view is accepted.
     */
    public final View successView;

    /**
     * Stores the arguments without checks; a direct caller must itself pass found, non-null views.
     */
    public UpgradeFailBinding(LinearLayout rootView, TextView backButton, TextView closeButton, TextView errorCodeText, ImageView errorIcon, TextView errorText, TextView feedbackButton, TextView restartButton, TextView reupgradeButton, View successView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.errorCodeText = errorCodeText;
        this.errorIcon = errorIcon;
        this.errorText = errorText;
        this.feedbackButton = feedbackButton;
        this.restartButton = restartButton;
        this.reupgradeButton = reupgradeButton;
        this.successView = successView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static UpgradeFailBinding bind(View rootView) {
        // Each lookup first stores its id here, so after a break the variable names the view that
        // was not found.
        int id = 0;
        // Any null lookup breaks out of this block to the throw, skipping the return.
        missing: {
            id = R.id.back_button;
            TextView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missing;
            id = R.id.close_button;
            TextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missing;
            id = R.id.error_code_text;
            TextView errorCodeText = ViewBindings.findChildViewById(rootView, id);
            if (errorCodeText == null) break missing;
            id = R.id.error_icon;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) break missing;
            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) break missing;
            id = R.id.feedback_button;
            TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
            if (feedbackButton == null) break missing;
            id = R.id.restart_button;
            TextView restartButton = ViewBindings.findChildViewById(rootView, id);
            if (restartButton == null) break missing;
            id = R.id.reupgrade_button;
            TextView reupgradeButton = ViewBindings.findChildViewById(rootView, id);
            if (reupgradeButton == null) break missing;
            id = R.id.success_view;
            View successView = ViewBindings.findChildViewById(rootView, id);
            if (successView == null) break missing;
            return new UpgradeFailBinding((LinearLayout) rootView, backButton, closeButton, errorCodeText, errorIcon, errorText, feedbackButton, restartButton, reupgradeButton, successView);
        }
        // getResourceName turns the numeric id into its full resource name, for example one ending
        // in id/restart_button when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
