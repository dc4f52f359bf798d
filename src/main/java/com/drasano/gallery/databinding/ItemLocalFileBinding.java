/*
 * Binds the item_local_file layout to typed references for seven required children under a
 * RelativeLayout root. Two of these use widget classes from a shared views package: LocalImageView
 * and PercentFrameLayout. inflate creates the tree and hands it to bind. bind resolves each ID in
 * declaration order and casts it to its field type, throwing NullPointerException on the first
 * absent view. A binding is returned only when every field can be filled.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.LocalImageView;
import com.lorrovia.common.views.percentlayout.PercentFrameLayout;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLocalFileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgMediaFormat;

  @NonNull
  public final ImageView imgMediaType;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView imgStar;

  /**
   * Typed as LocalImageView, so the layout must place that class, or a subclass of it, under this
   * ID for bind's cast to succeed.
   */
  @NonNull
  public final LocalImageView ivThumbnail;

  /**
   * Typed as PercentFrameLayout; a plain FrameLayout under this ID would fail bind's cast with
   * ClassCastException.
   */
  @NonNull
  public final PercentFrameLayout layoutThumbnail;

  @NonNull
  public final TextView tvInfo;

  private ItemLocalFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgMediaFormat,
      @NonNull ImageView imgMediaType, @NonNull ImageView imgSelect, @NonNull ImageView imgStar,
      @NonNull LocalImageView ivThumbnail, @NonNull PercentFrameLayout layoutThumbnail,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.imgMediaFormat = imgMediaFormat;
    this.imgMediaType = imgMediaType;
    this.imgSelect = imgSelect;
    this.imgStar = imgStar;
    this.ivThumbnail = ivThumbnail;
    this.layoutThumbnail = layoutThumbnail;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with no parent, leaving the caller to place the root and supply layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachment is left to addView, which throws if parent
    // is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_local_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order, so when several views are absent the exception names the
    // earliest one, for example imgMediaFormat before tvInfo.
    missingId: {
      id = R.id.imgMediaFormat;
      ImageView imgMediaFormat = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMediaFormat == null) {
        break missingId;
      }

      id = R.id.imgMediaType;
      ImageView imgMediaType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMediaType == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.imgStar;
      ImageView imgStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      // A view found under this ID but not a LocalImageView throws ClassCastException here instead
      // of the missing-view exception.
      LocalImageView ivThumbnail = (LocalImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutThumbnail;
      PercentFrameLayout layoutThumbnail = (PercentFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutThumbnail == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Each of the seven locals is non-null here because any null would have broken out of the
      // block above.
      return new ItemLocalFileBinding((RelativeLayout) rootView, imgMediaFormat, imgMediaType,
          imgSelect, imgStar, ivThumbnail, layoutThumbnail, tvInfo);
    }
    // id still holds the failed lookup's ID, which getResourceName expands to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
