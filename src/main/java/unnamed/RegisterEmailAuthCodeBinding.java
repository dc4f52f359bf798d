/*
 * Holds typed references to the views of the email auth-code registration layout: account and code
 * inputs, their tip views and several text buttons. inflate builds the layout and hands it to
 * bind, which resolves fourteen child ids in a fixed order. bind returns a binding holding all of
 * them or throws a NullPointerException naming the first id not found. The root must be a
 * LinearLayout because bind casts it, and the final fields tie each binding to one view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrelin.atom.R;
import com.torrelin.atom.views.PasteEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegisterEmailAuthCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnClearAccount;

  @NonNull
  public final TextView btnNextStep;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final PasteEditText editAuthCode;

  @NonNull
  public final ImageView ivAuthCodeInputTip;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountInputTip;

  @NonNull
  public final TextView tvAuthCodeInputTip;

  @NonNull
  public final TextView tvCodeHelpDetailRegister;

  @NonNull
  public final TextView tvEmailRegister;

  @NonNull
  public final TextView tvGetAuthCode;

  @NonNull
  public final TextView tvSmsLogin;

  @NonNull
  public final TextView tvUserPrivacyAgreement;

  /**
   * Assigns each view as given with no checks; bind is the path that ensures every one was
   * actually found.
   */
  public RegisterEmailAuthCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClearAccount, @NonNull TextView btnNextStep,
      @NonNull EditText editAccount, @NonNull PasteEditText editAuthCode,
      @NonNull ImageView ivAuthCodeInputTip, @NonNull ImageView ivCheck, @NonNull TextView tvAccount,
      @NonNull TextView tvAccountInputTip, @NonNull TextView tvAuthCodeInputTip,
      @NonNull TextView tvCodeHelpDetailRegister, @NonNull TextView tvEmailRegister,
      @NonNull TextView tvGetAuthCode, @NonNull TextView tvSmsLogin,
      @NonNull TextView tvUserPrivacyAgreement) {
    this.rootView = rootView;
    this.btnClearAccount = btnClearAccount;
    this.btnNextStep = btnNextStep;
    this.editAccount = editAccount;
    this.editAuthCode = editAuthCode;
    this.ivAuthCodeInputTip = ivAuthCodeInputTip;
    this.ivCheck = ivCheck;
    this.tvAccount = tvAccount;
    this.tvAccountInputTip = tvAccountInputTip;
    this.tvAuthCodeInputTip = tvAuthCodeInputTip;
    this.tvCodeHelpDetailRegister = tvCodeHelpDetailRegister;
    this.tvEmailRegister = tvEmailRegister;
    this.tvGetAuthCode = tvGetAuthCode;
    this.tvSmsLogin = tvSmsLogin;
    this.tvUserPrivacyAgreement = tvUserPrivacyAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * itself when attachToParent is set; a null parent with attachToParent true throws a
   * NullPointerException from addView.
   */
  @NonNull
  public static RegisterEmailAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_email_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view is attached, so a child absent from the layout still throws
    // even though the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static RegisterEmailAuthCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent; for example, if
      // both edit_account and tv_sms_login are missing, the message names edit_account.
      id = R.id.btn_clear_account;
      ImageView btnClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAccount == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      TextView btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_auth_code;
      // The result is assigned as the project's PasteEditText, so a view of another class under
      // this id fails here with ClassCastException.
      PasteEditText editAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (editAuthCode == null) {
        break missingId;
      }

      id = R.id.iv_auth_code_input_tip;
      ImageView ivAuthCodeInputTip = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthCodeInputTip == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_input_tip;
      TextView tvAccountInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInputTip == null) {
        break missingId;
      }

      id = R.id.tv_auth_code_input_tip;
      TextView tvAuthCodeInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeInputTip == null) {
        break missingId;
      }

      id = R.id.tv_code_help_detail_register;
      TextView tvCodeHelpDetailRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeHelpDetailRegister == null) {
        break missingId;
      }

      id = R.id.tv_email_register;
      TextView tvEmailRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRegister == null) {
        break missingId;
      }

      id = R.id.tv_get_auth_code;
      TextView tvGetAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAuthCode == null) {
        break missingId;
      }

      id = R.id.tv_sms_login;
      TextView tvSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsLogin == null) {
        break missingId;
      }

      id = R.id.tv_user_privacy_agreement;
      TextView tvUserPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPrivacyAgreement == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new RegisterEmailAuthCodeBinding((LinearLayout) rootView, btnClearAccount, btnNextStep,
          editAccount, editAuthCode, ivAuthCodeInputTip, ivCheck, tvAccount, tvAccountInputTip,
          tvAuthCodeInputTip, tvCodeHelpDetailRegister, tvEmailRegister, tvGetAuthCode, tvSmsLogin,
          tvUserPrivacyAgreement);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
