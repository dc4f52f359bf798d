/*
 * Binds the activity_panorama layout to typed references, including a GLSurfaceView and several
 * StrokeTextView labels. inflate builds the tree from the layout resource and passes the root to
 * bind. bind looks up twelve children in a fixed order and builds the binding only when all are
 * present. The first absent id ends the search and is reported in a NullPointerException, so a
 * binding never holds a null field. getRoot returns the ConstraintLayout root for use as the
 * content view.
 */
package com.drasano.gallery.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.StrokeTextView;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPanoramaBinding implements ViewBinding {
  /**
   * Root view. bind casts the passed view to ConstraintLayout, so any other root type fails with a
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnCapture;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final GLSurfaceView glView;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * Both the root and this child are ConstraintLayouts. This one is a nested child found by its
   * own id, not the root.
   */
  @NonNull
  public final ConstraintLayout panoramaExpandLay;

  @NonNull
  public final StrokeTextView tvComet;

  @NonNull
  public final StrokeTextView tvCrystalBall;

  @NonNull
  public final StrokeTextView tvExpand;

  @NonNull
  public final StrokeTextView tvFishEye;

  @NonNull
  public final StrokeTextView tvName;

  @NonNull
  public final StrokeTextView tvTunnel;

  private ActivityPanoramaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull AppCompatButton btnCapture, @NonNull LinearLayout contentView,
      @NonNull GLSurfaceView glView, @NonNull RelativeLayout layoutTop,
      @NonNull ConstraintLayout panoramaExpandLay, @NonNull StrokeTextView tvComet,
      @NonNull StrokeTextView tvCrystalBall, @NonNull StrokeTextView tvExpand,
      @NonNull StrokeTextView tvFishEye, @NonNull StrokeTextView tvName,
      @NonNull StrokeTextView tvTunnel) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCapture = btnCapture;
    this.contentView = contentView;
    this.glView = glView;
    this.layoutTop = layoutTop;
    this.panoramaExpandLay = panoramaExpandLay;
    this.tvComet = tvComet;
    this.tvCrystalBall = tvCrystalBall;
    this.tvExpand = tvExpand;
    this.tvFishEye = tvFishEye;
    this.tvName = tvName;
    this.tvTunnel = tvTunnel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create layout parameters. Attaching is done
    // separately with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_panorama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanoramaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view,
    // and the return at the end runs only when all twelve were found. For example, if tv_fish_eye
    // is absent, the lookups for tvName and tv_tunnel never run and the message names tv_fish_eye.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The resource id here is btn_capture while the field is btnCapture. The lookup uses the id,
      // so a renamed id in the layout must change here too.
      id = R.id.btn_capture;
      AppCompatButton btnCapture = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.gl_view;
      GLSurfaceView glView = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (glView == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.panorama_expand_lay;
      ConstraintLayout panoramaExpandLay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panoramaExpandLay == null) {
        break missingId;
      }

      id = R.id.tv_comet;
      StrokeTextView tvComet = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComet == null) {
        break missingId;
      }

      id = R.id.tv_crystal_ball;
      StrokeTextView tvCrystalBall = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCrystalBall == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      StrokeTextView tvExpand = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_fish_eye;
      StrokeTextView tvFishEye = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFishEye == null) {
        break missingId;
      }

      id = R.id.tvName;
      StrokeTextView tvName = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tunnel;
      StrokeTextView tvTunnel = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTunnel == null) {
        break missingId;
      }

      return new ActivityPanoramaBinding((ConstraintLayout) rootView, btnBack, btnCapture,
          contentView, glView, layoutTop, panoramaExpandLay, tvComet, tvCrystalBall, tvExpand,
          tvFishEye, tvName, tvTunnel);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
