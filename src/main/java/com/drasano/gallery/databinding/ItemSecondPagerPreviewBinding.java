/*
 * Binds the item_second_pager_preview layout, a RelativeLayout root with three ImageView children
 * and a CircleProgressView, to typed fields so callers do not repeat id lookups. Both inflate
 * overloads end in bind. bind fetches each child by id, then either builds the binding or throws
 * an exception naming the first id it could not find. The one-argument inflate passes no parent
 * and never attaches the new view.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;
import com.drasano.gallery.view.CircleProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSecondPagerPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final CircleProgressView circleDownloadProgress;

  @NonNull
  public final ImageView imgPreviewSelect;

  @NonNull
  public final ImageView photoView;

  private ItemSecondPagerPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDownload, @NonNull CircleProgressView circleDownloadProgress,
      @NonNull ImageView imgPreviewSelect, @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.circleDownloadProgress = circleDownloadProgress;
    this.imgPreviewSelect = imgPreviewSelect;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecondPagerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondPagerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the call returns the layout's own root, which bind
    // needs; a non-null parent still supplies the root's layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.item_second_pager_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecondPagerPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id that failed; for
    // example, if only imgPreviewSelect is absent, the first two lookups succeed and the message
    // names R.id.imgPreviewSelect.
    missingId: {
      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.circleDownloadProgress;
      CircleProgressView circleDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleDownloadProgress == null) {
        break missingId;
      }

      id = R.id.imgPreviewSelect;
      ImageView imgPreviewSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewSelect == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast throws ClassCastException if
      // the given root is not a RelativeLayout.
      return new ItemSecondPagerPreviewBinding((RelativeLayout) rootView, btnDownload,
          circleDownloadProgress, imgPreviewSelect, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
