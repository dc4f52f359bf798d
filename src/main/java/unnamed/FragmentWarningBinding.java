/*
 * Holds the views of the fragment_warning layout, a ConstraintLayout root with one ErrorTipView
 * child. inflate inflates the layout detached, adds it to the parent on request and passes it to
 * bind, which looks up vErrorTip and throws NullPointerException naming the id when it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.ErrorTipView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWarningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ErrorTipView vErrorTip;

  public FragmentWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorTipView vErrorTip) {
    this.rootView = rootView;
    this.vErrorTip = vErrorTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_warning, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vErrorTip;
      ErrorTipView vErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (vErrorTip == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentWarningBinding((ConstraintLayout) rootView, vErrorTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
