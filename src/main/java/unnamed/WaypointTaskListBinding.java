/*
 * Holds typed references to the views of the fragment_waypoint_task_list layout under its
 * FrameLayout root. inflate builds the view tree and hands the root to bind, which looks up the
 * seven child views by id. bind constructs the binding only when every one of them is found, so
 * each public field is non-null afterwards. The constructor is private, so inflate and bind are
 * the only ways to get an instance, and a layout lacking any id makes bind throw rather than
 * return a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrovia.common.views.CommonTitleView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_task_list: the root and the views the code looks up. */
public final class WaypointTaskListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTaskListTipClose;

  @NonNull
  public final LinearLayout rootTaskListTip;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final LinearLayout taskListContainer;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvNoTaskList;

  @NonNull
  public final TextView tvTaskListTipClose;

  private WaypointTaskListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTaskListTipClose, @NonNull LinearLayout rootTaskListTip, @NonNull RecyclerView rvTaskList, @NonNull LinearLayout taskListContainer, @NonNull CommonTitleView titleBar, @NonNull TextView tvNoTaskList, @NonNull TextView tvTaskListTipClose) {
    this.rootView = rootView;
    this.ivTaskListTipClose = ivTaskListTipClose;
    this.rootTaskListTip = rootTaskListTip;
    this.rvTaskList = rvTaskList;
    this.taskListContainer = taskListContainer;
    this.titleBar = titleBar;
    this.tvNoTaskList = tvNoTaskList;
    this.tvTaskListTipClose = tvTaskListTipClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointTaskListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout params for
    // the root and the add happens on the next line; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_waypoint_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointTaskListBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.ivTaskListTipClose;
      // Lookups run in field order and stop at the first null: if rvTaskList is absent, the two
      // earlier lookups succeed, id is left at R.id.rvTaskList and the exception names that id.
      ImageView ivTaskListTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskListTipClose == null) {
        break missingId;
      }
      id = R.id.rootTaskListTip;
      LinearLayout rootTaskListTip = ViewBindings.findChildViewById(rootView, id);
      if (rootTaskListTip == null) {
        break missingId;
      }
      id = R.id.rvTaskList;
      RecyclerView rvTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskList == null) {
        break missingId;
      }
      id = R.id.taskListContainer;
      LinearLayout taskListContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskListContainer == null) {
        break missingId;
      }
      id = R.id.titleBar;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tvNoTaskList;
      TextView tvNoTaskList = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTaskList == null) {
        break missingId;
      }
      id = R.id.tvTaskListTipClose;
      TextView tvTaskListTipClose = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskListTipClose == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new WaypointTaskListBinding((FrameLayout) rootView, ivTaskListTipClose, rootTaskListTip, rvTaskList, taskListContainer, titleBar, tvNoTaskList, tvTaskListTipClose);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
