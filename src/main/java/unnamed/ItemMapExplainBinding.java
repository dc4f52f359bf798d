/*
 * Wraps item_map_explain, finding its icon image and name text once so callers set them through
 * fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for item_map_explain: the root and the views the code looks up. */
public final class ItemMapExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivExplainIcon;

  @NonNull
  public final TextView tvExplainName;

  private ItemMapExplainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivExplainIcon, @NonNull TextView tvExplainName) {
    this.rootView = rootView;
    this.ivExplainIcon = ivExplainIcon;
    this.tvExplainName = tvExplainName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the layout's own root comes back; the parent, if any,
    // only supplies its layout params.
    View root = inflater.inflate(R.layout.item_map_explain, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null one throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapExplainBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so breaking out leaves it naming the missing view. If
    // ivExplainIcon is absent, tvExplainName is never looked up and the message names the icon's
    // id.
    missingId: {
      id = R.id.iv_explain_icon;
      ImageView ivExplainIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivExplainIcon == null) {
        break missingId;
      }
      id = R.id.tv_explain_name;
      TextView tvExplainName = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainName == null) {
        break missingId;
      }
      // Reached only when both views exist; the root must be a LinearLayout for this cast.
      return new ItemMapExplainBinding((LinearLayout) rootView, ivExplainIcon, tvExplainName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
