/*
 * Gives typed access to the views of the fragment_remote_all layout. inflate builds the tree from
 * that layout and passes its root to bind. bind finds seven descendants by id, casts each to its
 * field's class and keeps them, with the root, in final fields. Callers that already hold the
 * inflated tree call bind directly. Either path fails at once with an exception naming the first
 * missing id, so no field is ever left null.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBackTop;

  @NonNull
  public final NestedScrollView layoutLoad;

  @NonNull
  public final ProgressBar pbLoadView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout rootLoad;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvLoadView;

  /**
   * Private, so instances come only from bind. tvEmptyView and tvLoadView share a type, so
   * swapping them in a call would still compile and bind each field to the other view.
   */
  private FragmentRemoteAllBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBackTop, @NonNull NestedScrollView layoutLoad,
      @NonNull ProgressBar pbLoadView, @NonNull RecyclerView recycleView,
      @NonNull RelativeLayout rootLoad, @NonNull TextView tvEmptyView,
      @NonNull TextView tvLoadView) {
    this.rootView = rootView;
    this.btnBackTop = btnBackTop;
    this.layoutLoad = layoutLoad;
    this.pbLoadView = pbLoadView;
    this.recycleView = recycleView;
    this.rootLoad = rootLoad;
    this.tvEmptyView = tvEmptyView;
    this.tvLoadView = tvLoadView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, which is
    // what bind needs. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_remote_all, parent, false);
    // parent is used only on this branch, so a null parent is allowed only when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAllBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so id keeps the last
    // id tried. If btnBackTop is found but layoutLoad is not, id is R.id.layoutLoad and the
    // message carries that id's resource name.
    missingId: {
      id = R.id.btnBackTop;
      ImageButton btnBackTop = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBackTop == null) {
        break missingId;
      }

      id = R.id.layoutLoad;
      NestedScrollView layoutLoad = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.pbLoadView;
      ProgressBar pbLoadView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoadView == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rootLoad;
      RelativeLayout rootLoad = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLoad == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      TextView tvEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tvLoadView;
      TextView tvLoadView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoadView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view exception.
      return new FragmentRemoteAllBinding((RelativeLayout) rootView, btnBackTop, layoutLoad,
          pbLoadView, recycleView, rootLoad, tvEmptyView, tvLoadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
