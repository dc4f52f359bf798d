/*
 * Binds the activity_care_bind_fail layout. inflate creates the view tree with the parent's layout
 * parameters, attaches it on request and passes the root to bind. bind fetches the close view, the
 * error-code text and the help view in that order and fails with the id of the first one absent,
 * so every holder it builds has all three.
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

/** Holds the views of activity_care_bind_fail as typed fields. */
public final class ActivityCareBindFailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * closeButton and helpButton are plain View fields, so they offer View methods such as click
   * listeners but no text setters.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView errorCodeText;

  @NonNull
  public final View helpButton;

  private ActivityCareBindFailBinding(@NonNull FrameLayout rootView, @NonNull View closeButton, @NonNull TextView errorCodeText, @NonNull View helpButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorCodeText = errorCodeText;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareBindFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareBindFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_care_bind_fail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ActivityCareBindFailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the throw after the block reports the view that was
    // missing.
    missingId: {
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.errorCodeText;
      TextView errorCodeText = ViewBindings.findChildViewById(rootView, id);
      if (errorCodeText == null) {
        break missingId;
      }
      id = R.id.helpButton;
      View helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityCareBindFailBinding((FrameLayout) rootView, closeButton, errorCodeText, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
