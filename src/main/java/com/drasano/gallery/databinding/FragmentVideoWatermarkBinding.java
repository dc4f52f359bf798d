/*
 * Wraps an inflated fragment_video_watermark layout in an object whose final fields point at its
 * required child views, so callers can reach them without repeated lookups or casts. Both inflate
 * overloads end in bind, and bind can also be called directly on a view tree that already exists.
 * bind resolves each ID in a fixed order and casts each result to its field type. It wraps the
 * three included style containers in their own binding objects, and only then calls the private
 * constructor. Any absent view aborts the whole bind with an exception, so a returned instance
 * never holds a null field.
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

import com.drasano.gallery.R;
import com.drasano.gallery.view.WatermarkEditView;
import com.drasano.streamplayer1.SimpleVideoPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVideoWatermarkBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the root to RelativeLayout, so a layout
   * with any other root class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivStyle1;

  @NonNull
  public final WatermarkEditView ivVideoThumbnail;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * Holds a binding object rather than a view: bind finds the container by ID and passes it to
   * ViewWatermarkStyle3Binding.bind. rootInStyle4 and rootInStyle5 work the same way with their
   * own binding types.
   */
  @NonNull
  public final ViewWatermarkStyle3Binding rootInStyle3;

  @NonNull
  public final ViewWatermarkStyle4Binding rootInStyle4;

  @NonNull
  public final ViewWatermarkStyle5Binding rootInStyle5;

  @NonNull
  public final RelativeLayout rootStyle2;

  @NonNull
  public final RelativeLayout rootStyle3;

  @NonNull
  public final RelativeLayout rootStyle4;

  @NonNull
  public final RelativeLayout rootStyle5;

  @NonNull
  public final RelativeLayout rvVideoClip;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final SimpleVideoPlayerView vodPlayer;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; the
   * parameter order must match bind's final call exactly.
   */
  private FragmentVideoWatermarkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView ivPlay, @NonNull ImageView ivStyle1,
      @NonNull WatermarkEditView ivVideoThumbnail, @NonNull RelativeLayout layoutTop,
      @NonNull ViewWatermarkStyle3Binding rootInStyle3,
      @NonNull ViewWatermarkStyle4Binding rootInStyle4,
      @NonNull ViewWatermarkStyle5Binding rootInStyle5, @NonNull RelativeLayout rootStyle2,
      @NonNull RelativeLayout rootStyle3, @NonNull RelativeLayout rootStyle4,
      @NonNull RelativeLayout rootStyle5, @NonNull RelativeLayout rvVideoClip,
      @NonNull TextView tvSave, @NonNull SimpleVideoPlayerView vodPlayer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivPlay = ivPlay;
    this.ivStyle1 = ivStyle1;
    this.ivVideoThumbnail = ivVideoThumbnail;
    this.layoutTop = layoutTop;
    this.rootInStyle3 = rootInStyle3;
    this.rootInStyle4 = rootInStyle4;
    this.rootInStyle5 = rootInStyle5;
    this.rootStyle2 = rootStyle2;
    this.rootStyle3 = rootStyle3;
    this.rootStyle4 = rootStyle4;
    this.rootStyle5 = rootStyle5;
    this.rvVideoClip = rvVideoClip;
    this.tvSave = tvSave;
    this.vodPlayer = vodPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no layout params from a container; the caller sets
    // or receives them when it adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // always left to addView below. If attachToParent is true while parent is null, that addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoWatermarkBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the code below turns into a readable name.
    int id;
    // Any failed check breaks straight to the throw after this block, and reaching the return
    // means all 15 required children were found. Lookups run top to bottom, so if both btnBack and
    // tvSave are absent, only btnBack is reported.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivStyle1;
      ImageView ivStyle1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStyle1 == null) {
        break missingId;
      }

      id = R.id.ivVideoThumbnail;
      // If a view exists under this ID but is not a WatermarkEditView, the cast throws
      // ClassCastException instead of the missing-view exception.
      WatermarkEditView ivVideoThumbnail = (WatermarkEditView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rootInStyle3;
      // Fetched as a plain View because the field stores a binding. The nested bind runs before
      // the next ID is checked, so a failure inside it surfaces before rootInStyle4 is looked at.
      View rootInStyle3 = ViewBindings.findChildViewById(rootView, id);
      if (rootInStyle3 == null) {
        break missingId;
      }
      ViewWatermarkStyle3Binding binding_rootInStyle3 = ViewWatermarkStyle3Binding.bind(rootInStyle3);

      id = R.id.rootInStyle4;
      View rootInStyle4 = ViewBindings.findChildViewById(rootView, id);
      if (rootInStyle4 == null) {
        break missingId;
      }
      ViewWatermarkStyle4Binding binding_rootInStyle4 = ViewWatermarkStyle4Binding.bind(rootInStyle4);

      id = R.id.rootInStyle5;
      View rootInStyle5 = ViewBindings.findChildViewById(rootView, id);
      if (rootInStyle5 == null) {
        break missingId;
      }
      ViewWatermarkStyle5Binding binding_rootInStyle5 = ViewWatermarkStyle5Binding.bind(rootInStyle5);

      id = R.id.rootStyle2;
      RelativeLayout rootStyle2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootStyle2 == null) {
        break missingId;
      }

      id = R.id.rootStyle3;
      RelativeLayout rootStyle3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootStyle3 == null) {
        break missingId;
      }

      id = R.id.rootStyle4;
      RelativeLayout rootStyle4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootStyle4 == null) {
        break missingId;
      }

      id = R.id.rootStyle5;
      RelativeLayout rootStyle5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootStyle5 == null) {
        break missingId;
      }

      id = R.id.rvVideoClip;
      RelativeLayout rvVideoClip = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rvVideoClip == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vodPlayer;
      SimpleVideoPlayerView vodPlayer = (SimpleVideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (vodPlayer == null) {
        break missingId;
      }

      return new FragmentVideoWatermarkBinding((RelativeLayout) rootView, btnBack, ivPlay, ivStyle1,
          ivVideoThumbnail, layoutTop, binding_rootInStyle3, binding_rootInStyle4,
          binding_rootInStyle5, rootStyle2, rootStyle3, rootStyle4, rootStyle5, rvVideoClip, tvSave,
          vodPlayer);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in id/tvSave
    // when tvSave was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
