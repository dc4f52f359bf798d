/*
 * Binds view_watermark_style4, a RelativeLayout root with an ImageView, a CircleImageView and a
 * ShadowLayout found by id. inflate builds the tree and passes its root to bind, which also
 * exposes the root itself as ivStyle4. The lookups run in a fixed order, and the first missing id
 * ends binding with a NullPointerException that names it.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.ShadowLayout;
import com.drasano.gallery.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewWatermarkStyle4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ivStyle4;

  @NonNull
  public final ImageView ivStyle4Model;

  @NonNull
  public final CircleImageView ivStyle4UserAvatar;

  @NonNull
  public final ShadowLayout slStyle4UserAvatar;

  private ViewWatermarkStyle4Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivStyle4, @NonNull ImageView ivStyle4Model,
      @NonNull CircleImageView ivStyle4UserAvatar, @NonNull ShadowLayout slStyle4UserAvatar) {
    this.rootView = rootView;
    this.ivStyle4 = ivStyle4;
    this.ivStyle4Model = ivStyle4Model;
    this.ivStyle4UserAvatar = ivStyle4UserAvatar;
    this.slStyle4UserAvatar = slStyle4UserAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWatermarkStyle4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWatermarkStyle4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; the parent, if given, only shapes its
    // layout params until addView runs.
    View root = inflater.inflate(R.layout.view_watermark_style4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWatermarkStyle4Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root needs no lookup, so it cannot trigger the missing-view path; only the three ids
      // below can, though this cast throws ClassCastException for a non-RelativeLayout root.
      RelativeLayout ivStyle4 = (RelativeLayout) rootView;

      id = R.id.ivStyle4Model;
      ImageView ivStyle4Model = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle4Model == null) {
        break missingId;
      }

      // If ivStyle4Model was found but this lookup returns null, id now holds
      // R.id.ivStyle4UserAvatar, and that name appears in the exception.
      id = R.id.ivStyle4UserAvatar;
      CircleImageView ivStyle4UserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle4UserAvatar == null) {
        break missingId;
      }

      id = R.id.slStyle4UserAvatar;
      ShadowLayout slStyle4UserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (slStyle4UserAvatar == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the root is passed twice, as rootView
      // and as ivStyle4.
      return new ViewWatermarkStyle4Binding((RelativeLayout) rootView, ivStyle4, ivStyle4Model,
          ivStyle4UserAvatar, slStyle4UserAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
