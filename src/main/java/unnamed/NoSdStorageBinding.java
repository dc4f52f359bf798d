/*
 * Typed holder for the load-SD button and tip text of the no-storage view. inflate creates the
 * layout without attaching it, adds it to parent when asked, and then calls bind, which looks up
 * both children and casts the root to LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_no_sd_storage: the root and the views the code looks up. */
public final class NoSdStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLoadSd;

  @NonNull
  public final TextView tipText;

  private NoSdStorageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLoadSd, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.btnLoadSd = btnLoadSd;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoSdStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_sd_storage, parent, false);
    // parent is dereferenced unchecked, so attachToParent true needs a non-null parent or a
    // NullPointerException follows.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoSdStorageBinding bind(@NonNull View rootView) {
    // The labeled block lets a failed lookup break out with id still naming the view it sought, so
    // both checks share one throw.
    int id;
    missingId: {
      id = R.id.btn_load_sd;
      TextView btnLoadSd = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadSd == null) {
        break missingId;
      }
      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      // Reached only when both views exist. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new NoSdStorageBinding((LinearLayout) rootView, btnLoadSd, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When btn_load_sd is found but tip_text is not, id is still tip_text, so the message names
    // tip_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
