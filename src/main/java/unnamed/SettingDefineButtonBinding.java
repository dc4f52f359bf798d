/*
 * Holds typed references to every view of the fragment_setting_define_button layout, so screen
 * code can reach them without repeated lookups. A caller either calls inflate, which builds the
 * layout and hands its root to bind, or calls bind directly on a root it already has. bind looks
 * up each required child by ID in a fixed order and passes them to the constructor only if all are
 * present. The first absent view stops binding with an exception that names its resource. The
 * fields are final and never change after construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingDefineButtonBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given root to FrameLayout, so a layout whose
     * root is another view type fails with a ClassCastException instead of the missing-view error.
     */
    public final FrameLayout rootView;

    /**
     * The two image views and the two RelativeLayout containers are split by the C1 and C2
     * suffixes, matching the two groups of text views below.
     */
    public final ImageView ivRcC1;

    public final ImageView ivRcC2;

    public final RelativeLayout rlC1;

    public final RelativeLayout rlC2;

    /**
     * Text views come in sets of four per action (single click, double click, press and left
     * wheel, press and right wheel): a label and a Value view without suffix, plus a C2 label and
     * a C2 Value view.
     */
    public final TextView tvDoubleClick;

    public final TextView tvDoubleClickC2;

    public final TextView tvDoubleClickC2Value;

    public final TextView tvDoubleClickValue;

    public final TextView tvPressAndLeftWheel;

    public final TextView tvPressAndLeftWheelC2;

    public final TextView tvPressAndLeftWheelC2Value;

    public final TextView tvPressAndLeftWheelValue;

    public final TextView tvPressAndRightWheel;

    public final TextView tvPressAndRightWheelC2;

    public final TextView tvPressAndRightWheelC2Value;

    public final TextView tvPressAndRightWheelValue;

    /**
     * One text view for each of the C1 and C2 groups, separate from the per-action label and value
     * pairs.
     */
    public final TextView tvSetButtonC1;

    public final TextView tvSetButtonC2;

    public final TextView tvSingleClick;

    public final TextView tvSingleClickC2;

    public final TextView tvSingleClickC2Value;

    public final TextView tvSingleClickValue;

    /**
     * Title view. Like every other field it is required, so bind never produces a binding with it
     * null.
     */
    public final CommonTitleView viewTitle;

    /**
     * Stores each reference as given, with no null checks. bind is the path that guarantees
     * non-null arguments, so any direct caller must ensure that itself.
     */
    public SettingDefineButtonBinding(FrameLayout rootView,
                                       ImageView ivRcC1, ImageView ivRcC2,
                                       RelativeLayout rlC1, RelativeLayout rlC2,
                                       TextView tvDoubleClick,
                                       TextView tvDoubleClickC2,
                                       TextView tvDoubleClickC2Value,
                                       TextView tvDoubleClickValue,
                                       TextView tvPressAndLeftWheel,
                                       TextView tvPressAndLeftWheelC2,
                                       TextView tvPressAndLeftWheelC2Value,
                                       TextView tvPressAndLeftWheelValue,
                                       TextView tvPressAndRightWheel,
                                       TextView tvPressAndRightWheelC2,
                                       TextView tvPressAndRightWheelC2Value,
                                       TextView tvPressAndRightWheelValue,
                                       TextView tvSetButtonC1,
                                       TextView tvSetButtonC2,
                                       TextView tvSingleClick,
                                       TextView tvSingleClickC2,
                                       TextView tvSingleClickC2Value,
                                       TextView tvSingleClickValue,
                                       CommonTitleView viewTitle) {
        this.rootView = rootView;
        this.ivRcC1 = ivRcC1;
        this.ivRcC2 = ivRcC2;
        this.rlC1 = rlC1;
        this.rlC2 = rlC2;
        this.tvDoubleClick = tvDoubleClick;
        this.tvDoubleClickC2 = tvDoubleClickC2;
        this.tvDoubleClickC2Value = tvDoubleClickC2Value;
        this.tvDoubleClickValue = tvDoubleClickValue;
        this.tvPressAndLeftWheel = tvPressAndLeftWheel;
        this.tvPressAndLeftWheelC2 = tvPressAndLeftWheelC2;
        this.tvPressAndLeftWheelC2Value = tvPressAndLeftWheelC2Value;
        this.tvPressAndLeftWheelValue = tvPressAndLeftWheelValue;
        this.tvPressAndRightWheel = tvPressAndRightWheel;
        this.tvPressAndRightWheelC2 = tvPressAndRightWheelC2;
        this.tvPressAndRightWheelC2Value = tvPressAndRightWheelC2Value;
        this.tvPressAndRightWheelValue = tvPressAndRightWheelValue;
        this.tvSetButtonC1 = tvSetButtonC1;
        this.tvSetButtonC2 = tvSetButtonC2;
        this.tvSingleClick = tvSingleClick;
        this.tvSingleClickC2 = tvSingleClickC2;
        this.tvSingleClickC2Value = tvSingleClickC2Value;
        this.tvSingleClickValue = tvSingleClickValue;
        this.viewTitle = viewTitle;
    }

    /**
     * Declared as FrameLayout, so callers get the concrete root type without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the layout and binds it in one call. When attachToParent is true, parent must be
     * non-null because addView is called on it.
     */
    public static SettingDefineButtonBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false, so the call returns the layout's own root
        // rather than parent. parent still supplies the layout parameters, and the root is added
        // by hand afterwards if requested.
        View root = inflater.inflate(R.layout.fragment_setting_define_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves all 23 required child views of rootView. The result is all-or-nothing: either a
     * binding with every field set, or a NullPointerException.
     */
    public static SettingDefineButtonBinding bind(View rootView) {
        // Declared outside the block so that after a break it still holds the ID of the lookup
        // that returned null, for use in the error message.
        int id;
        // Each lookup assigns id first and breaks out of this labeled block on null, so reaching
        // the code after the block always means a view was missing. Example: if tv_double_click is
        // absent, id equals R.id.tv_double_click at the break, that name is reported, and the
        // later lookups are never tried.
        missingId:
        {
            id = R.id.iv_rc_c1;
            ImageView ivRcC1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRcC1 == null) {
                break missingId;
            }

            id = R.id.iv_rc_c2;
            ImageView ivRcC2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRcC2 == null) {
                break missingId;
            }

            id = R.id.rl_c1;
            RelativeLayout rlC1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlC1 == null) {
                break missingId;
            }

            id = R.id.rl_c2;
            RelativeLayout rlC2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlC2 == null) {
                break missingId;
            }

            id = R.id.tv_double_click;
            TextView tvDoubleClick = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDoubleClick == null) {
                break missingId;
            }

            id = R.id.tv_double_click_c2;
            TextView tvDoubleClickC2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDoubleClickC2 == null) {
                break missingId;
            }

            id = R.id.tv_double_click_c2_value;
            TextView tvDoubleClickC2Value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDoubleClickC2Value == null) {
                break missingId;
            }

            id = R.id.tv_double_click_value;
            TextView tvDoubleClickValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDoubleClickValue == null) {
                break missingId;
            }

            id = R.id.tv_press_and_left_wheel;
            TextView tvPressAndLeftWheel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndLeftWheel == null) {
                break missingId;
            }

            id = R.id.tv_press_and_left_wheel_c2;
            TextView tvPressAndLeftWheelC2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndLeftWheelC2 == null) {
                break missingId;
            }

            id = R.id.tv_press_and_left_wheel_c2_value;
            TextView tvPressAndLeftWheelC2Value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndLeftWheelC2Value == null) {
                break missingId;
            }

            id = R.id.tv_press_and_left_wheel_value;
            TextView tvPressAndLeftWheelValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndLeftWheelValue == null) {
                break missingId;
            }

            id = R.id.tv_press_and_right_wheel;
            TextView tvPressAndRightWheel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndRightWheel == null) {
                break missingId;
            }

            id = R.id.tv_press_and_right_wheel_c2;
            TextView tvPressAndRightWheelC2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndRightWheelC2 == null) {
                break missingId;
            }

            id = R.id.tv_press_and_right_wheel_c2_value;
            TextView tvPressAndRightWheelC2Value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndRightWheelC2Value == null) {
                break missingId;
            }

            id = R.id.tv_press_and_right_wheel_value;
            TextView tvPressAndRightWheelValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressAndRightWheelValue == null) {
                break missingId;
            }

            id = R.id.tv_set_button_c1;
            TextView tvSetButtonC1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSetButtonC1 == null) {
                break missingId;
            }

            id = R.id.tv_set_button_c2;
            TextView tvSetButtonC2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSetButtonC2 == null) {
                break missingId;
            }

            id = R.id.tv_single_click;
            TextView tvSingleClick = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSingleClick == null) {
                break missingId;
            }

            id = R.id.tv_single_click_c2;
            TextView tvSingleClickC2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSingleClickC2 == null) {
                break missingId;
            }

            id = R.id.tv_single_click_c2_value;
            TextView tvSingleClickC2Value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSingleClickC2Value == null) {
                break missingId;
            }

            id = R.id.tv_single_click_value;
            TextView tvSingleClickValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSingleClickValue == null) {
                break missingId;
            }

            id = R.id.view_title;
            CommonTitleView viewTitle = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded.
            return new SettingDefineButtonBinding((FrameLayout) rootView, ivRcC1, ivRcC2, rlC1,
                    rlC2, tvDoubleClick, tvDoubleClickC2, tvDoubleClickC2Value, tvDoubleClickValue,
                    tvPressAndLeftWheel, tvPressAndLeftWheelC2, tvPressAndLeftWheelC2Value,
                    tvPressAndLeftWheelValue, tvPressAndRightWheel, tvPressAndRightWheelC2,
                    tvPressAndRightWheelC2Value, tvPressAndRightWheelValue, tvSetButtonC1,
                    tvSetButtonC2, tvSingleClick, tvSingleClickC2, tvSingleClickC2Value,
                    tvSingleClickValue, viewTitle);
        }
        // Turns the numeric ID into its full resource name so the message identifies which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
