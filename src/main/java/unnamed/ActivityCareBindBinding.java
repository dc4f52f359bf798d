/*
 * Inflates or binds the activity_care_bind layout and hands out its root and six child views. Both
 * inflate overloads end in bind, which looks the views up by id in alphabetical field order and
 * builds the holder only when all are found. Because the constructor is private, every instance
 * comes from bind, so no field is ever null.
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

/** Holds the views of activity_care_bind as typed fields. */
public final class ActivityCareBindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountText;

  /**
   * Typed as plain View, so only View methods such as click listeners and visibility are reachable
   * without a cast.
   */
  @NonNull
  public final View confirmButton;

  @NonNull
  public final TextView droneText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView unbindText;

  private ActivityCareBindBinding(@NonNull FrameLayout rootView, @NonNull TextView accountText, @NonNull View confirmButton, @NonNull TextView droneText, @NonNull TextView termsText, @NonNull CommonTitleView titleBar, @NonNull TextView unbindText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.confirmButton = confirmButton;
    this.droneText = droneText;
    this.termsText = termsText;
    this.titleBar = titleBar;
    this.unbindText = unbindText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so that it supplies layout parameters, while attaching stays
    // under attachToParent.
    View root = inflater.inflate(R.layout.activity_care_bind, parent, false);
    // Needs a non-null parent when true; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ActivityCareBindBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it still names the first missing view;
    // the lookups after it are skipped.
    missingId: {
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }
      id = R.id.confirmButton;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.droneText;
      TextView droneText = ViewBindings.findChildViewById(rootView, id);
      if (droneText == null) {
        break missingId;
      }
      id = R.id.termsText;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }
      id = R.id.titleBar;
      // findChildViewById is generic, so its result is cast to CommonTitleView on assignment; a
      // different view type under this id throws ClassCastException.
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.unbindText;
      TextView unbindText = ViewBindings.findChildViewById(rootView, id);
      if (unbindText == null) {
        break missingId;
      }
      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityCareBindBinding((FrameLayout) rootView, accountText, confirmButton, droneText, termsText, titleBar, unbindText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
