/*
 * inflate builds view_map_controller and passes the root to bind. bind needs one view,
 * fl_map_tools, under that root; without it, bind throws naming that id.
 */
package com.torrelin.atom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_map_controller: the root and the views the code looks up. */
public final class MapControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flMapTools;

  private MapControllerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flMapTools) {
    this.rootView = rootView;
    this.flMapTools = flMapTools;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached by the inflater, so parent only supplies layout params; the root is added
    // afterwards when asked.
    View root = inflater.inflate(R.layout.view_map_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapControllerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the block skips the return and reaches the throw with id still set.
    missingId: {
      id = R.id.fl_map_tools;
      FrameLayout flMapTools = ViewBindings.findChildViewById(rootView, id);
      if (flMapTools == null) {
        break missingId;
      }
      // A root other than a RelativeLayout makes this cast throw.
      return new MapControllerBinding((RelativeLayout) rootView, flMapTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
