/*
 * Binds the guide_watermark_editing layout, rooted in a LinearLayout, to typed references for its
 * five required children. inflate creates the view tree and passes it to bind. bind looks up
 * rlContent, tv1, tvNext, vGuideLine and vRecordedFootage in turn, casting each to its field type.
 * The first absent ID stops the process with a NullPointerException, so the private constructor
 * runs only when all five were found.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideWatermarkEditingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, which matches the cast bind applies to the root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final ImageView vGuideLine;

  @NonNull
  public final ImageView vRecordedFootage;

  private GuideWatermarkEditingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tv1, @NonNull AppCompatTextView tvNext,
      @NonNull ImageView vGuideLine, @NonNull ImageView vRecordedFootage) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tv1 = tv1;
    this.tvNext = tvNext;
    this.vGuideLine = vGuideLine;
    this.vRecordedFootage = vRecordedFootage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideWatermarkEditingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideWatermarkEditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater; the root is added with addView
    // below, and a null parent combined with true makes that call throw.
    View root = inflater.inflate(R.layout.guide_watermark_editing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideWatermarkEditingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects the lookups: each null result breaks to the throw, and only a
    // full pass reaches the constructor.
    missingId: {
      id = R.id.rlContent;
      RelativeLayout rlContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvNext;
      AppCompatTextView tvNext = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.vGuideLine;
      ImageView vGuideLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vGuideLine == null) {
        break missingId;
      }

      id = R.id.vRecordedFootage;
      ImageView vRecordedFootage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vRecordedFootage == null) {
        break missingId;
      }

      // All five locals are non-null at this point; the root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new GuideWatermarkEditingBinding((LinearLayout) rootView, rlContent, tv1, tvNext,
          vGuideLine, vRecordedFootage);
    }
    // id still holds the ID that failed, so getResourceName names exactly that view in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
