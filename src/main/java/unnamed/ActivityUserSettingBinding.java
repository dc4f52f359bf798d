/*
 * Wraps an inflated activity_user_setting layout, whose root must be a LinearLayout, exposing its
 * top title view and three RadioButtons. Both inflate overloads inflate the layout detached and
 * pass its root to bind. bind finds the four children in order and builds the binding only when
 * every one exists; otherwise it throws, naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_user_setting as typed fields. */
public final class ActivityUserSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView topSetting;

  @NonNull
  public final RadioButton rbStorage;

  @NonNull
  public final RadioButton rbSetUom;

  @NonNull
  public final RadioButton rbMore;

  private ActivityUserSettingBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView topSetting, @NonNull RadioButton rbStorage, @NonNull RadioButton rbSetUom, @NonNull RadioButton rbMore) {
    this.rootView = rootView;
    this.topSetting = topSetting;
    this.rbStorage = rbStorage;
    this.rbSetUom = rbSetUom;
    this.rbMore = rbMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind needs; attaching
    // happens next only if asked.
    View root = inflater.inflate(R.layout.activity_user_setting, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the absent view. For example, with
    // topSetting and rbStorage present but rbSetUom missing, the message names rbSetUom and rbMore
    // is never searched.
    missingId: {
      id = R.id.topSetting;
      CommonTitleView topSetting = ViewBindings.findChildViewById(rootView, id);
      if (topSetting == null) {
        break missingId;
      }
      id = R.id.rbStorage;
      RadioButton rbStorage = ViewBindings.findChildViewById(rootView, id);
      if (rbStorage == null) {
        break missingId;
      }
      id = R.id.rbSetUom;
      RadioButton rbSetUom = ViewBindings.findChildViewById(rootView, id);
      if (rbSetUom == null) {
        break missingId;
      }
      id = R.id.rbMore;
      RadioButton rbMore = ViewBindings.findChildViewById(rootView, id);
      if (rbMore == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivityUserSettingBinding((LinearLayout) rootView, topSetting, rbStorage, rbSetUom, rbMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
