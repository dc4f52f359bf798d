/*
 * Maps the current device model to model-specific UI assets: mipmap and drawable resource ids,
 * string resource ids, formatted tip strings, and GIF and video paths resolved through
 * AssetsResource. Most methods read the model from DeviceHelper on every call, some through
 * getModel and others through getDisplayModel, so a result follows whatever model that helper
 * reports at that moment. The connect-guide, pair and guide-icon methods take the model as an
 * argument, and the two name-based methods take a code string instead. Nothing is cached, and
 * every switch is on a DeviceModel enum, so a null model throws NullPointerException before any
 * case is chosen.
 */
package unnamed;

import android.content.Context;

import com.torrelin.resource.R;
import com.drasano.res.AssetsResource;

import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class DroneModelResources {
   public static final DroneModelResources INSTANCE = new DroneModelResources();

   /**
    * Builds the hotspot-connected tip by filling one template with a band label chosen by model:
    * ATOM2S gets "5 GHz", ATOM3 gets "2.4 GHz", and every other model returns null, so callers
    * must handle a missing tip.
    */
   public static String getHotspotTip(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");

      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      String tip;
      kotlin.jvm.internal.StringCompanionObject strings;
      String template;
      switch (model) {
         case ATOM2S:
            strings = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
            template = context.getString(R.string.Popup_WiFi_Hotspot_Connected_tips);
            Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
            // String.format uses the default locale, and the one-element array is passed as the
            // varargs, so the template's first placeholder receives the band label.
            tip = String.format(template, Arrays.copyOf(new Object[]{"5 GHz"}, 1));
            Intrinsics.checkNotNullExpressionValue(tip, "format(...)");
            return tip;
         case ATOM3:
            strings = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
            template = context.getString(R.string.Popup_WiFi_Hotspot_Connected_tips);
            Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
            tip = String.format(template, Arrays.copyOf(new Object[]{"2.4 GHz"}, 1));
            Intrinsics.checkNotNullExpressionValue(tip, "format(...)");
            return tip;
         default:
            return null;
      }
   }

   public static int getBatteryAutoBootIcon() {
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      int icon;
      switch (model) {
         case ATOM2S:
            icon = R.mipmap.icon_battery_auto_boot;
            break;
         default:
            icon = R.mipmap.icon_battery_auto_boot;
      }

      return icon;
   }

   /**
    * Uses the display model rather than getModel. Only ATOM3 has its own battery-check GIF; every
    * other model shares the generic file.
    */
   public static String getBatteryCheckGif(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      DeviceModel model = DeviceHelper.INSTANCE.getDisplayModel();
      String path;
      AssetsResource assets;
      switch (model) {
         case ATOM3:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "battery_check_atom3.gif");
            break;
         default:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "battery_check.gif");
      }

      return path;
   }

   /**
    * Also keyed on the display model: ATOM3 gets its own question icon and all other models get
    * the common one.
    */
   public static int getUpgradeQuestionIcon() {
      DeviceModel model = DeviceHelper.INSTANCE.getDisplayModel();
      int icon = 0;
      switch (model) {
         case ATOM3:
            icon = R.mipmap.icon_upgrade_question1_atom3;
            break;
         default:
            icon = R.mipmap.icon_upgrade_question1;
      }

      return icon;
   }

   /**
    * Chooses the ATOM3 template or the generic beginner-mode template by display model. Both
    * receive the same three format arguments in the same order: 120, 120 and 500, each passed
    * through UnitFormatter.formatWholeMeters, so the unit text comes from that formatter rather
    * than from the template.
    */
   public static String getExitBeginnerTip(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");

      String tip;
      DeviceModel model = DeviceHelper.INSTANCE.getDisplayModel();
      switch (model) {
         case ATOM3:
            tip = context.getString(R.string.ATOM3_Popup_Exit_Beginner_Mode_tips, UnitFormatter.INSTANCE.formatWholeMeters(120),
                    UnitFormatter.INSTANCE.formatWholeMeters(120), UnitFormatter.INSTANCE.formatWholeMeters(500));
            break;
         default:
            tip = context.getString(R.string.Popup_Exit_Beginner_Mode_tips,
                    UnitFormatter.INSTANCE.formatWholeMeters(120), UnitFormatter.INSTANCE.formatWholeMeters(120),
                    UnitFormatter.INSTANCE.formatWholeMeters(500));
      }

      // Fails fast here if the formatted string is null, so callers receive a non-null tip or an
      // exception.
      Intrinsics.checkNotNull(tip);
      return tip;
   }

   /**
    * Three-way choice on the reported model; any model other than ATOM2S or ATOM3 falls back to
    * the generic compass picture.
    */
   public static int getCompassCalibrationIcon() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.mipmap.pic_atom2s_compass_calibration;
            break;
         case ATOM3:
            result = R.mipmap.pic_atom3_compass_calibration;
            break;
         default:
            result = R.mipmap.pic_compass_calibration;
      }

      return result;
   }

   /**
    * Chooses the Rc connect-guide video from the passed model. ATOM2S and any unlisted model
    * resolve to the same atom2 file, so only ATOM3 gets a different video.
    */
   public static String getConnectGuideRcVideo(Context context, DeviceModel mode) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(mode, "mode");

      String result;
      switch (mode) {
         case ATOM2S:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2_connect_guide_rc.mp4");
            break;
         case ATOM3:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom3_connect_guide_rc.mp4");
            break;
         default:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2_connect_guide_rc.mp4");
      }

      return result;
   }

   /**
    * Unlike the Rc video, ATOM2S has its own drone guide file here, and only unlisted models use
    * the atom2 file.
    */
   public static String getConnectGuideDroneVideo(Context context, DeviceModel mode) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(mode, "mode");

      String result;
      switch (mode) {
         case ATOM2S:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2s_connect_guide_drone.mp4");
            break;
         case ATOM3:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom3_connect_guide_drone.mp4");
            break;
         default:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2_connect_guide_drone.mp4");
      }

      return result;
   }

   /**
    * Chooses the product image from the reported model; any unlisted model shows the atom2 image.
    */
   public static int getModelImage() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.mipmap.img_atom2s;
            break;
         case ATOM3:
            result = R.mipmap.img_atom3;
            break;
         default:
            result = R.mipmap.img_atom2;
      }

      return result;
   }

   /**
    * Uppercases with Locale.ROOT so that matching against DeviceModel codes does not depend on the
    * device locale. Under a Turkish locale, for example, "i" would otherwise become a dotted
    * capital. A lower-case code still matches its model whenever that model's code is upper-case.
    * Any string that matches neither the ATOM3 code nor the ATOM2S code falls back to the atom2
    * image.
    */
   public static int getModelImageByName(String mode) {
      Intrinsics.checkNotNullParameter(mode, "mode");
      String upperMode = mode.toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(upperMode, "toUpperCase(...)");

      return Intrinsics.areEqual(upperMode, DeviceModel.ATOM3.getCode())
              ? R.mipmap.img_atom3
              : (Intrinsics.areEqual(upperMode, DeviceModel.ATOM2S.getCode())
                      ? R.mipmap.img_atom2s
                      : R.mipmap.img_atom2);
   }

   /**
    * Returns a hard-coded name for each model rather than a localized resource; any unlisted model
    * gets the default name.
    */
   public static String getModelName() {
      String result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = "Atom2s";
            break;
         case ATOM3:
            result = "Atom3";
            break;
         default:
            result = "Atom2";
      }

      return result;
   }

   // The connect guide picks its model as a DroneModel; the codes are DeviceModel's.
   public static String getConnectGuideRcVideo(Context context, DroneModel mode) {
      // Converts through the shared code so that both enums reach one switch. A null mode throws
      // on getCode, and the result for a code depends on DeviceModel.fromCode.
      return getConnectGuideRcVideo(context, DeviceModel.fromCode(mode.getCode()));
   }

   public static String getConnectGuideDroneVideo(Context context, DroneModel mode) {
      return getConnectGuideDroneVideo(context, DeviceModel.fromCode(mode.getCode()));
   }

   /**
    * Bridges to the DeviceModel overload in the same way as the video overloads; a null mode
    * throws on getCode before any other check runs.
    */
   public static int getGuideModelIcon(DroneModel mode) {
      return getGuideModelIcon(DeviceModel.fromCode(mode.getCode()));
   }

   /**
    * The null check here also covers the value that the DroneModel overload gets back from
    * fromCode.
    */
   public static int getGuideModelIcon(DeviceModel mode) {
      Intrinsics.checkNotNullParameter(mode, "mode");

      int result;
      switch (mode) {
         case ATOM2S:
            result = R.mipmap.icon_guide_model_atom2s;
            break;
         case ATOM3:
            result = R.mipmap.icon_guide_model_atom3;
            break;
         default:
            result = R.mipmap.icon_guide_model_atom2;
      }

      return result;
   }

   /**
    * Chooses the face-check image from the reported model; any unlisted model gets the atom2
    * image.
    */
   public static int getFaceCheckImage() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.mipmap.img_atom2s_face_check;
            break;
         case ATOM3:
            result = R.mipmap.img_atom3_face_check;
            break;
         default:
            result = R.mipmap.img_atom2_face_check;
      }

      return result;
   }

   /**
    * Chooses the gimbal calibration picture from the reported model, with the atom2 picture as the
    * fallback.
    */
   public static int getGimbalCalibrationImage() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.mipmap.pic_atom2s_gimbal_calibration;
            break;
         case ATOM3:
            result = R.mipmap.pic_atom3_gimbal_calibration;
            break;
         default:
            result = R.mipmap.pic_atom2_gimbal_calibration;
      }

      return result;
   }

   /**
    * Returns a string resource id, not text. ATOM2S and ATOM3 share the 4G tips, and any other
    * model gets the general tips.
    */
   public static int getGimbalCalibrationTip() {
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      int tip;
      switch (model) {
         case ATOM2S:
         case ATOM3:
            tip = R.string.Gimbal_Calibration_4G_tips;
            break;
         default:
            tip = R.string.Gimbal_Calibration_tips;
      }

      return tip;
   }

   /**
    * ATOM2S and ATOM3 each have their own horizontal-calibration GIF, and other models use the
    * atom2 file. Asset names are looked up exactly as written, so renaming a file requires
    * changing the string here.
    */
   public static String getHorizontalCalibrateGif(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");

      String path;
      AssetsResource assets;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom2s_horizontal_calibrate.gif");
            break;
         case ATOM3:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom3_horizontal_calibrate.gif");
            break;
         default:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom2_horizontal_calibrate.gif");
      }

      return path;
   }

   /**
    * For ATOM3 the background also depends on FeatureFlags.isRc2Enabled, which is read on every
    * call, so toggling the flag changes the next result. The other models ignore the flag.
    */
   public static int getConnectBackground() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.drawable.bg_main_atom2s_connect;
            break;
         case ATOM3:
            if (FeatureFlags.INSTANCE.isRc2Enabled()) {
               result = R.drawable.bg_main_atom3_connect_rc2;
            } else {
               result = R.drawable.bg_main_atom3_connect;
            }
            break;
         default:
            result = R.drawable.bg_main_atom2_connect;
      }

      return result;
   }

   /**
    * Tablet counterpart of getConnectBackground; it does not consult the Rc2 flag for ATOM3.
    */
   public static int getConnectTabletBackground() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      switch (model) {
         case ATOM2S:
            result = R.drawable.bg_main_atom2s_connect_tablet;
            break;
         case ATOM3:
            result = R.drawable.bg_main_atom3_connect_tablet;
            break;
         default:
            result = R.drawable.bg_main_atom2_connect_tablet;
      }

      return result;
   }

   /**
    * Chooses the pairing video from the passed model; unlisted models use the atom2 file.
    */
   public static String getPairVideo(Context context, DeviceModel mode) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(mode, "mode");

      String result;
      switch (mode) {
         case ATOM2S:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2s_pair.mp4");
            break;
         case ATOM3:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom3_pair.mp4");
            break;
         default:
            result = AssetsResource.INSTANCE.getVideoRealPath(context, "atom2_pair.mp4");
      }

      return result;
   }

   /**
    * Chooses the vertical-calibration GIF from the reported model. The ATOM2S and default file
    * names differ in spelling from the ATOM3 one and must match the asset files exactly.
    */
   public static String getVerticalCalibrateGif(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      String path;
      AssetsResource assets;
      switch (model) {
         case ATOM2S:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom2s_vetical_calibrate.gif");
            break;
         case ATOM3:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom3_vertical_calibrate.gif");
            break;
         default:
            assets = AssetsResource.INSTANCE;
            path = assets.getGifRealPath(context, "gif_atom2_vetical_calibrate.gif");
      }

      return path;
   }

   /**
    * ATOM2S and ATOM3 have model-prefixed FPV videos, and other models get the unprefixed generic
    * video.
    */
   public static String getFpvModeVideo(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      String path;
      AssetsResource assets;
      switch (model) {
         case ATOM2S:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_atom2s_fpv_mode.mp4");
            break;
         case ATOM3:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_atom3_fpv_mode.mp4");
            break;
         default:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_fpv_mode.mp4");
      }

      return path;
   }

   /**
    * Same layout as getFpvModeVideo, applied to the stable-mode videos.
    */
   public static String getStableModeVideo(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      DeviceModel model = DeviceHelper.INSTANCE.getModel();
      String path;
      AssetsResource assets;
      switch (model) {
         case ATOM2S:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_atom2s_stable_mode.mp4");
            break;
         case ATOM3:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_atom3_stable_mode.mp4");
            break;
         default:
            assets = AssetsResource.INSTANCE;
            path = assets.getVideoRealPath(context, "video_stable_mode.mp4");
      }

      return path;
   }

   /**
    * Unlike getModelImageByName, there is no fallback here. A boxed id is returned only for the
    * ATOM3, ATOM2S or ATOM2 code, and null for anything else, so callers must handle null.
    */
   public static Integer getModelSvg(String mode) {
      Intrinsics.checkNotNullParameter(mode, "mode");
      String upperMode = mode.toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(upperMode, "toUpperCase(...)");
      if (Intrinsics.areEqual(upperMode, DeviceModel.ATOM3.getCode())) {
         return Integer.valueOf(R.drawable.svg_potensic_atom3);
      } else if (Intrinsics.areEqual(upperMode, DeviceModel.ATOM2S.getCode())) {
         return Integer.valueOf(R.drawable.svg_potensic_atom2s);
      } else {
         return Intrinsics.areEqual(upperMode, DeviceModel.ATOM2.getCode())
                 ? Integer.valueOf(R.drawable.svg_potensic_atom2)
                 : null;
      }
   }

   /**
    * Keyed on the display model: ATOM3 gets its own weak-signal image, and all other models share
    * one.
    */
   public static int getWeakSignalIcon() {
      int result;
      DeviceModel model = DeviceHelper.INSTANCE.getDisplayModel();
      switch (model) {
         case ATOM3:
            result = R.mipmap.img_atom3_weak_signal1;
            break;
         default:
            result = R.mipmap.img_atom_weak_signal1;
      }

      return result;
   }
}
