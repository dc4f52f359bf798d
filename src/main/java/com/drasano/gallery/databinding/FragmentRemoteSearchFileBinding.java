/*
 * Gives typed access to the views of the fragment_remote_search_file layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind finds fifteen
 * descendants by id in a fixed order, casts each to its field's class and stores them, with the
 * root, in final fields. The fields reference views inside the inflated tree, so reading or
 * changing one acts on the displayed view. A missing id makes bind throw with that id's name
 * instead of returning a binding with a null field.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.PullSelectView;
import com.drasano.gallery.R;
import com.drasano.gallery.view.GalleryTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteSearchFileBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind, so getRoot hands callers a LinearLayout without
   * a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBackTop;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final NestedScrollView layoutLoad;

  @NonNull
  public final ProgressBar pbLoadView;

  @NonNull
  public final PullSelectView pullViewChild;

  @NonNull
  public final PullSelectView pullViewMode;

  @NonNull
  public final PullSelectView pullViewRatio;

  @NonNull
  public final RelativeLayout pullViewRoot;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final GalleryTipView remoteGalleryTip;

  @NonNull
  public final RelativeLayout rootLoad;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvLoadView;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * Private, so instances come only from bind. Arguments are positional and several share a type:
   * four TextView and three PullSelectView parameters. Swapping two of them still compiles and
   * binds each field to the other view.
   */
  private FragmentRemoteSearchFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBackTop, @NonNull ImageView btnClose,
      @NonNull NestedScrollView layoutLoad, @NonNull ProgressBar pbLoadView,
      @NonNull PullSelectView pullViewChild, @NonNull PullSelectView pullViewMode,
      @NonNull PullSelectView pullViewRatio, @NonNull RelativeLayout pullViewRoot,
      @NonNull RecyclerView recycleView, @NonNull GalleryTipView remoteGalleryTip,
      @NonNull RelativeLayout rootLoad, @NonNull TextView tvCancel, @NonNull TextView tvEmptyView,
      @NonNull TextView tvLoadView, @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.btnBackTop = btnBackTop;
    this.btnClose = btnClose;
    this.layoutLoad = layoutLoad;
    this.pbLoadView = pbLoadView;
    this.pullViewChild = pullViewChild;
    this.pullViewMode = pullViewMode;
    this.pullViewRatio = pullViewRatio;
    this.pullViewRoot = pullViewRoot;
    this.recycleView = recycleView;
    this.remoteGalleryTip = remoteGalleryTip;
    this.rootLoad = rootLoad;
    this.tvCancel = tvCancel;
    this.tvEmptyView = tvEmptyView;
    this.tvLoadView = tvLoadView;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteSearchFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteSearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the LinearLayout root rather than parent,
    // which bind then casts. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_remote_search_file, parent, false);
    // parent is touched only on this branch, so a null parent works only with attachToParent
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteSearchFileBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return so id holds the id
    // just tried. If pullViewMode is missing, id is R.id.pullViewMode and the nine lookups after
    // it never run.
    missingId: {
      id = R.id.btnBackTop;
      ImageButton btnBackTop = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBackTop == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.pullViewChild;
      // A view under this id that is not a PullSelectView throws ClassCastException here instead
      // of the missing-view exception.
      PullSelectView pullViewChild = (PullSelectView) ViewBindings.findChildViewById(rootView, id);
      if (pullViewChild == null) {
        break missingId;
      }

      id = R.id.pullViewMode;
      PullSelectView pullViewMode = (PullSelectView) ViewBindings.findChildViewById(rootView, id);
      if (pullViewMode == null) {
        break missingId;
      }

      id = R.id.pullViewRatio;
      PullSelectView pullViewRatio = (PullSelectView) ViewBindings.findChildViewById(rootView, id);
      if (pullViewRatio == null) {
        break missingId;
      }

      id = R.id.pullViewRoot;
      RelativeLayout pullViewRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pullViewRoot == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.remoteGalleryTip;
      GalleryTipView remoteGalleryTip = (GalleryTipView) ViewBindings.findChildViewById(rootView, id);
      if (remoteGalleryTip == null) {
        break missingId;
      }

      id = R.id.rootLoad;
      RelativeLayout rootLoad = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLoad == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      // Final lookup; passing its check means all fifteen required views were found.
      id = R.id.tvSelectCount;
      TextView tvSelectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found; a root of another class
      // throws ClassCastException here.
      return new FragmentRemoteSearchFileBinding((LinearLayout) rootView, btnBackTop, btnClose,
          layoutLoad, pbLoadView, pullViewChild, pullViewMode, pullViewRatio, pullViewRoot,
          recycleView, remoteGalleryTip, rootLoad, tvCancel, tvEmptyView, tvLoadView, tvSelectCount);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message. It
    // runs only when a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
