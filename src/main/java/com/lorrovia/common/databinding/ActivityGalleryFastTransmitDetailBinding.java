/*
 * Holds typed references to the views of the fast-transmit detail layout, looked up from a root
 * the caller has already inflated. bind passes the root to the private constructor, which casts it
 * to RelativeLayout and resolves all twelve fields through find. Binding therefore fails at once
 * if any id is absent, not later when a field is first used.
 */
package com.lorrovia.common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.R;
import com.lorrovia.common.views.CommonTitleView;
import com.lorrovia.common.views.blur.BlurView;

/** Binding for R.layout.activity_gallery_fast_transmit_detail: the views the fast-transmit detail page uses. */
public final class ActivityGalleryFastTransmitDetailBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final CommonTitleView titleBar;
  @NonNull public final BlurView blurView;
  @NonNull public final View solutionEntry;
  @NonNull public final View popupContent;
  @NonNull public final View popupHint;
  @NonNull public final View phoneInfoLayout;
  @NonNull public final View rcInfoLayout;
  @NonNull public final LinearLayout llContent;
  @NonNull public final TextView tvGuideTip2;
  @NonNull public final TextView tvGuideTip3;
  @NonNull public final TextView tvDetailTip2;
  @NonNull public final TextView tvDetailTip4;

  private ActivityGalleryFastTransmitDetailBinding(View root) {
    // The cast throws ClassCastException if the layout's root is not a RelativeLayout, the type
    // getRoot returns.
    this.rootView = (RelativeLayout) root;
    // find's type T comes from the field being assigned, so a view of another class at that id
    // throws ClassCastException here.
    this.titleBar = find(root, R.id.titleBar);
    this.blurView = find(root, R.id.blurView);
    this.solutionEntry = find(root, R.id.solutionEntry);
    this.popupContent = find(root, R.id.popupContent);
    this.popupHint = find(root, R.id.popupHint);
    this.phoneInfoLayout = find(root, R.id.phoneInfoLayout);
    this.rcInfoLayout = find(root, R.id.rcInfoLayout);
    this.llContent = find(root, R.id.llContent);
    this.tvGuideTip2 = find(root, R.id.tvGuideTip2);
    this.tvGuideTip3 = find(root, R.id.tvGuideTip3);
    this.tvDetailTip2 = find(root, R.id.tvDetailTip2);
    this.tvDetailTip4 = find(root, R.id.tvDetailTip4);
  }

  /** A missing view fails with its id's name, as generated bindings do. */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // The message names the resource through getResourceName, so the failing id can be read
      // without mapping the number.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryFastTransmitDetailBinding bind(@NonNull View rootView) {
    // Each call builds a new binding and repeats every lookup, so callers keep the returned object
    // rather than rebinding.
    return new ActivityGalleryFastTransmitDetailBinding(rootView);
  }
}
