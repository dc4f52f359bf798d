/*
 * Gives typed, final references to the views of the fragment_setting_security layout, with two
 * included sub-layouts wrapped in their own binding objects. inflate inflates the layout, adds it
 * to a parent when asked, and passes the root to bind. bind looks each required id up under that
 * root in a fixed order and calls the constructor only once every lookup has succeeded; otherwise
 * it throws NullPointerException for the first id that is missing. The object keeps no other
 * state, and its getters return the same instances as the public fields under other names.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.lorrovia.common.views.CommonTitleView;
import com.lorrovia.common.views.PullSelectView2;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import com.torrelin.atom.views.commonview.CommonSwitchView;
import com.torrelin.atom.views.commonview.CustomRangeSeekbar;
import com.torrelin.atom.views.commonview.SwitchButton2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingSecurityBinding implements ViewBinding {
  /**
   * The outermost view of the layout, exactly the view bind was given, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Included layouts are held as their own binding objects rather than as raw views, so their
   * children are reached through toolbarBinding (atom2_view) and statusBinding (atom3_view).
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * Built by passing the view found under atom3_view to BatteryPanelBinding.bind, so whatever that
   * call requires of its own children must hold before this field can exist.
   */
  @NonNull
  public final BatteryPanelBinding statusBinding;

  /**
   * This and the other CommonSwitchView fields are found by id in bind; their field names follow
   * the layout ids, for example csv_beginner becomes csvBeginner.
   */
  @NonNull
  public final CommonSwitchView csvBeginner;

  @NonNull
  public final CommonSwitchView csvFlightSafe;

  @NonNull
  public final CommonSwitchView csvLandingProtection;

  /**
   * A CommonSelectionView, not a switch, so it offers that class's API; getLostSelection returns
   * this same instance.
   */
  @NonNull
  public final CommonSelectionView csvLost;

  @NonNull
  public final CommonSwitchView csvLowAltitudeFollow;

  @NonNull
  public final CommonSwitchView csvPropellerGuards;

  @NonNull
  public final CommonSwitchView csvSilence;

  /**
   * Typed SwitchButton2 rather than CommonSwitchView like the other csv switch fields, so callers
   * get SwitchButton2's API here; its layout id is the camelCase csvSingleTakeoff.
   */
  @NonNull
  public final SwitchButton2 csvSingleTakeoff;

  /**
   * Also reachable through getSpeedSelection; both paths give one object, so a change made through
   * either shows on the same view.
   */
  @NonNull
  public final CommonSelectionView csvSpeed;

  @NonNull
  public final CommonSwitchView csvStopMidflight;

  /** The stop-midflight switch under the name the pinned-value binder uses. */
  public final CommonSwitchView getStopMidflightSwitch() {
    // Returns the final field unchanged, so the result is non-null whenever this binding came from
    // bind.
    return csvStopMidflight;
  }

  /** Views under the names the safety page reads them by. */
  public final CommonSelectionView getSpeedSelection() {
    return csvSpeed;
  }

  /**
   * Returns the same object as the public csvLost field, with no copy or check, so the field and
   * the getter always agree.
   */
  public final CommonSelectionView getLostSelection() {
    return csvLost;
  }

  /**
   * Returns tvAltitudeCarefulTips, the TextView bound from tv_altitude_careful_tips.
   */
  public final TextView getAltitudeCarefulTipsText() {
    return tvAltitudeCarefulTips;
  }

  /**
   * Returns csvFlightSafe, the CommonSwitchView bound from csv_flight_safe.
   */
  public final CommonSwitchView getFlightSafeSwitch() {
    return csvFlightSafe;
  }

  /**
   * Returns tvRidTips, the TextView bound from the camelCase id tvRidTips.
   */
  public final TextView getRemoteIdTipText() {
    return tvRidTips;
  }

  /**
   * Returns viewTitle, the CommonTitleView bound from view_title.
   */
  public final CommonTitleView getTitleView() {
    return viewTitle;
  }

  /**
   * Returns pullUnitMode, the PullSelectView2 bound from the id pullUnitMode.
   */
  public final PullSelectView2 getUnitModeSelector() {
    return pullUnitMode;
  }

  /**
   * Returns rlOneHandFlyMode, which is a LinearLayout even though the other rl fields are
   * RelativeLayout.
   */
  public final LinearLayout getOneHandFlyModeLayout() {
    return rlOneHandFlyMode;
  }

  /**
   * Returns ivReturnHeight, the ImageView bound from ivReturnHeight.
   */
  public final ImageView getReturnHeightImage() {
    return ivReturnHeight;
  }

  /**
   * The image views below come from a mix of snake_case and camelCase ids; each field name keeps
   * whichever form the id uses.
   */
  @NonNull
  public final ImageView imgDynamicReturnPointTip;

  @NonNull
  public final ImageView imgSingleTakeoffMarker;

  @NonNull
  public final ImageView ivDynamicReturn;

  @NonNull
  public final ImageView ivReturnHeight;

  /**
   * The NestedScrollView bound from layout_setting; like every other field, it is found by
   * searching under rootView, not by walking from this view.
   */
  @NonNull
  public final NestedScrollView layoutSetting;

  /**
   * line2 to line6 are typed only as View, so a caller that needs a subclass method has to cast.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  /**
   * The PullSelectView2 bound from pullUnitMode; it is the object getUnitModeSelector hands out.
   */
  @NonNull
  public final PullSelectView2 pullUnitMode;

  /**
   * RelativeLayout containers found by rl_ ids; rlSingleTakeoff's id is the camelCase
   * rlSingleTakeoff.
   */
  @NonNull
  public final RelativeLayout rlCommon;

  @NonNull
  public final RelativeLayout rlFence;

  @NonNull
  public final RelativeLayout rlFlyMode;

  /**
   * A LinearLayout, so the element with id rlOneHandFlyMode in the layout must be a LinearLayout,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlOneHandFlyMode;

  @NonNull
  public final RelativeLayout rlReturn;

  @NonNull
  public final RelativeLayout rlRid;

  @NonNull
  public final RelativeLayout rlSafety;

  @NonNull
  public final RelativeLayout rlSingleTakeoff;

  /**
   * The three CustomRangeSeekbar fields are separate from the TextViews that sit near them, such
   * as tvDistanceValue and tvHeightValue; nothing in this class ties a seekbar's value to any
   * text.
   */
  @NonNull
  public final CustomRangeSeekbar sbDistance;

  @NonNull
  public final CustomRangeSeekbar sbHeight;

  @NonNull
  public final CustomRangeSeekbar sbReturnHeight;

  @NonNull
  public final TextView speedSet;

  /**
   * SwitchButton2 fields found by switch_btn_no_limit and switch_dynamic_return_point; like
   * csvSingleTakeoff, they are not CommonSwitchView.
   */
  @NonNull
  public final SwitchButton2 switchBtnNoLimit;

  @NonNull
  public final SwitchButton2 switchDynamicReturnPoint;

  @NonNull
  public final TextView tvAltitudeCarefulTips;

  @NonNull
  public final TextView tvArReturnSetting;

  @NonNull
  public final TextView tvBatteryTitle;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvDistanceLimit;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvDynamicReturnPoint;

  @NonNull
  public final TextView tvDynamicReturnPointTip;

  @NonNull
  public final TextView tvFenceTitle;

  @NonNull
  public final TextView tvFlightLost;

  @NonNull
  public final TextView tvFlyModeTitle;

  @NonNull
  public final TextView tvHeightLimit;

  @NonNull
  public final TextView tvHeightNoLimit;

  @NonNull
  public final TextView tvHeightValue;

  /**
   * The name tvLost120 follows the id tv_lost_120 as written.
   */
  @NonNull
  public final TextView tvLost120;

  @NonNull
  public final TextView tvLostActionWarning;

  @NonNull
  public final TextView tvOpenRid;

  @NonNull
  public final TextView tvReturnHeight;

  @NonNull
  public final TextView tvReturnHeightValue;

  @NonNull
  public final TextView tvReturnTitle;

  @NonNull
  public final TextView tvRid;

  @NonNull
  public final TextView tvRidTips;

  @NonNull
  public final TextView tvRidTitle;

  @NonNull
  public final TextView tvSafetyTitle;

  @NonNull
  public final TextView tvSingleTakeoffC1Left;

  @NonNull
  public final TextView tvSingleTakeoffC2Right;

  @NonNull
  public final TextView tvSingleTakeoffContent;

  @NonNull
  public final TextView tvSingleTakeoffTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * The CommonTitleView bound from view_title; the last id bind checks, and the one getTitleView
   * returns.
   */
  @NonNull
  public final CommonTitleView viewTitle;

  public FragmentSettingSecurityBinding(@NonNull FrameLayout rootView,
      @NonNull ToolbarBinding atom2View, @NonNull BatteryPanelBinding atom3View,
      @NonNull CommonSwitchView csvBeginner, @NonNull CommonSwitchView csvFlightSafe,
      @NonNull CommonSwitchView csvLandingProtection, @NonNull CommonSelectionView csvLost,
      @NonNull CommonSwitchView csvLowAltitudeFollow, @NonNull CommonSwitchView csvPropellerGuards,
      @NonNull CommonSwitchView csvSilence, @NonNull SwitchButton2 csvSingleTakeoff,
      @NonNull CommonSelectionView csvSpeed, @NonNull CommonSwitchView csvStopMidflight,
      @NonNull ImageView imgDynamicReturnPointTip, @NonNull ImageView imgSingleTakeoffMarker,
      @NonNull ImageView ivDynamicReturn, @NonNull ImageView ivReturnHeight,
      @NonNull NestedScrollView layoutSetting, @NonNull View line2, @NonNull View line3,
      @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull PullSelectView2 pullUnitMode, @NonNull RelativeLayout rlCommon,
      @NonNull RelativeLayout rlFence, @NonNull RelativeLayout rlFlyMode,
      @NonNull LinearLayout rlOneHandFlyMode, @NonNull RelativeLayout rlReturn,
      @NonNull RelativeLayout rlRid, @NonNull RelativeLayout rlSafety,
      @NonNull RelativeLayout rlSingleTakeoff, @NonNull CustomRangeSeekbar sbDistance,
      @NonNull CustomRangeSeekbar sbHeight, @NonNull CustomRangeSeekbar sbReturnHeight,
      @NonNull TextView speedSet, @NonNull SwitchButton2 switchBtnNoLimit,
      @NonNull SwitchButton2 switchDynamicReturnPoint, @NonNull TextView tvAltitudeCarefulTips,
      @NonNull TextView tvArReturnSetting, @NonNull TextView tvBatteryTitle,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvDistanceLimit,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvDynamicReturnPoint,
      @NonNull TextView tvDynamicReturnPointTip, @NonNull TextView tvFenceTitle,
      @NonNull TextView tvFlightLost, @NonNull TextView tvFlyModeTitle,
      @NonNull TextView tvHeightLimit, @NonNull TextView tvHeightNoLimit,
      @NonNull TextView tvHeightValue, @NonNull TextView tvLost120,
      @NonNull TextView tvLostActionWarning, @NonNull TextView tvOpenRid,
      @NonNull TextView tvReturnHeight, @NonNull TextView tvReturnHeightValue,
      @NonNull TextView tvReturnTitle, @NonNull TextView tvRid, @NonNull TextView tvRidTips,
      @NonNull TextView tvRidTitle, @NonNull TextView tvSafetyTitle,
      @NonNull TextView tvSingleTakeoffC1Left, @NonNull TextView tvSingleTakeoffC2Right,
      @NonNull TextView tvSingleTakeoffContent, @NonNull TextView tvSingleTakeoffTitle,
      @NonNull TextView tvUnit, @NonNull CommonTitleView viewTitle) {
    this.rootView = rootView;
    // Only these two parameters are renamed on the way into their fields; any change to the
    // parameter order must keep these pairings in step.
    this.toolbarBinding = atom2View;
    this.statusBinding = atom3View;
    this.csvBeginner = csvBeginner;
    this.csvFlightSafe = csvFlightSafe;
    this.csvLandingProtection = csvLandingProtection;
    this.csvLost = csvLost;
    this.csvLowAltitudeFollow = csvLowAltitudeFollow;
    this.csvPropellerGuards = csvPropellerGuards;
    this.csvSilence = csvSilence;
    this.csvSingleTakeoff = csvSingleTakeoff;
    this.csvSpeed = csvSpeed;
    this.csvStopMidflight = csvStopMidflight;
    this.imgDynamicReturnPointTip = imgDynamicReturnPointTip;
    this.imgSingleTakeoffMarker = imgSingleTakeoffMarker;
    this.ivDynamicReturn = ivDynamicReturn;
    this.ivReturnHeight = ivReturnHeight;
    this.layoutSetting = layoutSetting;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.pullUnitMode = pullUnitMode;
    this.rlCommon = rlCommon;
    this.rlFence = rlFence;
    this.rlFlyMode = rlFlyMode;
    this.rlOneHandFlyMode = rlOneHandFlyMode;
    this.rlReturn = rlReturn;
    this.rlRid = rlRid;
    this.rlSafety = rlSafety;
    this.rlSingleTakeoff = rlSingleTakeoff;
    this.sbDistance = sbDistance;
    this.sbHeight = sbHeight;
    this.sbReturnHeight = sbReturnHeight;
    this.speedSet = speedSet;
    this.switchBtnNoLimit = switchBtnNoLimit;
    this.switchDynamicReturnPoint = switchDynamicReturnPoint;
    this.tvAltitudeCarefulTips = tvAltitudeCarefulTips;
    this.tvArReturnSetting = tvArReturnSetting;
    this.tvBatteryTitle = tvBatteryTitle;
    this.tvCommonTitle = tvCommonTitle;
    this.tvDistanceLimit = tvDistanceLimit;
    this.tvDistanceValue = tvDistanceValue;
    this.tvDynamicReturnPoint = tvDynamicReturnPoint;
    this.tvDynamicReturnPointTip = tvDynamicReturnPointTip;
    this.tvFenceTitle = tvFenceTitle;
    this.tvFlightLost = tvFlightLost;
    this.tvFlyModeTitle = tvFlyModeTitle;
    this.tvHeightLimit = tvHeightLimit;
    this.tvHeightNoLimit = tvHeightNoLimit;
    this.tvHeightValue = tvHeightValue;
    this.tvLost120 = tvLost120;
    this.tvLostActionWarning = tvLostActionWarning;
    this.tvOpenRid = tvOpenRid;
    this.tvReturnHeight = tvReturnHeight;
    this.tvReturnHeightValue = tvReturnHeightValue;
    this.tvReturnTitle = tvReturnTitle;
    this.tvRid = tvRid;
    this.tvRidTips = tvRidTips;
    this.tvRidTitle = tvRidTitle;
    this.tvSafetyTitle = tvSafetyTitle;
    this.tvSingleTakeoffC1Left = tvSingleTakeoffC1Left;
    this.tvSingleTakeoffC2Right = tvSingleTakeoffC2Right;
    this.tvSingleTakeoffContent = tvSingleTakeoffContent;
    this.tvSingleTakeoffTitle = tvSingleTakeoffTitle;
    this.tvUnit = tvUnit;
    this.viewTitle = viewTitle;
  }

  /**
   * Part of the ViewBinding contract; returns the FrameLayout handed to the constructor, which is
   * the view to place on screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_setting_security and binds the result. Passing attachToParent false to the
   * inflater means that, when parent is non-null, it supplies layout params but does not receive
   * the view during inflation. The view is added afterwards only on request, so bind always runs
   * on the detached root.
   */
  @NonNull
  public static FragmentSettingSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_security, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout that holds every listed id among its descendants. For
   * example, if tv_unit is absent, every lookup before it succeeds and the call ends by throwing
   * NullPointerException whose message ends in the resource name for id/tv_unit. If several ids
   * are missing, only the earliest in this order is reported.
   */
  @NonNull
  public static FragmentSettingSecurityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup break out to the single throw below the block; a
    // normal run never reaches that throw, because the block ends with a return.
    missingId: {
      id = R.id.atom2_view;
      View atom2View = ViewBindings.findChildViewById(rootView, id);
      if (atom2View == null) {
        break missingId;
      }
      // The included toolbar view is bound at once, before later ids are checked, so anything
      // ToolbarBinding.bind throws surfaces from here ahead of any missing-view error further
      // down.
      ToolbarBinding binding_atom2View = ToolbarBinding.bind(atom2View);

      id = R.id.atom3_view;
      View atom3View = ViewBindings.findChildViewById(rootView, id);
      if (atom3View == null) {
        break missingId;
      }
      // Same as for atom2_view: the view found under atom3_view is bound right away, and that
      // binding is kept rather than the raw view.
      BatteryPanelBinding binding_atom3View = BatteryPanelBinding.bind(atom3View);

      id = R.id.csv_beginner;
      // findChildViewById looks among the views under rootView, and its generic result is cast
      // unchecked, so a layout element of the wrong class fails with ClassCastException on this
      // assignment rather than as a missing view.
      CommonSwitchView csvBeginner = ViewBindings.findChildViewById(rootView, id);
      if (csvBeginner == null) {
        break missingId;
      }

      id = R.id.csv_flight_safe;
      CommonSwitchView csvFlightSafe = ViewBindings.findChildViewById(rootView, id);
      if (csvFlightSafe == null) {
        break missingId;
      }

      id = R.id.csv_landing_protection;
      CommonSwitchView csvLandingProtection = ViewBindings.findChildViewById(rootView, id);
      if (csvLandingProtection == null) {
        break missingId;
      }

      id = R.id.csv_lost;
      CommonSelectionView csvLost = ViewBindings.findChildViewById(rootView, id);
      if (csvLost == null) {
        break missingId;
      }

      id = R.id.csv_low_altitude_follow;
      CommonSwitchView csvLowAltitudeFollow = ViewBindings.findChildViewById(rootView, id);
      if (csvLowAltitudeFollow == null) {
        break missingId;
      }

      id = R.id.csv_propeller_guards;
      CommonSwitchView csvPropellerGuards = ViewBindings.findChildViewById(rootView, id);
      if (csvPropellerGuards == null) {
        break missingId;
      }

      id = R.id.csv_silence;
      CommonSwitchView csvSilence = ViewBindings.findChildViewById(rootView, id);
      if (csvSilence == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case csv ids around it; the field name is the same
      // either way.
      id = R.id.csvSingleTakeoff;
      SwitchButton2 csvSingleTakeoff = ViewBindings.findChildViewById(rootView, id);
      if (csvSingleTakeoff == null) {
        break missingId;
      }

      id = R.id.csv_speed;
      CommonSelectionView csvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (csvSpeed == null) {
        break missingId;
      }

      id = R.id.csv_stop_midflight;
      CommonSwitchView csvStopMidflight = ViewBindings.findChildViewById(rootView, id);
      if (csvStopMidflight == null) {
        break missingId;
      }

      id = R.id.img_dynamic_return_point_tip;
      ImageView imgDynamicReturnPointTip = ViewBindings.findChildViewById(rootView, id);
      if (imgDynamicReturnPointTip == null) {
        break missingId;
      }

      id = R.id.imgSingleTakeoffMarker;
      ImageView imgSingleTakeoffMarker = ViewBindings.findChildViewById(rootView, id);
      if (imgSingleTakeoffMarker == null) {
        break missingId;
      }

      id = R.id.ivDynamicReturn;
      ImageView ivDynamicReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivDynamicReturn == null) {
        break missingId;
      }

      id = R.id.ivReturnHeight;
      ImageView ivReturnHeight = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnHeight == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      NestedScrollView layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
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

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.pullUnitMode;
      PullSelectView2 pullUnitMode = ViewBindings.findChildViewById(rootView, id);
      if (pullUnitMode == null) {
        break missingId;
      }

      id = R.id.rl_common;
      RelativeLayout rlCommon = ViewBindings.findChildViewById(rootView, id);
      if (rlCommon == null) {
        break missingId;
      }

      id = R.id.rl_fence;
      RelativeLayout rlFence = ViewBindings.findChildViewById(rootView, id);
      if (rlFence == null) {
        break missingId;
      }

      id = R.id.rl_fly_mode;
      RelativeLayout rlFlyMode = ViewBindings.findChildViewById(rootView, id);
      if (rlFlyMode == null) {
        break missingId;
      }

      id = R.id.rlOneHandFlyMode;
      // The LinearLayout type here must match the element in the layout, unlike the RelativeLayout
      // sections checked before and after it.
      LinearLayout rlOneHandFlyMode = ViewBindings.findChildViewById(rootView, id);
      if (rlOneHandFlyMode == null) {
        break missingId;
      }

      id = R.id.rl_return;
      RelativeLayout rlReturn = ViewBindings.findChildViewById(rootView, id);
      if (rlReturn == null) {
        break missingId;
      }

      id = R.id.rl_rid;
      RelativeLayout rlRid = ViewBindings.findChildViewById(rootView, id);
      if (rlRid == null) {
        break missingId;
      }

      id = R.id.rl_safety;
      RelativeLayout rlSafety = ViewBindings.findChildViewById(rootView, id);
      if (rlSafety == null) {
        break missingId;
      }

      id = R.id.rlSingleTakeoff;
      RelativeLayout rlSingleTakeoff = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleTakeoff == null) {
        break missingId;
      }

      id = R.id.sb_distance;
      CustomRangeSeekbar sbDistance = ViewBindings.findChildViewById(rootView, id);
      if (sbDistance == null) {
        break missingId;
      }

      id = R.id.sb_height;
      CustomRangeSeekbar sbHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbHeight == null) {
        break missingId;
      }

      id = R.id.sb_return_height;
      CustomRangeSeekbar sbReturnHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbReturnHeight == null) {
        break missingId;
      }

      id = R.id.speedSet;
      TextView speedSet = ViewBindings.findChildViewById(rootView, id);
      if (speedSet == null) {
        break missingId;
      }

      id = R.id.switch_btn_no_limit;
      SwitchButton2 switchBtnNoLimit = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnNoLimit == null) {
        break missingId;
      }

      id = R.id.switch_dynamic_return_point;
      SwitchButton2 switchDynamicReturnPoint = ViewBindings.findChildViewById(rootView, id);
      if (switchDynamicReturnPoint == null) {
        break missingId;
      }

      id = R.id.tv_altitude_careful_tips;
      TextView tvAltitudeCarefulTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeCarefulTips == null) {
        break missingId;
      }

      id = R.id.tvArReturnSetting;
      TextView tvArReturnSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvArReturnSetting == null) {
        break missingId;
      }

      id = R.id.tv_battery_title;
      TextView tvBatteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTitle == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_limit;
      TextView tvDistanceLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceLimit == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_return_point;
      TextView tvDynamicReturnPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicReturnPoint == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_return_point_tip;
      TextView tvDynamicReturnPointTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicReturnPointTip == null) {
        break missingId;
      }

      id = R.id.tv_fence_title;
      TextView tvFenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceTitle == null) {
        break missingId;
      }

      id = R.id.tv_flight_lost;
      TextView tvFlightLost = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLost == null) {
        break missingId;
      }

      id = R.id.tv_fly_mode_title;
      TextView tvFlyModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlyModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_height_limit;
      TextView tvHeightLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightLimit == null) {
        break missingId;
      }

      id = R.id.tv_height_no_limit;
      TextView tvHeightNoLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightNoLimit == null) {
        break missingId;
      }

      id = R.id.tv_height_value;
      TextView tvHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightValue == null) {
        break missingId;
      }

      id = R.id.tv_lost_120;
      TextView tvLost120 = ViewBindings.findChildViewById(rootView, id);
      if (tvLost120 == null) {
        break missingId;
      }

      id = R.id.tv_lost_action_warning;
      TextView tvLostActionWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLostActionWarning == null) {
        break missingId;
      }

      id = R.id.tv_open_rid;
      TextView tvOpenRid = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenRid == null) {
        break missingId;
      }

      id = R.id.tv_return_height;
      TextView tvReturnHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnHeight == null) {
        break missingId;
      }

      id = R.id.tv_return_height_value;
      TextView tvReturnHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnHeightValue == null) {
        break missingId;
      }

      id = R.id.tv_return_title;
      TextView tvReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnTitle == null) {
        break missingId;
      }

      id = R.id.tv_rid;
      TextView tvRid = ViewBindings.findChildViewById(rootView, id);
      if (tvRid == null) {
        break missingId;
      }

      id = R.id.tvRidTips;
      TextView tvRidTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRidTips == null) {
        break missingId;
      }

      id = R.id.tv_rid_title;
      TextView tvRidTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRidTitle == null) {
        break missingId;
      }

      id = R.id.tv_safety_title;
      TextView tvSafetyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyTitle == null) {
        break missingId;
      }

      id = R.id.tvSingleTakeoffC1Left;
      TextView tvSingleTakeoffC1Left = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTakeoffC1Left == null) {
        break missingId;
      }

      id = R.id.tvSingleTakeoffC2Right;
      TextView tvSingleTakeoffC2Right = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTakeoffC2Right == null) {
        break missingId;
      }

      id = R.id.tvSingleTakeoffContent;
      TextView tvSingleTakeoffContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTakeoffContent == null) {
        break missingId;
      }

      id = R.id.tvSingleTakeoffTitle;
      TextView tvSingleTakeoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTakeoffTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view_title;
      CommonTitleView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each argument is non-null. The cast
      // to FrameLayout is what throws ClassCastException when bind gets a root of another type.
      return new FragmentSettingSecurityBinding((FrameLayout) rootView, binding_atom2View,
          binding_atom3View, csvBeginner, csvFlightSafe, csvLandingProtection, csvLost,
          csvLowAltitudeFollow, csvPropellerGuards, csvSilence, csvSingleTakeoff, csvSpeed,
          csvStopMidflight, imgDynamicReturnPointTip, imgSingleTakeoffMarker, ivDynamicReturn,
          ivReturnHeight, layoutSetting, line2, line3, line4, line5, line6, pullUnitMode, rlCommon,
          rlFence, rlFlyMode, rlOneHandFlyMode, rlReturn, rlRid, rlSafety, rlSingleTakeoff,
          sbDistance, sbHeight, sbReturnHeight, speedSet, switchBtnNoLimit, switchDynamicReturnPoint,
          tvAltitudeCarefulTips, tvArReturnSetting, tvBatteryTitle, tvCommonTitle, tvDistanceLimit,
          tvDistanceValue, tvDynamicReturnPoint, tvDynamicReturnPointTip, tvFenceTitle,
          tvFlightLost, tvFlyModeTitle, tvHeightLimit, tvHeightNoLimit, tvHeightValue, tvLost120,
          tvLostActionWarning, tvOpenRid, tvReturnHeight, tvReturnHeightValue, tvReturnTitle, tvRid,
          tvRidTips, tvRidTitle, tvSafetyTitle, tvSingleTakeoffC1Left, tvSingleTakeoffC2Right,
          tvSingleTakeoffContent, tvSingleTakeoffTitle, tvUnit, viewTitle);
    }
    // Reached only through a break, with id holding the failed lookup's resource id;
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this binding shows up to the caller as this
    // NullPointerException, not as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
