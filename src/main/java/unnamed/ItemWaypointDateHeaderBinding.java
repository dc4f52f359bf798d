/*
 * Holds the views of an inflated item_waypoint_date_header row: its FrameLayout root and the
 * tvDate text. inflate creates the row detached, optionally adds it to parent, and hands it to
 * bind. bind looks up tvDate under the root and either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrovia.common.views.SwipeMenuLayout;
import com.torrelin.atom.R;
import com.torrelin.atom.views.EditableContainerView;

/** Binding for item_waypoint_date_header: the date row of the task list. */
public final class ItemWaypointDateHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDate;

  private ItemWaypointDateHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaypointDateHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_waypoint_date_header, parent, false);
    if (attachToParent) {
      // parent is dereferenced directly here, so a caller passing attachToParent true must also
      // pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaypointDateHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so breaking out of this block reports exactly the view that
    // was not found.
    missingId: {
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }
      return new ItemWaypointDateHeaderBinding((FrameLayout) rootView, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
