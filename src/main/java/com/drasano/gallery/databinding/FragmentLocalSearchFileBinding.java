/*
 * Holds typed references to the views of the fragment_local_search_file layout. These include a
 * GalleryTipView, three PullSelectViews, a RecyclerView, a ProgressBar, load and pull
 * RelativeLayouts, a NestedScrollView, two buttons and five TextViews under a LinearLayout root.
 * Both inflate overloads feed the inflated root to bind, which resolves the sixteen children by id
 * in a fixed order and passes them to the private constructor. A holder exists only when every
 * view was found. Otherwise the first missing id aborts binding with a NullPointerException that
 * names it.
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

public final class FragmentLocalSearchFileBinding implements ViewBinding {
  /**
   * This field is private and returned by getRoot as the LinearLayout, so callers get the root
   * without casting.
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
  public final GalleryTipView localGalleryTip;

  @NonNull
  public final ProgressBar pbLoadView;

  /**
   * pullViewChild, pullViewMode and pullViewRatio share the PullSelectView type and are told apart
   * only by id. bind cannot detect ids that were swapped among them in the layout.
   */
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
  public final RelativeLayout rootLoad;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvLoadView;

  @NonNull
  public final TextView tvOperateView;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * The constructor is private, so an instance comes only from bind after all sixteen references
   * have been checked for null. The fields are final and never reassigned.
   */
  private FragmentLocalSearchFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBackTop, @NonNull ImageView btnClose,
      @NonNull NestedScrollView layoutLoad, @NonNull GalleryTipView localGalleryTip,
      @NonNull ProgressBar pbLoadView, @NonNull PullSelectView pullViewChild,
      @NonNull PullSelectView pullViewMode, @NonNull PullSelectView pullViewRatio,
      @NonNull RelativeLayout pullViewRoot, @NonNull RecyclerView recycleView,
      @NonNull RelativeLayout rootLoad, @NonNull TextView tvCancel, @NonNull TextView tvEmptyView,
      @NonNull TextView tvLoadView, @NonNull TextView tvOperateView, @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.btnBackTop = btnBackTop;
    this.btnClose = btnClose;
    this.layoutLoad = layoutLoad;
    this.localGalleryTip = localGalleryTip;
    this.pbLoadView = pbLoadView;
    this.pullViewChild = pullViewChild;
    this.pullViewMode = pullViewMode;
    this.pullViewRatio = pullViewRatio;
    this.pullViewRoot = pullViewRoot;
    this.recycleView = recycleView;
    this.rootLoad = rootLoad;
    this.tvCancel = tvCancel;
    this.tvEmptyView = tvEmptyView;
    this.tvLoadView = tvLoadView;
    this.tvOperateView = tvOperateView;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalSearchFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment. The root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalSearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while attachToRoot is false. When attachToParent
    // is true, addView is called on it directly, so it must be non-null.
    View root = inflater.inflate(R.layout.fragment_local_search_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalSearchFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The block is left at the first failed lookup, which keeps that id for the error below. For
    // example, if btnBackTop, btnClose and layoutLoad are found but localGalleryTip is missing, id
    // holds R.id.localGalleryTip and the remaining twelve lookups are skipped.
    missingId: {
      id = R.id.btnBackTop;
      ImageButton btnBackTop = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTop == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layoutLoad;
      NestedScrollView layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.localGalleryTip;
      // The view is assigned to the app's own GalleryTipView type. A view with this id of any
      // other class fails with a ClassCastException rather than a missing-view error.
      GalleryTipView localGalleryTip = ViewBindings.findChildViewById(rootView, id);
      if (localGalleryTip == null) {
        break missingId;
      }

      id = R.id.pbLoadView;
      ProgressBar pbLoadView = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadView == null) {
        break missingId;
      }

      id = R.id.pullViewChild;
      PullSelectView pullViewChild = ViewBindings.findChildViewById(rootView, id);
      if (pullViewChild == null) {
        break missingId;
      }

      id = R.id.pullViewMode;
      PullSelectView pullViewMode = ViewBindings.findChildViewById(rootView, id);
      if (pullViewMode == null) {
        break missingId;
      }

      id = R.id.pullViewRatio;
      PullSelectView pullViewRatio = ViewBindings.findChildViewById(rootView, id);
      if (pullViewRatio == null) {
        break missingId;
      }

      id = R.id.pullViewRoot;
      RelativeLayout pullViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (pullViewRoot == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rootLoad;
      RelativeLayout rootLoad = ViewBindings.findChildViewById(rootView, id);
      if (rootLoad == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tvLoadView;
      TextView tvLoadView = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadView == null) {
        break missingId;
      }

      id = R.id.tvOperateView;
      TextView tvOperateView = ViewBindings.findChildViewById(rootView, id);
      if (tvOperateView == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after all children resolve, so a
      // wrong root type surfaces as a ClassCastException here.
      return new FragmentLocalSearchFileBinding((LinearLayout) rootView, btnBackTop, btnClose,
          layoutLoad, localGalleryTip, pbLoadView, pullViewChild, pullViewMode, pullViewRatio,
          pullViewRoot, recycleView, rootLoad, tvCancel, tvEmptyView, tvLoadView, tvOperateView,
          tvSelectCount);
    }
    // Only reached through a break. getResourceName expands the integer id to its package:id/entry
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
