/*
 * Binds view_watermark_style2, a layout whose root is a single ImageView, and exposes that image
 * as ivStyle2. There are no children to look up, so bind only null-checks the root and casts it.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;

public final class ViewWatermarkStyle2Binding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivStyle2;

  private ViewWatermarkStyle2Binding(@NonNull ImageView rootView, @NonNull ImageView ivStyle2) {
    this.rootView = rootView;
    this.ivStyle2 = ivStyle2;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWatermarkStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWatermarkStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot false keeps the returned view the
    // ImageView root.
    View root = inflater.inflate(R.layout.view_watermark_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWatermarkStyle2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView; there is no missing-id path in
    // this binding.
    ImageView ivStyle2 = (ImageView) rootView;

    return new ViewWatermarkStyle2Binding((ImageView) rootView, ivStyle2);
  }
}
