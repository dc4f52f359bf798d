/*
 * Binds item_interest_point to a holder that exposes its root FrameLayout and one required
 * TextView, tvNumber. inflate inflates the layout detached, adds it to the parent by hand when
 * asked, and delegates to bind. bind throws a NullPointerException naming tvNumber's resource when
 * that child is absent.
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

/** Binding for item_interest_point: the root and the views the code looks up. */
public final class PoiItemHolder implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNumber;

  private PoiItemHolder(@NonNull FrameLayout rootView, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiItemHolder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the root take layout params from that
    // parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_interest_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiItemHolder bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }
      // The cast requires the layout root to be a FrameLayout.
      return new PoiItemHolder((FrameLayout) rootView, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
