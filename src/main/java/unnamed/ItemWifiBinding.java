/*
 * Holds the views of an inflated item_wifi row: a LinearLayout root with ivWifiIcon and
 * tvWifiName. inflate creates the row detached, optionally adds it to parent, and calls bind,
 * which checks both children and then builds the binding or throws.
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

/** Binds item_wifi, one found device row: its icon and its name. */
public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivWifiIcon;
  @NonNull
  public final TextView tvWifiName;

  private ItemWifiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWifiIcon, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.ivWifiIcon = ivWifiIcon;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root, the view bind expects; attachment is
    // done afterwards by addView.
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the row lacks. */
  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    // Nested ifs do the job of a labelled block here: id moves to tvWifiName only once ivWifiIcon
    // is found, so falling through reports the view that failed.
    int id = R.id.ivWifiIcon;
    ImageView ivWifiIcon = ViewBindings.findChildViewById(rootView, id);
    if (ivWifiIcon != null) {
      id = R.id.tvWifiName;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName != null) {
        return new ItemWifiBinding((LinearLayout) rootView, ivWifiIcon, tvWifiName);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
