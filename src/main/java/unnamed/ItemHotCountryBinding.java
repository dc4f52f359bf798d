/*
 * Wraps item_hot_country, a FrameLayout holding a name text and a check-mark image that are found
 * once at bind time and kept as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of item_hot_country as typed fields. */
public final class ItemHotCountryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView imgCheck;

  private ItemHotCountryBinding(@NonNull FrameLayout rootView, @NonNull TextView tvName, @NonNull ImageView imgCheck) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.imgCheck = imgCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attached by the inflater itself, so bind always gets the layout's root; a given parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.item_hot_country, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ItemHotCountryBinding bind(@NonNull View rootView) {
    int id;
    // Each search first records its id, so after a break id names the first view that could not be
    // found, with tvName checked before imgCheck.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, matching the type getRoot() returns; any other root class
      // throws ClassCastException.
      return new ItemHotCountryBinding((FrameLayout) rootView, tvName, imgCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
