/*
 * Holds typed references to the views of the fragment_local_all layout: an ImageButton, a
 * RecyclerView, a NestedScrollView load area, and a RelativeLayout with a ProgressBar and three
 * TextViews. Both inflate overloads end in bind, which resolves the eight children by id in a
 * fixed order and wraps them with the root RelativeLayout. Every field is final and set once by
 * the private constructor, so a holder exists only when all the views were found. Otherwise the
 * first missing child stops binding with a NullPointerException that names its id.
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

public final class FragmentLocalAllBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvOperateView;

  private FragmentLocalAllBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBackTop, @NonNull NestedScrollView layoutLoad,
      @NonNull ProgressBar pbLoadView, @NonNull RecyclerView recycleView,
      @NonNull RelativeLayout rootLoad, @NonNull TextView tvEmptyView,
      @NonNull TextView tvLoadView, @NonNull TextView tvOperateView) {
    this.rootView = rootView;
    this.btnBackTop = btnBackTop;
    this.layoutLoad = layoutLoad;
    this.pbLoadView = pbLoadView;
    this.recycleView = recycleView;
    this.rootLoad = rootLoad;
    this.tvEmptyView = tvEmptyView;
    this.tvLoadView = tvLoadView;
    this.tvOperateView = tvOperateView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalAllBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment. The caller places the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. Attaching is then done with addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_local_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalAllBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The block is left at the first null lookup, which carries that view's id to the error below.
    // For example, if btnBackTop and layoutLoad are found but pbLoadView is not, id holds
    // R.id.pbLoadView and the later lookups never run.
    missingId: {
      id = R.id.btnBackTop;
      // Each result is assigned to its declared type. A view with the right id but an unrelated
      // class therefore fails with a ClassCastException rather than being skipped.
      ImageButton btnBackTop = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTop == null) {
        break missingId;
      }

      id = R.id.layoutLoad;
      NestedScrollView layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.pbLoadView;
      ProgressBar pbLoadView = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadView == null) {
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

      // The root itself must be a RelativeLayout. Any other root type throws a ClassCastException
      // here, even after all children were found.
      return new FragmentLocalAllBinding((RelativeLayout) rootView, btnBackTop, layoutLoad,
          pbLoadView, recycleView, rootLoad, tvEmptyView, tvLoadView, tvOperateView);
    }
    // getResourceName gives the full package:id/entry name, so the message names the view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
