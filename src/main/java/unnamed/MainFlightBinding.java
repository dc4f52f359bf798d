/*
 * Collects typed references to the main flight screen's views from an already inflated hierarchy:
 * a ConstraintLayout root, seventeen child views and one nested binding for the low-power return
 * view. There is no inflate method here, so callers inflate the layout themselves and pass its
 * root to bind. bind looks up each ID in a fixed order and stops at the first one that is absent,
 * throwing with that ID's resource name. Only when every lookup succeeds does it build the holder.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.RockerView;
import com.torrelin.atom.views.attitude.widget.AttitudeBallView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainFlightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AttitudeBallView attitudeView;

  /**
   * Field names drop the fl_ prefix of their IDs: flightInfo, map and statusBar come from
   * fl_flight_info, fl_map and fl_status_bar.
   */
  @NonNull
  public final FrameLayout flightInfo;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final FrameLayout statusBar;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final LinearLayout llWarning;

  @NonNull
  public final RockerView rockerViewLeft;

  @NonNull
  public final RockerView rockerViewRight;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final StrokeTextView tvDate;

  @NonNull
  public final TextView tvLost;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final StrokeTextView tvProgress;

  @NonNull
  public final StrokeTextView tvSdCardStatus;

  /**
   * This is not a View but a nested binding built from the child with ID viewLowPowerReturn,
   * giving access to that sub-layout's own views.
   */
  @NonNull
  public final LowPowerReturnBinding viewLowPowerReturn;

  /**
   * Stores each reference as given and makes no lookup or check; bind is the path that confirms
   * every view exists before calling this.
   */
  public MainFlightBinding(@NonNull ConstraintLayout rootView, @NonNull AttitudeBallView attitudeView,
      @NonNull FrameLayout flightInfo, @NonNull FrameLayout map, @NonNull FrameLayout statusBar,
      @NonNull ImageView ivLast, @NonNull ImageView ivNext, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llPlay, @NonNull LinearLayout llWarning,
      @NonNull RockerView rockerViewLeft, @NonNull RockerView rockerViewRight,
      @NonNull SeekBar seekbar, @NonNull StrokeTextView tvDate, @NonNull TextView tvLost,
      @NonNull TextView tvPlaySpeed, @NonNull StrokeTextView tvProgress,
      @NonNull StrokeTextView tvSdCardStatus, @NonNull LowPowerReturnBinding viewLowPowerReturn) {
    this.rootView = rootView;
    this.attitudeView = attitudeView;
    this.flightInfo = flightInfo;
    this.map = map;
    this.statusBar = statusBar;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.llPlay = llPlay;
    this.llWarning = llWarning;
    this.rockerViewLeft = rockerViewLeft;
    this.rockerViewRight = rockerViewRight;
    this.seekbar = seekbar;
    this.tvDate = tvDate;
    this.tvLost = tvLost;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvProgress = tvProgress;
    this.tvSdCardStatus = tvSdCardStatus;
    this.viewLowPowerReturn = viewLowPowerReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFlightBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so on a break it names the view that was not found.
    int id;
    missingId: {
      // The order of these lookups decides which ID the error names when several are missing: with
      // both ivNext and seekbar absent, the message names ivNext.
      id = R.id.attitudeView;
      AttitudeBallView attitudeView = (AttitudeBallView) ViewBindings.findChildViewById(rootView, id);
      if (attitudeView == null) {
        break missingId;
      }

      id = R.id.fl_flight_info;
      FrameLayout flightInfo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flightInfo == null) {
        break missingId;
      }

      id = R.id.fl_map;
      FrameLayout map = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.fl_status_bar;
      FrameLayout statusBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.ivLast;
      ImageView ivLast = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llPlay;
      LinearLayout llPlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.llWarning;
      LinearLayout llWarning = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWarning == null) {
        break missingId;
      }

      id = R.id.rockerViewLeft;
      RockerView rockerViewLeft = (RockerView) ViewBindings.findChildViewById(rootView, id);
      if (rockerViewLeft == null) {
        break missingId;
      }

      id = R.id.rockerViewRight;
      RockerView rockerViewRight = (RockerView) ViewBindings.findChildViewById(rootView, id);
      if (rockerViewRight == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      // tvDate, tvProgress and tvSdCardStatus are cast to StrokeTextView, while tvLost and
      // tvPlaySpeed stay plain TextView; a view of another class under these IDs fails with a
      // ClassCastException.
      StrokeTextView tvDate = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLost;
      TextView tvLost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLost == null) {
        break missingId;
      }

      id = R.id.tvPlaySpeed;
      TextView tvPlaySpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      StrokeTextView tvProgress = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvSdCardStatus;
      StrokeTextView tvSdCardStatus = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSdCardStatus == null) {
        break missingId;
      }

      id = R.id.viewLowPowerReturn;
      // Fetched as a plain View because only its presence is checked here; the nested binding
      // below is what gets stored.
      View viewLowPowerReturn = ViewBindings.findChildViewById(rootView, id);
      if (viewLowPowerReturn == null) {
        break missingId;
      }
      // The nested bind runs only after all seventeen direct children were found, so whatever
      // checks it makes on its own views come last.
      LowPowerReturnBinding binding_viewLowPowerReturn = LowPowerReturnBinding.bind(viewLowPowerReturn);

      // The root is cast to ConstraintLayout, so a root of another type fails here even when every
      // child was found.
      return new MainFlightBinding((ConstraintLayout) rootView, attitudeView, flightInfo, map,
          statusBar, ivLast, ivNext, ivPlay, llPlay, llWarning, rockerViewLeft, rockerViewRight,
          seekbar, tvDate, tvLost, tvPlaySpeed, tvProgress, tvSdCardStatus,
          binding_viewLowPowerReturn);
    }
    // Reached only through a break; the message carries the resource name of the last ID assigned
    // to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
