/*
 * Holds typed references to the waypoint global settings layout, rooted at a RelativeLayout: seek
 * bar views for height and speed, height containers, an action picker list and two text views.
 * inflate builds the layout and passes it to bind, which resolves seven child ids in order. bind
 * throws a NullPointerException naming the first one missing; otherwise it returns a binding over
 * the found views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSeekbarView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaypointGlobalSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CommonSeekbarView csbHeight;

  @NonNull
  public final CommonSeekbarView csbSpeed;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final RelativeLayout rlHeight;

  @NonNull
  public final PickerRecyclerView rvAction;

  @NonNull
  public final TextView tvDefine;

  @NonNull
  public final TextView tvHeight;

  /**
   * Assigns each view as given with no checks; bind is the path that ensures every one was found.
   */
  public WaypointGlobalSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonSeekbarView csbHeight, @NonNull CommonSeekbarView csbSpeed,
      @NonNull LinearLayout llHeight, @NonNull RelativeLayout rlHeight,
      @NonNull PickerRecyclerView rvAction, @NonNull TextView tvDefine,
      @NonNull TextView tvHeight) {
    this.rootView = rootView;
    this.csbHeight = csbHeight;
    this.csbSpeed = csbSpeed;
    this.llHeight = llHeight;
    this.rlHeight = rlHeight;
    this.rvAction = rvAction;
    this.tvDefine = tvDefine;
    this.tvHeight = tvHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params, then adds the root
    // itself when asked; attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_waypoint_global_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a child absent from the layout throws even though the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static WaypointGlobalSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported; for example, if both csbSpeed and tvHeight
      // are absent, the message names csbSpeed.
      id = R.id.csbHeight;
      CommonSeekbarView csbHeight = ViewBindings.findChildViewById(rootView, id);
      if (csbHeight == null) {
        break missingId;
      }

      id = R.id.csbSpeed;
      CommonSeekbarView csbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (csbSpeed == null) {
        break missingId;
      }

      id = R.id.llHeight;
      LinearLayout llHeight = ViewBindings.findChildViewById(rootView, id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.rlHeight;
      RelativeLayout rlHeight = ViewBindings.findChildViewById(rootView, id);
      if (rlHeight == null) {
        break missingId;
      }

      id = R.id.rvAction;
      // The result is assigned as PickerRecyclerView, so a view of another class under rvAction
      // fails here with ClassCastException.
      PickerRecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
      if (rvAction == null) {
        break missingId;
      }

      id = R.id.tvDefine;
      TextView tvDefine = ViewBindings.findChildViewById(rootView, id);
      if (tvDefine == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new WaypointGlobalSettingsBinding((RelativeLayout) rootView, csbHeight, csbSpeed,
          llHeight, rlHeight, rvAction, tvDefine, tvHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
