/*
 * Wraps one inflated item_warning row so callers reach its FrameLayout root and its warning
 * TextView without further lookups. inflate creates the row detached, adds it to parent only when
 * asked, then hands it to bind, which finds tv_warning or throws.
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

/** Binding for item_warning: the root and the views the code looks up. */
public final class WarningItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWarning;

  private WarningItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false, inflate returns the row itself rather than parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.item_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }
      // The cast requires item_warning's top element to be a FrameLayout; any other root type
      // throws ClassCastException.
      return new WarningItemBinding((FrameLayout) rootView, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
