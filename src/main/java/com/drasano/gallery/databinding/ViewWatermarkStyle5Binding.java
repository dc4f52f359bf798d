/*
 * Binds view_watermark_style5, a RelativeLayout root whose children include an image, a circular
 * avatar inside a ShadowLayout, a nested RelativeLayout and a TextView. inflate builds the tree
 * and passes its root to bind. bind exposes the root itself as ivStyle5 and looks up the other
 * five views by id in a fixed order. The first absent id ends binding with a NullPointerException
 * that names it, and no later lookups run.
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

import com.lorrovia.common.views.ShadowLayout;
import com.drasano.gallery.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewWatermarkStyle5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ivStyle5;

  @NonNull
  public final ImageView ivStyle5Model;

  @NonNull
  public final CircleImageView ivStyle5UserAvatar;

  @NonNull
  public final RelativeLayout rlUserInfo;

  @NonNull
  public final ShadowLayout slStyle5UserAvatar;

  @NonNull
  public final TextView tvStyle5UserName;

  private ViewWatermarkStyle5Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivStyle5, @NonNull ImageView ivStyle5Model,
      @NonNull CircleImageView ivStyle5UserAvatar, @NonNull RelativeLayout rlUserInfo,
      @NonNull ShadowLayout slStyle5UserAvatar, @NonNull TextView tvStyle5UserName) {
    this.rootView = rootView;
    this.ivStyle5 = ivStyle5;
    this.ivStyle5Model = ivStyle5Model;
    this.ivStyle5UserAvatar = ivStyle5UserAvatar;
    this.rlUserInfo = rlUserInfo;
    this.slStyle5UserAvatar = slStyle5UserAvatar;
    this.tvStyle5UserName = tvStyle5UserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWatermarkStyle5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWatermarkStyle5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; attaching to the parent
    // is done separately through addView when asked.
    View root = inflater.inflate(R.layout.view_watermark_style5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWatermarkStyle5Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it can never be the id reported as missing.
      RelativeLayout ivStyle5 = (RelativeLayout) rootView;

      id = R.id.ivStyle5Model;
      ImageView ivStyle5Model = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle5Model == null) {
        break missingId;
      }

      id = R.id.ivStyle5UserAvatar;
      CircleImageView ivStyle5UserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle5UserAvatar == null) {
        break missingId;
      }

      id = R.id.rlUserInfo;
      RelativeLayout rlUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.slStyle5UserAvatar;
      ShadowLayout slStyle5UserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (slStyle5UserAvatar == null) {
        break missingId;
      }

      // Last lookup: if everything else was found and this returns null, id holds
      // R.id.tvStyle5UserName, and only that name is reported.
      id = R.id.tvStyle5UserName;
      TextView tvStyle5UserName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle5UserName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ViewWatermarkStyle5Binding((RelativeLayout) rootView, ivStyle5, ivStyle5Model,
          ivStyle5UserAvatar, rlUserInfo, slStyle5UserAvatar, tvStyle5UserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
