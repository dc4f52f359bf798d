/*
 * Wraps the fragment_flight_unbind_fail tree: a ConstraintLayout root with message and error-code
 * TextViews, a close view kept as a plain View, and two TextViews named doneButton and helpButton.
 * The inflate overloads create the tree and delegate to bind. bind checks the five ids in field
 * order and passes the views to the private constructor only if all are present. The final fields
 * keep the binding tied to that one tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of fragment_flight_unbind_fail as typed fields. */
public final class FragmentFlightUnbindFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView errorCodeText;

  /**
   * Held as a plain View, so callers get no TextView methods on it.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView helpButton;

  private FragmentFlightUnbindFailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageText, @NonNull TextView errorCodeText, @NonNull View closeButton, @NonNull TextView doneButton, @NonNull TextView helpButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.errorCodeText = errorCodeText;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightUnbindFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightUnbindFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ConstraintLayout itself. Attaching here
    // would make inflate return parent instead.
    View root = inflater.inflate(R.layout.fragment_flight_unbind_fail, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null, this throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightUnbindFailBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first view not found. For example, with messageText and
    // errorCodeText present but closeButton absent, the message names closeButton, and doneButton
    // and helpButton are never searched.
    missingId: {
      id = R.id.messageText;
      // The generic return of findChildViewById means a non-TextView under this id fails with
      // ClassCastException at the assignment.
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.errorCodeText;
      TextView errorCodeText = ViewBindings.findChildViewById(rootView, id);
      if (errorCodeText == null) {
        break missingId;
      }
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      // Built only when all five views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentFlightUnbindFailBinding((ConstraintLayout) rootView, messageText, errorCodeText, closeButton, doneButton, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName expands the int id into its full resource name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
