/*
 * Binds fragment_waypoint_progress: a LinearLayout root holding a close ImageView, a ProgressBar
 * and two TextViews. Because inflate ends by calling bind, the same four lookups and the same
 * failure apply whether the layout was just inflated or the view came from elsewhere.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_progress: the root and the views the code looks up. */
public final class WaypointProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTime;

  /**
   * Private; bind is the only caller and passes views already checked non-null, in the order the
   * fields are declared.
   */
  private WaypointProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ProgressBar progressBar, @NonNull TextView tvProgress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached returns the progress layout's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_waypoint_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.progressBar;
      // The result is cast to android.widget.ProgressBar, so the view under this id must be that
      // class or a subclass.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      return new WaypointProgressBinding((LinearLayout) rootView, ivClose, progressBar, tvProgress, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown though no null was dereferenced; its message carries the
    // readable name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
