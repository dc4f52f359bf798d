/*
 * Binds the views of the fragment_user_setting_more layout to typed fields. inflate builds the
 * view tree and passes its root to bind, which looks up five required child views by ID and wraps
 * them, with the root, in a new instance. A missing child stops the binding with an exception
 * naming that ID instead of returning a partly filled object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserSettingMoreBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final TextView tvLogout;

  public final TextView tvSettingPermissionPrivacy;

  public final TextView tvUnregisterAccount;

  public final View viewSettingMoreBottomBg;

  public final View viewSettingMoreBottomLine;

  public UserSettingMoreBinding(FrameLayout rootView, TextView tvLogout,
      TextView tvSettingPermissionPrivacy, TextView tvUnregisterAccount,
      View viewSettingMoreBottomBg, View viewSettingMoreBottomLine) {
    this.rootView = rootView;
    this.tvLogout = tvLogout;
    this.tvSettingPermissionPrivacy = tvSettingPermissionPrivacy;
    this.tvUnregisterAccount = tvUnregisterAccount;
    this.viewSettingMoreBottomBg = viewSettingMoreBottomBg;
    this.viewSettingMoreBottomLine = viewSettingMoreBottomLine;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static UserSettingMoreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand below, so the returned root is the
    // inflated layout rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_setting_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserSettingMoreBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so leaving the block early keeps the ID of the first
    // missing view for the error message, and no further lookups run.
    missingId: {
      id = R.id.tv_logout;
      TextView tvLogout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_setting_permission_privacy;
      TextView tvSettingPermissionPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPermissionPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_unregister_account;
      TextView tvUnregisterAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnregisterAccount == null) {
        break missingId;
      }

      id = R.id.view_setting_more_bottom_bg;
      View viewSettingMoreBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingMoreBottomBg == null) {
        break missingId;
      }

      id = R.id.view_setting_more_bottom_line;
      View viewSettingMoreBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingMoreBottomLine == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind works only on a view tree whose root is a
      // FrameLayout.
      return new UserSettingMoreBinding((FrameLayout) rootView, tvLogout,
          tvSettingPermissionPrivacy, tvUnregisterAccount, viewSettingMoreBottomBg,
          viewSettingMoreBottomLine);
    }
    // getResourceName turns the numeric ID into its resource name so the message names the missing
    // view, and a NullPointerException is thrown instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
