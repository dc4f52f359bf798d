/*
 * Holds typed references to the views of the fragment_local_preview layout. These are seven
 * ImageViews and an ImageButton, a LineChartView, a FrameLayout, a ViewPager2, two
 * RelativeLayouts, a LinearLayout, a NestedScrollView, an AppCompatTextView and a StrokeTextView.
 * The inflate overloads produce the view tree and delegate to bind, which finds the seventeen
 * children by id in a fixed order before wrapping them with the root RelativeLayout. A holder is
 * created only when every lookup succeeds. Otherwise the first absent id is reported in a
 * NullPointerException, and no partial holder is returned.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorrovia.common.views.StrokeTextView;
import com.drasano.gallery.R;

import lecho.lib.hellocharts.view.LineChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLocalPreviewBinding implements ViewBinding {
  /**
   * This field is private and exposed through getRoot, which returns the same RelativeLayout that
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnStar;

  /**
   * The field is typed as the hellocharts LineChartView, so the view carrying this id in the
   * layout must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final LineChartView flCalHistogramChart;

  @NonNull
  public final FrameLayout flVideoClipPager;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEditWatermark;

  @NonNull
  public final ImageView ivEditor;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final NestedScrollView layoutDetail;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final StrokeTextView tvName;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * The constructor is private, so instances come only from bind, once all seventeen views are
   * known to be non-null. It stores the references without any further checks.
   */
  private FragmentLocalPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageButton btnDismiss, @NonNull ImageView btnInfo, @NonNull ImageView btnShare,
      @NonNull ImageView btnStar, @NonNull LineChartView flCalHistogramChart,
      @NonNull FrameLayout flVideoClipPager, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEditWatermark, @NonNull ImageView ivEditor,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout layoutContent,
      @NonNull NestedScrollView layoutDetail, @NonNull RelativeLayout layoutTop,
      @NonNull AppCompatTextView tvContent, @NonNull StrokeTextView tvName,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDismiss = btnDismiss;
    this.btnInfo = btnInfo;
    this.btnShare = btnShare;
    this.btnStar = btnStar;
    this.flCalHistogramChart = flCalHistogramChart;
    this.flVideoClipPager = flVideoClipPager;
    this.ivDelete = ivDelete;
    this.ivEditWatermark = ivEditWatermark;
    this.ivEditor = ivEditor;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutDetail = layoutDetail;
    this.layoutTop = layoutTop;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. The returned root is not yet in any
    // hierarchy, so the caller must add it or hand it to a fragment or dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root itself. When attachToParent is
    // true, the parent is added to by hand and must not be null.
    View root = inflater.inflate(R.layout.fragment_local_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups stop at the first null, so a layout missing several of these ids reports only the
    // earliest one. For example, if btnBack through flVideoClipPager are found but ivDelete is
    // absent, id holds R.id.ivDelete and nothing after it is searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStar;
      ImageView btnStar = ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      id = R.id.flCalHistogramChart;
      // The generic lookup is cast to the declared type on assignment. A view with this id but
      // another class throws a ClassCastException here instead of breaking out.
      LineChartView flCalHistogramChart = ViewBindings.findChildViewById(rootView, id);
      if (flCalHistogramChart == null) {
        break missingId;
      }

      id = R.id.flVideoClipPager;
      FrameLayout flVideoClipPager = ViewBindings.findChildViewById(rootView, id);
      if (flVideoClipPager == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEditWatermark;
      ImageView ivEditWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivEditWatermark == null) {
        break missingId;
      }

      id = R.id.ivEditor;
      ImageView ivEditor = ViewBindings.findChildViewById(rootView, id);
      if (ivEditor == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      NestedScrollView layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      StrokeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root cast is checked only after every child is found. A root that is not a
      // RelativeLayout still throws a ClassCastException at this point.
      return new FragmentLocalPreviewBinding((RelativeLayout) rootView, btnBack, btnDismiss, btnInfo,
          btnShare, btnStar, flCalHistogramChart, flVideoClipPager, ivDelete, ivEditWatermark,
          ivEditor, layoutBottom, layoutContent, layoutDetail, layoutTop, tvContent, tvName,
          viewPager2);
    }
    // Only reached through a break, so id names the view that was not found. getResourceName turns
    // it into its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
