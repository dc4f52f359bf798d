/*
 * Binds the camera settings panel to typed fields. inflate builds the hierarchy from
 * fragment_camera_setting_right and passes its root to bind. bind looks up fourteen child views by
 * ID and builds the binding only when every one is found. The lookups run in a fixed order inside
 * a labeled block, and the first absent view ends the block so that the last ID tried names the
 * failure in the thrown exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.ScaleView;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import com.torrelin.atom.views.commonview.CustomSeekbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per required view; each field is set once in the constructor and never
 * reassigned.
 */
public final class CameraSettingRightBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final CommonSelectionView csvWb;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final PickerRecyclerView pickIso;

  @NonNull
  public final PickerRecyclerView pickSs;

  @NonNull
  public final CustomSeekbar sbWb;

  @NonNull
  public final ScaleView scaleView;

  @NonNull
  public final TextView tvEm;

  @NonNull
  public final TextView tvIso;

  @NonNull
  public final TextView tvIsoManual;

  @NonNull
  public final TextView tvSS;

  @NonNull
  public final TextView tvWb;

  @NonNull
  public final AppCompatTextView tvWbValue;

  /**
   * Stores the given views as they are, with no lookup or null check; bind is the path that
   * verifies each one exists before calling this.
   */
  public CameraSettingRightBinding(@NonNull FrameLayout rootLayout,
      @NonNull CommonSelectionView csvWb, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull PickerRecyclerView pickIso, @NonNull PickerRecyclerView pickSs,
      @NonNull CustomSeekbar sbWb, @NonNull ScaleView scaleView, @NonNull TextView tvEm,
      @NonNull TextView tvIso, @NonNull TextView tvIsoManual, @NonNull TextView tvSS,
      @NonNull TextView tvWb, @NonNull AppCompatTextView tvWbValue) {
    this.rootLayout = rootLayout;
    this.csvWb = csvWb;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.pickIso = pickIso;
    this.pickSs = pickSs;
    this.sbWb = sbWb;
    this.scaleView = scaleView;
    this.tvEm = tvEm;
    this.tvIso = tvIso;
    this.tvIsoManual = tvIsoManual;
    this.tvSS = tvSS;
    this.tvWb = tvWb;
    this.tvWbValue = tvWbValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, cast to FrameLayout.
    return rootLayout;
  }

  @NonNull
  public static CameraSettingRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own top view rather than parent, which
    // bind needs in order to cast it; parent still supplies layout parameters for that view.
    View root = inflater.inflate(R.layout.fragment_camera_setting_right, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; with false, parent may be null and the view stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraSettingRightBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress; after a break it still holds the ID that was not
    // found, which the error message turns into a resource name.
    int id;
    missingId: {
      id = R.id.csv_wb;
      // The generic return type makes the cast to CommonSelectionView happen at this assignment,
      // so a view of another type under csv_wb throws ClassCastException instead of reaching the
      // null check.
      CommonSelectionView csvWb = ViewBindings.findChildViewById(rootView, id);
      if (csvWb == null) {
        break missingId;
      }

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

      id = R.id.pick_iso;
      PickerRecyclerView pickIso = ViewBindings.findChildViewById(rootView, id);
      if (pickIso == null) {
        break missingId;
      }

      id = R.id.pick_ss;
      PickerRecyclerView pickSs = ViewBindings.findChildViewById(rootView, id);
      if (pickSs == null) {
        break missingId;
      }

      id = R.id.sb_wb;
      CustomSeekbar sbWb = ViewBindings.findChildViewById(rootView, id);
      if (sbWb == null) {
        break missingId;
      }

      id = R.id.scale_view;
      ScaleView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.tvEm;
      TextView tvEm = ViewBindings.findChildViewById(rootView, id);
      if (tvEm == null) {
        break missingId;
      }

      id = R.id.tv_iso;
      TextView tvIso = ViewBindings.findChildViewById(rootView, id);
      if (tvIso == null) {
        break missingId;
      }

      id = R.id.tvIsoManual;
      TextView tvIsoManual = ViewBindings.findChildViewById(rootView, id);
      if (tvIsoManual == null) {
        break missingId;
      }

      id = R.id.tv_SS;
      TextView tvSS = ViewBindings.findChildViewById(rootView, id);
      if (tvSS == null) {
        break missingId;
      }

      id = R.id.tv_wb;
      TextView tvWb = ViewBindings.findChildViewById(rootView, id);
      if (tvWb == null) {
        break missingId;
      }

      id = R.id.tv_wb_value;
      AppCompatTextView tvWbValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWbValue == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new CameraSettingRightBinding((FrameLayout) rootView, csvWb, line1, line2, line3,
          pickIso, pickSs, sbWb, scaleView, tvEm, tvIso, tvIsoManual, tvSS, tvWb, tvWbValue);
    }
    // Reached only through a break. For example, if pick_ss is absent, id equals R.id.pick_ss here
    // and getResourceName yields a package:type/entry name ending in id/pick_ss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
