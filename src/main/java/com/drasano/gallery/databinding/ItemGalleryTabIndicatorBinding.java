/*
 * Holds a typed reference to the single required tvTitle child of the item_gallery_tab_indicator
 * layout, under a RelativeLayout root. inflate builds the tree and passes it to bind. With just
 * one lookup, bind checks the result directly instead of using a labeled block, and throws as soon
 * as it is null.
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

public final class ItemGalleryTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemGalleryTabIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attaching is done by addView, so attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_gallery_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryTabIndicatorBinding bind(@NonNull View rootView) {
    int id = R.id.tvTitle;
    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
    // A null result means no view under this ID exists beneath the root; the exception message
    // carries the ID's resource name, ending in id/tvTitle.
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only with tvTitle found; the root cast throws ClassCastException if the layout root
    // is not a RelativeLayout.
    return new ItemGalleryTabIndicatorBinding((RelativeLayout) rootView, tvTitle);
  }
}
