/*
 * Binds the activity_edit_local_photo layout to typed, non-null view references. The two inflate
 * methods build the view tree from the layout resource and hand its root to bind. bind looks up
 * each required child by id in a fixed order, then either constructs the binding or throws, naming
 * the first id it could not find. The private constructor only stores the views, so every instance
 * comes from bind and has all fields present. Callers use getRoot as the content view and the
 * public fields to reach the child widgets.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.photoview.PhotoView;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEditLocalPhotoBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to ConstraintLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView imgFillet;

  @NonNull
  public final ImageView imgRightAngle;

  @NonNull
  public final LinearLayout photoStyle;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView rbOption1;

  @NonNull
  public final ImageView rbOption2;

  @NonNull
  public final ImageView rbOption3;

  @NonNull
  public final ImageView rbOption4;

  @NonNull
  public final RelativeLayout rootAngleStyle;

  /**
   * Reached only from bind, after every lookup has succeeded. It copies references and does no
   * checks of its own.
   */
  private ActivityEditLocalPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnSave, @NonNull ImageView imgFillet, @NonNull ImageView imgRightAngle,
      @NonNull LinearLayout photoStyle, @NonNull PhotoView photoView, @NonNull ImageView rbOption1,
      @NonNull ImageView rbOption2, @NonNull ImageView rbOption3, @NonNull ImageView rbOption4,
      @NonNull RelativeLayout rootAngleStyle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.imgFillet = imgFillet;
    this.imgRightAngle = imgRightAngle;
    this.photoStyle = photoStyle;
    this.photoView = photoView;
    this.rbOption1 = rbOption1;
    this.rbOption2 = rbOption2;
    this.rbOption3 = rbOption3;
    this.rbOption4 = rbOption4;
    this.rootAngleStyle = rootAngleStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the root gets no layout parameters from a parent.
   * The caller adds getRoot itself.
   */
  @NonNull
  public static ActivityEditLocalPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditLocalPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so the inflater can build layout parameters from
    // it, and the attach is then done by hand below. If attachToParent is true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.activity_edit_local_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditLocalPhotoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that when a lookup fails the code after the block
    // still knows which one to report.
    int id;
    // Each break leaves this labeled block at the first missing view, and reaching its return
    // means all eleven children were found. For example, if photoStyle is absent, id is left at
    // R.id.photoStyle, the later lookups are skipped, and the exception names that resource.
    missingId: {
      id = R.id.btnBack;
      // The cast assumes the view found under this id is an ImageView. A view of another type
      // gives a ClassCastException rather than the missing-id error.
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.imgFillet;
      ImageView imgFillet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFillet == null) {
        break missingId;
      }

      id = R.id.imgRightAngle;
      ImageView imgRightAngle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRightAngle == null) {
        break missingId;
      }

      id = R.id.photoStyle;
      LinearLayout photoStyle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoStyle == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rbOption1;
      ImageView rbOption1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rbOption1 == null) {
        break missingId;
      }

      id = R.id.rbOption2;
      ImageView rbOption2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rbOption2 == null) {
        break missingId;
      }

      id = R.id.rbOption3;
      ImageView rbOption3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rbOption3 == null) {
        break missingId;
      }

      id = R.id.rbOption4;
      ImageView rbOption4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rbOption4 == null) {
        break missingId;
      }

      id = R.id.rootAngleStyle;
      RelativeLayout rootAngleStyle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootAngleStyle == null) {
        break missingId;
      }

      return new ActivityEditLocalPhotoBinding((ConstraintLayout) rootView, btnBack, btnSave,
          imgFillet, imgRightAngle, photoStyle, photoView, rbOption1, rbOption2, rbOption3,
          rbOption4, rootAngleStyle);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message. A
    // NullPointerException is what callers of bind see for an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
