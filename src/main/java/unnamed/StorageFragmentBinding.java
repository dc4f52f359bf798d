/*
 * Holds typed references to the views of the storage settings layout: a ConstraintLayout with a
 * Group, two dividers, cache-clearing and memory text views and a background view. inflate creates
 * the layout and passes it to bind, which looks up eleven children by id in a fixed order. It
 * returns a binding only when all eleven are present; the first absent id ends the lookup with a
 * NullPointerException naming it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorageFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  /**
   * Filled from the layout id line1, not an id named after the field.
   */
  @NonNull
  public final View divider1;

  /**
   * Filled from the layout id line2.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvClearCacheTips;

  @NonNull
  public final TextView tvClearGalleryCache;

  @NonNull
  public final TextView tvClearLocalCache;

  @NonNull
  public final TextView tvGalleryMemory;

  @NonNull
  public final TextView tvLocalMemory;

  @NonNull
  public final TextView tvTotalMemory;

  @NonNull
  public final View viewSettingPermissionBg;

  /**
   * Assigns each view as given with no checks; bind is the path that ensures each was found.
   */
  public StorageFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull View divider1, @NonNull View divider2, @NonNull TextView tvClearCache,
      @NonNull TextView tvClearCacheTips, @NonNull TextView tvClearGalleryCache,
      @NonNull TextView tvClearLocalCache, @NonNull TextView tvGalleryMemory,
      @NonNull TextView tvLocalMemory, @NonNull TextView tvTotalMemory,
      @NonNull View viewSettingPermissionBg) {
    this.rootView = rootView;
    this.group = group;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.tvClearCache = tvClearCache;
    this.tvClearCacheTips = tvClearCacheTips;
    this.tvClearGalleryCache = tvClearGalleryCache;
    this.tvClearLocalCache = tvClearLocalCache;
    this.tvGalleryMemory = tvGalleryMemory;
    this.tvLocalMemory = tvLocalMemory;
    this.tvTotalMemory = tvTotalMemory;
    this.viewSettingPermissionBg = viewSettingPermissionBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params, then adds the root
    // itself when asked; attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a child absent from the layout still throws once the root is
    // already added.
    return bind(root);
  }

  @NonNull
  public static StorageFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The Group is a ConstraintLayout helper view but is looked up like any other child, so the
      // layout must contain it too.
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // Renaming line1 or line2 in the layout has to be matched in these two lookups, since the
      // ids and field names differ.
      id = R.id.line1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache_tips;
      TextView tvClearCacheTips = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCacheTips == null) {
        break missingId;
      }

      // The ids mix snake_case and camelCase, and each must match the layout's spelling exactly or
      // the lookup fails.
      id = R.id.tvClearGalleryCache;
      TextView tvClearGalleryCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearGalleryCache == null) {
        break missingId;
      }

      id = R.id.tvClearLocalCache;
      TextView tvClearLocalCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearLocalCache == null) {
        break missingId;
      }

      id = R.id.tvGalleryMemory;
      TextView tvGalleryMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryMemory == null) {
        break missingId;
      }

      id = R.id.tvLocalMemory;
      TextView tvLocalMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMemory == null) {
        break missingId;
      }

      id = R.id.tvTotalMemory;
      TextView tvTotalMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMemory == null) {
        break missingId;
      }

      id = R.id.view_setting_permission_bg;
      View viewSettingPermissionBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingPermissionBg == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new StorageFragmentBinding((ConstraintLayout) rootView, group, divider1, divider2,
          tvClearCache, tvClearCacheTips, tvClearGalleryCache, tvClearLocalCache, tvGalleryMemory,
          tvLocalMemory, tvTotalMemory, viewSettingPermissionBg);
    }
    // getResourceName gives the id's package:type/name form, so the message names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
