/*
 * Binds the storage panel layout to typed fields. inflate builds the view_sd_storage layout and
 * hands its root to bind. bind looks up each of the twenty-three required children by id in a
 * fixed order, casts some of them to Group, TextView or StorageView, and passes them to the
 * constructor. If any lookup comes back null, bind throws a NullPointerException naming the first
 * missing id, so a binding returned by bind has every field non-null.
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

/**
 * Fields are final and set only by the constructor, so a binding stays tied to the views it was
 * built from; to show a new layout, inflate or bind again.
 */
public final class SdStorageBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final Group group;

    public final TextView tvClearCache;

    public final TextView tvClearCacheTips;

    public final TextView tvClearGalleryCache;

    public final TextView tvClearLocalCache;

    public final TextView tvFormat;

    public final TextView tvGalleryMemory;

    public final TextView tvGreenDot;

    public final TextView tvLocalMemory;

    public final TextView tvOrangeDot;

    public final TextView tvPopSd;

    public final TextView tvSdStorage;

    public final TextView tvSdStorageText;

    public final TextView tvTotalMemory;

    public final TextView tvYellowDot;

    public final View viewGreenDot;

    public final View viewOrangeDot;

    /**
     * Typed as the custom StorageView, so its lookup in bind casts to that class.
     */
    public final StorageView viewSdStorageUsed;

    public final View viewStorageBg;

    public final View viewYellowDot;

    /**
     * Parameters are positional and most share the TextView type, so a swapped pair still compiles
     * but binds the wrong widgets; keep this order in step with the call in bind.
     */
    public SdStorageBinding(ConstraintLayout rootView, View divider1, View divider2, View divider3, Group group,
            TextView tvClearCache, TextView tvClearCacheTips, TextView tvClearGalleryCache,
            TextView tvClearLocalCache, TextView tvFormat, TextView tvGalleryMemory, TextView tvGreenDot,
            TextView tvLocalMemory, TextView tvOrangeDot, TextView tvPopSd, TextView tvSdStorage,
            TextView tvSdStorageText, TextView tvTotalMemory, TextView tvYellowDot, View viewGreenDot,
            View viewOrangeDot, StorageView viewSdStorageUsed, View viewStorageBg, View viewYellowDot) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.group = group;
        this.tvClearCache = tvClearCache;
        this.tvClearCacheTips = tvClearCacheTips;
        this.tvClearGalleryCache = tvClearGalleryCache;
        this.tvClearLocalCache = tvClearLocalCache;
        this.tvFormat = tvFormat;
        this.tvGalleryMemory = tvGalleryMemory;
        this.tvGreenDot = tvGreenDot;
        this.tvLocalMemory = tvLocalMemory;
        this.tvOrangeDot = tvOrangeDot;
        this.tvPopSd = tvPopSd;
        this.tvSdStorage = tvSdStorage;
        this.tvSdStorageText = tvSdStorageText;
        this.tvTotalMemory = tvTotalMemory;
        this.tvYellowDot = tvYellowDot;
        this.viewGreenDot = viewGreenDot;
        this.viewOrangeDot = viewOrangeDot;
        this.viewSdStorageUsed = viewSdStorageUsed;
        this.viewStorageBg = viewStorageBg;
        this.viewYellowDot = viewYellowDot;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it; parent supplies layout parameters and, when attachToParent
     * is true, becomes the root's parent.
     */
    public static SdStorageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on here, so inflate always returns the layout's own root
        // rather than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.view_sd_storage, parent, false);
        if (attachToParent) {
            // Attaches by hand after inflation; parent must be non-null here or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated root of this layout, including the one from inflate.
     */
    public static SdStorageBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block to the error path below; only a
        // full set of views reaches the return inside it.
        missingId: {
            // id is assigned before each lookup so that, on a break, it still names the view that
            // was missing.
            id = R.id.divider_1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider_3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.group;
            // The null test covers only a missing id; a view with this id of another class throws
            // ClassCastException at the cast instead.
            Group group = (Group) ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.tv_clear_cache;
            TextView tvClearCache = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvClearCache == null) {
                break missingId;
            }

            id = R.id.tv_clear_cache_tips;
            TextView tvClearCacheTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvClearCacheTips == null) {
                break missingId;
            }

            id = R.id.tv_clear_gallery_cache;
            TextView tvClearGalleryCache = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvClearGalleryCache == null) {
                break missingId;
            }

            id = R.id.tv_clear_local_cache;
            TextView tvClearLocalCache = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvClearLocalCache == null) {
                break missingId;
            }

            id = R.id.tv_format;
            TextView tvFormat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFormat == null) {
                break missingId;
            }

            id = R.id.tv_gallery_memory;
            TextView tvGalleryMemory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGalleryMemory == null) {
                break missingId;
            }

            id = R.id.tv_green_dot;
            TextView tvGreenDot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGreenDot == null) {
                break missingId;
            }

            id = R.id.tv_local_memory;
            TextView tvLocalMemory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocalMemory == null) {
                break missingId;
            }

            id = R.id.tv_orange_dot;
            TextView tvOrangeDot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrangeDot == null) {
                break missingId;
            }

            id = R.id.tv_pop_sd;
            TextView tvPopSd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPopSd == null) {
                break missingId;
            }

            id = R.id.tv_sd_storage;
            TextView tvSdStorage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSdStorage == null) {
                break missingId;
            }

            id = R.id.tv_sd_storage_text;
            TextView tvSdStorageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSdStorageText == null) {
                break missingId;
            }

            id = R.id.tv_total_memory;
            TextView tvTotalMemory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotalMemory == null) {
                break missingId;
            }

            id = R.id.tv_yellow_dot;
            TextView tvYellowDot = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvYellowDot == null) {
                break missingId;
            }

            id = R.id.view_green_dot;
            View viewGreenDot = ViewBindings.findChildViewById(rootView, id);
            if (viewGreenDot == null) {
                break missingId;
            }

            id = R.id.view_orange_dot;
            View viewOrangeDot = ViewBindings.findChildViewById(rootView, id);
            if (viewOrangeDot == null) {
                break missingId;
            }

            id = R.id.view_sd_storage_used;
            // The same rule holds for the custom class: the view must be a StorageView or a
            // subclass of it.
            StorageView viewSdStorageUsed = (StorageView) ViewBindings.findChildViewById(rootView, id);
            if (viewSdStorageUsed == null) {
                break missingId;
            }

            id = R.id.view_storage_bg;
            View viewStorageBg = ViewBindings.findChildViewById(rootView, id);
            if (viewStorageBg == null) {
                break missingId;
            }

            id = R.id.view_yellow_dot;
            View viewYellowDot = ViewBindings.findChildViewById(rootView, id);
            if (viewYellowDot == null) {
                break missingId;
            }

            // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException
            // after every child was found.
            return new SdStorageBinding((ConstraintLayout) rootView, divider1, divider2, divider3, group, tvClearCache,
                    tvClearCacheTips, tvClearGalleryCache, tvClearLocalCache, tvFormat, tvGalleryMemory, tvGreenDot,
                    tvLocalMemory, tvOrangeDot, tvPopSd, tvSdStorage, tvSdStorageText, tvTotalMemory, tvYellowDot,
                    viewGreenDot, viewOrangeDot, viewSdStorageUsed, viewStorageBg, viewYellowDot);
        }
        // Reached only through a break. Lookups stop at the first miss, so if tv_format and
        // tv_pop_sd are both absent the message names tv_format, since it is searched first.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, with the resource name appended after the fixed
        // prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
