/*
 * Holds typed references to the views of the remote storage layout, looked up once. inflate
 * creates the layout without attaching it, adds it to the parent if asked, then hands it to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when all of them are
 * found. The first missing view aborts binding with a NullPointerException naming that view's
 * resource, so a layout that drops or renames one of these views fails at bind time rather than
 * later.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.torrelin.atom.R;
import com.torrelin.atom.views.StorageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteStorageBinding implements ViewBinding {
    public final View divider1;
    public final View divider2;
    public final View divider3;
    /**
     * A ConstraintLayout Group found like the other children; its type comes from the cast in
     * bind.
     */
    public final Group group;
    /**
     * The layout's top view, returned by getRoot. bind casts the view it receives to
     * ConstraintLayout, so the layout's top view must be one.
     */
    public final ConstraintLayout root;
    public final TextView tvClearCache;
    public final TextView tvClearCacheTips;
    public final TextView tvClearGalleryCache;
    public final TextView tvClearLocalCache;
    public final TextView tvGalleryMemory;
    public final TextView tvGreenDot;
    public final TextView tvLocalMemory;
    public final TextView tvMigrateData;
    public final TextView tvOrangeDot;
    public final TextView tvRedDot;
    public final TextView tvRemoteStorage;
    public final TextView tvRemoteStorageText;
    public final TextView tvTotalMemory;
    public final TextView tvYellowDot;
    public final View viewGreenDot;
    public final View viewOrangeDot;
    public final View viewRedDot;
    public final View viewStorageBg;
    /**
     * A custom StorageView rather than a plain View; bind casts the found view to this type.
     */
    public final StorageView viewStorageUsed;
    public final View viewYellowDot;

    /**
     * Stores the given references without checks. When called from bind, each one has already been
     * verified non-null.
     */
    public RemoteStorageBinding(ConstraintLayout root, View divider1, View divider2, View divider3, Group group, TextView tvClearCache, TextView tvClearCacheTips, TextView tvClearGalleryCache, TextView tvClearLocalCache, TextView tvGalleryMemory, TextView tvGreenDot, TextView tvLocalMemory, TextView tvMigrateData, TextView tvOrangeDot, TextView tvRedDot, TextView tvRemoteStorage, TextView tvRemoteStorageText, TextView tvTotalMemory, TextView tvYellowDot, View viewGreenDot, View viewOrangeDot, View viewRedDot, View viewStorageBg, StorageView viewStorageUsed, View viewYellowDot) {
        this.root = root;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.group = group;
        this.tvClearCache = tvClearCache;
        this.tvClearCacheTips = tvClearCacheTips;
        this.tvClearGalleryCache = tvClearGalleryCache;
        this.tvClearLocalCache = tvClearLocalCache;
        this.tvGalleryMemory = tvGalleryMemory;
        this.tvGreenDot = tvGreenDot;
        this.tvLocalMemory = tvLocalMemory;
        this.tvMigrateData = tvMigrateData;
        this.tvOrangeDot = tvOrangeDot;
        this.tvRedDot = tvRedDot;
        this.tvRemoteStorage = tvRemoteStorage;
        this.tvRemoteStorageText = tvRemoteStorageText;
        this.tvTotalMemory = tvTotalMemory;
        this.tvYellowDot = tvYellowDot;
        this.viewGreenDot = viewGreenDot;
        this.viewOrangeDot = viewOrangeDot;
        this.viewRedDot = viewRedDot;
        this.viewStorageBg = viewStorageBg;
        this.viewStorageUsed = viewStorageUsed;
        this.viewYellowDot = viewYellowDot;
    }

    /**
     * Satisfies ViewBinding with the stored root, which is the same view bind received.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Searches the children of rootView for each id. rootView itself must be a ConstraintLayout,
     * or the cast in the final constructor call throws ClassCastException.
     */
    public static RemoteStorageBinding bind(View rootView) {
        // Declared outside the labeled block so that its last value is still visible to the throw
        // after the block.
        int i;
        // Leaves the block with the id of the first view that could not be found
        missingId: {
            // Views are checked in the same order as the constructor parameters after root. The
            // first null stops the search, so a second missing view is not reported in the same
            // error.
            i = R.id.divider_1;
            View divider1 = ViewBindings.findChildViewById(rootView, i);
            if (divider1 == null) {
                break missingId;
            }
            i = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, i);
            if (divider2 == null) {
                break missingId;
            }
            i = R.id.divider_3;
            View divider3 = ViewBindings.findChildViewById(rootView, i);
            if (divider3 == null) {
                break missingId;
            }
            i = R.id.group;
            // A cast like this one throws ClassCastException if a view with the id exists but has
            // another type; only a view that is missing turns into the descriptive error below.
            Group group = (Group) ViewBindings.findChildViewById(rootView, i);
            if (group == null) {
                break missingId;
            }
            i = R.id.tv_clear_cache;
            TextView tvClearCache = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvClearCache == null) {
                break missingId;
            }
            i = R.id.tv_clear_cache_tips;
            TextView tvClearCacheTips = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvClearCacheTips == null) {
                break missingId;
            }
            i = R.id.tv_clear_gallery_cache;
            TextView tvClearGalleryCache = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvClearGalleryCache == null) {
                break missingId;
            }
            i = R.id.tv_clear_local_cache;
            TextView tvClearLocalCache = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvClearLocalCache == null) {
                break missingId;
            }
            i = R.id.tv_gallery_memory;
            TextView tvGalleryMemory = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvGalleryMemory == null) {
                break missingId;
            }
            i = R.id.tv_green_dot;
            TextView tvGreenDot = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvGreenDot == null) {
                break missingId;
            }
            i = R.id.tv_local_memory;
            TextView tvLocalMemory = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvLocalMemory == null) {
                break missingId;
            }
            i = R.id.tv_migrate_data;
            TextView tvMigrateData = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvMigrateData == null) {
                break missingId;
            }
            i = R.id.tv_orange_dot;
            TextView tvOrangeDot = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvOrangeDot == null) {
                break missingId;
            }
            i = R.id.tv_red_dot;
            TextView tvRedDot = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvRedDot == null) {
                break missingId;
            }
            i = R.id.tv_remote_storage;
            TextView tvRemoteStorage = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvRemoteStorage == null) {
                break missingId;
            }
            i = R.id.tv_remote_storage_text;
            TextView tvRemoteStorageText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvRemoteStorageText == null) {
                break missingId;
            }
            i = R.id.tv_total_memory;
            TextView tvTotalMemory = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvTotalMemory == null) {
                break missingId;
            }
            i = R.id.tv_yellow_dot;
            TextView tvYellowDot = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvYellowDot == null) {
                break missingId;
            }
            i = R.id.view_green_dot;
            View viewGreenDot = ViewBindings.findChildViewById(rootView, i);
            if (viewGreenDot == null) {
                break missingId;
            }
            i = R.id.view_orange_dot;
            View viewOrangeDot = ViewBindings.findChildViewById(rootView, i);
            if (viewOrangeDot == null) {
                break missingId;
            }
            i = R.id.view_red_dot;
            View viewRedDot = ViewBindings.findChildViewById(rootView, i);
            if (viewRedDot == null) {
                break missingId;
            }
            i = R.id.view_storage_bg;
            View viewStorageBg = ViewBindings.findChildViewById(rootView, i);
            if (viewStorageBg == null) {
                break missingId;
            }
            i = R.id.view_storage_used;
            // A StorageView is required here. A plain View with this id would fail the cast rather
            // than the null check.
            StorageView viewStorageUsed = (StorageView) ViewBindings.findChildViewById(rootView, i);
            if (viewStorageUsed == null) {
                break missingId;
            }
            i = R.id.view_yellow_dot;
            View viewYellowDot = ViewBindings.findChildViewById(rootView, i);
            if (viewYellowDot == null) {
                break missingId;
            }
            // Reached only when all 24 lookups found their view.
            return new RemoteStorageBinding((ConstraintLayout) rootView, divider1, divider2, divider3, group, tvClearCache, tvClearCacheTips, tvClearGalleryCache, tvClearLocalCache, tvGalleryMemory, tvGreenDot, tvLocalMemory, tvMigrateData, tvOrangeDot, tvRedDot, tvRemoteStorage, tvRemoteStorageText, tvTotalMemory, tvYellowDot, viewGreenDot, viewOrangeDot, viewRedDot, viewStorageBg, viewStorageUsed, viewYellowDot);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // tv_red_dot is reported with id/tv_red_dot in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * The layout is inflated with the parent but not attached, which still applies the parent's
     * layout params. When attachToParent is true, viewGroup must be non-null, because addView is
     * called on it.
     */
    public static RemoteStorageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.view_remote_storage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // The binding is built after attaching, so a missing view throws even though the inflated
        // view is already in the parent.
        return bind(root);
    }
}
