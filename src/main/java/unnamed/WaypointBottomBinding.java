/*
 * Holds typed references to fragment_waypoint_bottom's FrameLayout root and three children: a
 * delete ImageView, a FrameLayout and a RecyclerView. inflate creates the layout detached,
 * optionally adds it to parent, then calls bind, which looks the children up in a fixed order and
 * throws at the first one it cannot find.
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

/** Binding for fragment_waypoint_bottom: the root and the views the code looks up. */
public final class WaypointBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView rvWaypoint;

  private WaypointBottomBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete, @NonNull FrameLayout rootLayout, @NonNull RecyclerView rvWaypoint) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.rootLayout = rootLayout;
    this.rvWaypoint = rvWaypoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waypoint_bottom, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, yet this call needs it non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      // If ivDelete is missing, the rootLayout and rvWaypoint lookups never run and the exception
      // names ivDelete alone.
      if (ivDelete == null) {
        break missingId;
      }
      // rootLayout is a child found by id and is a different object from rootView, the inflated
      // top element itself.
      id = R.id.rootLayout;
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }
      id = R.id.rvWaypoint;
      RecyclerView rvWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (rvWaypoint == null) {
        break missingId;
      }
      return new WaypointBottomBinding((FrameLayout) rootView, ivDelete, rootLayout, rvWaypoint);
    }
    // getResourceName turns the failing int id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
