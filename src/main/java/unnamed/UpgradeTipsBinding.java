/*
 * Holds typed references to the views of a layout with a back button, a battery-check image and
 * two text views. bind looks each one up under a root ConstraintLayout and wraps them with the
 * root, failing if any is absent.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradeTipsBinding implements ViewBinding {
    /**
     * Root view of the layout, returned by getRoot.
     */
    public final ConstraintLayout root;
    public final ImageButton backButton;
    public final ImageView batteryCheckImage;
    public final TextView tipsText;
    public final TextView upgradeQuestionTitle;

    public UpgradeTipsBinding(ConstraintLayout root, ImageButton backButton, ImageView batteryCheckImage, TextView tipsText, TextView upgradeQuestionTitle) {
        this.root = root;
        this.backButton = backButton;
        this.batteryCheckImage = batteryCheckImage;
        this.tipsText = tipsText;
        this.upgradeQuestionTitle = upgradeQuestionTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Views are looked up in a fixed order and id always holds the ID being tried, so on failure
     * the message names the first view not found. The root must be a ConstraintLayout or the final
     * cast fails.
     */
    public static UpgradeTipsBinding bind(View rootView) {
        int id = R.id.btnBack;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.ivBatteryCheck;
            ImageView batteryCheckImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (batteryCheckImage != null) {
                id = R.id.tvTips3;
                TextView tipsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tipsText != null) {
                    id = R.id.tv_upgrade_question_title;
                    TextView upgradeQuestionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (upgradeQuestionTitle != null) {
                        return new UpgradeTipsBinding((ConstraintLayout) rootView, backButton, batteryCheckImage, tipsText, upgradeQuestionTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
