/*
 * Holds typed references to the views of the battery panel layout, all looked up once from a
 * single root view. bind checks each required id in a fixed order, stops at the first one that is
 * absent and throws, and otherwise passes every view it found to the constructor, which only
 * stores them. Callers then read the public final fields or the two getBatteryIvVol accessors.
 * getRoot returns the ConstraintLayout the lookups started from.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.BatteryCircleProgressView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the battery panel layout.
 * To get an instance of this class, call the static method {@link BatteryPanelBinding#bind}.
 */
public final class BatteryPanelBinding implements ViewBinding {
  /**
   * The View at the root of the corresponding layout file.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View batteryDivider;

  @NonNull
  public final BatteryCircleProgressView batteryProgressView;

  @NonNull
  public final ImageView ivVol1;

  @NonNull
  public final ImageView ivVol2;

  /** The cell gauges under the names the safety page uses. */
  public final ImageView getBatteryIvVol1() {
    return ivVol1;
  }

  /**
   * Returns the same object as the public ivVol2 field, as getBatteryIvVol1 does for ivVol1, so a
   * change made through either name affects one view.
   */
  public final ImageView getBatteryIvVol2() {
    return ivVol2;
  }

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvCurrentValue;

  @NonNull
  public final TextView tvCycleTimeTips;

  @NonNull
  public final TextView tvRecycleValue;

  @NonNull
  public final TextView tvTempValue;

  @NonNull
  public final TextView tvTemperatureTips;

  @NonNull
  public final TextView tvVol1;

  @NonNull
  public final TextView tvVol1Text;

  @NonNull
  public final TextView tvVol2;

  @NonNull
  public final TextView tvVol2Text;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageText;

  @NonNull
  public final TextView tvVoltageTips;

  public BatteryPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batteryDivider, @NonNull BatteryCircleProgressView batteryProgressView,
      @NonNull ImageView ivVol1, @NonNull ImageView ivVol2, @NonNull TextView tvBattery,
      @NonNull TextView tvCurrent, @NonNull TextView tvCurrentValue,
      @NonNull TextView tvCycleTimeTips, @NonNull TextView tvRecycleValue,
      @NonNull TextView tvTempValue, @NonNull TextView tvTemperatureTips, @NonNull TextView tvVol1,
      @NonNull TextView tvVol1Text, @NonNull TextView tvVol2, @NonNull TextView tvVol2Text,
      @NonNull TextView tvVoltage, @NonNull TextView tvVoltageText,
      @NonNull TextView tvVoltageTips) {
    this.rootView = rootView;
    this.batteryDivider = batteryDivider;
    this.batteryProgressView = batteryProgressView;
    this.ivVol1 = ivVol1;
    this.ivVol2 = ivVol2;
    this.tvBattery = tvBattery;
    this.tvCurrent = tvCurrent;
    this.tvCurrentValue = tvCurrentValue;
    this.tvCycleTimeTips = tvCycleTimeTips;
    this.tvRecycleValue = tvRecycleValue;
    this.tvTempValue = tvTempValue;
    this.tvTemperatureTips = tvTemperatureTips;
    this.tvVol1 = tvVol1;
    this.tvVol1Text = tvVol1Text;
    this.tvVol2 = tvVol2;
    this.tvVol2Text = tvVol2Text;
    this.tvVoltage = tvVoltage;
    this.tvVoltageText = tvVoltageText;
    this.tvVoltageTips = tvVoltageTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static BatteryPanelBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, while full
    // success returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.battery_divider;
      // Looks for the id under rootView. A null result means the layout lacks that view.
      View batteryDivider = ViewBindings.findChildViewById(rootView, id);
      if (batteryDivider == null) {
        break missingId;
      }

      id = R.id.battery_progress_view;
      // The result is assigned straight to BatteryCircleProgressView, so a view of another class
      // under this id throws ClassCastException here instead of breaking out of the block.
      BatteryCircleProgressView batteryProgressView = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgressView == null) {
        break missingId;
      }

      id = R.id.iv_vol_1;
      ImageView ivVol1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVol1 == null) {
        break missingId;
      }

      id = R.id.iv_vol_2;
      ImageView ivVol2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVol2 == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current_value;
      TextView tvCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentValue == null) {
        break missingId;
      }

      id = R.id.tvCycleTimeTips;
      TextView tvCycleTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleTimeTips == null) {
        break missingId;
      }

      id = R.id.tv_recycle_value;
      TextView tvRecycleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRecycleValue == null) {
        break missingId;
      }

      id = R.id.tv_temp_value;
      TextView tvTempValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTempValue == null) {
        break missingId;
      }

      id = R.id.tvTemperatureTips;
      TextView tvTemperatureTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureTips == null) {
        break missingId;
      }

      id = R.id.tv_vol_1;
      TextView tvVol1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVol1 == null) {
        break missingId;
      }

      id = R.id.tv_vol_1_text;
      TextView tvVol1Text = ViewBindings.findChildViewById(rootView, id);
      if (tvVol1Text == null) {
        break missingId;
      }

      id = R.id.tv_vol_2;
      TextView tvVol2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVol2 == null) {
        break missingId;
      }

      id = R.id.tv_vol_2_text;
      TextView tvVol2Text = ViewBindings.findChildViewById(rootView, id);
      if (tvVol2Text == null) {
        break missingId;
      }

      id = R.id.tvVoltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage_text;
      TextView tvVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageText == null) {
        break missingId;
      }

      id = R.id.tvVoltageTips;
      TextView tvVoltageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageTips == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when every id was found.
      return new BatteryPanelBinding((ConstraintLayout) rootView, batteryDivider,
          batteryProgressView, ivVol1, ivVol2, tvBattery, tvCurrent, tvCurrentValue,
          tvCycleTimeTips, tvRecycleValue, tvTempValue, tvTemperatureTips, tvVol1, tvVol1Text,
          tvVol2, tvVol2Text, tvVoltage, tvVoltageText, tvVoltageTips);
    }
    // Turns the numeric id into its resource name for the message. For example, if tv_battery is
    // the first absent view, the message ends with the resource name of R.id.tv_battery.
    String missingId = rootView.getResources().getResourceName(id);
    // Views later in the order are not checked after the first failure, so supplying one missing
    // id can reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
