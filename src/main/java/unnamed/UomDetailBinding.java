/*
 * Binds a RelativeLayout-rooted view hierarchy to typed references for thirty-four child views:
 * two BlurViews, seven ImageViews, an ImageButton, a ScrollView, seven nested layouts, two plain
 * Views and fourteen TextViews. There is no inflate method here, so the caller inflates the layout
 * and passes its root to bind. bind resolves each child ID in the order the fields are declared.
 * The first ID that cannot be found ends resolution and is named in a NullPointerException; the
 * root itself is never looked up, only cast.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.blur.BlurView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UomDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is not one of the looked-up children.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnUomRegisterTips;

  /**
   * downloadBlurView and infoBlurView share the BlurView type, so if their IDs were swapped in the
   * layout every type check would still pass and each would be bound to the other's field without
   * error.
   */
  @NonNull
  public final BlurView downloadBlurView;

  @NonNull
  public final BlurView infoBlurView;

  @NonNull
  public final ImageView ivDownloadQRCodeDetail;

  @NonNull
  public final ImageView ivInfoQRCode;

  @NonNull
  public final ImageView ivInfoQRCodeDetail;

  /**
   * ivLoading is bound like the other ImageViews; nothing here sets its image or visibility.
   */
  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivOrder1;

  @NonNull
  public final ImageView ivOrder2;

  @NonNull
  public final ImageView ivOrder3;

  /**
   * The four QR-code container fields use three different layout classes; changing the tag of any
   * of them in the layout needs the field type changed here and in bind, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutDownloadQRCodeDetail;

  @NonNull
  public final LinearLayout layoutDownloadQRCodeEnlarge;

  @NonNull
  public final ConstraintLayout layoutInfoQRCodeDetail;

  @NonNull
  public final LinearLayout layoutInfoQRCodeEnlarge;

  @NonNull
  public final LinearLayout layoutRegister;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final LinearLayout layoutUomState;

  /**
   * line1 and line2 are held only as plain View, so a view of any class satisfies their lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Typed ScrollView; a view of another scrolling class under this ID fails the cast in bind.
   */
  @NonNull
  public final ScrollView scrollTeach;

  @NonNull
  public final TextView tvDownloadQRCodeEnlarge;

  @NonNull
  public final TextView tvFlightSN;

  @NonNull
  public final TextView tvInfoDetail;

  @NonNull
  public final TextView tvInfoQRCodeEnlarge;

  @NonNull
  public final TextView tvOrder1Tips;

  @NonNull
  public final TextView tvOrder1Title;

  @NonNull
  public final TextView tvOrder1Url;

  @NonNull
  public final TextView tvOrder2Title;

  @NonNull
  public final TextView tvOrder3Title;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSyncUomState;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameter order mirrors the field declarations and the argument list in bind. Most
   * parameters share types such as TextView and ImageView, so a reordering mistake still compiles
   * and puts views in the wrong fields.
   */
  public UomDetailBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageButton btnBack,
      @NonNull TextView btnCopy, @NonNull TextView btnUomRegisterTips,
      @NonNull BlurView downloadBlurView, @NonNull BlurView infoBlurView,
      @NonNull ImageView ivDownloadQRCodeDetail, @NonNull ImageView ivInfoQRCode,
      @NonNull ImageView ivInfoQRCodeDetail, @NonNull ImageView ivLoading,
      @NonNull ImageView ivOrder1, @NonNull ImageView ivOrder2, @NonNull ImageView ivOrder3,
      @NonNull RelativeLayout layoutDownloadQRCodeDetail,
      @NonNull LinearLayout layoutDownloadQRCodeEnlarge,
      @NonNull ConstraintLayout layoutInfoQRCodeDetail,
      @NonNull LinearLayout layoutInfoQRCodeEnlarge, @NonNull LinearLayout layoutRegister,
      @NonNull RelativeLayout layoutTop, @NonNull LinearLayout layoutUomState, @NonNull View line1,
      @NonNull View line2, @NonNull ScrollView scrollTeach,
      @NonNull TextView tvDownloadQRCodeEnlarge, @NonNull TextView tvFlightSN,
      @NonNull TextView tvInfoDetail, @NonNull TextView tvInfoQRCodeEnlarge,
      @NonNull TextView tvOrder1Tips, @NonNull TextView tvOrder1Title,
      @NonNull TextView tvOrder1Url, @NonNull TextView tvOrder2Title,
      @NonNull TextView tvOrder3Title, @NonNull TextView tvProductName,
      @NonNull TextView tvSyncUomState, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnUomRegisterTips = btnUomRegisterTips;
    this.downloadBlurView = downloadBlurView;
    this.infoBlurView = infoBlurView;
    this.ivDownloadQRCodeDetail = ivDownloadQRCodeDetail;
    this.ivInfoQRCode = ivInfoQRCode;
    this.ivInfoQRCodeDetail = ivInfoQRCodeDetail;
    this.ivLoading = ivLoading;
    this.ivOrder1 = ivOrder1;
    this.ivOrder2 = ivOrder2;
    this.ivOrder3 = ivOrder3;
    this.layoutDownloadQRCodeDetail = layoutDownloadQRCodeDetail;
    this.layoutDownloadQRCodeEnlarge = layoutDownloadQRCodeEnlarge;
    this.layoutInfoQRCodeDetail = layoutInfoQRCodeDetail;
    this.layoutInfoQRCodeEnlarge = layoutInfoQRCodeEnlarge;
    this.layoutRegister = layoutRegister;
    this.layoutTop = layoutTop;
    this.layoutUomState = layoutUomState;
    this.line1 = line1;
    this.line2 = line2;
    this.scrollTeach = scrollTeach;
    this.tvDownloadQRCodeEnlarge = tvDownloadQRCodeEnlarge;
    this.tvFlightSN = tvFlightSN;
    this.tvInfoDetail = tvInfoDetail;
    this.tvInfoQRCodeEnlarge = tvInfoQRCodeEnlarge;
    this.tvOrder1Tips = tvOrder1Tips;
    this.tvOrder1Title = tvOrder1Title;
    this.tvOrder1Url = tvOrder1Url;
    this.tvOrder2Title = tvOrder2Title;
    this.tvOrder3Title = tvOrder3Title;
    this.tvProductName = tvProductName;
    this.tvSyncUomState = tvSyncUomState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root cast in bind, the same object the caller inflated.
    return rootLayout;
  }

  /**
   * Performs thirty-four lookups one after another. On a full match it builds the binding; on the
   * first miss it falls through to the exception and returns no partial binding.
   */
  @NonNull
  public static UomDetailBinding bind(@NonNull View rootView) {
    // Holds the ID last attempted so the error message can name it.
    int id;
    // A break from anywhere in this block skips the remaining lookups and the constructor call and
    // jumps straight to the code after the block.
    missingId: {
      id = R.id.btnBack;
      // The cast to ImageButton happens at this assignment, so a view of another class under
      // btnBack throws ClassCastException rather than reaching the null check.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      // btnCopy and btnUomRegisterTips are resolved as TextView, so any TextView subclass in the
      // layout passes.
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnUomRegisterTips;
      TextView btnUomRegisterTips = ViewBindings.findChildViewById(rootView, id);
      if (btnUomRegisterTips == null) {
        break missingId;
      }

      id = R.id.downloadBlurView;
      // The lookup only requires the found view to be a BlurView instance; any subclass is
      // accepted.
      BlurView downloadBlurView = ViewBindings.findChildViewById(rootView, id);
      if (downloadBlurView == null) {
        break missingId;
      }

      id = R.id.infoBlurView;
      BlurView infoBlurView = ViewBindings.findChildViewById(rootView, id);
      if (infoBlurView == null) {
        break missingId;
      }

      id = R.id.ivDownloadQRCodeDetail;
      ImageView ivDownloadQRCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadQRCodeDetail == null) {
        break missingId;
      }

      id = R.id.ivInfoQRCode;
      ImageView ivInfoQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoQRCode == null) {
        break missingId;
      }

      id = R.id.ivInfoQRCodeDetail;
      ImageView ivInfoQRCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoQRCodeDetail == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivOrder1;
      ImageView ivOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder1 == null) {
        break missingId;
      }

      id = R.id.ivOrder2;
      ImageView ivOrder2 = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder2 == null) {
        break missingId;
      }

      id = R.id.ivOrder3;
      ImageView ivOrder3 = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder3 == null) {
        break missingId;
      }

      id = R.id.layoutDownloadQRCodeDetail;
      // Example: if layoutDownloadQRCodeDetail exists but is a LinearLayout, this assignment
      // throws ClassCastException; if it is absent, the null check breaks with id equal to
      // R.id.layoutDownloadQRCodeDetail.
      RelativeLayout layoutDownloadQRCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadQRCodeDetail == null) {
        break missingId;
      }

      id = R.id.layoutDownloadQRCodeEnlarge;
      LinearLayout layoutDownloadQRCodeEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadQRCodeEnlarge == null) {
        break missingId;
      }

      id = R.id.layoutInfoQRCodeDetail;
      ConstraintLayout layoutInfoQRCodeDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoQRCodeDetail == null) {
        break missingId;
      }

      id = R.id.layoutInfoQRCodeEnlarge;
      LinearLayout layoutInfoQRCodeEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoQRCodeEnlarge == null) {
        break missingId;
      }

      id = R.id.layoutRegister;
      LinearLayout layoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layoutUomState;
      LinearLayout layoutUomState = ViewBindings.findChildViewById(rootView, id);
      if (layoutUomState == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.scrollTeach;
      ScrollView scrollTeach = ViewBindings.findChildViewById(rootView, id);
      if (scrollTeach == null) {
        break missingId;
      }

      id = R.id.tvDownloadQRCodeEnlarge;
      TextView tvDownloadQRCodeEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadQRCodeEnlarge == null) {
        break missingId;
      }

      id = R.id.tvFlightSN;
      // tvFlightSN and the TextViews after it are checked one at a time; the order only decides
      // which ID the message names when several are missing.
      TextView tvFlightSN = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightSN == null) {
        break missingId;
      }

      id = R.id.tvInfoDetail;
      TextView tvInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDetail == null) {
        break missingId;
      }

      id = R.id.tvInfoQRCodeEnlarge;
      TextView tvInfoQRCodeEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoQRCodeEnlarge == null) {
        break missingId;
      }

      id = R.id.tvOrder1Tips;
      TextView tvOrder1Tips = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder1Tips == null) {
        break missingId;
      }

      id = R.id.tvOrder1Title;
      TextView tvOrder1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder1Title == null) {
        break missingId;
      }

      id = R.id.tvOrder1Url;
      // tvOrder1Url is a plain TextView here; bind sets neither its text nor any link handling.
      TextView tvOrder1Url = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder1Url == null) {
        break missingId;
      }

      id = R.id.tvOrder2Title;
      TextView tvOrder2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder2Title == null) {
        break missingId;
      }

      id = R.id.tvOrder3Title;
      TextView tvOrder3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder3Title == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvSyncUomState;
      TextView tvSyncUomState = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncUomState == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        // This is the final check; passing it means every required child was found.
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; casting the root to
      // RelativeLayout throws ClassCastException if the layout's top view has another class.
      return new UomDetailBinding((RelativeLayout) rootView, btnBack, btnCopy, btnUomRegisterTips,
          downloadBlurView, infoBlurView, ivDownloadQRCodeDetail, ivInfoQRCode, ivInfoQRCodeDetail, ivLoading,
          ivOrder1, ivOrder2, ivOrder3, layoutDownloadQRCodeDetail, layoutDownloadQRCodeEnlarge,
          layoutInfoQRCodeDetail, layoutInfoQRCodeEnlarge, layoutRegister, layoutTop, layoutUomState,
          line1, line2, scrollTeach, tvDownloadQRCodeEnlarge, tvFlightSN, tvInfoDetail,
          tvInfoQRCodeEnlarge, tvOrder1Tips, tvOrder1Title, tvOrder1Url, tvOrder2Title, tvOrder3Title,
          tvProductName, tvSyncUomState, tvTitle);
    }
    // Example: if tvOrder2Title and tvTitle are both absent, only tvOrder2Title is reported,
    // because its break comes first and id is never set to R.id.tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
