/*
 * Binds the activity_gallery layout, whose FrameLayout root holds two FrameLayout children reached
 * by id. inflate builds the tree and passes the root to bind. bind finds both children in order
 * and throws a NullPointerException naming the first id that is absent, so only a complete set
 * reaches the private constructor.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final FrameLayout flSmartTransferDisconnect;

  private ActivityGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMainContainer,
      @NonNull FrameLayout flSmartTransferDisconnect) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
    this.flSmartTransferDisconnect = flSmartTransferDisconnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout parameters
    // while attaching only once. With attachToParent true, a null parent throws.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out at the first null skips the remaining lookup, and id then still names the
    // missing view for the message below.
    missingId: {
      id = R.id.flMainContainer;
      FrameLayout flMainContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.flSmartTransferDisconnect;
      FrameLayout flSmartTransferDisconnect = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flSmartTransferDisconnect == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((FrameLayout) rootView, flMainContainer,
          flSmartTransferDisconnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
