/*
 * Wraps the fragment_main layout so callers reach its nineteen child views through typed final
 * fields instead of repeated lookups. Both inflate overloads end in bind. bind searches the
 * inflated tree for each required id in a fixed order and builds an instance only once every view
 * is found; otherwise it throws, naming the first id that failed. The RelativeLayout root is kept
 * privately and handed out through getRoot.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type before construction;
   * reachable from outside only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCollect;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final FrameLayout flGalleryPreview;

  @NonNull
  public final ImageView imgIndicatorLocal;

  @NonNull
  public final ImageView ivCloseFastTransmit;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutGalleryIndicator;

  @NonNull
  public final FrameLayout layoutGalleryTypeContainer;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout rootIndicatorLocal;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvIndicatorLocal;

  @NonNull
  public final TextView tvIndicatorRemote;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvStartConnect;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * was found under the same rootView.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnCollect, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnDownload, @NonNull FrameLayout flGalleryPreview,
      @NonNull ImageView imgIndicatorLocal, @NonNull ImageView ivCloseFastTransmit,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutGalleryIndicator,
      @NonNull FrameLayout layoutGalleryTypeContainer, @NonNull RelativeLayout layoutTop,
      @NonNull LinearLayout llDevice, @NonNull LinearLayout rootIndicatorLocal,
      @NonNull TextView tvCancel, @NonNull TextView tvDeviceName,
      @NonNull TextView tvIndicatorLocal, @NonNull TextView tvIndicatorRemote,
      @NonNull TextView tvSelectCount, @NonNull TextView tvStartConnect) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCollect = btnCollect;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.flGalleryPreview = flGalleryPreview;
    this.imgIndicatorLocal = imgIndicatorLocal;
    this.ivCloseFastTransmit = ivCloseFastTransmit;
    this.layoutBottom = layoutBottom;
    this.layoutGalleryIndicator = layoutGalleryIndicator;
    this.layoutGalleryTypeContainer = layoutGalleryTypeContainer;
    this.layoutTop = layoutTop;
    this.llDevice = llDevice;
    this.rootIndicatorLocal = rootIndicatorLocal;
    this.tvCancel = tvCancel;
    this.tvDeviceName = tvDeviceName;
    this.tvIndicatorLocal = tvIndicatorLocal;
    this.tvIndicatorRemote = tvIndicatorRemote;
    this.tvSelectCount = tvSelectCount;
    this.tvStartConnect = tvStartConnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the returned root carries no container layout
    // params until the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards, so bind
    // receives the layout's own root rather than the parent; supplying parent still lets the
    // inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the missing view; for
    // example, if btnBack and btnCollect resolve but btnDelete does not, the block exits with id
    // equal to R.id.btnDelete and no later lookups run.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById yields null when no view with this id sits under rootView, while a view
      // of another type fails with ClassCastException at this assignment instead of taking the
      // missing-view path.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCollect;
      ImageButton btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.flGalleryPreview;
      FrameLayout flGalleryPreview = ViewBindings.findChildViewById(rootView, id);
      if (flGalleryPreview == null) {
        break missingId;
      }

      id = R.id.imgIndicatorLocal;
      ImageView imgIndicatorLocal = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicatorLocal == null) {
        break missingId;
      }

      id = R.id.ivCloseFastTransmit;
      ImageView ivCloseFastTransmit = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseFastTransmit == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutGalleryIndicator;
      LinearLayout layoutGalleryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryIndicator == null) {
        break missingId;
      }

      id = R.id.layoutGalleryTypeContainer;
      FrameLayout layoutGalleryTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryTypeContainer == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.llDevice;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.rootIndicatorLocal;
      LinearLayout rootIndicatorLocal = ViewBindings.findChildViewById(rootView, id);
      if (rootIndicatorLocal == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvIndicatorLocal;
      TextView tvIndicatorLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorLocal == null) {
        break missingId;
      }

      id = R.id.tvIndicatorRemote;
      TextView tvIndicatorRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorRemote == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvStartConnect;
      TextView tvStartConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvStartConnect == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; a root of another type that still holds all
      // these ids throws ClassCastException here rather than the missing-view error.
      return new FragmentMainBinding((RelativeLayout) rootView, btnBack, btnCollect, btnDelete,
          btnDownload, flGalleryPreview, imgIndicatorLocal, ivCloseFastTransmit, layoutBottom,
          layoutGalleryIndicator, layoutGalleryTypeContainer, layoutTop, llDevice,
          rootIndicatorLocal, tvCancel, tvDeviceName, tvIndicatorLocal, tvIndicatorRemote,
          tvSelectCount, tvStartConnect);
    }
    // getResourceName returns the name in package:type/entry form, so a missing tvCancel gives a
    // message ending in id/tvCancel, pointing at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract: no caller ever receives a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
