/*
 * Gives typed access to the views of the fragment_remote_preview layout. inflate builds the tree
 * from that layout and hands its root to bind. bind looks up twenty-two descendants by id in a
 * fixed order, casts each to its field's class and passes them, with the root, to the private
 * constructor. Besides one field per looked-up view, the constructor fills four more fields that
 * point at views already found, so the same view can be reached under two names with no extra
 * lookup. A layout lacking any of the twenty-two ids fails in bind with an exception naming the
 * first missing one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorrovia.common.views.StrokeTextView;
import com.drasano.gallery.R;
import com.drasano.gallery.view.CircleProgressView;

import lecho.lib.hellocharts.view.LineChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemotePreviewBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to RelativeLayout. getRoot returns this same object, and
   * every other field refers to a view inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomPreViewRoot;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnStar;

  @NonNull
  public final CircleProgressView circleDownloadProgress;

  @NonNull
  public final LineChartView flCalHistogramChart;

  @NonNull
  public final FrameLayout flPhotoSecondPager;

  @NonNull
  public final ImageView ivEditWatermark;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final NestedScrollView layoutDetail;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final LinearLayout rootRightOpt;

  @NonNull
  public final LinearLayout rootTitleView;

  @NonNull
  public final ConstraintLayout topPreViewRoot;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final StrokeTextView tvLowHdPreview;

  @NonNull
  public final StrokeTextView tvName;

  @NonNull
  public final ViewPager2 viewPager2;

  // The other camera generation's names for the same views, as RemotePreviewFragment.btnAction and
  // initView use them.
  @NonNull
  public final ImageView btnDelect;

  /**
   * Holds the very object stored in circleDownloadProgress, not a separate view, so anything set
   * through either field acts on that single view.
   */
  @NonNull
  public final CircleProgressView btnCancelDownload;

  /**
   * Same object as ivEditWatermark; bind looks up no id of its own for it.
   */
  @NonNull
  public final ImageView btnVideoWatermark;

  /**
   * Same object as bottomPreViewRoot, so showing or hiding it through either field changes the
   * same view.
   */
  @NonNull
  public final RelativeLayout llBottomPanel;

  /**
   * Private, so instances come only from bind, which passes its twenty-two lookups in this
   * parameter order. Several parameters share a type, such as the six ImageView ones and the two
   * StrokeTextView ones. A swapped argument therefore still compiles and silently binds a field to
   * the wrong view.
   */
  private FragmentRemotePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomPreViewRoot, @NonNull ImageView btnBack,
      @NonNull ImageView btnDelete, @NonNull ImageButton btnDismiss,
      @NonNull ImageButton btnDownload, @NonNull ImageView btnInfo, @NonNull ImageView btnShare,
      @NonNull ImageView btnStar, @NonNull CircleProgressView circleDownloadProgress,
      @NonNull LineChartView flCalHistogramChart, @NonNull FrameLayout flPhotoSecondPager,
      @NonNull ImageView ivEditWatermark, @NonNull LinearLayout layoutContent,
      @NonNull NestedScrollView layoutDetail, @NonNull RelativeLayout layoutTop,
      @NonNull LinearLayout rootRightOpt, @NonNull LinearLayout rootTitleView,
      @NonNull ConstraintLayout topPreViewRoot, @NonNull AppCompatTextView tvContent,
      @NonNull StrokeTextView tvLowHdPreview, @NonNull StrokeTextView tvName,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bottomPreViewRoot = bottomPreViewRoot;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnDismiss = btnDismiss;
    this.btnDownload = btnDownload;
    this.btnInfo = btnInfo;
    this.btnShare = btnShare;
    this.btnStar = btnStar;
    this.circleDownloadProgress = circleDownloadProgress;
    this.flCalHistogramChart = flCalHistogramChart;
    this.flPhotoSecondPager = flPhotoSecondPager;
    this.ivEditWatermark = ivEditWatermark;
    this.layoutContent = layoutContent;
    this.layoutDetail = layoutDetail;
    this.layoutTop = layoutTop;
    this.rootRightOpt = rootRightOpt;
    this.rootTitleView = rootTitleView;
    this.topPreViewRoot = topPreViewRoot;
    this.tvContent = tvContent;
    this.tvLowHdPreview = tvLowHdPreview;
    this.tvName = tvName;
    this.viewPager2 = viewPager2;
    // The four alias fields are filled from parameters instead of lookups. They need no ids in the
    // layout and can never be the reason bind fails, and each is non-null exactly when its source
    // field is.
    this.btnDelect = btnDelete;
    this.btnCancelDownload = circleDownloadProgress;
    this.btnVideoWatermark = ivEditWatermark;
    this.llBottomPanel = bottomPreViewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemotePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached; the caller
    // adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemotePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, not parent, and bind
    // receives the right view. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_remote_preview, parent, false);
    // parent is dereferenced only here, so null is acceptable only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemotePreviewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id at the id just
    // tried. If the first eight views are found but circleDownloadProgress is not, id is
    // R.id.circleDownloadProgress and the remaining thirteen ids are never checked.
    missingId: {
      id = R.id.bottomPreViewRoot;
      RelativeLayout bottomPreViewRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPreViewRoot == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      ImageButton btnDismiss = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageButton btnDownload = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStar;
      ImageView btnStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      id = R.id.circleDownloadProgress;
      CircleProgressView circleDownloadProgress = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
      if (circleDownloadProgress == null) {
        break missingId;
      }

      id = R.id.flCalHistogramChart;
      // Each cast relies on the layout. A view found under this id that is not a LineChartView
      // throws ClassCastException here, and bind does not turn that into the missing-view
      // exception.
      LineChartView flCalHistogramChart = (LineChartView) ViewBindings.findChildViewById(rootView, id);
      if (flCalHistogramChart == null) {
        break missingId;
      }

      id = R.id.flPhotoSecondPager;
      FrameLayout flPhotoSecondPager = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPhotoSecondPager == null) {
        break missingId;
      }

      id = R.id.ivEditWatermark;
      ImageView ivEditWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEditWatermark == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      NestedScrollView layoutDetail = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rootRightOpt;
      LinearLayout rootRightOpt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootRightOpt == null) {
        break missingId;
      }

      id = R.id.rootTitleView;
      LinearLayout rootTitleView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootTitleView == null) {
        break missingId;
      }

      id = R.id.topPreViewRoot;
      ConstraintLayout topPreViewRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topPreViewRoot == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLowHdPreview;
      StrokeTextView tvLowHdPreview = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLowHdPreview == null) {
        break missingId;
      }

      id = R.id.tvName;
      StrokeTextView tvName = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Last of the twenty-two lookups; getting past its check means every required view exists.
      id = R.id.viewPager2;
      ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root itself is cast only now, after all children are found; a root of another class
      // throws ClassCastException.
      return new FragmentRemotePreviewBinding((RelativeLayout) rootView, bottomPreViewRoot, btnBack,
          btnDelete, btnDismiss, btnDownload, btnInfo, btnShare, btnStar, circleDownloadProgress,
          flCalHistogramChart, flPhotoSecondPager, ivEditWatermark, layoutContent, layoutDetail,
          layoutTop, rootRightOpt, rootTitleView, topPreViewRoot, tvContent, tvLowHdPreview, tvName,
          viewPager2);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
