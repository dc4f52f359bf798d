/*
 * Binds a privacy-consent fragment layout with a ConstraintLayout root to typed references for its
 * six child views. inflate creates the layout, optionally adds it to the parent, and calls bind.
 * bind looks each child up by id in a fixed order and throws a NullPointerException naming the
 * first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView btnBack;

    public final TextView btnFlightActivateAgree;

    public final TextView btnFlightActivateDisagree;

    public final TextView tvFlightActivateAgreeContent;

    public final TextView tvFlightActivateTip;

    public final TextView tvTitle;

    /**
     * The parameters follow the order in which bind looks the views up.
     */
    public PrivacyFragmentBinding(ConstraintLayout rootView, ImageView btnBack,
            TextView btnFlightActivateAgree,
            TextView btnFlightActivateDisagree,
            TextView tvFlightActivateAgreeContent,
            TextView tvFlightActivateTip, TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnFlightActivateAgree = btnFlightActivateAgree;
        this.btnFlightActivateDisagree = btnFlightActivateDisagree;
        this.tvFlightActivateAgreeContent = tvFlightActivateAgreeContent;
        this.tvFlightActivateTip = tvFlightActivateTip;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached and added manually when asked, so parent must be
     * non-null when attachToParent is true.
     */
    public static PrivacyFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_flight_activate_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrivacyFragmentBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block with id set to that view's
        // resource; only a complete set reaches the return.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_flight_activate_agree;
            TextView btnFlightActivateAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFlightActivateAgree == null) {
                break missingId;
            }

            id = R.id.btn_flight_activate_disagree;
            TextView btnFlightActivateDisagree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFlightActivateDisagree == null) {
                break missingId;
            }

            id = R.id.tv_flight_activate_agree_content;
            TextView tvFlightActivateAgreeContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFlightActivateAgreeContent == null) {
                break missingId;
            }

            id = R.id.tv_flight_activate_tip;
            TextView tvFlightActivateTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFlightActivateTip == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PrivacyFragmentBinding((ConstraintLayout) rootView, btnBack,
                    btnFlightActivateAgree, btnFlightActivateDisagree,
                    tvFlightActivateAgreeContent, tvFlightActivateTip, tvTitle);
        }
        // The local variable may share the label's name because Java keeps labels in a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
