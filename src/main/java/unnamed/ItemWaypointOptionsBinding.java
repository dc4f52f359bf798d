/*
 * Holds the views of an inflated item_waypoint_options row: a LinearLayout root with tvTitle,
 * tvValue and ivLink. inflate creates the row detached from parent, optionally attaches it, then
 * calls bind. bind finds the three children in order and builds the binding only when all of them
 * are present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for item_waypoint_options: the root and the views the code looks up. */
public final class ItemWaypointOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final ImageView ivLink;

  private ItemWaypointOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvValue, @NonNull ImageView ivLink) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.ivLink = ivLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaypointOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row itself, which bind casts to
    // LinearLayout; parent only supplies the layout params here.
    View root = inflater.inflate(R.layout.item_waypoint_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaypointOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tvTitle, tvValue, ivLink, and the first null breaks out with id still set to
    // that view. For example, a missing tvValue is reported even if ivLink is missing too.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }
      id = R.id.ivLink;
      ImageView ivLink = ViewBindings.findChildViewById(rootView, id);
      if (ivLink == null) {
        break missingId;
      }
      return new ItemWaypointOptionsBinding((LinearLayout) rootView, tvTitle, tvValue, ivLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
