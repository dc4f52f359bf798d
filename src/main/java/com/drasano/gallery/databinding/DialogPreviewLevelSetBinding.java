/*
 * Binds the dialog_preview_level_set layout, a RelativeLayout root with a close ImageView and a
 * RecyclerView. inflate builds the tree and passes its root to bind, which finds both children by
 * id and throws a NullPointerException naming the first one missing.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPreviewLevelSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Only the view is bound here. Its layout manager and adapter are left for the caller to set.
   */
  @NonNull
  public final RecyclerView rvPerviewLevel;

  private DialogPreviewLevelSetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvPerviewLevel) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvPerviewLevel = rvPerviewLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreviewLevelSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreviewLevelSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, using parent for layout parameters, then attaches by hand. A null
    // parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.dialog_preview_level_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewLevelSetBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks out with id set to that view, so the message names ivClose
    // or rvPerviewLevel accordingly.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvPerviewLevel;
      RecyclerView rvPerviewLevel = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPerviewLevel == null) {
        break missingId;
      }

      return new DialogPreviewLevelSetBinding((RelativeLayout) rootView, ivClose, rvPerviewLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
