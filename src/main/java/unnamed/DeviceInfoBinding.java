/*
 * Holds typed references to the views of the fragment_device_info layout, so callers can reach
 * each view without repeated lookups. A binding is made by inflate, which inflates the layout and
 * can attach it to a parent, or by bind, which takes a root that is already inflated. Both paths
 * end in the constructor, which only stores the views. bind requires every listed view to exist
 * and throws on the first one it cannot find, so a binding built by bind holds no null view. The
 * root of the layout has to be a RelativeLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable: every field is final and set once in the constructor, and the class
 * itself is final.
 */
public final class DeviceInfoBinding implements ViewBinding {
  /**
   * Outer view of the layout, returned by getRoot. bind casts the view it is given to this type,
   * so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Looked up by R.id.ivActive, not by an ID matching the field name; the view found must be an
   * ImageView or the cast in bind fails.
   */
  @NonNull
  public final ImageView activeIcon;

  /**
   * Looked up by R.id.line1 and kept as a plain View, so any view type in the layout satisfies it.
   */
  @NonNull
  public final View line1;

  /**
   * Looked up by R.id.line2 with no cast, like line1.
   */
  @NonNull
  public final View line2;

  /**
   * Looked up by R.id.line3_login; the underscore form of the ID differs from the field name.
   */
  @NonNull
  public final View line3Login;

  /**
   * Looked up by R.id.line5 with no cast, like the other line views.
   */
  @NonNull
  public final View line5;

  /**
   * Looked up by R.id.rlAccaRegister and cast to FrameLayout, unlike the other rl fields, which
   * must be RelativeLayouts.
   */
  @NonNull
  public final FrameLayout rlAccaRegister;

  /**
   * Looked up by R.id.rlAccountInfo; the view found must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlAccountInfo;

  /**
   * Looked up by R.id.rlActive; the view found must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlActive;

  /**
   * Looked up by R.id.rl_device_info, whose underscore form differs from the field name.
   */
  @NonNull
  public final RelativeLayout rlDeviceInfo;

  /**
   * Looked up by R.id.rl_flight_lost.
   */
  @NonNull
  public final RelativeLayout rlFlightLost;

  /**
   * Looked up by R.id.rl_rc_info.
   */
  @NonNull
  public final RelativeLayout rlRcInfo;

  /**
   * Like every tv field, this must be a TextView in the layout; it is looked up by
   * R.id.tv_account.
   */
  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountInfo;

  @NonNull
  public final TextView tvAccountValue;

  /**
   * Looked up by R.id.tvActive, written in camel case unlike most of the tv IDs here.
   */
  @NonNull
  public final TextView tvActive;

  @NonNull
  public final TextView tvActiveDate;

  @NonNull
  public final TextView tvActiveDateValue;

  @NonNull
  public final TextView tvActiveDuration;

  @NonNull
  public final TextView tvActiveDurationValue;

  /**
   * Looked up by R.id.tv_device_info.
   */
  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameValue;

  /**
   * Looked up by R.id.tv_drone_sn; the matching value field comes from R.id.tv_drone_sn_value.
   */
  @NonNull
  public final TextView tvDroneSn;

  @NonNull
  public final TextView tvDroneSnValue;

  @NonNull
  public final TextView tvFlightDuration;

  @NonNull
  public final TextView tvFlightDurationValue;

  @NonNull
  public final TextView tvFlightLost;

  @NonNull
  public final TextView tvFlightLostValue;

  @NonNull
  public final TextView tvFlightMiles;

  @NonNull
  public final TextView tvFlightMilesValue;

  /**
   * Looked up by R.id.tv_go_login.
   */
  @NonNull
  public final TextView tvGoLogin;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginAccountValue;

  @NonNull
  public final TextView tvMyDeviceTips;

  /**
   * Looked up by R.id.tv_need_Login; that ID keeps a capital L that the field name does not show.
   */
  @NonNull
  public final TextView tvNeedLogin;

  /**
   * Looked up by R.id.tv_new_bind_rc.
   */
  @NonNull
  public final TextView tvNewBindRc;

  @NonNull
  public final TextView tvRcInfo;

  @NonNull
  public final TextView tvRcInfoTip;

  @NonNull
  public final TextView tvRcName;

  @NonNull
  public final TextView tvRcNameValue;

  @NonNull
  public final TextView tvRcSn;

  @NonNull
  public final TextView tvRcSnValue;

  /**
   * Looked up by R.id.tvRegisterState; the constructor also stores this same view in
   * registerStateText.
   */
  @NonNull
  public final TextView tvRegisterState;

  /** DeviceInfoFragment's name for the registration state text. */
  public final TextView registerStateText;

  /**
   * Looked up by R.id.tv_unbind_account.
   */
  @NonNull
  public final TextView tvUnbindAccount;

  @NonNull
  public final TextView tvUseDetail;

  /**
   * Looked up by R.id.uom_register and typed as a TextView.
   */
  @NonNull
  public final TextView uomRegister;

  public DeviceInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView activeIcon,
      @NonNull View line1, @NonNull View line2, @NonNull View line3Login, @NonNull View line5,
      @NonNull FrameLayout rlAccaRegister, @NonNull RelativeLayout rlAccountInfo,
      @NonNull RelativeLayout rlActive, @NonNull RelativeLayout rlDeviceInfo,
      @NonNull RelativeLayout rlFlightLost, @NonNull RelativeLayout rlRcInfo,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountInfo, @NonNull TextView tvAccountValue,
      @NonNull TextView tvActive, @NonNull TextView tvActiveDate,
      @NonNull TextView tvActiveDateValue, @NonNull TextView tvActiveDuration,
      @NonNull TextView tvActiveDurationValue, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceNameValue,
      @NonNull TextView tvDroneSn, @NonNull TextView tvDroneSnValue,
      @NonNull TextView tvFlightDuration, @NonNull TextView tvFlightDurationValue,
      @NonNull TextView tvFlightLost, @NonNull TextView tvFlightLostValue,
      @NonNull TextView tvFlightMiles, @NonNull TextView tvFlightMilesValue,
      @NonNull TextView tvGoLogin, @NonNull TextView tvLoginAccount,
      @NonNull TextView tvLoginAccountValue, @NonNull TextView tvMyDeviceTips,
      @NonNull TextView tvNeedLogin, @NonNull TextView tvNewBindRc, @NonNull TextView tvRcInfo,
      @NonNull TextView tvRcInfoTip, @NonNull TextView tvRcName, @NonNull TextView tvRcNameValue,
      @NonNull TextView tvRcSn, @NonNull TextView tvRcSnValue, @NonNull TextView tvRegisterState,
      @NonNull TextView tvUnbindAccount, @NonNull TextView tvUseDetail,
      @NonNull TextView uomRegister) {
    this.rootView = rootView;
    this.activeIcon = activeIcon;
    this.line1 = line1;
    this.line2 = line2;
    this.line3Login = line3Login;
    this.line5 = line5;
    this.rlAccaRegister = rlAccaRegister;
    this.rlAccountInfo = rlAccountInfo;
    this.rlActive = rlActive;
    this.rlDeviceInfo = rlDeviceInfo;
    this.rlFlightLost = rlFlightLost;
    this.rlRcInfo = rlRcInfo;
    this.tvAccount = tvAccount;
    this.tvAccountInfo = tvAccountInfo;
    this.tvAccountValue = tvAccountValue;
    this.tvActive = tvActive;
    this.tvActiveDate = tvActiveDate;
    this.tvActiveDateValue = tvActiveDateValue;
    this.tvActiveDuration = tvActiveDuration;
    this.tvActiveDurationValue = tvActiveDurationValue;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameValue = tvDeviceNameValue;
    this.tvDroneSn = tvDroneSn;
    this.tvDroneSnValue = tvDroneSnValue;
    this.tvFlightDuration = tvFlightDuration;
    this.tvFlightDurationValue = tvFlightDurationValue;
    this.tvFlightLost = tvFlightLost;
    this.tvFlightLostValue = tvFlightLostValue;
    this.tvFlightMiles = tvFlightMiles;
    this.tvFlightMilesValue = tvFlightMilesValue;
    this.tvGoLogin = tvGoLogin;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginAccountValue = tvLoginAccountValue;
    this.tvMyDeviceTips = tvMyDeviceTips;
    this.tvNeedLogin = tvNeedLogin;
    this.tvNewBindRc = tvNewBindRc;
    this.tvRcInfo = tvRcInfo;
    this.tvRcInfoTip = tvRcInfoTip;
    this.tvRcName = tvRcName;
    this.tvRcNameValue = tvRcNameValue;
    this.tvRcSn = tvRcSn;
    this.tvRcSnValue = tvRcSnValue;
    this.tvRegisterState = tvRegisterState;
    // registerStateText is an alias: both fields point to the same TextView, so text set through
    // either one shows in that single view.
    this.registerStateText = tvRegisterState;
    this.tvUnbindAccount = tvUnbindAccount;
    this.tvUseDetail = tvUseDetail;
    this.uomRegister = uomRegister;
  }

  /**
   * Satisfies ViewBinding by returning the outer RelativeLayout, the view a host attaches or uses
   * as its content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_device_info and then binds it. When attachToParent is true, parent must be
   * non-null because addView is called on it directly; when it is false, parent may be null.
   */
  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than parent.
    // A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    // Attaching by hand afterwards keeps root as the value passed to bind, whereas passing true to
    // inflate would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required child is missing, bind throws, so a failure surfaces here as a
    // NullPointerException naming that ID.
    return bind(root);
  }

  /**
   * Looks up each child by ID under rootView, in field order, and casts it to the field's type;
   * the binding is built only when every lookup succeeds. A view that exists but has the wrong
   * type fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. id is set
    // before each lookup, so after a break it still holds the ID that was not found. Example: if
    // tv_rc_sn is absent, the block exits with id equal to R.id.tv_rc_sn, and the message names
    // that ID.
    missingId: {
      id = R.id.ivActive;
      // findChildViewById searches the views below rootView, so a matching ID on rootView itself
      // does not count.
      ImageView activeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activeIcon == null) {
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

      id = R.id.line3_login;
      View line3Login = ViewBindings.findChildViewById(rootView, id);
      if (line3Login == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.rlAccaRegister;
      // A view with this ID that is not a FrameLayout fails the cast before the null check runs.
      FrameLayout rlAccaRegister = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAccaRegister == null) {
        break missingId;
      }

      id = R.id.rlAccountInfo;
      RelativeLayout rlAccountInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAccountInfo == null) {
        break missingId;
      }

      id = R.id.rlActive;
      RelativeLayout rlActive = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlActive == null) {
        break missingId;
      }

      id = R.id.rl_device_info;
      RelativeLayout rlDeviceInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceInfo == null) {
        break missingId;
      }

      id = R.id.rl_flight_lost;
      RelativeLayout rlFlightLost = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlFlightLost == null) {
        break missingId;
      }

      id = R.id.rl_rc_info;
      RelativeLayout rlRcInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlRcInfo == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_info;
      TextView tvAccountInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInfo == null) {
        break missingId;
      }

      id = R.id.tv_account_value;
      TextView tvAccountValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountValue == null) {
        break missingId;
      }

      id = R.id.tvActive;
      TextView tvActive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActive == null) {
        break missingId;
      }

      id = R.id.tv_active_date;
      TextView tvActiveDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDate == null) {
        break missingId;
      }

      id = R.id.tv_active_date_value;
      TextView tvActiveDateValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDateValue == null) {
        break missingId;
      }

      id = R.id.tv_active_duration;
      TextView tvActiveDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDuration == null) {
        break missingId;
      }

      id = R.id.tv_active_duration_value;
      TextView tvActiveDurationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_name_value;
      TextView tvDeviceNameValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameValue == null) {
        break missingId;
      }

      id = R.id.tv_drone_sn;
      TextView tvDroneSn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDroneSn == null) {
        break missingId;
      }

      id = R.id.tv_drone_sn_value;
      TextView tvDroneSnValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDroneSnValue == null) {
        break missingId;
      }

      id = R.id.tv_flight_duration;
      TextView tvFlightDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightDuration == null) {
        break missingId;
      }

      id = R.id.tv_flight_duration_value;
      TextView tvFlightDurationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_flight_lost;
      TextView tvFlightLost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLost == null) {
        break missingId;
      }

      id = R.id.tv_flight_lost_value;
      TextView tvFlightLostValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLostValue == null) {
        break missingId;
      }

      id = R.id.tv_flight_miles;
      TextView tvFlightMiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightMiles == null) {
        break missingId;
      }

      id = R.id.tv_flight_miles_value;
      TextView tvFlightMilesValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightMilesValue == null) {
        break missingId;
      }

      id = R.id.tv_go_login;
      TextView tvGoLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGoLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_account_value;
      TextView tvLoginAccountValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAccountValue == null) {
        break missingId;
      }

      id = R.id.tv_my_device_tips;
      TextView tvMyDeviceTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceTips == null) {
        break missingId;
      }

      // The lookup uses the capital-L ID tv_need_Login.
      id = R.id.tv_need_Login;
      TextView tvNeedLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNeedLogin == null) {
        break missingId;
      }

      id = R.id.tv_new_bind_rc;
      TextView tvNewBindRc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNewBindRc == null) {
        break missingId;
      }

      id = R.id.tv_rc_info;
      TextView tvRcInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcInfo == null) {
        break missingId;
      }

      id = R.id.tv_rc_info_tip;
      TextView tvRcInfoTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcInfoTip == null) {
        break missingId;
      }

      id = R.id.tv_rc_name;
      TextView tvRcName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcName == null) {
        break missingId;
      }

      id = R.id.tv_rc_name_value;
      TextView tvRcNameValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcNameValue == null) {
        break missingId;
      }

      id = R.id.tv_rc_sn;
      TextView tvRcSn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcSn == null) {
        break missingId;
      }

      id = R.id.tv_rc_sn_value;
      TextView tvRcSnValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcSnValue == null) {
        break missingId;
      }

      id = R.id.tvRegisterState;
      // The single view found here becomes both tvRegisterState and registerStateText.
      TextView tvRegisterState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterState == null) {
        break missingId;
      }

      id = R.id.tv_unbind_account;
      TextView tvUnbindAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindAccount == null) {
        break missingId;
      }

      id = R.id.tv_use_detail;
      TextView tvUseDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUseDetail == null) {
        break missingId;
      }

      id = R.id.uom_register;
      TextView uomRegister = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uomRegister == null) {
        break missingId;
      }

      // Reached only after every lookup above has succeeded. The root cast fails with
      // ClassCastException unless the view passed in is a RelativeLayout.
      return new DeviceInfoBinding((RelativeLayout) rootView, activeIcon, line1, line2, line3Login,
          line5, rlAccaRegister, rlAccountInfo, rlActive, rlDeviceInfo, rlFlightLost, rlRcInfo,
          tvAccount, tvAccountInfo, tvAccountValue, tvActive, tvActiveDate, tvActiveDateValue,
          tvActiveDuration, tvActiveDurationValue, tvDeviceInfo, tvDeviceName, tvDeviceNameValue,
          tvDroneSn, tvDroneSnValue, tvFlightDuration, tvFlightDurationValue, tvFlightLost,
          tvFlightLostValue, tvFlightMiles, tvFlightMilesValue, tvGoLogin, tvLoginAccount,
          tvLoginAccountValue, tvMyDeviceTips, tvNeedLogin, tvNewBindRc, tvRcInfo, tvRcInfoTip,
          tvRcName, tvRcNameValue, tvRcSn, tvRcSnValue, tvRegisterState, tvUnbindAccount, tvUseDetail,
          uomRegister);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // The local String reuses the label's name, which Java allows because labels and variables are
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
