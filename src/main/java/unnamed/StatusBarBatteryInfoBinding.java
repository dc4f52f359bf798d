/*
 * Holds the battery-info status-bar layout's LinearLayout root and its power-consumption icon,
 * flight-time and percent views. inflate always inflates without attaching, adds the root itself
 * when asked, and then hands off to bind. bind looks up each child by id and builds the binding. A
 * missing child ends in an exception naming that id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_status_bar_battery_info: the root and the views the code looks up. */
public final class StatusBarBatteryInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPowerConsume;

  @NonNull
  public final TextView tvFlightTime;

  @NonNull
  public final TextView tvPercent;

  private StatusBarBatteryInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPowerConsume, @NonNull TextView tvFlightTime, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.ivPowerConsume = ivPowerConsume;
    this.tvFlightTime = tvFlightTime;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarBatteryInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_status_bar_battery_info, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarBatteryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block past the constructor, and id still
    // holds the id that was not found. The code after the block turns that id into a resource
    // name.
    missingId: {
      id = R.id.iv_power_consume;
      ImageView ivPowerConsume = ViewBindings.findChildViewById(rootView, id);
      if (ivPowerConsume == null) {
        break missingId;
      }
      id = R.id.tv_flight_time;
      TextView tvFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightTime == null) {
        break missingId;
      }
      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new StatusBarBatteryInfoBinding((LinearLayout) rootView, ivPowerConsume, tvFlightTime, tvPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
