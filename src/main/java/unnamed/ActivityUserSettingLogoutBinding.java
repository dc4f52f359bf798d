/*
 * Binds the logout settings layout to typed fields. inflate builds the view tree without attaching
 * it, adds it to the parent only when asked, then hands it to bind, which looks up the title bar
 * and fragment container by id. The root is cast to LinearLayout, so the layout's root must be
 * one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_user_setting_logout as typed fields. */
public final class ActivityUserSettingLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityUserSettingLogoutBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView titleBar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment happens once, through addView below. With attachToParent true, parent must be
    // non-null or the addView call throws.
    View root = inflater.inflate(R.layout.activity_user_setting_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingLogoutBinding bind(@NonNull View rootView) {
    int id;
    // The first view not found breaks out of this block, so a layout missing either view fails
    // here rather than on later use.
    missingId: {
      id = R.id.titleBar;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      return new ActivityUserSettingLogoutBinding((LinearLayout) rootView, titleBar, fragmentContainer);
    }
    // id still holds the last id tried, so it names the missing view. For example, if titleBar is
    // found but fragmentContainer is absent, the message carries fragmentContainer's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
