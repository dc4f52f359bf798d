/*
 * Gives typed, non-null references to the views of one inflated layout whose root is a
 * ConstraintLayout. The static bind method looks up seventeen children of the root by resource id
 * in a fixed order. It wraps the included layout_check_condition_fail view in its own
 * CheckConditionFailBinding and passes everything to the constructor. The first lookup that finds
 * nothing ends the search, and bind then throws a NullPointerException naming that id instead of
 * returning a partly filled binding. getRoot hands back the root view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.upgrade.BigPackageDownloadUpgradeView;
import com.torrelin.atom.views.upgrade.BigPackageModuleDetectionView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FirmwareUpgradeBinding
implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to ConstraintLayout; every child field below
     * was found inside it.
     */
    public final ConstraintLayout rootView;
    public final ImageButton btnClose;
    public final Button btnDownloadFailExit;
    public final Button btnDownloadFailRetry;
    public final FrameLayout fragmentFirmwareUpgrade;
    public final RelativeLayout fwDownloadNoNetwork;
    public final ImageView ivNoNetwork;
    /**
     * Unlike the other fields this is a nested binding, not a view, built from the root of the
     * included layout.
     */
    public final CheckConditionFailBinding layoutCheckConditionFail;
    public final TextView tvCurrentDetectionModule;
    public final TextView tvDownloadTip;
    public final TextView tvFirmwareState;
    public final TextView tvFwDownloadFailHelp;
    public final TextView tvFwDownloadFailTip;
    public final TextView tvSecurityTip;
    public final TextView tvTitle;
    public final TextView tvUpgradeExitCountdown;
    public final BigPackageDownloadUpgradeView viewBigPackageDownload;
    public final BigPackageModuleDetectionView viewFirmwareModuleDetection;

    /**
     * Stores the references as given and checks none of them; only bind guarantees they are
     * non-null, so code that calls this constructor directly must supply every view itself.
     */
    public FirmwareUpgradeBinding(ConstraintLayout rootView, ImageButton btnClose, Button btnDownloadFailExit, Button btnDownloadFailRetry, FrameLayout fragmentFirmwareUpgrade, RelativeLayout fwDownloadNoNetwork, ImageView ivNoNetwork, CheckConditionFailBinding layoutCheckConditionFail, TextView tvCurrentDetectionModule, TextView tvDownloadTip, TextView tvFirmwareState, TextView tvFwDownloadFailHelp, TextView tvFwDownloadFailTip, TextView tvSecurityTip, TextView tvTitle, TextView tvUpgradeExitCountdown, BigPackageDownloadUpgradeView viewBigPackageDownload, BigPackageModuleDetectionView viewFirmwareModuleDetection) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnDownloadFailExit = btnDownloadFailExit;
        this.btnDownloadFailRetry = btnDownloadFailRetry;
        this.fragmentFirmwareUpgrade = fragmentFirmwareUpgrade;
        this.fwDownloadNoNetwork = fwDownloadNoNetwork;
        this.ivNoNetwork = ivNoNetwork;
        this.layoutCheckConditionFail = layoutCheckConditionFail;
        this.tvCurrentDetectionModule = tvCurrentDetectionModule;
        this.tvDownloadTip = tvDownloadTip;
        this.tvFirmwareState = tvFirmwareState;
        this.tvFwDownloadFailHelp = tvFwDownloadFailHelp;
        this.tvFwDownloadFailTip = tvFwDownloadFailTip;
        this.tvSecurityTip = tvSecurityTip;
        this.tvTitle = tvTitle;
        this.tvUpgradeExitCountdown = tvUpgradeExitCountdown;
        this.viewBigPackageDownload = viewBigPackageDownload;
        this.viewFirmwareModuleDetection = viewFirmwareModuleDetection;
    }

    public static FirmwareUpgradeBinding bind(View rootView) {
        // Holds the included layout's root as a plain View until its presence is confirmed and it
        // can be wrapped by CheckConditionFailBinding.bind.
        View view2;
        // id2 is reassigned before every lookup, so whenever a lookup fails it still holds the id
        // that was just searched for, which the code after the nested checks turns into a resource
        // name.
        int id2 = R.id.btn_close;
        // ViewBindings.findChildViewById searches inside rootView and returns null when the id is
        // absent; each null check below then falls through every enclosing brace to the throw.
        ImageButton btnClose = (ImageButton)ViewBindings.findChildViewById(rootView, id2);
        if (btnClose != null) {
            Button btnDownloadFailExit = (Button)ViewBindings.findChildViewById(rootView, id2 = R.id.btn_download_fail_exit);
            if (btnDownloadFailExit != null) {
                Button btnDownloadFailRetry = (Button)ViewBindings.findChildViewById(rootView, id2 = R.id.btn_download_fail_retry);
                if (btnDownloadFailRetry != null) {
                    FrameLayout fragmentFirmwareUpgrade = (FrameLayout)ViewBindings.findChildViewById(rootView, id2 = R.id.fragment_firmware_upgrade);
                    if (fragmentFirmwareUpgrade != null) {
                        RelativeLayout fwDownloadNoNetwork = (RelativeLayout)ViewBindings.findChildViewById(rootView, id2 = R.id.fw_download_no_network);
                        if (fwDownloadNoNetwork != null) {
                            ImageView ivNoNetwork = (ImageView)ViewBindings.findChildViewById(rootView, id2 = R.id.iv_no_network);
                            // Both checks share one condition, yet the message still names the
                            // right view: if iv_no_network is missing the && stops before the
                            // assignment, leaving id2 at iv_no_network, and only when ivNoNetwork
                            // is found does id2 move to layout_check_condition_fail.
                            if (ivNoNetwork != null && (view2 = ViewBindings.findChildViewById(rootView, id2 = R.id.layout_check_condition_fail)) != null) {
                                CheckConditionFailBinding layoutCheckConditionFail = CheckConditionFailBinding.bind(view2);
                                TextView tvCurrentDetectionModule = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_current_detection_module);
                                if (tvCurrentDetectionModule != null) {
                                    TextView tvDownloadTip = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_download_tip);
                                    if (tvDownloadTip != null) {
                                        TextView tvFirmwareState = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_firmware_state);
                                        if (tvFirmwareState != null) {
                                            TextView tvFwDownloadFailHelp = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_fw_download_fail_help);
                                            if (tvFwDownloadFailHelp != null) {
                                                TextView tvFwDownloadFailTip = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_fw_download_fail_tip);
                                                if (tvFwDownloadFailTip != null) {
                                                    TextView tvSecurityTip = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_security_tip);
                                                    if (tvSecurityTip != null) {
                                                        TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_title);
                                                        if (tvTitle != null) {
                                                            TextView tvUpgradeExitCountdown = (TextView)ViewBindings.findChildViewById(rootView, id2 = R.id.tv_upgrade_exit_countdown);
                                                            if (tvUpgradeExitCountdown != null) {
                                                                BigPackageDownloadUpgradeView viewBigPackageDownload = (BigPackageDownloadUpgradeView)ViewBindings.findChildViewById(rootView, id2 = R.id.view_big_package_download);
                                                                if (viewBigPackageDownload != null) {
                                                                    BigPackageModuleDetectionView viewFirmwareModuleDetection = (BigPackageModuleDetectionView)ViewBindings.findChildViewById(rootView, id2 = R.id.view_firmware_module_detection);
                                                                    if (viewFirmwareModuleDetection != null) {
                                                                        // Reached only when all seventeen lookups succeeded;
                                                                        // the cast throws ClassCastException if the inflated
                                                                        // layout's root is not a ConstraintLayout.
                                                                        return new FirmwareUpgradeBinding((ConstraintLayout)rootView, btnClose, btnDownloadFailExit, btnDownloadFailRetry, fragmentFirmwareUpgrade, fwDownloadNoNetwork, ivNoNetwork, layoutCheckConditionFail, tvCurrentDetectionModule, tvDownloadTip, tvFirmwareState, tvFwDownloadFailHelp, tvFwDownloadFailTip, tvSecurityTip, tvTitle, tvUpgradeExitCountdown, viewBigPackageDownload, viewFirmwareModuleDetection);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tv_title is missing, every lookup up to tv_security_tip succeeds, id2 is
        // set to R.id.tv_title, that null check fails, and control drops out of all the nested
        // blocks to here, where getResourceName turns the integer id into its readable resource
        // name.
        String missingId = rootView.getResources().getResourceName(id2);
        // Throwing here means callers of bind never receive a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout methods on
     * the root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
