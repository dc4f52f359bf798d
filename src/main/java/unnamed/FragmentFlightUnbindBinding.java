/*
 * Wraps the fragment_flight_unbind tree: a FrameLayout root with two TextViews for the drone and
 * bound account, a close view kept as a plain View, and a TextView named unbindButton. inflate
 * builds the tree, optionally adds it to a parent and then calls bind. bind verifies the four ids
 * in field order before the private constructor stores them. The binding is fixed to the one tree
 * it was built from.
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

/** Holds the views of fragment_flight_unbind as typed fields. */
public final class FragmentFlightUnbindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView droneText;

  @NonNull
  public final TextView boundAccountText;

  /**
   * Typed as View, so only View methods such as click listeners are available on it.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView unbindButton;

  private FragmentFlightUnbindBinding(@NonNull FrameLayout rootView, @NonNull TextView droneText, @NonNull TextView boundAccountText, @NonNull View closeButton, @NonNull TextView unbindButton) {
    this.rootView = rootView;
    this.droneText = droneText;
    this.boundAccountText = boundAccountText;
    this.closeButton = closeButton;
    this.unbindButton = unbindButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightUnbindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree is detached and has no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightUnbindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means inflate returns the FrameLayout itself rather than parent, which is
    // the view bind must search and cast.
    View root = inflater.inflate(R.layout.fragment_flight_unbind, parent, false);
    if (attachToParent) {
      // Runs before bind, so a failing bind leaves the view in parent. A null parent with
      // attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightUnbindBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits either by return or by break; id is set before each lookup, so a
    // missing boundAccountText stops the search with id on that view, and closeButton and
    // unbindButton are skipped.
    missingId: {
      id = R.id.droneText;
      TextView droneText = ViewBindings.findChildViewById(rootView, id);
      if (droneText == null) {
        break missingId;
      }
      id = R.id.boundAccountText;
      TextView boundAccountText = ViewBindings.findChildViewById(rootView, id);
      if (boundAccountText == null) {
        break missingId;
      }
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.unbindButton;
      TextView unbindButton = ViewBindings.findChildViewById(rootView, id);
      if (unbindButton == null) {
        break missingId;
      }
      // Every lookup succeeded; the FrameLayout cast is the last possible failure.
      return new FragmentFlightUnbindBinding((FrameLayout) rootView, droneText, boundAccountText, closeButton, unbindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
