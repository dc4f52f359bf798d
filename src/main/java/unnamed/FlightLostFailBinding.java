/*
 * Wraps the fragment_flight_lost_fail layout in typed references to its message text, error-code
 * text, close view and dismiss and support buttons. inflate builds the view tree and passes its
 * root to bind. bind finds each child by id once and hands them to the private constructor, so
 * callers use the fields with no further lookups. If any id is absent, bind throws instead of
 * producing a binding with a null field.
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

/** Holds the views of fragment_flight_lost_fail as typed fields. */
public final class FlightLostFailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnSupport;

  /**
   * Reached only from bind, once all five lookups have succeeded, so every field is non-null.
   */
  private FlightLostFailBinding(@NonNull FrameLayout rootView, @NonNull TextView tvMessage, @NonNull TextView tvErrorCode, @NonNull View btnClose, @NonNull TextView btnDismiss, @NonNull TextView btnSupport) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvErrorCode = tvErrorCode;
    this.btnClose = btnClose;
    this.btnDismiss = btnDismiss;
    this.btnSupport = btnSupport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightLostFailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightLostFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout params. With false, the returned view
    // is the layout's root, which bind needs, not the parent.
    View root = inflater.inflate(R.layout.fragment_flight_lost_fail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FlightLostFailBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out of this block with id still set to that view's id.
    // Example: with tvMessage missing, id is R.id.tvMessage, no other lookups run, and the message
    // names tvMessage.
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.tvErrorCode;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.btnDismiss;
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }
      id = R.id.btnSupport;
      TextView btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }
      // The layout's root must be a FrameLayout; any other type throws ClassCastException on this
      // cast.
      return new FlightLostFailBinding((FrameLayout) rootView, tvMessage, tvErrorCode, btnClose, btnDismiss, btnSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
