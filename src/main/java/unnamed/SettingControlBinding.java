/*
 * Binds the fragment_setting_control layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which finds 40 required children by id and passes them, with the
 * FrameLayout root, to the constructor. If any child is absent, bind throws with that view's
 * resource name instead of returning a partial binding. Once built, every field is final and the
 * root is exposed through getRoot.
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
import androidx.core.widget.NestedScrollView;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import com.torrelin.atom.views.commonview.CommonSwitchView;
import com.torrelin.atom.views.commonview.CustomSeekbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingControlBinding implements ViewBinding {

  /**
   * The view given to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under R.id.csv_auto_boot and cast to CommonSwitchView.
   */
  @NonNull
  public final CommonSwitchView autoBootSwitch;

  /**
   * Found under R.id.csv_pitch and cast to CommonSelectionView.
   */
  @NonNull
  public final CommonSelectionView pitchSelection;

  /**
   * Found under R.id.imgGimbalMode.
   */
  @NonNull
  public final ImageView gimbalModeImage;

  /**
   * Found under R.id.layout_setting, whose name differs from this field's, so search by that id
   * when tracing layout changes.
   */
  @NonNull
  public final NestedScrollView settingsScroll;

  /**
   * Found under R.id.line1; no cast is applied, so any view class under that id is accepted.
   */
  @NonNull
  public final View line1;

  /**
   * Found under R.id.line2, uncast like the other dividers.
   */
  @NonNull
  public final View line2;

  /**
   * Found under R.id.line3.
   */
  @NonNull
  public final View line3;

  /**
   * Found under R.id.line4.
   */
  @NonNull
  public final View line4;

  /**
   * Found under R.id.line5.
   */
  @NonNull
  public final View line5;

  /**
   * Found under R.id.line6, the last of the six divider lookups.
   */
  @NonNull
  public final View line6;

  /**
   * Found under R.id.rl_boot_settings.
   */
  @NonNull
  public final RelativeLayout bootSettingsLayout;

  /**
   * Found under R.id.rl_controller_settings.
   */
  @NonNull
  public final RelativeLayout controllerSettingsLayout;

  /**
   * Found under R.id.rl_gimbal_settings.
   */
  @NonNull
  public final RelativeLayout gimbalSettingsLayout;

  /**
   * Found under R.id.rl_smooth.
   */
  @NonNull
  public final RelativeLayout smoothLayout;

  /**
   * Found under R.id.rootGimbalMode, a name that does not follow the rl_ pattern of the other
   * containers.
   */
  @NonNull
  public final RelativeLayout gimbalModeLayout;

  /**
   * Found under R.id.sb_pitch_smooth and cast to CustomSeekbar.
   */
  @NonNull
  public final CustomSeekbar pitchSmoothSeekbar;

  /**
   * Found under R.id.sb_pitch_speed.
   */
  @NonNull
  public final CustomSeekbar pitchSpeedSeekbar;

  /**
   * Found under R.id.sb_roll.
   */
  @NonNull
  public final CustomSeekbar rollSeekbar;

  /**
   * Found under R.id.tv_boot_settings.
   */
  @NonNull
  public final TextView bootSettingsText;

  /**
   * Found under R.id.tv_controller_settings.
   */
  @NonNull
  public final TextView controllerSettingsText;

  /**
   * Found under R.id.tv_current_pitch.
   */
  @NonNull
  public final TextView currentPitchText;

  /**
   * Found under R.id.tvGimbalMode.
   */
  @NonNull
  public final TextView gimbalModeText;

  /**
   * Found under R.id.tv_gimbal_settings.
   */
  @NonNull
  public final TextView gimbalSettingsText;

  /**
   * Found under R.id.tv_pitch_0.
   */
  @NonNull
  public final TextView pitch0Text;

  /**
   * Found under R.id.tvPitch45, camel case unlike its neighbours tv_pitch_0 and tv_pitch_90.
   */
  @NonNull
  public final TextView pitch45Text;

  /**
   * Found under R.id.tv_pitch_90.
   */
  @NonNull
  public final TextView pitch90Text;

  /**
   * Found under R.id.tv_pitch_smooth.
   */
  @NonNull
  public final TextView pitchSmoothText;

  /**
   * Found under R.id.tv_pitch_smooth_default.
   */
  @NonNull
  public final TextView pitchSmoothDefaultText;

  /**
   * Found under R.id.tv_pitch_smooth_value.
   */
  @NonNull
  public final TextView pitchSmoothValueText;

  /**
   * Found under R.id.tv_pitch_speed.
   */
  @NonNull
  public final TextView pitchSpeedText;

  /**
   * Found under R.id.tv_pitch_speed_default.
   */
  @NonNull
  public final TextView pitchSpeedDefaultText;

  /**
   * Found under R.id.tv_pitch_speed_value.
   */
  @NonNull
  public final TextView pitchSpeedValueText;

  /**
   * Found under R.id.tv_remoter_define_button.
   */
  @NonNull
  public final TextView remoterDefineButtonText;

  /**
   * Found under R.id.tv_remoter_introduce.
   */
  @NonNull
  public final TextView remoterIntroduceText;

  /**
   * Found under R.id.tv_remoter_rocker_sensitivity.
   */
  @NonNull
  public final TextView remoterRockerSensitivityText;

  /**
   * Found under R.id.tv_roll.
   */
  @NonNull
  public final TextView rollText;

  /**
   * Found under R.id.tv_roll_default.
   */
  @NonNull
  public final TextView rollDefaultText;

  /**
   * Found under R.id.tv_roll_value.
   */
  @NonNull
  public final TextView rollValueText;

  /**
   * Found under R.id.tv_stick_mode.
   */
  @NonNull
  public final TextView stickModeText;

  /**
   * Found under R.id.view_title, the last id bind looks up.
   */
  @NonNull
  public final CommonTitleView titleView;

  public SettingControlBinding(@NonNull FrameLayout rootView,
      @NonNull CommonSwitchView autoBootSwitch, @NonNull CommonSelectionView pitchSelection,
      @NonNull ImageView gimbalModeImage, @NonNull NestedScrollView settingsScroll,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull View line5, @NonNull View line6, @NonNull RelativeLayout bootSettingsLayout,
      @NonNull RelativeLayout controllerSettingsLayout,
      @NonNull RelativeLayout gimbalSettingsLayout, @NonNull RelativeLayout smoothLayout,
      @NonNull RelativeLayout gimbalModeLayout, @NonNull CustomSeekbar pitchSmoothSeekbar,
      @NonNull CustomSeekbar pitchSpeedSeekbar, @NonNull CustomSeekbar rollSeekbar,
      @NonNull TextView bootSettingsText, @NonNull TextView controllerSettingsText,
      @NonNull TextView currentPitchText, @NonNull TextView gimbalModeText,
      @NonNull TextView gimbalSettingsText, @NonNull TextView pitch0Text,
      @NonNull TextView pitch45Text, @NonNull TextView pitch90Text,
      @NonNull TextView pitchSmoothText, @NonNull TextView pitchSmoothDefaultText,
      @NonNull TextView pitchSmoothValueText, @NonNull TextView pitchSpeedText,
      @NonNull TextView pitchSpeedDefaultText, @NonNull TextView pitchSpeedValueText,
      @NonNull TextView remoterDefineButtonText, @NonNull TextView remoterIntroduceText,
      @NonNull TextView remoterRockerSensitivityText, @NonNull TextView rollText,
      @NonNull TextView rollDefaultText, @NonNull TextView rollValueText,
      @NonNull TextView stickModeText, @NonNull CommonTitleView titleView) {
    // Parameter order matches both the field order and the lookup order in bind, so a new view
    // must be added in all three places.
    this.rootView = rootView;
    this.autoBootSwitch = autoBootSwitch;
    this.pitchSelection = pitchSelection;
    this.gimbalModeImage = gimbalModeImage;
    this.settingsScroll = settingsScroll;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.bootSettingsLayout = bootSettingsLayout;
    this.controllerSettingsLayout = controllerSettingsLayout;
    this.gimbalSettingsLayout = gimbalSettingsLayout;
    this.smoothLayout = smoothLayout;
    this.gimbalModeLayout = gimbalModeLayout;
    this.pitchSmoothSeekbar = pitchSmoothSeekbar;
    this.pitchSpeedSeekbar = pitchSpeedSeekbar;
    this.rollSeekbar = rollSeekbar;
    this.bootSettingsText = bootSettingsText;
    this.controllerSettingsText = controllerSettingsText;
    this.currentPitchText = currentPitchText;
    this.gimbalModeText = gimbalModeText;
    this.gimbalSettingsText = gimbalSettingsText;
    this.pitch0Text = pitch0Text;
    this.pitch45Text = pitch45Text;
    this.pitch90Text = pitch90Text;
    this.pitchSmoothText = pitchSmoothText;
    this.pitchSmoothDefaultText = pitchSmoothDefaultText;
    this.pitchSmoothValueText = pitchSmoothValueText;
    this.pitchSpeedText = pitchSpeedText;
    this.pitchSpeedDefaultText = pitchSpeedDefaultText;
    this.pitchSpeedValueText = pitchSpeedValueText;
    this.remoterDefineButtonText = remoterDefineButtonText;
    this.remoterIntroduceText = remoterIntroduceText;
    this.remoterRockerSensitivityText = remoterRockerSensitivityText;
    this.rollText = rollText;
    this.rollDefaultText = rollDefaultText;
    this.rollValueText = rollValueText;
    this.stickModeText = stickModeText;
    this.titleView = titleView;
  }

  /**
   * Narrows ViewBinding's View return type to the FrameLayout that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters, then adds the root
   * itself when attachToParent is true; in that case parent must be non-null or addView throws
   * NullPointerException. The result comes from bind, so a layout missing any required id fails
   * there.
   */
  @NonNull
  public static SettingControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by id in a fixed order, stops at the first one
   * absent, and otherwise builds the binding from all 40 plus the root; rootView must be a
   * FrameLayout for the final cast.
   */
  @NonNull
  public static SettingControlBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the exception code after it can still read the last id
    // tried.
    int id;
    // Leaves the block with the id of the first view that was not found.
    missingId: {
      // Each step sets id before its lookup, so a break always carries the id that just failed;
      // for example, if csv_pitch is absent, autoBootSwitch is found, id becomes R.id.csv_pitch,
      // the lookup returns null and every later lookup is skipped. A view that exists under an id
      // but has another class makes the cast throw ClassCastException instead of breaking.
      id = R.id.csv_auto_boot;
      CommonSwitchView autoBootSwitch = (CommonSwitchView) ViewBindings.findChildViewById(rootView, id);
      if (autoBootSwitch == null) {
        break missingId;
      }

      id = R.id.csv_pitch;
      CommonSelectionView pitchSelection = (CommonSelectionView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSelection == null) {
        break missingId;
      }

      id = R.id.imgGimbalMode;
      ImageView gimbalModeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gimbalModeImage == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      NestedScrollView settingsScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      // The six divider lookups keep the plain View type, so they cannot fail on class, only on
      // absence.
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

      id = R.id.rl_boot_settings;
      RelativeLayout bootSettingsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bootSettingsLayout == null) {
        break missingId;
      }

      id = R.id.rl_controller_settings;
      RelativeLayout controllerSettingsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (controllerSettingsLayout == null) {
        break missingId;
      }

      id = R.id.rl_gimbal_settings;
      RelativeLayout gimbalSettingsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (gimbalSettingsLayout == null) {
        break missingId;
      }

      id = R.id.rl_smooth;
      RelativeLayout smoothLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (smoothLayout == null) {
        break missingId;
      }

      id = R.id.rootGimbalMode;
      RelativeLayout gimbalModeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (gimbalModeLayout == null) {
        break missingId;
      }

      // The three seekbar lookups cast to CustomSeekbar, so a stock seek bar under these ids
      // throws on the cast.
      id = R.id.sb_pitch_smooth;
      CustomSeekbar pitchSmoothSeekbar = (CustomSeekbar) ViewBindings.findChildViewById(rootView, id);
      if (pitchSmoothSeekbar == null) {
        break missingId;
      }

      id = R.id.sb_pitch_speed;
      CustomSeekbar pitchSpeedSeekbar = (CustomSeekbar) ViewBindings.findChildViewById(rootView, id);
      if (pitchSpeedSeekbar == null) {
        break missingId;
      }

      id = R.id.sb_roll;
      CustomSeekbar rollSeekbar = (CustomSeekbar) ViewBindings.findChildViewById(rootView, id);
      if (rollSeekbar == null) {
        break missingId;
      }

      // From here on, 21 TextView lookups follow in sequence; their order decides which id is
      // reported when several are absent. For example, if tv_roll and tv_stick_mode are both gone,
      // only tv_roll is named.
      id = R.id.tv_boot_settings;
      TextView bootSettingsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bootSettingsText == null) {
        break missingId;
      }

      id = R.id.tv_controller_settings;
      TextView controllerSettingsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (controllerSettingsText == null) {
        break missingId;
      }

      id = R.id.tv_current_pitch;
      TextView currentPitchText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentPitchText == null) {
        break missingId;
      }

      id = R.id.tvGimbalMode;
      TextView gimbalModeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gimbalModeText == null) {
        break missingId;
      }

      id = R.id.tv_gimbal_settings;
      TextView gimbalSettingsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gimbalSettingsText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_0;
      TextView pitch0Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitch0Text == null) {
        break missingId;
      }

      id = R.id.tvPitch45;
      TextView pitch45Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitch45Text == null) {
        break missingId;
      }

      id = R.id.tv_pitch_90;
      TextView pitch90Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitch90Text == null) {
        break missingId;
      }

      id = R.id.tv_pitch_smooth;
      TextView pitchSmoothText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSmoothText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_smooth_default;
      TextView pitchSmoothDefaultText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSmoothDefaultText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_smooth_value;
      TextView pitchSmoothValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSmoothValueText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_speed;
      TextView pitchSpeedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSpeedText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_speed_default;
      TextView pitchSpeedDefaultText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSpeedDefaultText == null) {
        break missingId;
      }

      id = R.id.tv_pitch_speed_value;
      TextView pitchSpeedValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchSpeedValueText == null) {
        break missingId;
      }

      id = R.id.tv_remoter_define_button;
      TextView remoterDefineButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remoterDefineButtonText == null) {
        break missingId;
      }

      id = R.id.tv_remoter_introduce;
      TextView remoterIntroduceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remoterIntroduceText == null) {
        break missingId;
      }

      id = R.id.tv_remoter_rocker_sensitivity;
      TextView remoterRockerSensitivityText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remoterRockerSensitivityText == null) {
        break missingId;
      }

      id = R.id.tv_roll;
      TextView rollText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rollText == null) {
        break missingId;
      }

      id = R.id.tv_roll_default;
      TextView rollDefaultText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rollDefaultText == null) {
        break missingId;
      }

      id = R.id.tv_roll_value;
      TextView rollValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rollValueText == null) {
        break missingId;
      }

      id = R.id.tv_stick_mode;
      TextView stickModeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stickModeText == null) {
        break missingId;
      }

      // Reaching the return below means all 40 lookups found a view.
      id = R.id.view_title;
      CommonTitleView titleView = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // FrameLayout but holds all the ids throws ClassCastException, not the missing-view
      // exception.
      return new SettingControlBinding((FrameLayout) rootView, autoBootSwitch, pitchSelection,
          gimbalModeImage, settingsScroll, line1, line2, line3, line4, line5, line6,
          bootSettingsLayout, controllerSettingsLayout, gimbalSettingsLayout, smoothLayout,
          gimbalModeLayout, pitchSmoothSeekbar, pitchSpeedSeekbar, rollSeekbar, bootSettingsText,
          controllerSettingsText, currentPitchText, gimbalModeText, gimbalSettingsText, pitch0Text,
          pitch45Text, pitch90Text, pitchSmoothText, pitchSmoothDefaultText, pitchSmoothValueText,
          pitchSpeedText, pitchSpeedDefaultText, pitchSpeedValueText, remoterDefineButtonText,
          remoterIntroduceText, remoterRockerSensitivityText, rollText, rollDefaultText,
          rollValueText, stickModeText, titleView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so the message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
