/*
 * Gives typed access to fragment_waypoint_fold's LinearLayout root and its three TextViews,
 * btnOpen, tvAltitude and tvTime. inflate creates the view and then calls bind, which a caller may
 * also use on a view it already has; either way the result holds every view or the call throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_fold: the root and the views the code looks up. */
public final class WaypointFoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvTime;

  private WaypointFoldBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOpen, @NonNull TextView tvAltitude, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.tvAltitude = tvAltitude;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointFoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waypoint_fold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointFoldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOpen;
      // The lookup result is cast to TextView on assignment, so a view of another class under this
      // id throws ClassCastException instead of reaching the missing-id error.
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }
      id = R.id.tvAltitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      return new WaypointFoldBinding((LinearLayout) rootView, btnOpen, tvAltitude, tvTime);
    }
    // Only btnOpen, tvAltitude or tvTime can be named here, whichever failed first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
