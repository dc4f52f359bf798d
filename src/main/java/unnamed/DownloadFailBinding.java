/*
 * Binds an existing view tree, whose root must be a ConstraintLayout, to typed fields. These are
 * buttons, text views, an image, a RelativeLayout group, two custom upgrade views and a nested
 * binding for an included layout. There is no inflate method here: the caller inflates or obtains
 * the tree first and then calls bind. bind looks up every child in a fixed order. The first one
 * missing ends the search with a NullPointerException naming its id, so no instance is built from
 * an incomplete tree. getRoot returns the root that bind was given.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.upgrade.BigPackageDownloadUpgradeView;
import com.torrelin.atom.views.upgrade.BigPackageModuleDetectionView;
import androidx.viewbinding.ViewBinding;

public final class DownloadFailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final Button btnDownloadFailExit;
    @NonNull
    public final Button btnDownloadFailRetry;
    @NonNull
    public final ImageView ivNoNetwork;
    @NonNull
    public final RelativeLayout noFlyZoneDownloadNoNetwork;
    @NonNull
    public final TextView tvCurrentDetectionModule;
    @NonNull
    public final TextView tvDownloadFailHelp;
    @NonNull
    public final TextView tvDownloadFailTip;
    @NonNull
    public final TextView tvDownloadTip;
    @NonNull
    public final TextView tvFirmwareState;
    @NonNull
    public final TextView tvSecurityTip;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final BigPackageModuleDetectionView viewFirmwareModuleDetection;
    @NonNull
    public final BigPackageDownloadUpgradeView viewNoFlyZoneDownload;
    /**
     * Unlike the other fields, this holds a binding object for an included layout, not a view. The
     * views inside that layout are reached through it.
     */
    @NonNull
    public final FirmwareUpgradeBinding2 viewNoFlyZoneUpdate;

    /**
     * Stores the given references without checking them. bind is the path that ensures each one
     * was found.
     */
    public DownloadFailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose, @NonNull Button btnDownloadFailExit, @NonNull Button btnDownloadFailRetry, @NonNull ImageView ivNoNetwork, @NonNull RelativeLayout noFlyZoneDownloadNoNetwork, @NonNull TextView tvCurrentDetectionModule, @NonNull TextView tvDownloadFailHelp, @NonNull TextView tvDownloadFailTip, @NonNull TextView tvDownloadTip, @NonNull TextView tvFirmwareState, @NonNull TextView tvSecurityTip, @NonNull TextView tvTitle, @NonNull BigPackageModuleDetectionView viewFirmwareModuleDetection, @NonNull BigPackageDownloadUpgradeView viewNoFlyZoneDownload, @NonNull FirmwareUpgradeBinding2 viewNoFlyZoneUpdate) {
        this.root = rootView;
        this.btnClose = btnClose;
        this.btnDownloadFailExit = btnDownloadFailExit;
        this.btnDownloadFailRetry = btnDownloadFailRetry;
        this.ivNoNetwork = ivNoNetwork;
        this.noFlyZoneDownloadNoNetwork = noFlyZoneDownloadNoNetwork;
        this.tvCurrentDetectionModule = tvCurrentDetectionModule;
        this.tvDownloadFailHelp = tvDownloadFailHelp;
        this.tvDownloadFailTip = tvDownloadFailTip;
        this.tvDownloadTip = tvDownloadTip;
        this.tvFirmwareState = tvFirmwareState;
        this.tvSecurityTip = tvSecurityTip;
        this.tvTitle = tvTitle;
        this.viewFirmwareModuleDetection = viewFirmwareModuleDetection;
        this.viewNoFlyZoneDownload = viewNoFlyZoneDownload;
        this.viewNoFlyZoneUpdate = viewNoFlyZoneUpdate;
    }

    @NonNull
    public static DownloadFailBinding bind(@NonNull View rootView) {
        // id is reassigned right before each lookup. After a failed lookup it still names the
        // missing view, and the error message below relies on that.
        int id = R.id.btn_close;
        // A view found under this id but of another class fails its cast with ClassCastException
        // rather than the missing-view error.
        ImageButton btnClose = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if (btnClose != null) {
            id = R.id.btn_download_fail_exit;
            Button btnDownloadFailExit = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadFailExit != null) {
                id = R.id.btn_download_fail_retry;
                Button btnDownloadFailRetry = (Button)ViewBindings.findChildViewById(rootView, id);
                if (btnDownloadFailRetry != null) {
                    id = R.id.iv_no_network;
                    ImageView ivNoNetwork = (ImageView)ViewBindings.findChildViewById(rootView, id);
                    if (ivNoNetwork != null) {
                        id = R.id.no_fly_zone_download_no_network;
                        RelativeLayout noFlyZoneDownloadNoNetwork = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                        if (noFlyZoneDownloadNoNetwork != null) {
                            id = R.id.tv_current_detection_module;
                            TextView tvCurrentDetectionModule = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvCurrentDetectionModule != null) {
                                id = R.id.tv_download_fail_help;
                                TextView tvDownloadFailHelp = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (tvDownloadFailHelp != null) {
                                    id = R.id.tv_download_fail_tip;
                                    TextView tvDownloadFailTip = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvDownloadFailTip != null) {
                                        id = R.id.tv_download_tip;
                                        TextView tvDownloadTip = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (tvDownloadTip != null) {
                                            id = R.id.tv_firmware_state;
                                            TextView tvFirmwareState = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (tvFirmwareState != null) {
                                                id = R.id.tv_security_tip;
                                                TextView tvSecurityTip = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvSecurityTip != null) {
                                                    id = R.id.tv_title;
                                                    TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTitle != null) {
                                                        id = R.id.view_firmware_module_detection;
                                                        // The custom upgrade views are cast to their own
                                                        // classes. The layout must therefore declare those
                                                        // types, or subclasses of them, under these ids.
                                                        BigPackageModuleDetectionView viewFirmwareModuleDetection = (BigPackageModuleDetectionView)ViewBindings.findChildViewById(rootView, id);
                                                        if (viewFirmwareModuleDetection != null) {
                                                            id = R.id.view_no_fly_zone_download;
                                                            BigPackageDownloadUpgradeView viewNoFlyZoneDownload = (BigPackageDownloadUpgradeView)ViewBindings.findChildViewById(rootView, id);
                                                            if (viewNoFlyZoneDownload != null) {
                                                                id = R.id.view_no_fly_zone_update;
                                                                // The included layout's root is fetched as a plain
                                                                // View because this class does not store it; it
                                                                // keeps only the binding built from it.
                                                                View noFlyZoneUpdateView = ViewBindings.findChildViewById(rootView, id);
                                                                if (noFlyZoneUpdateView != null) {
                                                                    // Delegates to the nested binding's bind, passing
                                                                    // the found view. This is the last step before the
                                                                    // instance is built.
                                                                    FirmwareUpgradeBinding2 viewNoFlyZoneUpdate = FirmwareUpgradeBinding2.bind(noFlyZoneUpdateView);
                                                                    // Every lookup above has succeeded by this point.
                                                                    // The root view is cast, not looked up, and a root
                                                                    // of another class throws ClassCastException.
                                                                    return new DownloadFailBinding((ConstraintLayout)rootView, btnClose, btnDownloadFailExit, btnDownloadFailRetry, ivNoNetwork, noFlyZoneDownloadNoNetwork, tvCurrentDetectionModule, tvDownloadFailHelp, tvDownloadFailTip, tvDownloadTip, tvFirmwareState, tvSecurityTip, tvTitle, viewFirmwareModuleDetection, viewNoFlyZoneDownload, viewNoFlyZoneUpdate);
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

        // Any null lookup drops through the nesting to here. The numeric id is turned into its
        // resource name for the error text.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the ConstraintLayout type rather than View, sparing callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
