/*
 * Binds the waypoint layout: four text views for mode switch, next, POI and waypoint under a
 * LinearLayout root. inflate is the only entry that builds the tree, and it then calls bind. bind
 * looks up the views in that fixed order into final fields and throws on the first one absent,
 * naming its id.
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

/** Binding for fragment_waypoint: the root and the views the code looks up. */
public final class FragmentWaypointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvModeSwitch;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPoi;

  @NonNull
  public final TextView tvWaypoint;

  private FragmentWaypointBinding(@NonNull LinearLayout rootView, @NonNull TextView tvModeSwitch, @NonNull TextView tvNext, @NonNull TextView tvPoi, @NonNull TextView tvWaypoint) {
    this.rootView = rootView;
    this.tvModeSwitch = tvModeSwitch;
    this.tvNext = tvNext;
    this.tvPoi = tvPoi;
    this.tvWaypoint = tvWaypoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed for layout params only; attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_waypoint, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointBinding bind(@NonNull View rootView) {
    int id;
    // break leaves this block with id set to the view that was not found, skipping the
    // constructor.
    missingId: {
      id = R.id.tvModeSwitch;
      // findChildViewById searches descendants of rootView, not rootView itself; a non-TextView
      // under the id throws ClassCastException here.
      TextView tvModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSwitch == null) {
        break missingId;
      }
      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }
      id = R.id.tvPoi;
      TextView tvPoi = ViewBindings.findChildViewById(rootView, id);
      if (tvPoi == null) {
        break missingId;
      }
      id = R.id.tvWaypoint;
      TextView tvWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (tvWaypoint == null) {
        break missingId;
      }
      // The root is cast only after all four lookups succeed.
      return new FragmentWaypointBinding((LinearLayout) rootView, tvModeSwitch, tvNext, tvPoi, tvWaypoint);
    }
    // getResourceName gives the full name, in the form package:id/tvPoi, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
