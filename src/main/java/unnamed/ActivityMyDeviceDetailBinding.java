/*
 * Wraps an inflated activity_my_device_detail layout, whose root must be a LinearLayout, exposing
 * its title bar, a RadioGroup and two RadioButtons. Both inflate overloads inflate the layout
 * detached and route into bind. bind searches the four children in field order and builds the
 * binding only when every one is found. The button ids, rb_device_info and rb_4g_info, differ from
 * the field names radioDeviceInfo and radio4g, so lookups must use the R.id names.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_my_device_detail as typed fields. */
public final class ActivityMyDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioDeviceInfo;

  @NonNull
  public final RadioButton radio4g;

  private ActivityMyDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView titleBar, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioDeviceInfo, @NonNull RadioButton radio4g) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.radioGroup = radioGroup;
    this.radioDeviceInfo = radioDeviceInfo;
    this.radio4g = radio4g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated with no parent to build layout params from, and it
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDeviceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_my_device_detail, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ActivityMyDeviceDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it on the id that came back null.
    // For example, with titleBar and radioGroup present but rb_device_info absent, id is
    // R.id.rb_device_info and rb_4g_info is never searched.
    missingId: {
      id = R.id.titleBar;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.rb_device_info;
      RadioButton radioDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (radioDeviceInfo == null) {
        break missingId;
      }
      id = R.id.rb_4g_info;
      RadioButton radio4g = ViewBindings.findChildViewById(rootView, id);
      if (radio4g == null) {
        break missingId;
      }
      // Reached only when all four lookups are non-null; the cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new ActivityMyDeviceDetailBinding((LinearLayout) rootView, titleBar, radioGroup, radioDeviceInfo, radio4g);
    }
    // getResourceName renders the failing id in its package:id/name form, so the message names,
    // for example, rb_4g_info rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
