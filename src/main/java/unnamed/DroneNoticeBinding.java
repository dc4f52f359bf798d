/*
 * Wraps the view_drone_notice layout in typed fields for its level view and two text views. Either
 * inflate method builds the view tree and hands the root to bind, which finds each child by id and
 * passes them to the private constructor. The one-argument inflate has no parent and never
 * attaches.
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

/** Binding for view_drone_notice: the root and the views the code looks up. */
public final class DroneNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View levelView;

  @NonNull
  public final TextView noticeContent;

  @NonNull
  public final TextView numberView;

  private DroneNoticeBinding(@NonNull LinearLayout rootView, @NonNull View levelView, @NonNull TextView noticeContent, @NonNull TextView numberView) {
    this.rootView = rootView;
    this.levelView = levelView;
    this.noticeContent = noticeContent;
    this.numberView = numberView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DroneNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DroneNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so the parent still supplies its
    // layout params. When attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.view_drone_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DroneNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the first view not
    // found, and the exception names that id.
    missingId: {
      id = R.id.level_view;
      View levelView = ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
        break missingId;
      }
      id = R.id.notice_content;
      TextView noticeContent = ViewBindings.findChildViewById(rootView, id);
      if (noticeContent == null) {
        break missingId;
      }
      id = R.id.number_view;
      TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails this cast.
      return new DroneNoticeBinding((LinearLayout) rootView, levelView, noticeContent, numberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
