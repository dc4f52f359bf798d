/*
 * Holds typed references to the views of the fragment_set_password layout. Its root is a
 * NestedScrollView, with nine child views: a confirm button, two password EditTexts, two
 * ImageViews and four TextViews. inflate builds the layout without attaching it, adds it to the
 * parent only on request and passes the root to bind. bind looks up the children in a fixed order
 * and throws with the resource name of the first missing ID. It returns a binding only once all
 * nine are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetPasswordBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView btnConfirmReset;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final EditText editNewPasswordAgain;

  @NonNull
  public final ImageView ivAgainInputHidePassword;

  @NonNull
  public final ImageView ivInputHidePassword;

  @NonNull
  public final TextView tipSetPassword;

  @NonNull
  public final TextView titleSetPassword;

  @NonNull
  public final TextView tvInputAgainTips;

  @NonNull
  public final TextView tvInputTips;

  /**
   * Stores the references as given without checking them; bind is the path that confirms they
   * exist.
   */
  public SetPasswordBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnConfirmReset,
      @NonNull EditText editNewPassword, @NonNull EditText editNewPasswordAgain,
      @NonNull ImageView ivAgainInputHidePassword, @NonNull ImageView ivInputHidePassword,
      @NonNull TextView tipSetPassword, @NonNull TextView titleSetPassword,
      @NonNull TextView tvInputAgainTips, @NonNull TextView tvInputTips) {
    this.rootView = rootView;
    this.btnConfirmReset = btnConfirmReset;
    this.editNewPassword = editNewPassword;
    this.editNewPasswordAgain = editNewPasswordAgain;
    this.ivAgainInputHidePassword = ivAgainInputHidePassword;
    this.ivInputHidePassword = ivInputHidePassword;
    this.tipSetPassword = tipSetPassword;
    this.titleSetPassword = titleSetPassword;
    this.tvInputAgainTips = tvInputAgainTips;
    this.tvInputTips = tvInputTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed here, inflate returns the inflated root itself; the addView below attaches
    // it, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswordBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that, after a break, it still holds the ID that was not
    // found.
    int id;
    // Leaving this labeled block through break is the only way to reach the exception below.
    missingId: {
      id = R.id.btn_confirm_reset;
      TextView btnConfirmReset = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmReset == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      EditText editNewPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      // Both password fields are required; a layout that has edit_new_password but lacks this one
      // fails here, and the message names edit_new_password_again.
      id = R.id.edit_new_password_again;
      EditText editNewPasswordAgain = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editNewPasswordAgain == null) {
        break missingId;
      }

      id = R.id.iv_again_input_hide_password;
      ImageView ivAgainInputHidePassword = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAgainInputHidePassword == null) {
        break missingId;
      }

      id = R.id.iv_input_hide_password;
      ImageView ivInputHidePassword = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInputHidePassword == null) {
        break missingId;
      }

      id = R.id.tip_set_password;
      TextView tipSetPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipSetPassword == null) {
        break missingId;
      }

      id = R.id.title_set_password;
      TextView titleSetPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSetPassword == null) {
        break missingId;
      }

      id = R.id.tv_input_again_tips;
      TextView tvInputAgainTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputAgainTips == null) {
        break missingId;
      }

      id = R.id.tv_input_tips;
      TextView tvInputTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputTips == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView means a root of any other type fails here with a
      // ClassCastException, even when all nine children were found.
      return new SetPasswordBinding((NestedScrollView) rootView, btnConfirmReset, editNewPassword,
          editNewPasswordAgain, ivAgainInputHidePassword, ivInputHidePassword, tipSetPassword,
          titleSetPassword, tvInputAgainTips, tvInputTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing ID's resource name, so a mismatch between
    // layout and binding fails in bind rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
