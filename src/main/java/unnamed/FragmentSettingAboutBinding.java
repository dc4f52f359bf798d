/*
 * Wraps the views of the fragment_setting_about layout so code can reach each one through a typed
 * final field instead of repeated id lookups. Callers either inflate the layout with inflate,
 * which then hands the new root to bind, or pass an existing root straight to bind. bind looks up
 * every required child under that root in a fixed order and either builds the binding from all of
 * them or throws, naming the first id it could not find. Once built, the binding only holds the
 * view references and has no other state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.AboutTitleView;

/**
 * Each field is set once in the constructor, and bind guarantees it is non-null. Field names do
 * not always match the layout ids, so the constructor's parameter names are the place to check
 * which id feeds which field.
 */
public final class FragmentSettingAboutBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind casts the given root to
   * RelativeLayout to fill it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from the view with id atvDeviceModel; the next field comes from atvFirmwareVersion.
   */
  @NonNull
  public final AboutTitleView deviceModelTitle;

  @NonNull
  public final AboutTitleView firmwareVersionTitle;

  /**
   * Filled from id layoutSetting, and the three RelativeLayout fields below keep their layout ids
   * as names.
   */
  @NonNull
  public final NestedScrollView layoutSetting;

  @NonNull
  public final RelativeLayout rlDeviceModel;

  @NonNull
  public final RelativeLayout rlFirmwareVersion;

  @NonNull
  public final RelativeLayout rlVersion;

  /**
   * Filled from tvAppVersion; most TextView fields drop the tv prefix and turn SN into Sn.
   */
  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView batterySnText;

  /**
   * Filled from tvBatterySNLable: ids spelled Lable map to fields spelled Label.
   */
  @NonNull
  public final TextView batterySnLabel;

  @NonNull
  public final TextView batteryVersionText;

  @NonNull
  public final TextView batteryVersionLabel;

  /**
   * Filled from tvCamNoFlyZoneVersion, while the next field comes from tvCamNoFlyZoneVersionValue.
   */
  @NonNull
  public final TextView camNoFlyZoneVersionText;

  @NonNull
  public final TextView camNoFlyZoneVersionValue;

  @NonNull
  public final TextView cameraVersionText;

  @NonNull
  public final TextView cameraVersionLabel;

  @NonNull
  public final TextView escVersionText;

  @NonNull
  public final TextView escVersionLabel;

  @NonNull
  public final TextView flightOtaVersionText;

  @NonNull
  public final TextView flightOtaVersionLabel;

  @NonNull
  public final TextView flightSnText;

  @NonNull
  public final TextView flightSnLabel;

  @NonNull
  public final TextView flightVersionText;

  @NonNull
  public final TextView flightVersionLabel;

  @NonNull
  public final TextView fpvVersionText;

  @NonNull
  public final TextView fpvVersionLabel;

  @NonNull
  public final TextView gimbalVersionText;

  @NonNull
  public final TextView gimbalVersionLabel;

  /**
   * Keeps its layout id tvNoFlyZoneVersion as its name, unlike its partner noFlyZoneVersionValue,
   * which comes from tvNoFlyZoneVersionValue.
   */
  @NonNull
  public final TextView tvNoFlyZoneVersion;

  @NonNull
  public final TextView noFlyZoneVersionValue;

  /**
   * Filled from tvRcVersionLabel and the next from tvRcVersionValue, both ids already spelled
   * Label or Value.
   */
  @NonNull
  public final TextView rcVersionLabel;

  @NonNull
  public final TextView rcVersionValue;

  @NonNull
  public final TextView remoteOtaVersionText;

  @NonNull
  public final TextView remoteOtaVersionLabel;

  @NonNull
  public final TextView remoteSnText;

  @NonNull
  public final TextView remoteSnLabel;

  /**
   * Keeps its layout id tvRemoteVersionTest unchanged as the field name.
   */
  @NonNull
  public final TextView tvRemoteVersionTest;

  /**
   * The five View fields accept a view of any type; this one keeps its id vAppVersionLine, while
   * the others drop the v prefix.
   */
  @NonNull
  public final View vAppVersionLine;

  @NonNull
  public final View batteryVersionLine;

  @NonNull
  public final View flightSnLine;

  @NonNull
  public final View noFlyZoneVersionLine;

  @NonNull
  public final View remoteSnLine;

  /**
   * Filled from the view with id viewTitle.
   */
  @NonNull
  public final CommonTitleView titleView;

  /**
   * Only stores the references. Many neighbouring parameters share a type, so an argument put in
   * the wrong place still compiles and binds a field to the wrong view; the order here has to stay
   * in step with the call at the end of bind.
   */
  public FragmentSettingAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull AboutTitleView atvDeviceModel, @NonNull AboutTitleView atvFirmwareVersion,
      @NonNull NestedScrollView layoutSetting, @NonNull RelativeLayout rlDeviceModel,
      @NonNull RelativeLayout rlFirmwareVersion, @NonNull RelativeLayout rlVersion,
      @NonNull TextView tvAppVersion, @NonNull TextView tvBatterySN,
      @NonNull TextView tvBatterySNLable, @NonNull TextView tvBatteryVersion,
      @NonNull TextView tvBatteryVersionLable, @NonNull TextView tvCamNoFlyZoneVersion,
      @NonNull TextView tvCamNoFlyZoneVersionValue, @NonNull TextView tvCameraVersion,
      @NonNull TextView tvCameraVersionLable, @NonNull TextView tvEscVersion,
      @NonNull TextView tvEscVersionLable, @NonNull TextView tvFlightOtaVersion,
      @NonNull TextView tvFlightOtaVersionLabel, @NonNull TextView tvFlightSN,
      @NonNull TextView tvFlightSNLable, @NonNull TextView tvFlightVersion,
      @NonNull TextView tvFlightVersionLable, @NonNull TextView tvFpvVersion,
      @NonNull TextView tvFpvVersionLable, @NonNull TextView tvGimbalVersion,
      @NonNull TextView tvGimbalVersionLable, @NonNull TextView tvNoFlyZoneVersion,
      @NonNull TextView tvNoFlyZoneVersionValue, @NonNull TextView tvRcVersionLabel,
      @NonNull TextView tvRcVersionValue, @NonNull TextView tvRemoteOtaVersion,
      @NonNull TextView tvRemoteOtaVersionLable, @NonNull TextView tvRemoteSN,
      @NonNull TextView tvRemoteSNLable, @NonNull TextView tvRemoteVersionTest,
      @NonNull View vAppVersionLine, @NonNull View vBatteryVersionLine,
      @NonNull View vFlightSNLine, @NonNull View vNoFlyZoneVersionLine,
      @NonNull View vRemoteSNLine, @NonNull CommonTitleView viewTitle) {
    this.rootView = rootView;
    this.deviceModelTitle = atvDeviceModel;
    this.firmwareVersionTitle = atvFirmwareVersion;
    this.layoutSetting = layoutSetting;
    this.rlDeviceModel = rlDeviceModel;
    this.rlFirmwareVersion = rlFirmwareVersion;
    this.rlVersion = rlVersion;
    this.appVersionText = tvAppVersion;
    this.batterySnText = tvBatterySN;
    this.batterySnLabel = tvBatterySNLable;
    this.batteryVersionText = tvBatteryVersion;
    this.batteryVersionLabel = tvBatteryVersionLable;
    this.camNoFlyZoneVersionText = tvCamNoFlyZoneVersion;
    this.camNoFlyZoneVersionValue = tvCamNoFlyZoneVersionValue;
    this.cameraVersionText = tvCameraVersion;
    this.cameraVersionLabel = tvCameraVersionLable;
    this.escVersionText = tvEscVersion;
    this.escVersionLabel = tvEscVersionLable;
    this.flightOtaVersionText = tvFlightOtaVersion;
    this.flightOtaVersionLabel = tvFlightOtaVersionLabel;
    this.flightSnText = tvFlightSN;
    this.flightSnLabel = tvFlightSNLable;
    this.flightVersionText = tvFlightVersion;
    this.flightVersionLabel = tvFlightVersionLable;
    this.fpvVersionText = tvFpvVersion;
    this.fpvVersionLabel = tvFpvVersionLable;
    this.gimbalVersionText = tvGimbalVersion;
    this.gimbalVersionLabel = tvGimbalVersionLable;
    this.tvNoFlyZoneVersion = tvNoFlyZoneVersion;
    this.noFlyZoneVersionValue = tvNoFlyZoneVersionValue;
    this.rcVersionLabel = tvRcVersionLabel;
    this.rcVersionValue = tvRcVersionValue;
    this.remoteOtaVersionText = tvRemoteOtaVersion;
    this.remoteOtaVersionLabel = tvRemoteOtaVersionLable;
    this.remoteSnText = tvRemoteSN;
    this.remoteSnLabel = tvRemoteSNLable;
    this.tvRemoteVersionTest = tvRemoteVersionTest;
    this.vAppVersionLine = vAppVersionLine;
    this.batteryVersionLine = vBatteryVersionLine;
    this.flightSnLine = vFlightSNLine;
    this.noFlyZoneVersionLine = vNoFlyZoneVersionLine;
    this.remoteSnLine = vRemoteSNLine;
    this.titleView = viewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater parameter supplies the layout; parent may be null only when attachToParent is
   * false, because attaching calls parent.addView.
   */
  @NonNull
  public static FragmentSettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. Parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_setting_about, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the inflated layout while still
      // adding it to parent when asked.
      parent.addView(root);
    }
    // Any missing child makes bind throw, so a layout that lacks one of the ids fails here at
    // inflation time.
    return bind(root);
  }

  /**
   * Lookups run in the fixed order below, and the first failure stops the search, so a layout
   * missing several ids only ever reports the earliest of them.
   */
  @NonNull
  public static FragmentSettingAboutBinding bind(@NonNull View rootView) {
    // Every child is required; the id of the first one not found is reported.
    int id;
    // A break leaves this labelled block and skips the return, so the throw after the block is
    // reached only through a break, with id still set.
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that was not found. If
      // atvDeviceModel is found but atvFirmwareVersion is not, id holds R.id.atvFirmwareVersion
      // when the throw runs.
      id = R.id.atvDeviceModel;
      // The lookup's generic return type is taken from the local variable, so a view of another
      // type under this id fails the implicit cast with ClassCastException rather than giving
      // null.
      AboutTitleView atvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (atvDeviceModel == null) {
        break missingId;
      }

      id = R.id.atvFirmwareVersion;
      AboutTitleView atvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (atvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.layoutSetting;
      NestedScrollView layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = R.id.rlDeviceModel;
      RelativeLayout rlDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceModel == null) {
        break missingId;
      }

      id = R.id.rlFirmwareVersion;
      RelativeLayout rlFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.rlVersion;
      RelativeLayout rlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlVersion == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvBatterySN;
      TextView tvBatterySN = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySN == null) {
        break missingId;
      }

      id = R.id.tvBatterySNLable;
      TextView tvBatterySNLable = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySNLable == null) {
        break missingId;
      }

      id = R.id.tvBatteryVersion;
      TextView tvBatteryVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryVersion == null) {
        break missingId;
      }

      id = R.id.tvBatteryVersionLable;
      TextView tvBatteryVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryVersionLable == null) {
        break missingId;
      }

      id = R.id.tvCamNoFlyZoneVersion;
      TextView tvCamNoFlyZoneVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCamNoFlyZoneVersion == null) {
        break missingId;
      }

      id = R.id.tvCamNoFlyZoneVersionValue;
      TextView tvCamNoFlyZoneVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCamNoFlyZoneVersionValue == null) {
        break missingId;
      }

      id = R.id.tvCameraVersion;
      TextView tvCameraVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraVersion == null) {
        break missingId;
      }

      id = R.id.tvCameraVersionLable;
      TextView tvCameraVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraVersionLable == null) {
        break missingId;
      }

      id = R.id.tvEscVersion;
      TextView tvEscVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvEscVersion == null) {
        break missingId;
      }

      id = R.id.tvEscVersionLable;
      TextView tvEscVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvEscVersionLable == null) {
        break missingId;
      }

      id = R.id.tvFlightOtaVersion;
      TextView tvFlightOtaVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightOtaVersion == null) {
        break missingId;
      }

      id = R.id.tvFlightOtaVersionLabel;
      TextView tvFlightOtaVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightOtaVersionLabel == null) {
        break missingId;
      }

      id = R.id.tvFlightSN;
      TextView tvFlightSN = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightSN == null) {
        break missingId;
      }

      id = R.id.tvFlightSNLable;
      TextView tvFlightSNLable = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightSNLable == null) {
        break missingId;
      }

      id = R.id.tvFlightVersion;
      TextView tvFlightVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightVersion == null) {
        break missingId;
      }

      id = R.id.tvFlightVersionLable;
      TextView tvFlightVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightVersionLable == null) {
        break missingId;
      }

      id = R.id.tvFpvVersion;
      TextView tvFpvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFpvVersion == null) {
        break missingId;
      }

      id = R.id.tvFpvVersionLable;
      TextView tvFpvVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvFpvVersionLable == null) {
        break missingId;
      }

      id = R.id.tvGimbalVersion;
      TextView tvGimbalVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalVersion == null) {
        break missingId;
      }

      id = R.id.tvGimbalVersionLable;
      TextView tvGimbalVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalVersionLable == null) {
        break missingId;
      }

      id = R.id.tvNoFlyZoneVersion;
      TextView tvNoFlyZoneVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFlyZoneVersion == null) {
        break missingId;
      }

      id = R.id.tvNoFlyZoneVersionValue;
      TextView tvNoFlyZoneVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFlyZoneVersionValue == null) {
        break missingId;
      }

      id = R.id.tvRcVersionLabel;
      TextView tvRcVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRcVersionLabel == null) {
        break missingId;
      }

      id = R.id.tvRcVersionValue;
      TextView tvRcVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRcVersionValue == null) {
        break missingId;
      }

      id = R.id.tvRemoteOtaVersion;
      TextView tvRemoteOtaVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteOtaVersion == null) {
        break missingId;
      }

      id = R.id.tvRemoteOtaVersionLable;
      TextView tvRemoteOtaVersionLable = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteOtaVersionLable == null) {
        break missingId;
      }

      id = R.id.tvRemoteSN;
      TextView tvRemoteSN = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteSN == null) {
        break missingId;
      }

      id = R.id.tvRemoteSNLable;
      TextView tvRemoteSNLable = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteSNLable == null) {
        break missingId;
      }

      id = R.id.tvRemoteVersionTest;
      TextView tvRemoteVersionTest = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVersionTest == null) {
        break missingId;
      }

      // These lookups assign to View, so any view type with the id passes; only absence breaks.
      id = R.id.vAppVersionLine;
      View vAppVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (vAppVersionLine == null) {
        break missingId;
      }

      id = R.id.vBatteryVersionLine;
      View vBatteryVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (vBatteryVersionLine == null) {
        break missingId;
      }

      id = R.id.vFlightSNLine;
      View vFlightSNLine = ViewBindings.findChildViewById(rootView, id);
      if (vFlightSNLine == null) {
        break missingId;
      }

      id = R.id.vNoFlyZoneVersionLine;
      View vNoFlyZoneVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (vNoFlyZoneVersionLine == null) {
        break missingId;
      }

      id = R.id.vRemoteSNLine;
      View vRemoteSNLine = ViewBindings.findChildViewById(rootView, id);
      if (vRemoteSNLine == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means that every lookup found its
      // view.
      id = R.id.viewTitle;
      CommonTitleView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all lookups, so a missing child is
      // reported before any wrong root type, which would raise ClassCastException here.
      return new FragmentSettingAboutBinding((RelativeLayout) rootView, atvDeviceModel,
          atvFirmwareVersion, layoutSetting, rlDeviceModel, rlFirmwareVersion, rlVersion,
          tvAppVersion, tvBatterySN, tvBatterySNLable, tvBatteryVersion, tvBatteryVersionLable,
          tvCamNoFlyZoneVersion, tvCamNoFlyZoneVersionValue, tvCameraVersion, tvCameraVersionLable,
          tvEscVersion, tvEscVersionLable, tvFlightOtaVersion, tvFlightOtaVersionLabel, tvFlightSN,
          tvFlightSNLable, tvFlightVersion, tvFlightVersionLable, tvFpvVersion, tvFpvVersionLable,
          tvGimbalVersion, tvGimbalVersionLable, tvNoFlyZoneVersion, tvNoFlyZoneVersionValue,
          tvRcVersionLabel, tvRcVersionValue, tvRemoteOtaVersion, tvRemoteOtaVersionLable,
          tvRemoteSN, tvRemoteSNLable, tvRemoteVersionTest, vAppVersionLine, vBatteryVersionLine,
          vFlightSNLine, vNoFlyZoneVersionLine, vRemoteSNLine, viewTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found, so the
    // message identifies the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
