/*
 * Holds a typed reference to the tvDate child of the item_local_head layout, whose root is a
 * RelativeLayout. inflate builds the tree and bind resolves tvDate. Because bind makes only one
 * lookup, it checks for null directly and throws NullPointerException with the ID's resource name
 * if the view is absent.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLocalHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDate;

  /**
   * Called only from bind once tvDate is known to be non-null.
   */
  private ItemLocalHeadBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment happens through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_local_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalHeadBinding bind(@NonNull View rootView) {
    int id = R.id.tvDate;
    TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
    // Null means no view with this ID exists beneath the root; the message then ends in id/tvDate.
    if (tvDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the layout root is not a RelativeLayout, the type
    // getRoot promises.
    return new ItemLocalHeadBinding((RelativeLayout) rootView, tvDate);
  }
}
