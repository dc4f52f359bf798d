/*
 * Wraps the fragment_flight_activate_privacy tree: a ConstraintLayout root with a terms TextView,
 * a close view kept as a plain View, and two TextViews named btnActivate and btnActivateLater. The
 * inflate overloads build the tree and pass it to bind. bind collects the four children by id and
 * hands them to the private constructor, so within this class bind is the only path that creates
 * an instance.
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

/** Holds the views of fragment_flight_activate_privacy as typed fields. */
public final class FragmentFlightActivePrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final TextView btnActivateLater;

  private FragmentFlightActivePrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTerms, @NonNull View btnClose, @NonNull TextView btnActivate, @NonNull TextView btnActivateLater) {
    this.rootView = rootView;
    this.tvTerms = tvTerms;
    this.btnClose = btnClose;
    this.btnActivate = btnActivate;
    this.btnActivateLater = btnActivateLater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightActivePrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightActivePrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent,
    // and inflate returns the inflated root rather than parent, which is the view bind must
    // search.
    View root = inflater.inflate(R.layout.fragment_flight_activate_privacy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null one throws here, before
      // bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightActivePrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first. With tvTerms and btnClose present but btnActivate absent,
    // the break leaves id on btnActivate, and btnActivateLater is never searched.
    missingId: {
      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.btnActivate;
      TextView btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }
      id = R.id.btnActivateLater;
      TextView btnActivateLater = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateLater == null) {
        break missingId;
      }
      // The ConstraintLayout cast runs after all four lookups, so a root of another type fails
      // here with ClassCastException, not with the missing-view message.
      return new FragmentFlightActivePrivacyBinding((ConstraintLayout) rootView, tvTerms, btnClose, btnActivate, btnActivateLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
