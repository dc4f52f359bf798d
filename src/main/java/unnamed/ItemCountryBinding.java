/*
 * Wraps item_all_country, binding its name, area-code, check-mark and divider views once so
 * callers can set them without repeated lookups.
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

/** Holds the views of item_all_country as typed fields. */
public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final View viewDivider;

  private ItemCountryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvAreaCode, @NonNull ImageView imgCheck, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvAreaCode = tvAreaCode;
    this.imgCheck = imgCheck;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root has no layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Given a parent, the inflater uses it only to build the root's layout params; the view is
    // added by hand below so that bind gets the inflated root.
    View root = inflater.inflate(R.layout.item_all_country, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in field order and each stores its id first. Whichever view is missing first is
    // the one the exception names, for example imgCheck when both it and viewDivider are absent.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tvAreaCode;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }
      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }
      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }
      // Only reached once all four views were found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemCountryBinding((LinearLayout) rootView, tvName, tvAreaCode, imgCheck, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
