/*
 * Binds the fragment_photo_second_pager layout to typed fields: three image views used as buttons,
 * a top bar, a PickerRecyclerView, a StrokeTextView title and a ViewPager2. bind resolves the
 * seven ids in order and returns a binding only when all are present, otherwise throwing with the
 * first missing id's name. The inflate overloads inflate the layout, optionally attach it, and
 * pass the root to bind.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.lorrovia.common.views.StrokeTextView;
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPhotoSecondPagerBinding implements ViewBinding {
  /**
   * Held as RelativeLayout because bind casts the root to that type; exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, so the layout may use an ImageView or any subclass such as ImageButton for
   * this id and still pass the cast in bind.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final PickerRecyclerView rvPhotoSecond;

  @NonNull
  public final StrokeTextView tvTitleName;

  @NonNull
  public final ViewPager2 vpPhotoSecond;

  /**
   * Private, so only bind can build an instance, after each of the seven views has passed its null
   * check.
   */
  private FragmentPhotoSecondPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnDelete, @NonNull ImageView btnDownload,
      @NonNull RelativeLayout layoutTop, @NonNull PickerRecyclerView rvPhotoSecond,
      @NonNull StrokeTextView tvTitleName, @NonNull ViewPager2 vpPhotoSecond) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.layoutTop = layoutTop;
    this.rvPhotoSecond = rvPhotoSecond;
    this.tvTitleName = tvTitleName;
    this.vpPhotoSecond = vpPhotoSecond;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoSecondPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must insert getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoSecondPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so bind sees the layout's own root; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_photo_second_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoSecondPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is assigned before each lookup, so a layout lacking rvPhotoSecond, for example, exits the
    // block with id equal to R.id.rvPhotoSecond, and the last two lookups never run.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rvPhotoSecond;
      // The result is cast to PickerRecyclerView at this assignment, so a view of another class
      // under this id throws ClassCastException instead of being reported missing.
      PickerRecyclerView rvPhotoSecond = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoSecond == null) {
        break missingId;
      }

      id = R.id.tvTitleName;
      StrokeTextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      id = R.id.vpPhotoSecond;
      ViewPager2 vpPhotoSecond = ViewBindings.findChildViewById(rootView, id);
      if (vpPhotoSecond == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new FragmentPhotoSecondPagerBinding((RelativeLayout) rootView, btnBack, btnDelete,
          btnDownload, layoutTop, rvPhotoSecond, tvTitleName, vpPhotoSecond);
    }
    // Resolves the id to its package:type/entry name so the exception message names the absent
    // layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
