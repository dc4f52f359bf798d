/*
 * Holds typed references to the views with ids in the camera settings layout, so callers reach
 * each widget through a field instead of repeated id lookups. inflate builds the tree from
 * R.layout.fragment_setting_camera and hands its root to bind. bind looks up 64 required children
 * by id in a fixed order and stops at the first absent one, throwing with that id's resource name.
 * When all 64 are found, bind passes them with the root to the constructor, which stores them in
 * public final fields. The binding therefore never changes which views it points to after
 * creation, and getRoot returns the outer FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.DrawableTextView;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import com.torrelin.atom.views.commonview.CommonSwitchView;
import com.torrelin.atom.views.commonview.CustomSeekbar;
import com.torrelin.atom.views.commonview.SwitchButton2;

/**
 * Implements ViewBinding with a FrameLayout root; the factories inflate and bind check all 64
 * looked-up references for null before they call the constructor.
 */
public final class CameraSettingsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout; unlike the other fields it is not found by id,
   * and getRoot returns this same instance.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Bound from id csv_camera_color; this field and the next seven are the CommonSelectionView and
   * CommonSwitchView widgets, declared in the same order in which bind looks them up first.
   */
  @NonNull
  public final CommonSelectionView cameraColorSelection;

  @NonNull
  public final CommonSwitchView defogSwitch;

  @NonNull
  public final CommonSelectionView fpvFormatSelection;

  @NonNull
  public final CommonSwitchView remoteSemiButtonSwitch;

  @NonNull
  public final CommonSelectionView segRecSelection;

  @NonNull
  public final CommonSwitchView shootParamApplyAllSwitch;

  @NonNull
  public final CommonSwitchView targetAutoCenterSwitch;

  @NonNull
  public final CommonSelectionView wbSelection;

  /**
   * Bound from id layout_setting; it is the only NestedScrollView this binding references.
   */
  @NonNull
  public final NestedScrollView layoutSetting;

  /**
   * The field name differs from its id: this one is bound from line2 and detailLine below from
   * lineDetail, so a search of the layout for the field name will not find it.
   */
  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View detailLine;

  /**
   * Bound from rlDetail; this and otherLayout (rl_other) are typed RelativeLayout, while the next
   * field and sdCardLayout are typed LinearLayout, so the layout must declare each id on a view of
   * the matching class.
   */
  @NonNull
  public final RelativeLayout detailLayout;

  /**
   * Bound from rl_general_settings and typed LinearLayout, like sdCardLayout from rl_sd_card.
   */
  @NonNull
  public final LinearLayout generalSettingsLayout;

  @NonNull
  public final RelativeLayout otherLayout;

  @NonNull
  public final LinearLayout sdCardLayout;

  /**
   * First of nine RelativeLayout rows, ending with wbRoot, each bound from an id that starts with
   * root, such as rootAuxiliary for this field and rootWb for wbRoot.
   */
  @NonNull
  public final RelativeLayout auxiliaryRoot;

  @NonNull
  public final RelativeLayout cameraColorRoot;

  @NonNull
  public final RelativeLayout encodeFormatRoot;

  @NonNull
  public final RelativeLayout fileSnRoot;

  @NonNull
  public final RelativeLayout remainCapacityRoot;

  @NonNull
  public final RelativeLayout sdCardInfoRoot;

  @NonNull
  public final RelativeLayout segRecRoot;

  @NonNull
  public final RelativeLayout shootModeDefaultParamRoot;

  @NonNull
  public final RelativeLayout wbRoot;

  /**
   * Bound from sb_definition; of the five sb_ ids, sb_photo_location and sb_watermark fill
   * SwitchButton2 fields and the other three fill CustomSeekbar fields, so the prefix alone does
   * not tell the type.
   */
  @NonNull
  public final CustomSeekbar definitionSeekbar;

  @NonNull
  public final SwitchButton2 photoLocationSwitch;

  @NonNull
  public final CustomSeekbar saturationSeekbar;

  @NonNull
  public final SwitchButton2 watermarkSwitch;

  @NonNull
  public final CustomSeekbar wbSeekbar;

  /**
   * The three auxiliary-line labels, bound from tv_auxiliary_line1 to tv_auxiliary_line3, are
   * DrawableTextView rather than plain TextView, so code written for them may rely on that
   * subclass.
   */
  @NonNull
  public final DrawableTextView auxiliaryLine1Text;

  @NonNull
  public final DrawableTextView auxiliaryLine2Text;

  @NonNull
  public final DrawableTextView auxiliaryLine3Text;

  /**
   * From here to wbValueText each field is a plain TextView bound from an id starting with tv;
   * several pair a label with a value, such as definitionText with definitionValueText and wbText
   * with wbValueText.
   */
  @NonNull
  public final TextView cameraColorText;

  @NonNull
  public final TextView cameraColorTitleText;

  @NonNull
  public final TextView commonSettingsText;

  @NonNull
  public final TextView currentPitchText;

  @NonNull
  public final TextView definitionText;

  @NonNull
  public final TextView definitionValueText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView encodeFormatText;

  @NonNull
  public final TextView fileSnText;

  @NonNull
  public final TextView lostActionWarningText;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final TextView photoLocationText;

  @NonNull
  public final TextView remainCapacityText;

  @NonNull
  public final TextView remainCapacityNameText;

  @NonNull
  public final TextView resetFileSnText;

  @NonNull
  public final TextView saturationText;

  @NonNull
  public final TextView saturationValueText;

  @NonNull
  public final TextView sdCardText;

  @NonNull
  public final TextView sdCardFormatText;

  @NonNull
  public final TextView sdCardNameText;

  @NonNull
  public final TextView sdCardNoticeText;

  @NonNull
  public final TextView sdCardSpeedText;

  @NonNull
  public final TextView segRecText;

  @NonNull
  public final TextView shootModeDefaultParamText;

  @NonNull
  public final TextView shootModeParamResetText;

  @NonNull
  public final TextView watermarkText;

  @NonNull
  public final TextView wbText;

  @NonNull
  public final TextView wbValueText;

  /**
   * Bound from v_auxiliary_line; together with cameraColorLine from vCameraColorLine and
   * shootModeDefaultLine from vShootModeDefaultLine it is typed only as View.
   */
  @NonNull
  public final View auxiliaryLine;

  @NonNull
  public final View cameraColorLine;

  @NonNull
  public final View shootModeDefaultLine;

  /**
   * Bound from view_title and looked up last in bind, so its absence is reported only when all 63
   * earlier lookups have succeeded.
   */
  @NonNull
  public final CommonTitleView titleView;

  /**
   * Stores each argument as given and does not check it; bind is the path that guarantees non-null
   * views, so a direct caller must keep the NonNull contract itself. The parameter order must
   * match the argument list in bind exactly, because many neighbouring parameters share a type and
   * a swapped pair would still compile.
   */
  public CameraSettingsBinding(@NonNull FrameLayout root,
      @NonNull CommonSelectionView cameraColorSelection, @NonNull CommonSwitchView defogSwitch,
      @NonNull CommonSelectionView fpvFormatSelection,
      @NonNull CommonSwitchView remoteSemiButtonSwitch,
      @NonNull CommonSelectionView segRecSelection,
      @NonNull CommonSwitchView shootParamApplyAllSwitch,
      @NonNull CommonSwitchView targetAutoCenterSwitch, @NonNull CommonSelectionView wbSelection,
      @NonNull NestedScrollView layoutSetting, @NonNull View dividerLine2,
      @NonNull View detailLine, @NonNull RelativeLayout detailLayout,
      @NonNull LinearLayout generalSettingsLayout, @NonNull RelativeLayout otherLayout,
      @NonNull LinearLayout sdCardLayout, @NonNull RelativeLayout auxiliaryRoot,
      @NonNull RelativeLayout cameraColorRoot, @NonNull RelativeLayout encodeFormatRoot,
      @NonNull RelativeLayout fileSnRoot, @NonNull RelativeLayout remainCapacityRoot,
      @NonNull RelativeLayout sdCardInfoRoot, @NonNull RelativeLayout segRecRoot,
      @NonNull RelativeLayout shootModeDefaultParamRoot, @NonNull RelativeLayout wbRoot,
      @NonNull CustomSeekbar definitionSeekbar, @NonNull SwitchButton2 photoLocationSwitch,
      @NonNull CustomSeekbar saturationSeekbar, @NonNull SwitchButton2 watermarkSwitch,
      @NonNull CustomSeekbar wbSeekbar, @NonNull DrawableTextView auxiliaryLine1Text,
      @NonNull DrawableTextView auxiliaryLine2Text, @NonNull DrawableTextView auxiliaryLine3Text,
      @NonNull TextView cameraColorText, @NonNull TextView cameraColorTitleText,
      @NonNull TextView commonSettingsText, @NonNull TextView currentPitchText,
      @NonNull TextView definitionText, @NonNull TextView definitionValueText,
      @NonNull TextView detailText, @NonNull TextView encodeFormatText,
      @NonNull TextView fileSnText, @NonNull TextView lostActionWarningText,
      @NonNull TextView otherText, @NonNull TextView photoLocationText,
      @NonNull TextView remainCapacityText, @NonNull TextView remainCapacityNameText,
      @NonNull TextView resetFileSnText, @NonNull TextView saturationText,
      @NonNull TextView saturationValueText, @NonNull TextView sdCardText,
      @NonNull TextView sdCardFormatText, @NonNull TextView sdCardNameText,
      @NonNull TextView sdCardNoticeText, @NonNull TextView sdCardSpeedText,
      @NonNull TextView segRecText, @NonNull TextView shootModeDefaultParamText,
      @NonNull TextView shootModeParamResetText, @NonNull TextView watermarkText,
      @NonNull TextView wbText, @NonNull TextView wbValueText, @NonNull View auxiliaryLine,
      @NonNull View cameraColorLine, @NonNull View shootModeDefaultLine,
      @NonNull CommonTitleView titleView) {
    this.root = root;
    this.cameraColorSelection = cameraColorSelection;
    this.defogSwitch = defogSwitch;
    this.fpvFormatSelection = fpvFormatSelection;
    this.remoteSemiButtonSwitch = remoteSemiButtonSwitch;
    this.segRecSelection = segRecSelection;
    this.shootParamApplyAllSwitch = shootParamApplyAllSwitch;
    this.targetAutoCenterSwitch = targetAutoCenterSwitch;
    this.wbSelection = wbSelection;
    this.layoutSetting = layoutSetting;
    this.dividerLine2 = dividerLine2;
    this.detailLine = detailLine;
    this.detailLayout = detailLayout;
    this.generalSettingsLayout = generalSettingsLayout;
    this.otherLayout = otherLayout;
    this.sdCardLayout = sdCardLayout;
    this.auxiliaryRoot = auxiliaryRoot;
    this.cameraColorRoot = cameraColorRoot;
    this.encodeFormatRoot = encodeFormatRoot;
    this.fileSnRoot = fileSnRoot;
    this.remainCapacityRoot = remainCapacityRoot;
    this.sdCardInfoRoot = sdCardInfoRoot;
    this.segRecRoot = segRecRoot;
    this.shootModeDefaultParamRoot = shootModeDefaultParamRoot;
    this.wbRoot = wbRoot;
    this.definitionSeekbar = definitionSeekbar;
    this.photoLocationSwitch = photoLocationSwitch;
    this.saturationSeekbar = saturationSeekbar;
    this.watermarkSwitch = watermarkSwitch;
    this.wbSeekbar = wbSeekbar;
    this.auxiliaryLine1Text = auxiliaryLine1Text;
    this.auxiliaryLine2Text = auxiliaryLine2Text;
    this.auxiliaryLine3Text = auxiliaryLine3Text;
    this.cameraColorText = cameraColorText;
    this.cameraColorTitleText = cameraColorTitleText;
    this.commonSettingsText = commonSettingsText;
    this.currentPitchText = currentPitchText;
    this.definitionText = definitionText;
    this.definitionValueText = definitionValueText;
    this.detailText = detailText;
    this.encodeFormatText = encodeFormatText;
    this.fileSnText = fileSnText;
    this.lostActionWarningText = lostActionWarningText;
    this.otherText = otherText;
    this.photoLocationText = photoLocationText;
    this.remainCapacityText = remainCapacityText;
    this.remainCapacityNameText = remainCapacityNameText;
    this.resetFileSnText = resetFileSnText;
    this.saturationText = saturationText;
    this.saturationValueText = saturationValueText;
    this.sdCardText = sdCardText;
    this.sdCardFormatText = sdCardFormatText;
    this.sdCardNameText = sdCardNameText;
    this.sdCardNoticeText = sdCardNoticeText;
    this.sdCardSpeedText = sdCardSpeedText;
    this.segRecText = segRecText;
    this.shootModeDefaultParamText = shootModeDefaultParamText;
    this.shootModeParamResetText = shootModeParamResetText;
    this.watermarkText = watermarkText;
    this.wbText = wbText;
    this.wbValueText = wbValueText;
    this.auxiliaryLine = auxiliaryLine;
    this.cameraColorLine = cameraColorLine;
    this.shootModeDefaultLine = shootModeDefaultLine;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; with true, the addView call below
   * dereferences it.
   */
  @NonNull
  public static CameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on every call: if asked to attach, LayoutInflater returns the parent instead of
    // the new root, and bind needs the layout's own root. A non-null parent still supplies the
    // layout params for the inflated root.
    View root = inflater.inflate(R.layout.fragment_setting_camera, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as inflating with attachment, while root
      // still names the inflated view rather than parent.
      parent.addView(root);
    }
    // A missing view surfaces here as the NullPointerException from bind, and by then root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as well as on one from inflate. rootView must be a
   * FrameLayout, because the cast in the return is checked only when it runs.
   */
  @NonNull
  public static CameraSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it. Only falling
    // through all 64 checks reaches the return inside, so the lines after the block run only when
    // a view is missing.
    missingId: {
      id = R.id.csv_camera_color;
      // T is inferred from the local's type and checked on assignment, so an id placed on a view
      // of another class throws ClassCastException here instead of producing null.
      CommonSelectionView cameraColorSelection = ViewBindings.findChildViewById(rootView, id);
      // Null means no view with this id was found under rootView; the first such id ends the
      // search, so later ids are neither looked up nor reported.
      if (cameraColorSelection == null) {
        break missingId;
      }

      id = R.id.csvDefog;
      CommonSwitchView defogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (defogSwitch == null) {
        break missingId;
      }

      id = R.id.csv_fpv_format;
      CommonSelectionView fpvFormatSelection = ViewBindings.findChildViewById(rootView, id);
      if (fpvFormatSelection == null) {
        break missingId;
      }

      id = R.id.csvRemoteSemiButton;
      CommonSwitchView remoteSemiButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteSemiButtonSwitch == null) {
        break missingId;
      }

      id = R.id.csv_seg_rec;
      CommonSelectionView segRecSelection = ViewBindings.findChildViewById(rootView, id);
      if (segRecSelection == null) {
        break missingId;
      }

      id = R.id.csvShootParamApplyAll;
      CommonSwitchView shootParamApplyAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shootParamApplyAllSwitch == null) {
        break missingId;
      }

      id = R.id.csvTargetAutoCenter;
      CommonSwitchView targetAutoCenterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (targetAutoCenterSwitch == null) {
        break missingId;
      }

      id = R.id.csv_wb;
      CommonSelectionView wbSelection = ViewBindings.findChildViewById(rootView, id);
      if (wbSelection == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      NestedScrollView layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      // The lookup order follows the constructor's parameter order, and it decides which id is
      // named when more than one is absent: if both line2 and view_title were missing, only line2
      // would be reported.
      id = R.id.line2;
      View dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
        break missingId;
      }

      id = R.id.lineDetail;
      View detailLine = ViewBindings.findChildViewById(rootView, id);
      if (detailLine == null) {
        break missingId;
      }

      id = R.id.rlDetail;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.rl_general_settings;
      LinearLayout generalSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingsLayout == null) {
        break missingId;
      }

      id = R.id.rl_other;
      RelativeLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.rl_sd_card;
      LinearLayout sdCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdCardLayout == null) {
        break missingId;
      }

      id = R.id.rootAuxiliary;
      RelativeLayout auxiliaryRoot = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryRoot == null) {
        break missingId;
      }

      id = R.id.rootCameraColor;
      RelativeLayout cameraColorRoot = ViewBindings.findChildViewById(rootView, id);
      if (cameraColorRoot == null) {
        break missingId;
      }

      id = R.id.rootEncodeFormat;
      RelativeLayout encodeFormatRoot = ViewBindings.findChildViewById(rootView, id);
      if (encodeFormatRoot == null) {
        break missingId;
      }

      id = R.id.rootFileSn;
      RelativeLayout fileSnRoot = ViewBindings.findChildViewById(rootView, id);
      if (fileSnRoot == null) {
        break missingId;
      }

      id = R.id.rootRemainCapacity;
      RelativeLayout remainCapacityRoot = ViewBindings.findChildViewById(rootView, id);
      if (remainCapacityRoot == null) {
        break missingId;
      }

      id = R.id.rootSdCardInfo;
      RelativeLayout sdCardInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (sdCardInfoRoot == null) {
        break missingId;
      }

      id = R.id.rootSegRec;
      RelativeLayout segRecRoot = ViewBindings.findChildViewById(rootView, id);
      if (segRecRoot == null) {
        break missingId;
      }

      id = R.id.rootShootModeDefaultParam;
      RelativeLayout shootModeDefaultParamRoot = ViewBindings.findChildViewById(rootView, id);
      if (shootModeDefaultParamRoot == null) {
        break missingId;
      }

      id = R.id.rootWb;
      RelativeLayout wbRoot = ViewBindings.findChildViewById(rootView, id);
      if (wbRoot == null) {
        break missingId;
      }

      // The declared local type, not the sb_ prefix, decides which class this lookup is checked
      // against: CustomSeekbar here, SwitchButton2 for sb_photo_location.
      id = R.id.sb_definition;
      CustomSeekbar definitionSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (definitionSeekbar == null) {
        break missingId;
      }

      id = R.id.sb_photo_location;
      SwitchButton2 photoLocationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (photoLocationSwitch == null) {
        break missingId;
      }

      id = R.id.sb_saturation;
      CustomSeekbar saturationSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekbar == null) {
        break missingId;
      }

      id = R.id.sb_watermark;
      SwitchButton2 watermarkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (watermarkSwitch == null) {
        break missingId;
      }

      id = R.id.sb_wb;
      CustomSeekbar wbSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (wbSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_auxiliary_line1;
      DrawableTextView auxiliaryLine1Text = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLine1Text == null) {
        break missingId;
      }

      id = R.id.tv_auxiliary_line2;
      DrawableTextView auxiliaryLine2Text = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLine2Text == null) {
        break missingId;
      }

      id = R.id.tv_auxiliary_line3;
      DrawableTextView auxiliaryLine3Text = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLine3Text == null) {
        break missingId;
      }

      id = R.id.tv_camera_color;
      TextView cameraColorText = ViewBindings.findChildViewById(rootView, id);
      if (cameraColorText == null) {
        break missingId;
      }

      id = R.id.tv_camera_color_title;
      TextView cameraColorTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cameraColorTitleText == null) {
        break missingId;
      }

      id = R.id.tv_common_settings;
      TextView commonSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (commonSettingsText == null) {
        break missingId;
      }

      id = R.id.tv_current_pitch;
      TextView currentPitchText = ViewBindings.findChildViewById(rootView, id);
      if (currentPitchText == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView definitionText = ViewBindings.findChildViewById(rootView, id);
      if (definitionText == null) {
        break missingId;
      }

      id = R.id.tv_definition_value;
      TextView definitionValueText = ViewBindings.findChildViewById(rootView, id);
      if (definitionValueText == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tv_encode_format;
      TextView encodeFormatText = ViewBindings.findChildViewById(rootView, id);
      if (encodeFormatText == null) {
        break missingId;
      }

      id = R.id.tv_file_sn;
      TextView fileSnText = ViewBindings.findChildViewById(rootView, id);
      if (fileSnText == null) {
        break missingId;
      }

      id = R.id.tv_lost_action_warning;
      TextView lostActionWarningText = ViewBindings.findChildViewById(rootView, id);
      if (lostActionWarningText == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.tv_photo_location;
      TextView photoLocationText = ViewBindings.findChildViewById(rootView, id);
      if (photoLocationText == null) {
        break missingId;
      }

      id = R.id.tv_remain_capacity;
      TextView remainCapacityText = ViewBindings.findChildViewById(rootView, id);
      if (remainCapacityText == null) {
        break missingId;
      }

      id = R.id.tv_remain_capacity_name;
      TextView remainCapacityNameText = ViewBindings.findChildViewById(rootView, id);
      if (remainCapacityNameText == null) {
        break missingId;
      }

      id = R.id.tv_reset_file_sn;
      TextView resetFileSnText = ViewBindings.findChildViewById(rootView, id);
      if (resetFileSnText == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView saturationText = ViewBindings.findChildViewById(rootView, id);
      if (saturationText == null) {
        break missingId;
      }

      id = R.id.tv_saturation_value;
      TextView saturationValueText = ViewBindings.findChildViewById(rootView, id);
      if (saturationValueText == null) {
        break missingId;
      }

      id = R.id.tv_sd_card;
      TextView sdCardText = ViewBindings.findChildViewById(rootView, id);
      if (sdCardText == null) {
        break missingId;
      }

      id = R.id.tv_sd_card_format;
      TextView sdCardFormatText = ViewBindings.findChildViewById(rootView, id);
      if (sdCardFormatText == null) {
        break missingId;
      }

      id = R.id.tv_sd_card_name;
      TextView sdCardNameText = ViewBindings.findChildViewById(rootView, id);
      if (sdCardNameText == null) {
        break missingId;
      }

      id = R.id.tv_sd_card_notice;
      TextView sdCardNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (sdCardNoticeText == null) {
        break missingId;
      }

      id = R.id.tv_sd_card_speed;
      TextView sdCardSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (sdCardSpeedText == null) {
        break missingId;
      }

      id = R.id.tv_seg_rec;
      TextView segRecText = ViewBindings.findChildViewById(rootView, id);
      if (segRecText == null) {
        break missingId;
      }

      id = R.id.tvShootModeDefaultParam;
      TextView shootModeDefaultParamText = ViewBindings.findChildViewById(rootView, id);
      if (shootModeDefaultParamText == null) {
        break missingId;
      }

      id = R.id.tvShootModeParamReset;
      TextView shootModeParamResetText = ViewBindings.findChildViewById(rootView, id);
      if (shootModeParamResetText == null) {
        break missingId;
      }

      id = R.id.tv_watermark;
      TextView watermarkText = ViewBindings.findChildViewById(rootView, id);
      if (watermarkText == null) {
        break missingId;
      }

      id = R.id.tv_wb;
      TextView wbText = ViewBindings.findChildViewById(rootView, id);
      if (wbText == null) {
        break missingId;
      }

      id = R.id.tv_wb_value;
      TextView wbValueText = ViewBindings.findChildViewById(rootView, id);
      if (wbValueText == null) {
        break missingId;
      }

      id = R.id.v_auxiliary_line;
      View auxiliaryLine = ViewBindings.findChildViewById(rootView, id);
      if (auxiliaryLine == null) {
        break missingId;
      }

      id = R.id.vCameraColorLine;
      View cameraColorLine = ViewBindings.findChildViewById(rootView, id);
      if (cameraColorLine == null) {
        break missingId;
      }

      id = R.id.vShootModeDefaultLine;
      View shootModeDefaultLine = ViewBindings.findChildViewById(rootView, id);
      if (shootModeDefaultLine == null) {
        break missingId;
      }

      // Final lookup; once it passes, all 64 locals are non-null.
      id = R.id.view_title;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only with every local non-null. The rootView cast is the one check not guarded by
      // a lookup, so a root that is not a FrameLayout throws ClassCastException here after all
      // lookups have passed.
      return new CameraSettingsBinding((FrameLayout) rootView, cameraColorSelection, defogSwitch,
          fpvFormatSelection, remoteSemiButtonSwitch, segRecSelection, shootParamApplyAllSwitch,
          targetAutoCenterSwitch, wbSelection, layoutSetting, dividerLine2, detailLine,
          detailLayout, generalSettingsLayout, otherLayout, sdCardLayout, auxiliaryRoot,
          cameraColorRoot, encodeFormatRoot, fileSnRoot, remainCapacityRoot, sdCardInfoRoot,
          segRecRoot, shootModeDefaultParamRoot, wbRoot, definitionSeekbar, photoLocationSwitch,
          saturationSeekbar, watermarkSwitch, wbSeekbar, auxiliaryLine1Text, auxiliaryLine2Text,
          auxiliaryLine3Text, cameraColorText, cameraColorTitleText, commonSettingsText,
          currentPitchText, definitionText, definitionValueText, detailText, encodeFormatText,
          fileSnText, lostActionWarningText, otherText, photoLocationText, remainCapacityText,
          remainCapacityNameText, resetFileSnText, saturationText, saturationValueText, sdCardText,
          sdCardFormatText, sdCardNameText, sdCardNoticeText, sdCardSpeedText, segRecText,
          shootModeDefaultParamText, shootModeParamResetText, watermarkText, wbText, wbValueText,
          auxiliaryLine, cameraColorLine, shootModeDefaultLine, titleView);
    }
    // id still holds the value from the lookup that failed, so getResourceName gives that view's
    // full name in package:type/entry form. If the id had no resource entry,
    // Resources.NotFoundException would be thrown here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException; for example, with csv_wb absent the
    // message ends in id/csv_wb, preceded by the package name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
