/*
 * Inflates or wraps activity_care_buy_unable and finds its btnClose and tvTip views by id. Inflate
 * hands the new root to bind, which returns a binding only when both views exist.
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

/** Holds the views of activity_care_buy_unable as typed fields. */
public final class CareBuyUnableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView tvTip;

  /**
   * Reached only from bind, once both views have been found.
   */
  private CareBuyUnableBinding(@NonNull FrameLayout rootView, @NonNull View btnClose, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareBuyUnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CareBuyUnableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for its layout parameters. It is
    // added by hand when attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_care_buy_unable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static CareBuyUnableBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break to the throw below names the missing
    // view. If btnClose is absent it is named, even when tvTip is absent too.
    int id;
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      return new CareBuyUnableBinding((FrameLayout) rootView, btnClose, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
