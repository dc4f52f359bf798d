/*
 * Holds typed references to the views of the dialog_video_watermark_progress layout: a
 * CircularProgressBar, a cancel TextView and two AppCompatTextViews, all under a ShadowLayout
 * root. The inflate overloads build the view tree and pass its root to bind, and callers that
 * already hold a root can call bind directly. bind looks up each child by id in a fixed order and
 * builds the holder only when every lookup succeeds. Otherwise it throws a NullPointerException
 * that names the first id it could not find.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrovia.common.views.CircularProgressBar;
import com.lorrovia.common.views.ShadowLayout;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogVideoWatermarkProgressBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final CircularProgressBar ivSynthesisProgress;

  /**
   * This is the same object as the root. bind gets it by casting the root, not by searching the
   * root's children.
   */
  @NonNull
  public final ShadowLayout layoutMain;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSynthesisTip;

  @NonNull
  public final AppCompatTextView tvSynthesisTitle;

  /**
   * The constructor is private, so an instance comes only from bind, after every reference has
   * been checked for null.
   */
  private DialogVideoWatermarkProgressBinding(@NonNull ShadowLayout rootView,
      @NonNull CircularProgressBar ivSynthesisProgress, @NonNull ShadowLayout layoutMain,
      @NonNull TextView tvCancel, @NonNull AppCompatTextView tvSynthesisTip,
      @NonNull AppCompatTextView tvSynthesisTitle) {
    this.rootView = rootView;
    this.ivSynthesisProgress = ivSynthesisProgress;
    this.layoutMain = layoutMain;
    this.tvCancel = tvCancel;
    this.tvSynthesisTip = tvSynthesisTip;
    this.tvSynthesisTitle = tvSynthesisTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoWatermarkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoWatermarkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is done
    // by hand just below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_watermark_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoWatermarkProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Only the first missing view, in this order, is reported. For example, if ivSynthesisProgress
    // is found but tvCancel is not, id still holds R.id.tvCancel and the message ends in
    // id/tvCancel.
    missingId: {
      id = R.id.ivSynthesisProgress;
      CircularProgressBar ivSynthesisProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivSynthesisProgress == null) {
        break missingId;
      }

      // A root that is not a ShadowLayout fails here with a ClassCastException, before the
      // remaining lookups run.
      ShadowLayout layoutMain = (ShadowLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSynthesisTip;
      AppCompatTextView tvSynthesisTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSynthesisTip == null) {
        break missingId;
      }

      id = R.id.tvSynthesisTitle;
      AppCompatTextView tvSynthesisTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSynthesisTitle == null) {
        break missingId;
      }

      return new DialogVideoWatermarkProgressBinding((ShadowLayout) rootView, ivSynthesisProgress,
          layoutMain, tvCancel, tvSynthesisTip, tvSynthesisTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
