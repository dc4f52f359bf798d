/*
 * Holds typed references to the views of the fragment_camera_setting_left layout, so callers use
 * fields instead of repeated ID lookups. inflate builds the view tree from that layout and passes
 * its root to bind. bind resolves each required child by ID and throws as soon as one is absent.
 * Once built, the binding does not change: every field is final, the constructor sets each one
 * once, and getRoot returns the same FrameLayout that was bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraSettingBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it is given to FrameLayout, so binding any other
   * root type fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under the ID csv_camera_color. Several field names differ from their IDs (this one,
   * photoFormatSelection, cameraParamRoot, resolutionRoot, sdCardRoot), so match fields to the
   * layout by the IDs used in bind.
   */
  @NonNull
  public final CommonSelectionView cameraColorSelection;

  @NonNull
  public final CommonSelectionView photoFormatSelection;

  @NonNull
  public final ImageView divider1;

  @NonNull
  public final ImageView divider2;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final LinearLayout cameraParamRoot;

  @NonNull
  public final PickerRecyclerView pickFps;

  @NonNull
  public final PickerRecyclerView pickRatio;

  @NonNull
  public final PickerRecyclerView pickResolution;

  @NonNull
  public final RadioButton rbLeft;

  @NonNull
  public final RadioButton rbRight;

  @NonNull
  public final RadioGroup rgSdcard;

  @NonNull
  public final RelativeLayout resolutionRoot;

  @NonNull
  public final RelativeLayout sdCardRoot;

  @NonNull
  public final TextView tvCameraColor;

  @NonNull
  public final TextView tvCameraColorValue;

  @NonNull
  public final AppCompatTextView tvFormat;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvResolutionValue;

  @NonNull
  public final AppCompatTextView tvSdCard;

  @NonNull
  public final TextView tvSdCardNotice;

  /**
   * Stores the views as given with no checks of its own; bind is the path that guarantees each one
   * is non-null, so a direct caller must supply a complete set.
   */
  public CameraSettingBinding(@NonNull FrameLayout rootView,
      @NonNull CommonSelectionView cameraColorSelection,
      @NonNull CommonSelectionView photoFormatSelection, @NonNull ImageView divider1,
      @NonNull ImageView divider2, @NonNull View line2, @NonNull View line3,
      @NonNull LinearLayout cameraParamRoot, @NonNull PickerRecyclerView pickFps,
      @NonNull PickerRecyclerView pickRatio, @NonNull PickerRecyclerView pickResolution,
      @NonNull RadioButton rbLeft, @NonNull RadioButton rbRight, @NonNull RadioGroup rgSdcard,
      @NonNull RelativeLayout resolutionRoot, @NonNull RelativeLayout sdCardRoot,
      @NonNull TextView tvCameraColor, @NonNull TextView tvCameraColorValue,
      @NonNull AppCompatTextView tvFormat, @NonNull TextView tvResolution,
      @NonNull TextView tvResolutionValue, @NonNull AppCompatTextView tvSdCard,
      @NonNull TextView tvSdCardNotice) {
    this.rootView = rootView;
    this.cameraColorSelection = cameraColorSelection;
    this.photoFormatSelection = photoFormatSelection;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.line2 = line2;
    this.line3 = line3;
    this.cameraParamRoot = cameraParamRoot;
    this.pickFps = pickFps;
    this.pickRatio = pickRatio;
    this.pickResolution = pickResolution;
    this.rbLeft = rbLeft;
    this.rbRight = rbRight;
    this.rgSdcard = rgSdcard;
    this.resolutionRoot = resolutionRoot;
    this.sdCardRoot = sdCardRoot;
    this.tvCameraColor = tvCameraColor;
    this.tvCameraColorValue = tvCameraColorValue;
    this.tvFormat = tvFormat;
    this.tvResolution = tvResolution;
    this.tvResolutionValue = tvResolutionValue;
    this.tvSdCard = tvSdCard;
    this.tvSdCardNotice = tvSdCardNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false and adds the root by hand only when attachToParent is
   * true, so the returned root is the layout's own top view and not parent; parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static CameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_setting_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order inside the labeled block; the first lookup that returns
   * null breaks out while id still holds that view's ID. Example: if tv_format is absent, the
   * seventeen lookups before it succeed, id is R.id.tv_format, and the thrown exception names that
   * entry.
   */
  @NonNull
  public static CameraSettingBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it identifies exactly the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.csv_camera_color;
      // findChildViewById searches the descendants of rootView and returns a generic result cast
      // to the declared variable type, so a view with the right ID but a different class fails
      // with a ClassCastException instead of the missing-view message.
      CommonSelectionView cameraColorSelection = ViewBindings.findChildViewById(rootView, id);
      if (cameraColorSelection == null) {
        break missingId;
      }

      id = R.id.csv_photo_format;
      CommonSelectionView photoFormatSelection = ViewBindings.findChildViewById(rootView, id);
      if (photoFormatSelection == null) {
        break missingId;
      }

      id = R.id.divider1;
      ImageView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      ImageView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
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

      id = R.id.llCameraParamRoot;
      LinearLayout cameraParamRoot = ViewBindings.findChildViewById(rootView, id);
      if (cameraParamRoot == null) {
        break missingId;
      }

      id = R.id.pick_fps;
      PickerRecyclerView pickFps = ViewBindings.findChildViewById(rootView, id);
      if (pickFps == null) {
        break missingId;
      }

      id = R.id.pick_ratio;
      PickerRecyclerView pickRatio = ViewBindings.findChildViewById(rootView, id);
      if (pickRatio == null) {
        break missingId;
      }

      id = R.id.pick_resolution;
      PickerRecyclerView pickResolution = ViewBindings.findChildViewById(rootView, id);
      if (pickResolution == null) {
        break missingId;
      }

      id = R.id.rb_left;
      RadioButton rbLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbLeft == null) {
        break missingId;
      }

      id = R.id.rb_right;
      RadioButton rbRight = ViewBindings.findChildViewById(rootView, id);
      if (rbRight == null) {
        break missingId;
      }

      id = R.id.rg_sdcard;
      RadioGroup rgSdcard = ViewBindings.findChildViewById(rootView, id);
      if (rgSdcard == null) {
        break missingId;
      }

      id = R.id.rlResolutionRoot;
      RelativeLayout resolutionRoot = ViewBindings.findChildViewById(rootView, id);
      if (resolutionRoot == null) {
        break missingId;
      }

      id = R.id.rootSdCard;
      RelativeLayout sdCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (sdCardRoot == null) {
        break missingId;
      }

      id = R.id.tvCameraColor;
      TextView tvCameraColor = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraColor == null) {
        break missingId;
      }

      id = R.id.tvCameraColorValue;
      TextView tvCameraColorValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraColorValue == null) {
        break missingId;
      }

      id = R.id.tv_format;
      AppCompatTextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvResolutionValue;
      TextView tvResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionValue == null) {
        break missingId;
      }

      id = R.id.tv_sd_card;
      AppCompatTextView tvSdCard = ViewBindings.findChildViewById(rootView, id);
      if (tvSdCard == null) {
        break missingId;
      }

      id = R.id.tv_sd_card_notice;
      TextView tvSdCardNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSdCardNotice == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded.
      return new CameraSettingBinding((FrameLayout) rootView, cameraColorSelection,
          photoFormatSelection, divider1, divider2, line2, line3, cameraParamRoot, pickFps,
          pickRatio, pickResolution, rbLeft, rbRight, rgSdcard, resolutionRoot, sdCardRoot,
          tvCameraColor, tvCameraColorValue, tvFormat, tvResolution, tvResolutionValue, tvSdCard,
          tvSdCardNotice);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; this
    // resource lookup runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
