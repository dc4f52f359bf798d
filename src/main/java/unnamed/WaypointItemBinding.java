/*
 * Binds item_waypoint, whose one required child is the index TextView, exposed under two field
 * names that point to the same view object, so text set through label or tvIndex changes one view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for item_waypoint: the root and the views the code looks up. */
public final class WaypointItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvIndex;

  /** The same view as tvIndex: the mode list names it label. */
  @NonNull
  public final TextView label;

  private WaypointItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
    // label receives the same reference without a second lookup, and both final fields stay
    // identical for the binding's lifetime.
    this.label = tvIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }
      // The root cast requires item_waypoint's top element to be a FrameLayout.
      return new WaypointItemBinding((FrameLayout) rootView, tvIndex);
    }
    // id can only hold R.id.tvIndex here, the one id this method ever reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
