/*
 * Holds typed references to nineteen children of a layout rooted in a NestedScrollView. inflate
 * builds the layout from its resource and hands the result to bind. bind looks up each child by id
 * in a fixed order, throws with the resource name of the first one not found, and otherwise passes
 * the root and all children to the constructor. Instances keep no other state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import com.torrelin.atom.views.PasteEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneLoginBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Typed as plain View because bind does no cast for this id, so any view type satisfies it.
   */
  @NonNull
  public final View accountBg;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final View divider;

  /**
   * bind casts to PasteEditText, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final PasteEditText edtAccount;

  @NonNull
  public final PasteEditText edtAuthCode;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivMessageCheck;

  @NonNull
  public final ConstraintLayout loginPrivacyLay;

  /**
   * A ConstraintLayout Group is a helper view whose visibility is applied to the views it
   * references.
   */
  @NonNull
  public final Group msgGroup;

  @NonNull
  public final TextView tvAccountInputTip;

  @NonNull
  public final TextView tvAuthCodeInputTip;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetAuthCode;

  @NonNull
  public final TextView tvOtherLogin;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvTextDetailMessage;

  @NonNull
  public final TextView tvTextMessage;

  public PhoneLoginBinding(@NonNull NestedScrollView rootView, @NonNull View accountBg,
      @NonNull TextView btnLogin, @NonNull View divider, @NonNull PasteEditText edtAccount,
      @NonNull PasteEditText edtAuthCode, @NonNull ImageView ivCheck,
      @NonNull ImageView ivClearAccount, @NonNull ImageView ivMessageCheck,
      @NonNull ConstraintLayout loginPrivacyLay, @NonNull Group msgGroup,
      @NonNull TextView tvAccountInputTip, @NonNull TextView tvAuthCodeInputTip,
      @NonNull TextView tvCountryCode, @NonNull TextView tvGetAuthCode,
      @NonNull TextView tvOtherLogin, @NonNull TextView tvPhoneLogin,
      @NonNull TextView tvPrivacyAgreement, @NonNull TextView tvTextDetailMessage,
      @NonNull TextView tvTextMessage) {
    this.rootView = rootView;
    this.accountBg = accountBg;
    this.btnLogin = btnLogin;
    this.divider = divider;
    this.edtAccount = edtAccount;
    this.edtAuthCode = edtAuthCode;
    this.ivCheck = ivCheck;
    this.ivClearAccount = ivClearAccount;
    this.ivMessageCheck = ivMessageCheck;
    this.loginPrivacyLay = loginPrivacyLay;
    this.msgGroup = msgGroup;
    this.tvAccountInputTip = tvAccountInputTip;
    this.tvAuthCodeInputTip = tvAuthCodeInputTip;
    this.tvCountryCode = tvCountryCode;
    this.tvGetAuthCode = tvGetAuthCode;
    this.tvOtherLogin = tvOtherLogin;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvTextDetailMessage = tvTextDetailMessage;
    this.tvTextMessage = tvTextMessage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView bind was given, which is the inflated layout's top view
    // when inflate was used.
    return rootView;
  }

  @NonNull
  public static PhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    // Attaching is done here by addView instead, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static PhoneLoginBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // Example: if account_bg and btn_login are found but divider is not, id still equals
    // R.id.divider when the block ends, and no later id is searched.
    missingId: {
      // Lookups follow the constructor's parameter order, which is alphabetical by id here;
      // reordering them changes only which missing id is reported first when several are absent.
      id = R.id.account_bg;
      View accountBg = ViewBindings.findChildViewById(rootView, id);
      if (accountBg == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edt_account;
      // A found view of another class throws ClassCastException here, not the missing-view error.
      PasteEditText edtAccount = (PasteEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtAccount == null) {
        break missingId;
      }

      id = R.id.edt_auth_code;
      PasteEditText edtAuthCode = (PasteEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtAuthCode == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_clear_account;
      ImageView ivClearAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.iv_message_check;
      ImageView ivMessageCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCheck == null) {
        break missingId;
      }

      id = R.id.login_privacy_lay;
      ConstraintLayout loginPrivacyLay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginPrivacyLay == null) {
        break missingId;
      }

      id = R.id.msg_group;
      Group msgGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (msgGroup == null) {
        break missingId;
      }

      id = R.id.tv_account_input_tip;
      TextView tvAccountInputTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInputTip == null) {
        break missingId;
      }

      id = R.id.tv_auth_code_input_tip;
      TextView tvAuthCodeInputTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeInputTip == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_get_auth_code;
      TextView tvGetAuthCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGetAuthCode == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_text_detail_message;
      TextView tvTextDetailMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextDetailMessage == null) {
        break missingId;
      }

      id = R.id.tv_text_message;
      TextView tvTextMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextMessage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast requires rootView itself to be a
      // NestedScrollView.
      return new PhoneLoginBinding((NestedScrollView) rootView, accountBg, btnLogin, divider,
          edtAccount, edtAuthCode, ivCheck, ivClearAccount, ivMessageCheck, loginPrivacyLay,
          msgGroup, tvAccountInputTip, tvAuthCodeInputTip, tvCountryCode, tvGetAuthCode,
          tvOtherLogin, tvPhoneLogin, tvPrivacyAgreement, tvTextDetailMessage, tvTextMessage);
    }
    // getResourceName gives the readable package:type/entry form of the last id tried, which names
    // the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
