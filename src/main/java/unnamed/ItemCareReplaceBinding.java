/*
 * Wraps item_care_replace and keeps its time and type text views as fields, found once when bound.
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

/** Holds the views of item_care_replace as typed fields. */
public final class ItemCareReplaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView typeText;

  private ItemCareReplaceBinding(@NonNull LinearLayout rootView, @NonNull TextView timeText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.timeText = timeText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareReplaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given, so bind always gets the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_care_replace, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ItemCareReplaceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a miss it still names the view that was not found. If
    // only typeText is absent, timeText is found, the block breaks at the second check and the
    // message names typeText.
    missingId: {
      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws.
      return new ItemCareReplaceBinding((LinearLayout) rootView, timeText, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
