/*
 * Wraps the fragment_waypoint_window layout: a FrameLayout root holding a RecyclerView of options.
 * inflate feeds the new root to bind, which must find rvOptions or throw a NullPointerException
 * naming the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_window: the root and the views the code looks up. */
public final class WaypointWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final RecyclerView rvOptions;

  private WaypointWindowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutRoot,
      @NonNull RecyclerView rvOptions) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens through addView, and only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_waypoint_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rvOptions is the only id lookup in this bind, so it is the only name the exception can
      // carry.
      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }
      // layoutRoot is the root view itself rather than a child lookup, so layoutRoot and getRoot()
      // return the same FrameLayout.
      FrameLayout layoutRoot = (FrameLayout) rootView;
      return new WaypointWindowBinding((FrameLayout) rootView, layoutRoot, rvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
