/*
 * Binds the views of the view_vod_player layout to typed fields: a seek bar, a play button, a
 * loading bar, two time labels, a thumbnail, hardware and software texture views, and the
 * containers around them. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind, and every path ends in bind. bind checks
 * eleven children in turn and throws a NullPointerException naming the first one it cannot find.
 * On success every field is final, and getRoot and layoutMain return the same ConstraintLayout.
 */
package com.drasano.rtmpplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.LocalImageView;
import com.lorrovia.common.views.StrokeTextView;
import com.drasano.rtmpplayer.R;
import com.drasano.streamplayer1.render.HwTextureView;
import com.drasano.streamplayer1.render.SwTextureView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewVodPlayerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so bind stores it without a cast and any view class is accepted for this
   * ID.
   */
  public final View blankView;

  public final ImageButton btnPlay;

  public final HwTextureView hwTextureView;

  public final LocalImageView ivThumbnail;

  public final LinearLayout layoutBottomController;

  public final ConstraintLayout layoutController;

  /**
   * The same object as rootView, not a separate child found by ID.
   */
  public final ConstraintLayout layoutMain;

  public final ProgressBar pbLoading;

  public final SeekBar sbProgress;

  public final SwTextureView swTextureView;

  public final StrokeTextView tvCurrentTime;

  public final StrokeTextView tvTotalTime;

  private ViewVodPlayerBinding(ConstraintLayout rootView, View blankView,
      ImageButton btnPlay, HwTextureView hwTextureView,
      LocalImageView ivThumbnail, LinearLayout layoutBottomController,
      ConstraintLayout layoutController, ConstraintLayout layoutMain,
      ProgressBar pbLoading, SeekBar sbProgress, SwTextureView swTextureView,
      StrokeTextView tvCurrentTime, StrokeTextView tvTotalTime) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.btnPlay = btnPlay;
    this.hwTextureView = hwTextureView;
    this.ivThumbnail = ivThumbnail;
    this.layoutBottomController = layoutBottomController;
    this.layoutController = layoutController;
    this.layoutMain = layoutMain;
    this.pbLoading = pbLoading;
    this.sbProgress = sbProgress;
    this.swTextureView = swTextureView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and stays detached.
   */
  public static ViewVodPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewVodPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters here, and attaching happens through the
    // explicit addView. A null parent combined with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.view_vod_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVodPlayerBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the ID of the missing view in it.
    // Because the checks run in this fixed order, a layout lacking several views reports only the
    // first of them, for example btnPlay before sbProgress.
    missingId: {
      id = R.id.blankView;
      // Searches within rootView for a view with this ID. A null result means the view is absent
      // and makes bind fail.
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageButton btnPlay = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.hwTextureView;
      HwTextureView hwTextureView = (HwTextureView) ViewBindings.findChildViewById(rootView, id);
      if (hwTextureView == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      LocalImageView ivThumbnail = (LocalImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutBottomController;
      LinearLayout layoutBottomController = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomController == null) {
        break missingId;
      }

      id = R.id.layoutController;
      ConstraintLayout layoutController = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutController == null) {
        break missingId;
      }

      // The root is taken as layoutMain instead of being looked up, so rootView must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.pbLoading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.swTextureView;
      SwTextureView swTextureView = (SwTextureView) ViewBindings.findChildViewById(rootView, id);
      if (swTextureView == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      StrokeTextView tvCurrentTime = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      StrokeTextView tvTotalTime = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every field of the new binding is
      // non-null.
      return new ViewVodPlayerBinding((ConstraintLayout) rootView, blankView, btnPlay, hwTextureView,
          ivThumbnail, layoutBottomController, layoutController, layoutMain, pbLoading, sbProgress,
          swTextureView, tvCurrentTime, tvTotalTime);
    }
    // Turns the numeric ID into its full resource name so the exception message identifies the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
