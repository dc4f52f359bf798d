/*
 * Binds the dialog_start_gallery_flac layout: a RelativeLayout root with five TextViews and one
 * plain View. inflate builds the tree and hands its root to bind. bind looks up the six children
 * in a fixed order and builds the binding only when every one is found. The first absent child
 * stops the search and bind throws a NullPointerException naming its resource, so no field of a
 * built binding is null.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogStartGalleryFlacBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Typed as View, so bind accepts any view with this id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStartFastTransmit;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogStartGalleryFlacBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCancel, @NonNull View line, @NonNull TextView tvContent,
      @NonNull TextView tvStartFastTransmit, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.line = line;
    this.tvContent = tvContent;
    this.tvStartFastTransmit = tvStartFastTransmit;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartGalleryFlacBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartGalleryFlacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. parent is passed with attach false so layout
    // parameters come from it, while addView does the single attach.
    View root = inflater.inflate(R.layout.dialog_start_gallery_flac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartGalleryFlacBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if tvStartFastTransmit is absent, the tvTips and
    // tvTitle lookups are skipped and that id is reported.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.line;
      // Unlike the other lookups there is no cast here, so this step fails only when the id is
      // absent, never on the view's type.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvStartFastTransmit;
      TextView tvStartFastTransmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartFastTransmit == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogStartGalleryFlacBinding((RelativeLayout) rootView, btnCancel, line, tvContent,
          tvStartFastTransmit, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
