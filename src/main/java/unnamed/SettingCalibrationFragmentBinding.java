/*
 * View binding for the calibration settings layout, with a FrameLayout root and nine child views:
 * a scroll container, several text entries, two plain views and a title view. inflate builds the
 * layout unattached, optionally adds it to the parent, and hands it to bind. bind looks up each
 * child by id and throws naming the first one absent, so these fields and the layout's ids must
 * stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingCalibrationFragmentBinding implements ViewBinding {
    public final NestedScrollView layoutSetting;
    /**
     * bind casts the view it receives to FrameLayout, so the layout's root must be one.
     */
    public final FrameLayout root;
    public final TextView tvCalibration;
    public final TextView tvGimbalAdjustment;
    public final TextView tvGimbalCalibration;
    public final TextView tvPairDrone;
    public final TextView tvRemoterCalibration;
    /**
     * Plain View fields are looked up without a cast, so any view type with these ids satisfies
     * bind.
     */
    public final View viewGimbalBg;
    public final View viewGimbalLine;
    /**
     * Cast to CommonTitleView in bind, so the layout element with this id must be that class or a
     * subclass.
     */
    public final CommonTitleView viewTitle;

    /**
     * Stores references only; no nulls are checked here, unlike in bind.
     */
    public SettingCalibrationFragmentBinding(FrameLayout rootView, NestedScrollView layoutSetting, TextView tvCalibration, TextView tvGimbalAdjustment, TextView tvGimbalCalibration, TextView tvPairDrone, TextView tvRemoterCalibration, View viewGimbalBg, View viewGimbalLine, CommonTitleView viewTitle) {
        this.root = rootView;
        this.layoutSetting = layoutSetting;
        this.tvCalibration = tvCalibration;
        this.tvGimbalAdjustment = tvGimbalAdjustment;
        this.tvGimbalCalibration = tvGimbalCalibration;
        this.tvPairDrone = tvPairDrone;
        this.tvRemoterCalibration = tvRemoterCalibration;
        this.viewGimbalBg = viewGimbalBg;
        this.viewGimbalLine = viewGimbalLine;
        this.viewTitle = viewTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * parent is dereferenced only in the attach branch, so null is allowed when attachToParent is
     * false.
     */
    public static SettingCalibrationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so inflate returns this layout's root, which is the view
        // bind expects, rather than the parent.
        View root = inflater.inflate(R.layout.fragment_setting_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded; the first null drops straight to the
     * error with id still set to that view.
     */
    public static SettingCalibrationFragmentBinding bind(View view) {
        // id tracks the lookup in progress so the error message can name it.
        int id = R.id.layout_setting;
        NestedScrollView layoutSetting = (NestedScrollView) ViewBindings.findChildViewById(view, id);
        if (layoutSetting != null) {
            id = R.id.tv_calibration;
            TextView tvCalibration = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCalibration != null) {
                id = R.id.tv_gimbal_adjustment;
                TextView tvGimbalAdjustment = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvGimbalAdjustment != null) {
                    id = R.id.tv_gimbal_calibration;
                    TextView tvGimbalCalibration = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvGimbalCalibration != null) {
                        id = R.id.tv_pair_drone;
                        TextView tvPairDrone = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvPairDrone != null) {
                            id = R.id.tv_remoter_calibration;
                            TextView tvRemoterCalibration = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvRemoterCalibration != null) {
                                id = R.id.view_gimbal_bg;
                                // No cast is needed for the background and line views, because
                                // they are used as plain View.
                                View viewGimbalBg = ViewBindings.findChildViewById(view, id);
                                if (viewGimbalBg != null) {
                                    id = R.id.view_gimbal_line;
                                    View viewGimbalLine = ViewBindings.findChildViewById(view, id);
                                    if (viewGimbalLine != null) {
                                        id = R.id.view_title;
                                        CommonTitleView viewTitle = (CommonTitleView) ViewBindings.findChildViewById(view, id);
                                        if (viewTitle != null) {
                                            // Reached only after all nine children are found; a
                                            // non-FrameLayout root fails here with
                                            // ClassCastException.
                                            return new SettingCalibrationFragmentBinding((FrameLayout) view, layoutSetting, tvCalibration, tvGimbalAdjustment, tvGimbalCalibration, tvPairDrone, tvRemoterCalibration, viewGimbalBg, viewGimbalLine, viewTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its package:type/entry name; for example, a missing title
        // view reports a name ending in id/view_title.
        String missingId = view.getResources().getResourceName(id);
        // Fails immediately instead of returning a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
