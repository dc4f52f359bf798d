/*
 * Wraps the fragment_flight_activate_success tree: a FrameLayout root with title and content
 * TextViews, a close view kept as a plain View, and a TextView named btnNext. inflate builds the
 * tree without attaching it and then calls bind. bind checks the four ids in field order and
 * constructs the binding only when all are present. The fields are final, so one binding stays
 * tied to one inflated tree.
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

/** Holds the views of fragment_flight_activate_success as typed fields. */
public final class FragmentFlightActiveSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView btnNext;

  private FragmentFlightActiveSuccessBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull View btnClose, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightActiveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); no parent is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightActiveSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own FrameLayout, so the cast in bind
    // matches.
    View root = inflater.inflate(R.layout.fragment_flight_activate_success, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a failing bind still leaves the view added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightActiveSuccessBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches only below rootView, not rootView itself. The first null ends the
    // block, and id then holds that view's id; for example, a missing tvContent means btnClose and
    // btnNext are never looked up.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Reached only when every lookup returned a view; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentFlightActiveSuccessBinding((FrameLayout) rootView, tvTitle, tvContent, btnClose, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
