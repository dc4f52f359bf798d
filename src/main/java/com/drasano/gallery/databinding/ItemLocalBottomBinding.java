/*
 * Binds the item_local_bottom layout to typed references for four required children under a
 * RelativeLayout root. Both inflate overloads end in bind. bind looks up ivLoading, layoutLoading,
 * tvLoading and tvTotalNum in that order, casting each to its field type. The first lookup that
 * returns null triggers a NullPointerException naming that ID, so the constructor only receives
 * non-null views.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLocalBottomBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  /**
   * Typed as LinearLayout, so the view under this ID must be a LinearLayout or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTotalNum;

  private ItemLocalBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading,
      @NonNull LinearLayout layoutLoading, @NonNull TextView tvLoading,
      @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.layoutLoading = layoutLoading;
    this.tvLoading = tvLoading;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is handled below by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_local_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalBottomBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks to the throw below with id set to the failed lookup, so later lookups
    // are skipped.
    missingId: {
      id = R.id.ivLoading;
      ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTotalNum;
      TextView tvTotalNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the argument order matches the constructor
      // parameters.
      return new ItemLocalBottomBinding((RelativeLayout) rootView, ivLoading, layoutLoading,
          tvLoading, tvTotalNum);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, for example one
    // ending in id/tvTotalNum when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
