/*
 * Wraps the fragment_flight_lost_success tree: a FrameLayout root holding a CommonTitleView and
 * three TextViews named tvMessage, tvFlyawayDrone and btnDone. The inflate overloads produce the
 * tree, and bind looks up the four children in field order before the private constructor stores
 * them. Callers work with the views only through these final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * Holds the views of fragment_flight_lost_success as typed fields. The layout's ids are scrambled
 * single letters, so the fields are named for what the fragment does with each view rather than
 * after their ids.
 */
public final class FragmentFlightLostSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvFlyawayDrone;

  @NonNull
  public final TextView btnDone;

  /**
   * Private: instances are created only by bind, after each view has been found.
   */
  private FragmentFlightLostSuccessBinding(@NonNull FrameLayout rootView, @NonNull CommonTitleView titleBar,
      @NonNull TextView tvMessage, @NonNull TextView tvFlyawayDrone, @NonNull TextView btnDone) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvMessage = tvMessage;
    this.tvFlyawayDrone = tvFlyawayDrone;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightLostSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightLostSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout itself, and parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_flight_lost_success, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this call throws before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightLostSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, when the title bar is found but tvMessage is
    // not, the break leaves id on tvMessage, and tvFlyawayDrone and btnDone are never searched.
    missingId: {
      id = R.id.c;
      // findChildViewById checks the children of rootView, so the root itself never matches an id.
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.d;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.e;
      TextView tvFlyawayDrone = ViewBindings.findChildViewById(rootView, id);
      if (tvFlyawayDrone == null) {
        break missingId;
      }
      id = R.id.b;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }
      // Reached only with all four views present; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentFlightLostSuccessBinding((FrameLayout) rootView, titleBar, tvMessage, tvFlyawayDrone, btnDone);
    }
    // Reached only through break; the message carries the full resource name of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
