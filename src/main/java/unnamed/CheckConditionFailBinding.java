/*
 * Wraps an already inflated view_firmware_check_conditions view; there is no inflate method. Bind
 * finds four button TextViews, six hint TextViews and the included detail panel by id, and returns
 * a binding holding them. The constructor and root field are public, so callers can also build or
 * read the binding directly.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_check_conditions layout: the upgrade conditions that failed, with retry, back and detail actions. */
public final class CheckConditionFailBinding implements ViewBinding {
    /**
     * Public, so callers can read the root directly as well as through getRoot.
     */
    public final LinearLayout rootView;
    public final TextView btnBack;
    public final TextView btnDismiss;
    public final TextView btnEnvironmentCheck;
    public final TextView btnShowDetail;
    public final TextView tv4gLink;
    public final TextView tvConnectHint;
    public final TextView tvLowBatteryHint;
    public final TextView tvRemoterLowBattery;
    public final TextView tvSensorCheck;
    public final TextView tvSignalWeak;
    public final ViewUpgradeConditionFaqsBinding detailPanel;

    /**
     * Public, so a binding can also be built without bind; then no lookup or null check runs on
     * the arguments.
     */
    public CheckConditionFailBinding(LinearLayout rootView, TextView btnBack, TextView btnDismiss, TextView btnEnvironmentCheck, TextView btnShowDetail, TextView tv4gLink, TextView tvConnectHint, TextView tvLowBatteryHint, TextView tvRemoterLowBattery, TextView tvSensorCheck, TextView tvSignalWeak, ViewUpgradeConditionFaqsBinding detailPanel) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDismiss = btnDismiss;
        this.btnEnvironmentCheck = btnEnvironmentCheck;
        this.btnShowDetail = btnShowDetail;
        this.tv4gLink = tv4gLink;
        this.tvConnectHint = tvConnectHint;
        this.tvLowBatteryHint = tvLowBatteryHint;
        this.tvRemoterLowBattery = tvRemoterLowBattery;
        this.tvSensorCheck = tvSensorCheck;
        this.tvSignalWeak = tvSignalWeak;
        this.detailPanel = detailPanel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static CheckConditionFailBinding bind(View rootView) {
        // The initial 0 is never reported: every path to the throw first sets id to the lookup
        // that failed.
        int id = 0;
        missing: {
            id = R.id.btn_back;
            // Each lookup is a checked cast to TextView. A view found under the id but of another
            // type throws ClassCastException instead of reaching the missing-id message.
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missing;
            id = R.id.btn_dismiss;
            TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) break missing;
            id = R.id.btn_environment_check;
            TextView btnEnvironmentCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnEnvironmentCheck == null) break missing;
            id = R.id.btn_show_detail;
            TextView btnShowDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnShowDetail == null) break missing;
            id = R.id.tv_4g_link;
            TextView tv4gLink = ViewBindings.findChildViewById(rootView, id);
            if (tv4gLink == null) break missing;
            id = R.id.tv_connect_hint;
            TextView tvConnectHint = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectHint == null) break missing;
            id = R.id.tv_low_battery_hint;
            TextView tvLowBatteryHint = ViewBindings.findChildViewById(rootView, id);
            if (tvLowBatteryHint == null) break missing;
            id = R.id.tv_remoter_low_battery;
            TextView tvRemoterLowBattery = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoterLowBattery == null) break missing;
            id = R.id.tv_sensor_check;
            TextView tvSensorCheck = ViewBindings.findChildViewById(rootView, id);
            if (tvSensorCheck == null) break missing;
            id = R.id.tv_signal_weak;
            TextView tvSignalWeak = ViewBindings.findChildViewById(rootView, id);
            if (tvSignalWeak == null) break missing;
            id = R.id.detail_panel;
            // The panel is looked up as a plain View and then handed to
            // ViewUpgradeConditionFaqsBinding.bind, which binds the included layout's own views.
            View detailPanelView = ViewBindings.findChildViewById(rootView, id);
            if (detailPanelView == null) break missing;
            ViewUpgradeConditionFaqsBinding detailPanel = ViewUpgradeConditionFaqsBinding.bind(detailPanelView);
            // Reached only after all eleven lookups found views; the root must be a LinearLayout
            // for the cast.
            return new CheckConditionFailBinding((LinearLayout) rootView, btnBack, btnDismiss, btnEnvironmentCheck, btnShowDetail, tv4gLink, tvConnectHint, tvLowBatteryHint, tvRemoterLowBattery, tvSensorCheck, tvSignalWeak, detailPanel);
        }
        // Lookup order decides the message. With btn_dismiss and tv_signal_weak both absent, id is
        // btn_dismiss when the break fires, so that name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
