/*
 * inflate builds the view tree from the layout, adds it to the parent only when asked, and passes
 * the root to bind. bind resolves the thirteen required views under that root in a fixed order and
 * throws on the first absent one. It then builds the binding and fills in three optional views
 * afterwards.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_gallery_fast_transmit_detail_rc. R here comes from com.lorrovia.common,
 * so the layout and ids resolve in that module's resources. Every field is non-null once built by
 * bind.
 */
public final class GalleryFastTransmitDetailBinding implements ViewBinding {
  /**
   * Cast from the View given to bind, so the layout root must be a RelativeLayout.
   */
  public final RelativeLayout rootView;

  public final ImageView ivInfo;

  public final LinearLayout llStep3;

  public final TextView tvInfoContent;

  public final TextView tvInfoTitle;

  public final TextView tvOperateInfoTitle;

  public final TextView tvOperateNum1;

  public final TextView tvOperateNum2;

  public final TextView tvOperateNum3;

  public final TextView tvOperateNum4;

  public final TextView tvOperateStep1;

  public final TextView tvOperateStep2;

  public final TextView tvOperateStep3;

  public final TextView tvOperateStep4;

  /** Guide picture and tip lines that GalleryFastTransmitDetailRcFragment fills in. */
  public ImageView ivGuide;

  /**
   * Like ivGuide and tvTip3, this field is non-final so bind can set it after construction. It
   * stays null when the layout has no such id, since its lookup has no null check, so check for
   * null before use.
   */
  public TextView tvTip2;

  public TextView tvTip3;

  /**
   * Takes only the thirteen required views; the three optional fields stay null until bind assigns
   * them.
   */
  public GalleryFastTransmitDetailBinding(RelativeLayout rootView,
      ImageView ivInfo, LinearLayout llStep3, TextView tvInfoContent,
      TextView tvInfoTitle, TextView tvOperateInfoTitle,
      TextView tvOperateNum1, TextView tvOperateNum2,
      TextView tvOperateNum3, TextView tvOperateNum4,
      TextView tvOperateStep1, TextView tvOperateStep2,
      TextView tvOperateStep3, TextView tvOperateStep4) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.llStep3 = llStep3;
    this.tvInfoContent = tvInfoContent;
    this.tvInfoTitle = tvInfoTitle;
    this.tvOperateInfoTitle = tvOperateInfoTitle;
    this.tvOperateNum1 = tvOperateNum1;
    this.tvOperateNum2 = tvOperateNum2;
    this.tvOperateNum3 = tvOperateNum3;
    this.tvOperateNum4 = tvOperateNum4;
    this.tvOperateStep1 = tvOperateStep1;
    this.tvOperateStep2 = tvOperateStep2;
    this.tvOperateStep3 = tvOperateStep3;
    this.tvOperateStep4 = tvOperateStep4;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static GalleryFastTransmitDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root; the parent is still
    // used for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_gallery_fast_transmit_detail_rc, parent, false);
    // A null parent with attachToParent true throws NullPointerException from addView, after
    // inflation has already succeeded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the thirteen required lookups can throw; the optional lookups after construction never
   * make bind fail because a view is absent.
   */
  public static GalleryFastTransmitDetailBinding bind(View rootView) {
    // Each lookup leaves the block on a missing view, keeping its id for the error message.
    int id;
    missingId: {
      // A view found under a required id but of another class throws ClassCastException at its
      // cast instead of the missing-view exception.
      id = R.id.ivInfo;
      ImageView ivInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.llStep3;
      LinearLayout llStep3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStep3 == null) {
        break missingId;
      }

      id = R.id.tvInfoContent;
      TextView tvInfoContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfoContent == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvOperateInfoTitle;
      TextView tvOperateInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvOperateNum1;
      TextView tvOperateNum1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateNum1 == null) {
        break missingId;
      }

      id = R.id.tvOperateNum2;
      TextView tvOperateNum2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateNum2 == null) {
        break missingId;
      }

      id = R.id.tvOperateNum3;
      TextView tvOperateNum3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateNum3 == null) {
        break missingId;
      }

      id = R.id.tvOperateNum4;
      TextView tvOperateNum4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateNum4 == null) {
        break missingId;
      }

      id = R.id.tvOperateStep1;
      TextView tvOperateStep1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateStep1 == null) {
        break missingId;
      }

      id = R.id.tvOperateStep2;
      TextView tvOperateStep2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateStep2 == null) {
        break missingId;
      }

      id = R.id.tvOperateStep3;
      TextView tvOperateStep3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateStep3 == null) {
        break missingId;
      }

      id = R.id.tvOperateStep4;
      TextView tvOperateStep4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperateStep4 == null) {
        break missingId;
      }

      // Arguments repeat the TextView type many times in a row, so a swapped pair still compiles;
      // keep them in constructor order.
      GalleryFastTransmitDetailBinding binding = new GalleryFastTransmitDetailBinding((RelativeLayout) rootView, ivInfo, llStep3,
          tvInfoContent, tvInfoTitle, tvOperateInfoTitle, tvOperateNum1, tvOperateNum2,
          tvOperateNum3, tvOperateNum4, tvOperateStep1, tvOperateStep2, tvOperateStep3,
          tvOperateStep4);
      // findChildViewById infers its return type from the target, so no explicit cast appears, yet
      // a view of another class under this id still throws ClassCastException here.
      binding.ivGuide = ViewBindings.findChildViewById(rootView, R.id.ivGuide);
      binding.tvTip2 = ViewBindings.findChildViewById(rootView, R.id.tvTip2);
      binding.tvTip3 = ViewBindings.findChildViewById(rootView, R.id.tvTip3);
      return binding;
    }
    // id still holds the first required lookup that failed; getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
