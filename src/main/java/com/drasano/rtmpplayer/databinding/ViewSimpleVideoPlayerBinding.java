/*
 * Binds the views of the view_simple_video_player layout to typed fields, either by inflating that
 * layout or by wrapping a root that is already inflated. Both inflate overloads end in bind. bind
 * looks up each required child by its R.id and throws a NullPointerException naming the first one
 * it cannot find. Otherwise it builds a holder of final references, whose root is also exposed as
 * layoutMain.
 */
package com.drasano.rtmpplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.LocalImageView;
import com.drasano.rtmpplayer.R;
import com.drasano.streamplayer1.render.HwTextureView;
import com.drasano.streamplayer1.render.SwTextureView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSimpleVideoPlayerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final HwTextureView hwTextureView;

  public final LocalImageView ivThumbnail;

  public final ConstraintLayout layoutMain;

  public final SwTextureView swTextureView;

  private ViewSimpleVideoPlayerBinding(ConstraintLayout rootView,
      HwTextureView hwTextureView, LocalImageView ivThumbnail,
      ConstraintLayout layoutMain, SwTextureView swTextureView) {
    this.rootView = rootView;
    this.hwTextureView = hwTextureView;
    this.ivThumbnail = ivThumbnail;
    this.layoutMain = layoutMain;
    this.swTextureView = swTextureView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static ViewSimpleVideoPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewSimpleVideoPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while attaching is
    // left to the explicit addView. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_simple_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSimpleVideoPlayerBinding bind(View rootView) {
    int id;
    // id always holds the ID being looked up, so breaking out of this block leaves the missing
    // view's ID in it for the error message. Lookups run in field order, so the first absent view
    // is the one reported.
    missingId: {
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

      // The root itself serves as layoutMain instead of being looked up, so rootView must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.swTextureView;
      SwTextureView swTextureView = (SwTextureView) ViewBindings.findChildViewById(rootView, id);
      if (swTextureView == null) {
        break missingId;
      }

      return new ViewSimpleVideoPlayerBinding((ConstraintLayout) rootView, hwTextureView,
          ivThumbnail, layoutMain, swTextureView);
    }
    // Turns the numeric ID into its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
