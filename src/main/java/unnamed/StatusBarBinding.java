/*
 * Gives typed access to the status bar layout's views. inflate builds fragment_status_bar without
 * attaching it, adds it to the parent only when asked, then hands the root to bind. bind looks up
 * all fourteen children by id and throws NullPointerException naming the first one missing. So a
 * binding returned by bind has every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.A4GSignalView;
import com.torrelin.atom.views.FlightStatusInfoView;
import com.torrelin.atom.views.StatusBarBatteryInfoView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusBarBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout. A root of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under R.id.iv_a4g_signal.
   */
  @NonNull
  public final A4GSignalView signalView;

  /**
   * Found under R.id.tv4GCodeRate.
   */
  @NonNull
  public final StrokeTextView codeRateText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBladeProtect;

  /**
   * Typed LinearLayout although found under R.id.iv_drone_signal. The cast in bind must match the
   * layout.
   */
  @NonNull
  public final LinearLayout ivDroneSignal;

  @NonNull
  public final ImageView ivGimbal;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivHighTemp;

  @NonNull
  public final ImageView ivRcSignal;

  @NonNull
  public final ImageView ivSettingsMore;

  @NonNull
  public final StrokeTextView gimbalText;

  @NonNull
  public final StrokeTextView gpsText;

  /**
   * Found under R.id.view_battery_info.
   */
  @NonNull
  public final StatusBarBatteryInfoView batteryInfoView;

  /**
   * Found under R.id.view_flight_info.
   */
  @NonNull
  public final FlightStatusInfoView flightInfoView;

  /**
   * Parameter order differs from field order, with codeRateText coming after ivSettingsMore. bind
   * passes arguments by position, so both must change together.
   */
  public StatusBarBinding(@NonNull RelativeLayout rootView, @NonNull A4GSignalView signalView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBladeProtect,
      @NonNull LinearLayout ivDroneSignal, @NonNull ImageView ivGimbal, @NonNull ImageView ivGps,
      @NonNull ImageView ivHighTemp, @NonNull ImageView ivRcSignal,
      @NonNull ImageView ivSettingsMore, @NonNull StrokeTextView codeRateText,
      @NonNull StrokeTextView gimbalText, @NonNull StrokeTextView gpsText,
      @NonNull StatusBarBatteryInfoView batteryInfoView,
      @NonNull FlightStatusInfoView flightInfoView) {
    this.rootView = rootView;
    this.signalView = signalView;
    this.ivBack = ivBack;
    this.ivBladeProtect = ivBladeProtect;
    this.ivDroneSignal = ivDroneSignal;
    this.ivGimbal = ivGimbal;
    this.ivGps = ivGps;
    this.ivHighTemp = ivHighTemp;
    this.ivRcSignal = ivRcSignal;
    this.ivSettingsMore = ivSettingsMore;
    this.codeRateText = codeRateText;
    this.gimbalText = gimbalText;
    this.gpsText = gpsText;
    this.batteryInfoView = batteryInfoView;
    this.flightInfoView = flightInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static StatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent for layout params. parent must be non-null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a missing child fails before
    // the caller gets a binding. An attached root stays in parent.
    return bind(root);
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it holds exactly the
    // id that failed. Reaching the return inside the block skips the throw.
    missingId: {
      id = R.id.iv_a4g_signal;
      // A view of a different class under this id makes the cast throw ClassCastException instead
      // of the missing-view error. The same holds for each lookup below.
      A4GSignalView signalView = (A4GSignalView) ViewBindings.findChildViewById(rootView, id);
      if (signalView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_blade_protect;
      ImageView ivBladeProtect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBladeProtect == null) {
        break missingId;
      }

      id = R.id.iv_drone_signal;
      LinearLayout ivDroneSignal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivDroneSignal == null) {
        break missingId;
      }

      id = R.id.iv_gimbal;
      ImageView ivGimbal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGimbal == null) {
        break missingId;
      }

      id = R.id.iv_gps;
      ImageView ivGps = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.iv_high_temp;
      ImageView ivHighTemp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHighTemp == null) {
        break missingId;
      }

      id = R.id.iv_rc_signal;
      ImageView ivRcSignal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRcSignal == null) {
        break missingId;
      }

      id = R.id.iv_settings_more;
      ImageView ivSettingsMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsMore == null) {
        break missingId;
      }

      id = R.id.tv4GCodeRate;
      StrokeTextView codeRateText = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (codeRateText == null) {
        break missingId;
      }

      id = R.id.tv_gimbal;
      StrokeTextView gimbalText = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (gimbalText == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      StrokeTextView gpsText = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (gpsText == null) {
        break missingId;
      }

      id = R.id.view_battery_info;
      StatusBarBatteryInfoView batteryInfoView =
          (StatusBarBatteryInfoView) ViewBindings.findChildViewById(rootView, id);
      if (batteryInfoView == null) {
        break missingId;
      }

      id = R.id.view_flight_info;
      FlightStatusInfoView flightInfoView =
          (FlightStatusInfoView) ViewBindings.findChildViewById(rootView, id);
      if (flightInfoView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed.
      return new StatusBarBinding((RelativeLayout) rootView, signalView, ivBack, ivBladeProtect,
          ivDroneSignal, ivGimbal, ivGps, ivHighTemp, ivRcSignal, ivSettingsMore, codeRateText,
          gimbalText, gpsText, batteryInfoView, flightInfoView);
    }
    // getResourceName gives the package:type/entry form, so a missing back button reads as ending
    // in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
