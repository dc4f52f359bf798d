/*
 * inflate builds the layout and passes its root to bind. bind looks up left_tab, radio_group and
 * right_tab under that root, in that order, and keeps them in final fields. The first id not found
 * ends the lookups, and bind throws a NullPointerException naming that id's resource.
 */
package com.torrelin.atom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_camera_quick_settings: the root and the views the code looks up. */
public final class CameraQuickSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View leftTab;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final View rightTab;

  private CameraQuickSettingsBinding(@NonNull LinearLayout rootView, @NonNull View leftTab, @NonNull RadioGroup radioGroup, @NonNull View rightTab) {
    this.rootView = rootView;
    this.leftTab = leftTab;
    this.radioGroup = radioGroup;
    this.rightTab = rightTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraQuickSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params. The root is added by hand
    // only when asked, and parent must then not be null.
    View root = inflater.inflate(R.layout.view_camera_quick_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraQuickSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried, so a break out of this block leaves the missing one
    // for the message.
    missingId: {
      id = R.id.left_tab;
      View leftTab = ViewBindings.findChildViewById(rootView, id);
      if (leftTab == null) {
        break missingId;
      }
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.right_tab;
      View rightTab = ViewBindings.findChildViewById(rootView, id);
      if (rightTab == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout with another root type fails here.
      return new CameraQuickSettingsBinding((LinearLayout) rootView, leftTab, radioGroup, rightTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
