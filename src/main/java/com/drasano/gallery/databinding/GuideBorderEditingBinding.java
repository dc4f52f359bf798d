/*
 * Binds the guide_border_editing layout, whose root is a LinearLayout, to five typed child
 * references. Both inflate overloads route through bind. bind checks rlContent, tv1, tvNext,
 * vGuideLine and vRecordedFootage in that order and throws NullPointerException naming the first
 * one it cannot find, so any returned binding has every field set.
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

public final class GuideBorderEditingBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; getRoot hands back this same
   * object.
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

  private GuideBorderEditingBinding(@NonNull LinearLayout rootView,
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
  public static GuideBorderEditingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and carries no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBorderEditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens afterwards through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.guide_border_editing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBorderEditingBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the constructor and lands on the throw, with id still holding
    // the ID that failed.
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
      // A view under this ID that is not an AppCompatTextView passes the null check but fails this
      // cast with ClassCastException.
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

      return new GuideBorderEditingBinding((LinearLayout) rootView, rlContent, tv1, tvNext,
          vGuideLine, vRecordedFootage);
    }
    // Converts the failed numeric ID to its package:type/entry name so the message identifies the
    // view, for example one ending in id/tv1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
