/*
 * Holds the typed views of the password-reset layout with the account field and the auth-code
 * field, so a screen reaches them without repeated lookups. bind looks up each required child by
 * id in a fixed order and stops at the first one that is absent. Only when all eight are found
 * does it build the binding through the private constructor, with the root cast to LinearLayout.
 * getRoot hands back that root, and every field is final and set once.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torrelin.atom.views.PasteEditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Binds view_forget_password_auth_code, the account and auth-code step of password reset. */
public final class AuthCodeForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvAccount;
  @NonNull
  public final EditText editAccount;
  @NonNull
  public final ImageView ivClearAccount;
  @NonNull
  public final TextView tvAccountTip;
  @NonNull
  public final PasteEditText editAuthCode;
  @NonNull
  public final TextView btnSendCode;
  @NonNull
  public final TextView tvAuthCodeInputTip;
  @NonNull
  public final TextView btnNext;

  /**
   * Private, so bind is the only caller, and bind passes each view only after checking that it is
   * non-null.
   */
  private AuthCodeForgetPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount, @NonNull EditText editAccount, @NonNull ImageView ivClearAccount, @NonNull TextView tvAccountTip, @NonNull PasteEditText editAuthCode, @NonNull TextView btnSendCode, @NonNull TextView tvAuthCodeInputTip, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.tvAccount = tvAccount;
    this.editAccount = editAccount;
    this.ivClearAccount = ivClearAccount;
    this.tvAccountTip = tvAccountTip;
    this.editAuthCode = editAuthCode;
    this.btnSendCode = btnSendCode;
    this.tvAuthCodeInputTip = tvAuthCodeInputTip;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static AuthCodeForgetPasswordBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, for the message below.
    int id;
    // Each lookup sets id first, and a null result breaks straight to the throw after this block.
    // The block ends in a return, so control never falls off its end.
    missingId: {
      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }
      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }
      id = R.id.iv_clear_account;
      ImageView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }
      id = R.id.tv_account_tip;
      TextView tvAccountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTip == null) {
        break missingId;
      }
      id = R.id.edit_auth_code;
      PasteEditText editAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (editAuthCode == null) {
        break missingId;
      }
      id = R.id.btn_send_code;
      TextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }
      id = R.id.tv_auth_code_input_tip;
      TextView tvAuthCodeInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeInputTip == null) {
        break missingId;
      }
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // The root is cast, not looked up: a root that is not a LinearLayout throws
      // ClassCastException here rather than the NullPointerException below.
      return new AuthCodeForgetPasswordBinding((LinearLayout) rootView, tvAccount, editAccount, ivClearAccount, tvAccountTip, editAuthCode, btnSendCode, tvAuthCodeInputTip, btnNext);
    }
    // Reached only through a break. For example, with the first four views present and
    // edit_auth_code absent, id holds R.id.edit_auth_code and the message ends with that
    // resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
