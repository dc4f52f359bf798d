/*
 * Wraps the fragment_firmware_upgrade tree. Its FrameLayout root holds five directly typed views
 * and five included sub-layouts, and each sub-layout is turned into its own nested binding.
 * inflate creates the tree and delegates to bind. bind finds each child by id in a fixed order,
 * binds each included layout as soon as its root is found, and builds the instance only once every
 * lookup has succeeded. All fields are public and final, so callers read views and nested bindings
 * directly, and the set never changes after construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;
import com.torrelin.atom.views.upgrade.BigPackageDownloadUpgradeView;

/** View binding of the fragment_firmware_upgrade layout: upload and install progress of a firmware package, with its result panels. */
public final class FragmentFirmwareUpgradeBinding implements ViewBinding {
    /**
     * Public as well as returned by getRoot; both give the same FrameLayout.
     */
    public final FrameLayout rootView;
    public final TextView batteryUpgradeTitle;
    public final View batteryUpgradeView;
    public final BigPackageDownloadUpgradeView progressView;
    public final ImageView topExitButton;
    public final TextView upgradeTipsText;
    /**
     * Each of the five nested bindings comes from that binding class's bind, applied to the view
     * found under the matching layout_* id.
     */
    public final UpgradeFinishedBinding layoutCountdown;
    public final UpgradeFailBinding layoutError;
    public final UpgradeFirmwareInfoBinding layoutFirmwareInfo;
    public final FirmwareTransferDisturbBinding layoutInterference;
    public final UpgradeRightBinding layoutPrompt;

    /**
     * Stores what it is given with no checks; the id lookups and the missing-view error live only
     * in bind.
     */
    public FragmentFirmwareUpgradeBinding(FrameLayout rootView, TextView batteryUpgradeTitle, View batteryUpgradeView, BigPackageDownloadUpgradeView progressView, ImageView topExitButton, TextView upgradeTipsText, UpgradeFinishedBinding layoutCountdown, UpgradeFailBinding layoutError, UpgradeFirmwareInfoBinding layoutFirmwareInfo, FirmwareTransferDisturbBinding layoutInterference, UpgradeRightBinding layoutPrompt) {
        this.rootView = rootView;
        this.batteryUpgradeTitle = batteryUpgradeTitle;
        this.batteryUpgradeView = batteryUpgradeView;
        this.progressView = progressView;
        this.topExitButton = topExitButton;
        this.upgradeTipsText = upgradeTipsText;
        this.layoutCountdown = layoutCountdown;
        this.layoutError = layoutError;
        this.layoutFirmwareInfo = layoutFirmwareInfo;
        this.layoutInterference = layoutInterference;
        this.layoutPrompt = layoutPrompt;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent, so a caller with none passes null and false.
     * attachToParent true with a null parent makes addView throw on null before bind runs.
     */
    public static FragmentFirmwareUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate returning the inflated FrameLayout. With true it would
        // return parent, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_firmware_upgrade, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static FragmentFirmwareUpgradeBinding bind(View rootView) {
        // id is overwritten before every lookup, so after a break it holds the id that was not
        // found. The block is left only by the return or by a break.
        int id = 0;
        missing: {
            id = R.id.battery_upgrade_title;
            // findChildViewById returns a generic type, so a view of another class under this id
            // would fail with ClassCastException at the assignment, not with the missing-view
            // error.
            TextView batteryUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
            if (batteryUpgradeTitle == null) break missing;
            id = R.id.battery_upgrade_view;
            View batteryUpgradeView = ViewBindings.findChildViewById(rootView, id);
            if (batteryUpgradeView == null) break missing;
            id = R.id.progress_view;
            BigPackageDownloadUpgradeView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) break missing;
            id = R.id.top_exit_button;
            ImageView topExitButton = ViewBindings.findChildViewById(rootView, id);
            if (topExitButton == null) break missing;
            id = R.id.upgrade_tips_text;
            TextView upgradeTipsText = ViewBindings.findChildViewById(rootView, id);
            if (upgradeTipsText == null) break missing;
            id = R.id.layout_countdown;
            View layoutCountdownView = ViewBindings.findChildViewById(rootView, id);
            if (layoutCountdownView == null) break missing;
            // The included layout is bound right away. An exception thrown by a nested bind leaves
            // this method directly, so if layout_countdown's contents fail, layout_error and the
            // later ids are never looked up.
            UpgradeFinishedBinding layoutCountdown = UpgradeFinishedBinding.bind(layoutCountdownView);
            id = R.id.layout_error;
            View layoutErrorView = ViewBindings.findChildViewById(rootView, id);
            if (layoutErrorView == null) break missing;
            UpgradeFailBinding layoutError = UpgradeFailBinding.bind(layoutErrorView);
            id = R.id.layout_firmware_info;
            View layoutFirmwareInfoView = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirmwareInfoView == null) break missing;
            UpgradeFirmwareInfoBinding layoutFirmwareInfo = UpgradeFirmwareInfoBinding.bind(layoutFirmwareInfoView);
            id = R.id.layout_interference;
            View layoutInterferenceView = ViewBindings.findChildViewById(rootView, id);
            if (layoutInterferenceView == null) break missing;
            FirmwareTransferDisturbBinding layoutInterference = FirmwareTransferDisturbBinding.bind(layoutInterferenceView);
            id = R.id.layout_prompt;
            View layoutPromptView = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromptView == null) break missing;
            UpgradeRightBinding layoutPrompt = UpgradeRightBinding.bind(layoutPromptView);
            // The FrameLayout cast comes last, so a root of another type fails only after every
            // child has been found and bound.
            return new FragmentFirmwareUpgradeBinding((FrameLayout) rootView, batteryUpgradeTitle, batteryUpgradeView, progressView, topExitButton, upgradeTipsText, layoutCountdown, layoutError, layoutFirmwareInfo, layoutInterference, layoutPrompt);
        }
        // Reached only through break. getResourceName turns the int id into its full
        // package:type/entry name; for example, with top_exit_button absent, the message ends in
        // id/top_exit_button.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
