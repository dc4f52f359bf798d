/*
 * Holds typed references to the child views of one RelativeLayout-rooted screen, so callers reach
 * them without repeated view searches. The static bind method looks up every required child under
 * the given root in a fixed order. It wraps two included sub-layouts in their own binding objects
 * and passes everything to the constructor. If any lookup comes back empty, it stops and throws
 * with that view's resource name. The built object is immutable: every field is final, and getRoot
 * hands back the root layout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.A4GSignalView;
import com.torrelin.atom.views.FlightStatusInfoView;
import com.torrelin.atom.views.StatusBarBatteryInfoView;

/**
 * Implements ViewBinding, whose one required method is getRoot.
 */
public final class FindDroneMapBinding implements ViewBinding {
  /**
   * Each field is assigned once in the constructor and is non-null whenever the object comes from
   * bind, because bind throws before construction if any lookup fails.
   */
  public final A4GSignalView a4gSignalView;

  public final StatusBarBatteryInfoView batteryInfoView;

  public final ImageView droneChirpingImage;

  public final RelativeLayout droneChirpingLayout;

  public final TextView droneChirpingText;

  public final LinearLayout droneSignalLayout;

  public final ImageView backImage;

  public final ImageView gimbalImage;

  public final StrokeTextView gimbalText;

  public final ImageView gpsImage;

  public final StrokeTextView gpsText;

  public final ImageView highTempImage;

  public final ImageView mapCompassBgImage;

  public final ImageButton mapLockButton;

  public final ImageButton mapPositionButton;

  public final ImageButton mapTypeButton;

  public final RelativeLayout missingInfoLayout;

  public final ImageView missingInfoCopyImage;

  public final RelativeLayout missingLocationLayout;

  public final StrokeTextView missingBehaviorText;

  public final StrokeTextView missingLocationText;

  public final ImageView rcSignalImage;

  public final RelativeLayout findDroneStatusBarLayout;

  /**
   * The view given to bind itself, not a child found by id; getRoot returns it.
   */
  public final RelativeLayout rootLayout;

  public final FrameLayout mapContainer;

  /**
   * Binding for the included layout found under view_map_position; the included root view is not
   * kept as a separate field, so its views are reached through this object.
   */
  public final MapPositionBinding mapPositionBinding;

  public final MapTypeBinding mapTypeBinding;

  public final RelativeLayout mapToolLayout;

  public final FlightStatusInfoView flightInfoView;

  /**
   * Only stores its arguments, with no checks. Parameters follow bind's lookup order rather than
   * field order, and many share a type, so swapped ImageView or StrokeTextView arguments would
   * compile and silently bind the wrong views.
   */
  public FindDroneMapBinding(RelativeLayout rootView,
      ImageView droneChirpingImage, ImageView missingInfoCopyImage,
      A4GSignalView a4gSignalView, ImageView backImage,
      LinearLayout droneSignalLayout, ImageView gimbalImage,
      ImageView gpsImage, ImageView highTempImage,
      ImageView mapCompassBgImage, ImageButton mapLockButton,
      ImageButton mapPositionButton, ImageButton mapTypeButton,
      ImageView rcSignalImage, RelativeLayout droneChirpingLayout,
      RelativeLayout findDroneStatusBarLayout, FrameLayout mapContainer,
      RelativeLayout mapToolLayout, RelativeLayout missingInfoLayout,
      RelativeLayout missingLocationLayout, TextView droneChirpingText,
      StrokeTextView gimbalText, StrokeTextView gpsText,
      StrokeTextView missingBehaviorText, StrokeTextView missingLocationText,
      StatusBarBatteryInfoView batteryInfoView,
      FlightStatusInfoView flightInfoView, MapPositionBinding mapPositionBinding,
      MapTypeBinding mapTypeBinding) {
    this.rootLayout = rootView;
    this.droneChirpingImage = droneChirpingImage;
    this.missingInfoCopyImage = missingInfoCopyImage;
    this.a4gSignalView = a4gSignalView;
    this.backImage = backImage;
    this.droneSignalLayout = droneSignalLayout;
    this.gimbalImage = gimbalImage;
    this.gpsImage = gpsImage;
    this.highTempImage = highTempImage;
    this.mapCompassBgImage = mapCompassBgImage;
    this.mapLockButton = mapLockButton;
    this.mapPositionButton = mapPositionButton;
    this.mapTypeButton = mapTypeButton;
    this.rcSignalImage = rcSignalImage;
    this.droneChirpingLayout = droneChirpingLayout;
    this.findDroneStatusBarLayout = findDroneStatusBarLayout;
    this.mapContainer = mapContainer;
    this.mapToolLayout = mapToolLayout;
    this.missingInfoLayout = missingInfoLayout;
    this.missingLocationLayout = missingLocationLayout;
    this.droneChirpingText = droneChirpingText;
    this.gimbalText = gimbalText;
    this.gpsText = gpsText;
    this.missingBehaviorText = missingBehaviorText;
    this.missingLocationText = missingLocationText;
    this.batteryInfoView = batteryInfoView;
    this.flightInfoView = flightInfoView;
    this.mapPositionBinding = mapPositionBinding;
    this.mapTypeBinding = mapTypeBinding;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Expects the inflated root of this layout. findChildViewById searches beneath each child of
   * rootView and returns null when rootView is not a ViewGroup, so such a root fails at the first
   * lookup and is reported as imgDroneChirping. Each lookup's type is inferred from its local
   * variable, so a view of the wrong class throws ClassCastException at that assignment instead of
   * the missing-view error.
   */
  public static FindDroneMapBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    // Labeled block used as a single error exit: a failed lookup breaks out and skips the return,
    // so the throw after the block runs only for a missing view.
    missingId: {
      // id is overwritten before every lookup, so after a break it still holds the id that failed.
      // For example, if iv_gps and tv_gps are both absent, the block stops at iv_gps and that name
      // is reported.
      id = R.id.imgDroneChirping;
      ImageView droneChirpingImage = ViewBindings.findChildViewById(rootView, id);
      if (droneChirpingImage == null) {
        break missingId;
      }

      id = R.id.imgMissingInfoCopy;
      ImageView missingInfoCopyImage = ViewBindings.findChildViewById(rootView, id);
      if (missingInfoCopyImage == null) {
        break missingId;
      }

      id = R.id.iv_a4g_signal;
      A4GSignalView a4gSignalView = ViewBindings.findChildViewById(rootView, id);
      if (a4gSignalView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_drone_signal;
      LinearLayout droneSignalLayout = ViewBindings.findChildViewById(rootView, id);
      if (droneSignalLayout == null) {
        break missingId;
      }

      id = R.id.iv_gimbal;
      ImageView gimbalImage = ViewBindings.findChildViewById(rootView, id);
      if (gimbalImage == null) {
        break missingId;
      }

      id = R.id.iv_gps;
      ImageView gpsImage = ViewBindings.findChildViewById(rootView, id);
      if (gpsImage == null) {
        break missingId;
      }

      id = R.id.iv_high_temp;
      ImageView highTempImage = ViewBindings.findChildViewById(rootView, id);
      if (highTempImage == null) {
        break missingId;
      }

      id = R.id.iv_map_compass_bg;
      ImageView mapCompassBgImage = ViewBindings.findChildViewById(rootView, id);
      if (mapCompassBgImage == null) {
        break missingId;
      }

      id = R.id.iv_map_lock;
      ImageButton mapLockButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLockButton == null) {
        break missingId;
      }

      id = R.id.iv_map_position;
      ImageButton mapPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapPositionButton == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageButton mapTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeButton == null) {
        break missingId;
      }

      id = R.id.iv_rc_signal;
      ImageView rcSignalImage = ViewBindings.findChildViewById(rootView, id);
      if (rcSignalImage == null) {
        break missingId;
      }

      id = R.id.rlDroneChirping;
      RelativeLayout droneChirpingLayout = ViewBindings.findChildViewById(rootView, id);
      if (droneChirpingLayout == null) {
        break missingId;
      }

      id = R.id.rlFindDroneStatusBar;
      RelativeLayout findDroneStatusBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (findDroneStatusBarLayout == null) {
        break missingId;
      }

      id = R.id.rlMapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.rlMapTool;
      RelativeLayout mapToolLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapToolLayout == null) {
        break missingId;
      }

      id = R.id.rlMissingInfo;
      RelativeLayout missingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (missingInfoLayout == null) {
        break missingId;
      }

      id = R.id.rlMissingLocation;
      RelativeLayout missingLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (missingLocationLayout == null) {
        break missingId;
      }

      id = R.id.tvDroneChirping;
      TextView droneChirpingText = ViewBindings.findChildViewById(rootView, id);
      if (droneChirpingText == null) {
        break missingId;
      }

      id = R.id.tv_gimbal;
      StrokeTextView gimbalText = ViewBindings.findChildViewById(rootView, id);
      if (gimbalText == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      StrokeTextView gpsText = ViewBindings.findChildViewById(rootView, id);
      if (gpsText == null) {
        break missingId;
      }

      id = R.id.tvMissingBehavior;
      StrokeTextView missingBehaviorText = ViewBindings.findChildViewById(rootView, id);
      if (missingBehaviorText == null) {
        break missingId;
      }

      id = R.id.tvMissingLocation;
      StrokeTextView missingLocationText = ViewBindings.findChildViewById(rootView, id);
      if (missingLocationText == null) {
        break missingId;
      }

      id = R.id.view_battery_info;
      StatusBarBatteryInfoView batteryInfoView = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfoView == null) {
        break missingId;
      }

      id = R.id.view_flight_info;
      FlightStatusInfoView flightInfoView = ViewBindings.findChildViewById(rootView, id);
      if (flightInfoView == null) {
        break missingId;
      }

      id = R.id.view_map_position;
      // Found as a plain View because it is the root of an included layout; any view class with
      // this id passes the null check.
      View viewMapPosition = ViewBindings.findChildViewById(rootView, id);
      if (viewMapPosition == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding before view_map_type is looked up, so this
      // inner bind runs even when a later lookup fails and the whole call throws.
      MapPositionBinding mapPositionBinding = MapPositionBinding.bind(viewMapPosition);

      id = R.id.view_map_type;
      View viewMapType = ViewBindings.findChildViewById(rootView, id);
      if (viewMapType == null) {
        break missingId;
      }
      MapTypeBinding mapTypeBinding = MapTypeBinding.bind(viewMapType);

      // The cast requires rootView to be a RelativeLayout; a different ViewGroup that holds every
      // child passes all lookups and then throws ClassCastException here.
      return new FindDroneMapBinding((RelativeLayout) rootView, droneChirpingImage,
          missingInfoCopyImage, a4gSignalView, backImage, droneSignalLayout, gimbalImage, gpsImage,
          highTempImage, mapCompassBgImage, mapLockButton, mapPositionButton, mapTypeButton,
          rcSignalImage, droneChirpingLayout, findDroneStatusBarLayout, mapContainer, mapToolLayout,
          missingInfoLayout, missingLocationLayout, droneChirpingText, gimbalText, gpsText,
          missingBehaviorText, missingLocationText, batteryInfoView, flightInfoView, mapPositionBinding,
          mapTypeBinding);
    }
    // Reached only through a break. getResourceName turns the integer id into its full name, in
    // the form package:id/name, so the message identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind never hands back a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
