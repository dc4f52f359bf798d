/*
 * View binding for a firmware-upgrade screen: bind looks up every required child of an
 * already-inflated root by resource id, wraps the four included sub-layouts in their own bindings,
 * and passes everything to the constructor. The lookups run in a fixed order and stop at the first
 * missing view. That view's id is carried to a single throw at the end, so the error names exactly
 * that view. getRoot hands back the same ConstraintLayout the children were found under.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.upgrade.BigPackageDownloadUpgradeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FirmwareUpgradeBinding2 implements ViewBinding {
    public final BigPackageDownloadUpgradeView bigPackageUpgradeView;
    public final ImageButton closeButton;
    public final TextView upgradeTitle;
    public final TextView flightSecurityTip;
    public final TextView batteryUpgradeTip;
    public final TextView firmwareStateText;
    /**
     * Binding of the included fail sub-layout, built from the child view found under
     * layout_upgrade_fail rather than being that view itself.
     */
    public final UpgradeFailBinding layoutUpgradeFail;
    public final UpgradeFinishedBinding layoutUpgradeFinished;
    public final FirmwareTransferDisturbBinding firmwareTransferDisturb;
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;
    public final UpgradeRightBinding upgradeRightView;

    /**
     * Parameters come in a different order from the field declarations; bind supplies them in this
     * constructor order, so reordering them here must be matched there.
     */
    public FirmwareUpgradeBinding2(ConstraintLayout rootView, ImageButton closeButton, UpgradeFailBinding layoutUpgradeFail, UpgradeFinishedBinding layoutUpgradeFinished, TextView batteryUpgradeTip, TextView firmwareStateText, TextView flightSecurityTip, TextView upgradeTitle, BigPackageDownloadUpgradeView bigPackageUpgradeView, FirmwareTransferDisturbBinding firmwareTransferDisturb, UpgradeRightBinding upgradeRightView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.layoutUpgradeFail = layoutUpgradeFail;
        this.layoutUpgradeFinished = layoutUpgradeFinished;
        this.batteryUpgradeTip = batteryUpgradeTip;
        this.firmwareStateText = firmwareStateText;
        this.flightSecurityTip = flightSecurityTip;
        this.upgradeTitle = upgradeTitle;
        this.bigPackageUpgradeView = bigPackageUpgradeView;
        this.firmwareTransferDisturb = firmwareTransferDisturb;
        this.upgradeRightView = upgradeRightView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Throws NullPointerException rather than returning null when any required child is missing.
     * It throws ClassCastException if rootView is not a ConstraintLayout or a found view is not of
     * the class it is cast to.
     */
    public static FirmwareUpgradeBinding2 bind(View rootView) {
        // id always holds the id of the lookup under way: the first two lookups assign it
        // directly, and each else branch below copies the failing lookup's id into it.
        int id = R.id.btn_upgrade_close;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (imageButton != null) {
            id = R.id.layout_upgrade_fail;
            View upgradeFailView = ViewBindings.findChildViewById(rootView, id);
            if (upgradeFailView != null) {
                // Each included layout is wrapped as soon as it is found, before the next lookup;
                // if a later lookup fails, these partial bindings are simply dropped.
                UpgradeFailBinding bind = UpgradeFailBinding.bind(upgradeFailView);
                int id2 = R.id.layout_upgrade_finished;
                View findChildViewById = ViewBindings.findChildViewById(rootView, id2);
                if (findChildViewById != null) {
                    UpgradeFinishedBinding bind2 = UpgradeFinishedBinding.bind(findChildViewById);
                    int id3 = R.id.tv_battery_upgrade_tip;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id3);
                    if (textView != null) {
                        int id4 = R.id.tv_firmware_state;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id4);
                        if (textView2 != null) {
                            int id5 = R.id.tv_flight_security_tip;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id5);
                            if (textView3 != null) {
                                int id6 = R.id.tv_upgrade_title;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id6);
                                if (textView4 != null) {
                                    int id7 = R.id.view_big_package_upgrade;
                                    BigPackageDownloadUpgradeView bigPackageDownloadUpgradeView = (BigPackageDownloadUpgradeView) ViewBindings.findChildViewById(rootView, id7);
                                    if (bigPackageDownloadUpgradeView != null) {
                                        int id8 = R.id.view_firmware_transfer_disturb;
                                        View findChildViewById2 = ViewBindings.findChildViewById(rootView, id8);
                                        if (findChildViewById2 != null) {
                                            FirmwareTransferDisturbBinding bind3 = FirmwareTransferDisturbBinding.bind(findChildViewById2);
                                            int id9 = R.id.view_upgrade_right;
                                            View findChildViewById3 = ViewBindings.findChildViewById(rootView, id9);
                                            if (findChildViewById3 != null) {
                                                // Reached only when all ten lookups succeeded; the
                                                // last included layout is wrapped inline as the
                                                // final argument.
                                                return new FirmwareUpgradeBinding2((ConstraintLayout) rootView, imageButton, bind, bind2, textView, textView2, textView3, textView4, bigPackageDownloadUpgradeView, bind3, UpgradeRightBinding.bind(findChildViewById3));
                                            }
                                            // For example, if every view but view_upgrade_right is
                                            // present, control falls through here and the
                                            // exception names view_upgrade_right.
                                            id = id9;
                                        } else {
                                            id = id8;
                                        }
                                    } else {
                                        id = id7;
                                    }
                                } else {
                                    id = id6;
                                }
                            } else {
                                id = id5;
                            }
                        } else {
                            id = id4;
                        }
                    } else {
                        id = id3;
                    }
                } else {
                    id = id2;
                }
            }
        }
        // If the very first lookup failed, id still holds btn_upgrade_close. getResourceName turns
        // the numeric id into its package-qualified resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
