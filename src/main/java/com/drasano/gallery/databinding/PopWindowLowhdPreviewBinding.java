/*
 * Binds the pop_window_lowhd_preview layout, whose RelativeLayout root is itself the only bound
 * view, so no child lookup is made. inflate builds the tree and hands its root to bind, which
 * checks it for null and casts it.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;

public final class PopWindowLowhdPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutLowHdTips;

  private PopWindowLowhdPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutLowHdTips) {
    this.rootView = rootView;
    this.layoutLowHdTips = layoutLowHdTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowLowhdPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowLowhdPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.pop_window_lowhd_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowLowhdPreviewBinding bind(@NonNull View rootView) {
    // With no id lookup to fail, this null test and the RelativeLayout cast are the only checks
    // bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout layoutLowHdTips = (RelativeLayout) rootView;

    return new PopWindowLowhdPreviewBinding((RelativeLayout) rootView, layoutLowHdTips);
  }
}
