/*
 * Holds the seven required child views of view_forget_password_reset plus its LinearLayout root.
 * bind looks the children up one at a time inside a labelled block. If it finds all of them it
 * builds the binding; otherwise it leaves the block and throws. The private constructor only
 * stores what bind found, so bind is the one way to get an instance.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Binds view_forget_password_reset, the new-password step of password reset. */
public final class ResetForgetPasswordBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, unlike the public child fields.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final EditText editNewPassword;
  @NonNull
  public final ImageView ivTogglePassword;
  @NonNull
  public final TextView tvNewPasswordTip;
  @NonNull
  public final EditText editNewPasswordAgain;
  @NonNull
  public final ImageView ivToggleConfirm;
  @NonNull
  public final TextView tvNewPasswordAgainTip;
  @NonNull
  public final TextView btnReset;

  private ResetForgetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText editNewPassword, @NonNull ImageView ivTogglePassword, @NonNull TextView tvNewPasswordTip, @NonNull EditText editNewPasswordAgain, @NonNull ImageView ivToggleConfirm, @NonNull TextView tvNewPasswordAgainTip, @NonNull TextView btnReset) {
    this.rootView = rootView;
    this.editNewPassword = editNewPassword;
    this.ivTogglePassword = ivTogglePassword;
    this.tvNewPasswordTip = tvNewPasswordTip;
    this.editNewPasswordAgain = editNewPasswordAgain;
    this.ivToggleConfirm = ivToggleConfirm;
    this.tvNewPasswordAgainTip = tvNewPasswordAgainTip;
    this.btnReset = btnReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static ResetForgetPasswordBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.edit_new_password;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        // Leaving the block skips the remaining lookups and the return, and lands on the throw
        // below.
        break missingId;
      }
      id = R.id.iv_toggle_password;
      ImageView ivTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivTogglePassword == null) {
        break missingId;
      }
      id = R.id.tv_new_password_tip;
      TextView tvNewPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordTip == null) {
        break missingId;
      }
      id = R.id.edit_new_password_again;
      EditText editNewPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (editNewPasswordAgain == null) {
        break missingId;
      }
      id = R.id.iv_toggle_confirm;
      ImageView ivToggleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleConfirm == null) {
        break missingId;
      }
      id = R.id.tv_new_password_again_tip;
      TextView tvNewPasswordAgainTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordAgainTip == null) {
        break missingId;
      }
      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }
      // Reached only when all seven lookups found a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ResetForgetPasswordBinding((LinearLayout) rootView, editNewPassword, ivTogglePassword, tvNewPasswordTip, editNewPasswordAgain, ivToggleConfirm, tvNewPasswordAgainTip, btnReset);
    }
    // For example, if iv_toggle_confirm is absent, id still equals R.id.iv_toggle_confirm here, so
    // that name goes into the message and the two later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
