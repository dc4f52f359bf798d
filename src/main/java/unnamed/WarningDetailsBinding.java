/*
 * Finds the warnings RecyclerView of fragment_warning_details under its FrameLayout root. inflate
 * creates the layout detached, adds it to the parent on request and binds it. bind throws with the
 * resource name when the list view is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_warning_details: the root and the views the code looks up. */
public final class WarningDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvWarning;

  private WarningDetailsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvWarning) {
    this.rootView = rootView;
    this.rvWarning = rvWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout's own root that bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_warning_details, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the throw after the block can name it.
      id = R.id.rv_warning;
      RecyclerView rvWarning = ViewBindings.findChildViewById(rootView, id);
      if (rvWarning == null) {
        break missingId;
      }
      // The root must be a FrameLayout; another root type makes the cast throw ClassCastException.
      return new WarningDetailsBinding((FrameLayout) rootView, rvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
