/*
 * Binds the view_rc_bind_success layout. inflate builds the view tree without attaching it, adds
 * it to the parent when asked, then passes the root to bind. bind looks up four TextViews by id
 * and fails at once if any one is absent. The root has to be a FrameLayout, because bind casts it
 * to one. Callers reach the views through the public final fields and the root through getRoot.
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

/** Holds the views of view_rc_bind_success as typed fields. */
public final class RcBindSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView successTitle;

  @NonNull
  public final TextView successTitleText;

  @NonNull
  public final TextView successTip;

  @NonNull
  public final TextView doneButton;

  private RcBindSuccessBinding(@NonNull FrameLayout rootView, @NonNull TextView successTitle, @NonNull TextView successTitleText, @NonNull TextView successTip, @NonNull TextView doneButton) {
    this.rootView = rootView;
    this.successTitle = successTitle;
    this.successTitleText = successTitleText;
    this.successTip = successTip;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcBindSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcBindSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params from the parent
    // while still returning the layout's own root. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_rc_bind_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static RcBindSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of the labelled block while id still holds the id that failed,
    // so the message names exactly that view. Only a complete set of four views reaches the
    // return.
    missingId: {
      id = R.id.successTitle;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }
      id = R.id.successTitleText;
      TextView successTitleText = ViewBindings.findChildViewById(rootView, id);
      if (successTitleText == null) {
        break missingId;
      }
      id = R.id.successTip;
      TextView successTip = ViewBindings.findChildViewById(rootView, id);
      if (successTip == null) {
        break missingId;
      }
      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      // This cast throws ClassCastException when the root view is not a FrameLayout.
      return new RcBindSuccessBinding((FrameLayout) rootView, successTitle, successTitleText, successTip, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
