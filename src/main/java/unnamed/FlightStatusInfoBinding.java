/*
 * View binding for the flight status layout. It looks up the required child views once and keeps
 * them as public final fields. inflate creates the layout and hands it to bind, and bind either
 * returns a complete binding or throws. No field is ever left null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.MarqueeTextView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightStatusInfoBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rlStatus;

  public final MarqueeTextView tvConnectState;

  public final TextView tvSpeed;

  public final TextView tvWarningCount;

  public final View vDivider;

  public FlightStatusInfoBinding(RelativeLayout rootView, RelativeLayout rlStatus,
      MarqueeTextView tvConnectState, TextView tvSpeed, TextView tvWarningCount, View vDivider) {
    this.rootView = rootView;
    this.rlStatus = rlStatus;
    this.tvConnectState = tvConnectState;
    this.tvSpeed = tvSpeed;
    this.tvWarningCount = tvWarningCount;
    this.vDivider = vDivider;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FlightStatusInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attach set to false and added to parent by hand afterwards. This way
    // the inflated layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_flight_status_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID, in declaration order. The first one that is missing stops
   * the search, and id still holds its ID for the error message.
   */
  public static FlightStatusInfoBinding bind(View rootView) {
    int id;
    // Leaving this labeled block early skips the return and falls through to the throw below.
    missingId: {
      id = R.id.rl_status;
      RelativeLayout rlStatus = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      MarqueeTextView tvConnectState = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_warning_count;
      TextView tvWarningCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWarningCount == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so passing any other root type throws
      // ClassCastException even when every child was found.
      return new FlightStatusInfoBinding((RelativeLayout) rootView, rlStatus, tvConnectState,
          tvSpeed, tvWarningCount, vDivider);
    }
    // The resource name of the first missing ID goes into the message, which makes a layout
    // mismatch show which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
