/*
 * Binds the waypoint POI bottom layout. inflate builds the view tree, attaches it to the parent
 * only when asked, and passes the root to bind. bind looks up flRoot, ivDelete and rvWaypoint in
 * that order and wraps them with the root. The first view missing ends the search, and a
 * NullPointerException names its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_poi_bottom: the root and the views the code looks up. */
public final class FragmentWaypointPoiBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView rvWaypoint;

  private FragmentWaypointPoiBottomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot, @NonNull ImageView ivDelete, @NonNull RecyclerView rvWaypoint) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivDelete = ivDelete;
    this.rvWaypoint = rvWaypoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaypointPoiBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false always returns the layout's own root, not the parent, so
    // bind gets the view it expects. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_waypoint_poi_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointPoiBottomBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.flRoot;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.rvWaypoint;
      RecyclerView rvWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (rvWaypoint == null) {
        break missingId;
      }
      // A root of any other class than FrameLayout fails here with ClassCastException.
      return new FragmentWaypointPoiBottomBinding((FrameLayout) rootView, flRoot, ivDelete, rvWaypoint);
    }
    // Reached only through a break; getResourceName gives the id's readable package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
