/*
 * Holds typed references to the views of the fragment_device_value_services layout, so callers
 * reach them without repeated id lookups. inflate builds the view tree and delegates to bind. bind
 * looks up every required view under the root in a fixed order and throws if any is absent, so
 * only a fully resolved set reaches the constructor. The constructor stores each view under its
 * own name, and nine of the text views a second time under a tv-prefixed alias, so both names
 * point to the same TextView instance.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceValueServicesBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so the layout's root must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The five line views are typed as plain View, so bind only checks that they exist, not their
   * class.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final RelativeLayout useInfoLayout;

  @NonNull
  public final TextView careBuyCountTimeText;

  @NonNull
  public final TextView careRenewText;

  @NonNull
  public final TextView careRenewTipText;

  @NonNull
  public final TextView careReplaceText;

  @NonNull
  public final TextView careReplaceServiceText;

  @NonNull
  public final TextView careServicesText;

  @NonNull
  public final TextView careServicesBuyText;

  @NonNull
  public final TextView careServicesValueText;

  @NonNull
  public final TextView flightBindCareTipText;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView protectionDetailText;

  @NonNull
  public final TextView trackCompanyText;

  @NonNull
  public final TextView trackCompanyValueText;

  @NonNull
  public final TextView trackIdText;

  @NonNull
  public final TextView trackNumberText;

  // DeviceValueServiceFragment's names for the same views.
  public final TextView tvCareRenew;
  public final TextView tvCareRenewTip;
  public final TextView tvCareReplace;
  public final TextView tvCareReplaceService;
  public final TextView tvPay;
  public final TextView tvTrackNumber;
  public final TextView tvTrackCompany;
  public final TextView tvTrackCompanyValue;
  public final TextView tvTrackId;

  public DeviceValueServicesBinding(@NonNull FrameLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull RelativeLayout useInfoLayout, @NonNull TextView careBuyCountTimeText,
      @NonNull TextView careRenewText, @NonNull TextView careRenewTipText,
      @NonNull TextView careReplaceText, @NonNull TextView careReplaceServiceText,
      @NonNull TextView careServicesText, @NonNull TextView careServicesBuyText,
      @NonNull TextView careServicesValueText, @NonNull TextView flightBindCareTipText,
      @NonNull TextView payText, @NonNull TextView protectionDetailText,
      @NonNull TextView trackCompanyText, @NonNull TextView trackCompanyValueText,
      @NonNull TextView trackIdText, @NonNull TextView trackNumberText) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.useInfoLayout = useInfoLayout;
    this.careBuyCountTimeText = careBuyCountTimeText;
    this.careRenewText = careRenewText;
    this.careRenewTipText = careRenewTipText;
    this.careReplaceText = careReplaceText;
    this.careReplaceServiceText = careReplaceServiceText;
    this.careServicesText = careServicesText;
    this.careServicesBuyText = careServicesBuyText;
    this.careServicesValueText = careServicesValueText;
    this.flightBindCareTipText = flightBindCareTipText;
    this.payText = payText;
    this.protectionDetailText = protectionDetailText;
    this.trackCompanyText = trackCompanyText;
    this.trackCompanyValueText = trackCompanyValueText;
    this.trackIdText = trackIdText;
    this.trackNumberText = trackNumberText;
    // The alias fields get the very same object references as the matching Text fields, so setting
    // text through tvPay shows up in payText and the reverse.
    this.tvCareRenew = careRenewText;
    this.tvCareRenewTip = careRenewTipText;
    this.tvCareReplace = careReplaceText;
    this.tvCareReplaceService = careReplaceServiceText;
    this.tvPay = payText;
    this.tvTrackNumber = trackNumberText;
    this.tvTrackCompany = trackCompanyText;
    this.tvTrackCompanyValue = trackCompanyValueText;
    this.tvTrackId = trackIdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceValueServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false lets parent supply the root's layout
    // parameters, while the attach itself is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_device_value_services, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DeviceValueServicesBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Reaching the
    // return means all twenty-one child views were found.
    missingId: {
      id = R.id.line1;
      // ViewBindings.findChildViewById returns null when the id is not found under rootView, and
      // every null check in this block relies on that.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      // The field is named useInfoLayout but the layout id is rl_use_info, so a rename must keep
      // the layout and this line in step.
      id = R.id.rl_use_info;
      // Assigning to RelativeLayout inserts a cast, so a view of another type under this id fails
      // with ClassCastException rather than taking the missing-view path.
      RelativeLayout useInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (useInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_care_buy_count_time;
      TextView careBuyCountTimeText = ViewBindings.findChildViewById(rootView, id);
      if (careBuyCountTimeText == null) {
        break missingId;
      }

      id = R.id.tv_care_renew;
      TextView careRenewText = ViewBindings.findChildViewById(rootView, id);
      if (careRenewText == null) {
        break missingId;
      }

      id = R.id.tv_care_renew_tip;
      TextView careRenewTipText = ViewBindings.findChildViewById(rootView, id);
      if (careRenewTipText == null) {
        break missingId;
      }

      id = R.id.tv_care_replace;
      TextView careReplaceText = ViewBindings.findChildViewById(rootView, id);
      if (careReplaceText == null) {
        break missingId;
      }

      id = R.id.tv_care_replace_service;
      TextView careReplaceServiceText = ViewBindings.findChildViewById(rootView, id);
      if (careReplaceServiceText == null) {
        break missingId;
      }

      id = R.id.tv_care_services;
      TextView careServicesText = ViewBindings.findChildViewById(rootView, id);
      if (careServicesText == null) {
        break missingId;
      }

      id = R.id.tv_care_services_buy;
      TextView careServicesBuyText = ViewBindings.findChildViewById(rootView, id);
      if (careServicesBuyText == null) {
        break missingId;
      }

      id = R.id.tv_care_services_value;
      TextView careServicesValueText = ViewBindings.findChildViewById(rootView, id);
      if (careServicesValueText == null) {
        break missingId;
      }

      id = R.id.tv_flight_bind_care_tip;
      TextView flightBindCareTipText = ViewBindings.findChildViewById(rootView, id);
      if (flightBindCareTipText == null) {
        break missingId;
      }

      // tvPay and the tvTrack ids use camelCase, unlike the snake_case ids above, and each must
      // match the layout's spelling exactly.
      id = R.id.tvPay;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = R.id.tv_protection_detail;
      TextView protectionDetailText = ViewBindings.findChildViewById(rootView, id);
      if (protectionDetailText == null) {
        break missingId;
      }

      id = R.id.tvTrackCompany;
      TextView trackCompanyText = ViewBindings.findChildViewById(rootView, id);
      if (trackCompanyText == null) {
        break missingId;
      }

      id = R.id.tvTrackCompanyValue;
      TextView trackCompanyValueText = ViewBindings.findChildViewById(rootView, id);
      if (trackCompanyValueText == null) {
        break missingId;
      }

      id = R.id.tvTrackId;
      TextView trackIdText = ViewBindings.findChildViewById(rootView, id);
      if (trackIdText == null) {
        break missingId;
      }

      id = R.id.tvTrackNumber;
      TextView trackNumberText = ViewBindings.findChildViewById(rootView, id);
      if (trackNumberText == null) {
        break missingId;
      }

      // The constructor takes fifteen TextView parameters in a row, so swapped arguments would
      // compile. This order must match the constructor's parameter order exactly.
      return new DeviceValueServicesBinding((FrameLayout) rootView, line1, line2, line3, line4,
          line5, useInfoLayout, careBuyCountTimeText, careRenewText, careRenewTipText,
          careReplaceText, careReplaceServiceText, careServicesText, careServicesBuyText,
          careServicesValueText, flightBindCareTipText, payText, protectionDetailText,
          trackCompanyText, trackCompanyValueText, trackIdText, trackNumberText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name; for example, a
    // missing tvPay yields a message ending in :id/tvPay.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here is caught, so the NullPointerException reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
