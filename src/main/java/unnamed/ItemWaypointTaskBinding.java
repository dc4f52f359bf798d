/*
 * Holds the eleven child views of an inflated item_waypoint_task row under its SwipeMenuLayout
 * root, so callers reach them as final fields. inflate creates the row without attaching it,
 * optionally adds it to parent, and passes it to bind. bind looks each child up by id under the
 * root in a fixed order. It either builds the binding from all of them or throws a
 * NullPointerException naming the first id it could not find.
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

/** Binding for item_waypoint_task: a task row, its content and the delete button its swipe reveals. */
public final class ItemWaypointTaskBinding implements ViewBinding {
  /**
   * The root is typed as SwipeMenuLayout and bind casts the inflated root to it, so a layout with
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final RelativeLayout rlTaskItem;

  @NonNull
  public final ImageView ivTaskImg;

  @NonNull
  public final EditableContainerView ecvTaskName;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final TextView tvTaskTime;

  @NonNull
  public final TextView tvTaskDistance;

  @NonNull
  public final TextView tvTaskDuration;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvTaskSave;

  @NonNull
  public final ImageView ivTaskSwipe;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Private: instances come only from bind, which passes a non-null value for every argument.
   */
  private ItemWaypointTaskBinding(@NonNull SwipeMenuLayout rootView, @NonNull RelativeLayout rlTaskItem, @NonNull ImageView ivTaskImg, @NonNull EditableContainerView ecvTaskName, @NonNull ImageView ivEditName, @NonNull TextView tvTaskTime, @NonNull TextView tvTaskDistance, @NonNull TextView tvTaskDuration, @NonNull TextView tvBadge, @NonNull TextView tvTaskSave, @NonNull ImageView ivTaskSwipe, @NonNull ImageView ivDelete) {
    this.rootView = rootView;
    this.rlTaskItem = rlTaskItem;
    this.ivTaskImg = ivTaskImg;
    this.ecvTaskName = ecvTaskName;
    this.ivEditName = ivEditName;
    this.tvTaskTime = tvTaskTime;
    this.tvTaskDistance = tvTaskDistance;
    this.tvTaskDuration = tvTaskDuration;
    this.tvBadge = tvBadge;
    this.tvTaskSave = tvTaskSave;
    this.ivTaskSwipe = ivTaskSwipe;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaypointTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the row root itself rather than parent; attaching
    // is done separately below, so bind always receives the row.
    View root = inflater.inflate(R.layout.item_waypoint_task, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, since it is dereferenced
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaypointTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was missing. The order here
    // fixes which id is reported when several are absent; for example, rlTaskItem is reported
    // before ivDelete.
    missingId: {
      id = R.id.rlTaskItem;
      RelativeLayout rlTaskItem = ViewBindings.findChildViewById(rootView, id);
      if (rlTaskItem == null) {
        break missingId;
      }
      id = R.id.ivTaskImg;
      ImageView ivTaskImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskImg == null) {
        break missingId;
      }
      id = R.id.ecvTaskName;
      // findChildViewById searches the descendants of rootView, excluding rootView itself, so the
      // view may sit at any depth and not only as a direct child.
      EditableContainerView ecvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (ecvTaskName == null) {
        break missingId;
      }
      id = R.id.ivEditName;
      ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
      if (ivEditName == null) {
        break missingId;
      }
      id = R.id.tvTaskTime;
      TextView tvTaskTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTime == null) {
        break missingId;
      }
      id = R.id.tvTaskDistance;
      TextView tvTaskDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDistance == null) {
        break missingId;
      }
      id = R.id.tvTaskDuration;
      TextView tvTaskDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDuration == null) {
        break missingId;
      }
      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }
      id = R.id.tvTaskSave;
      TextView tvTaskSave = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSave == null) {
        break missingId;
      }
      id = R.id.ivTaskSwipe;
      ImageView ivTaskSwipe = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskSwipe == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      return new ItemWaypointTaskBinding((SwipeMenuLayout) rootView, rlTaskItem, ivTaskImg, ecvTaskName, ivEditName, tvTaskTime, tvTaskDistance, tvTaskDuration, tvBadge, tvTaskSave, ivTaskSwipe, ivDelete);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
