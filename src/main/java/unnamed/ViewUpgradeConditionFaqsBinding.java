/*
 * Holds the LinearLayout root of view_upgrade_condition_faqs with its hide button, icon and tip
 * text. bind finds the three children in order. The constructor is public, so callers can also
 * build the binding from views they already hold.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_upgrade_condition_faqs layout: the detail panel that explains a failed upgrade condition. */
public final class ViewUpgradeConditionFaqsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnHideDetail;
    public final ImageView ivDetailIcon;
    public final TextView tvDetailTip;

    public ViewUpgradeConditionFaqsBinding(LinearLayout rootView, TextView btnHideDetail, ImageView ivDetailIcon, TextView tvDetailTip) {
        this.rootView = rootView;
        this.btnHideDetail = btnHideDetail;
        this.ivDetailIcon = ivDetailIcon;
        this.tvDetailTip = tvDetailTip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ViewUpgradeConditionFaqsBinding bind(View rootView) {
        // The 0 is never reported: each lookup sets id before searching, so at the throw id is the
        // first view not found.
        int id = 0;
        missing: {
            id = R.id.btn_hide_detail;
            TextView btnHideDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnHideDetail == null) break missing;
            id = R.id.iv_detail_icon;
            ImageView ivDetailIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailIcon == null) break missing;
            id = R.id.tv_detail_tip;
            TextView tvDetailTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailTip == null) break missing;
            // Reached only when all three views exist; the root must be a LinearLayout or the cast
            // throws.
            return new ViewUpgradeConditionFaqsBinding((LinearLayout) rootView, btnHideDetail, ivDetailIcon, tvDetailTip);
        }
        // The message carries the full resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
