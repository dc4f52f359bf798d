/*
 * View binding for the login layout: it keeps direct references to the root scroll view and the
 * thirteen child views the screen uses, such as the account and password fields, their tips, the
 * login button and the links. inflate builds the layout unattached, optionally adds it to the
 * parent, and then passes it to bind. bind finds each child by id and throws on the first one that
 * is absent, so the class and the layout must declare the same ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginFragmentBinding implements ViewBinding {
    public final TextView accountLoginInputTip;
    public final TextView btnLogin;
    public final EditText editAccount;
    public final EditText editPassword;
    public final TextView forgetPasswordLogin;
    public final ImageView ivCheck;
    public final ImageView ivClearAccount;
    public final ImageView ivHideShowPwd;
    public final TextView loginUserPrivacyAgreement;
    /**
     * bind casts the view it receives to NestedScrollView, so the layout's root element has to be
     * that type.
     */
    public final NestedScrollView root;
    public final TextView tvAccount;
    public final TextView tvAccountPwdLogin;
    public final TextView tvOtherLogin;
    public final TextView tvPasswordInputTip;

    /**
     * Only stores the references; lookup and null checks happen in bind, so a direct caller gets
     * no validation here.
     */
    public LoginFragmentBinding(NestedScrollView rootView, TextView accountLoginInputTip, TextView btnLogin, EditText editAccount, EditText editPassword, TextView forgetPasswordLogin, ImageView ivCheck, ImageView ivClearAccount, ImageView ivHideShowPwd, TextView loginUserPrivacyAgreement, TextView tvAccount, TextView tvAccountPwdLogin, TextView tvOtherLogin, TextView tvPasswordInputTip) {
        this.root = rootView;
        this.accountLoginInputTip = accountLoginInputTip;
        this.btnLogin = btnLogin;
        this.editAccount = editAccount;
        this.editPassword = editPassword;
        this.forgetPasswordLogin = forgetPasswordLogin;
        this.ivCheck = ivCheck;
        this.ivClearAccount = ivClearAccount;
        this.ivHideShowPwd = ivHideShowPwd;
        this.loginUserPrivacyAgreement = loginUserPrivacyAgreement;
        this.tvAccount = tvAccount;
        this.tvAccountPwdLogin = tvAccountPwdLogin;
        this.tvOtherLogin = tvOtherLogin;
        this.tvPasswordInputTip = tvPasswordInputTip;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.root;
    }

    /**
     * parent is used only when attachToParent is true, so it may be null when that flag is false.
     */
    public static LoginFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent; with true, bind would receive the parent and search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            // The view is added by hand after inflation, so attaching still works while bind keeps
            // the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks every required child in a fixed order; ViewBindings.findChildViewById searches
     * rootView's descendants, not rootView itself. On the first null lookup the nested ifs fall
     * through to the throw below.
     */
    public static LoginFragmentBinding bind(View rootView) {
        // id is reassigned before each lookup, so it always holds the id that was tried last,
        // which is the missing one when control reaches the throw.
        int id = R.id.account_login_input_tip;
        TextView accountLoginInputTip = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (accountLoginInputTip != null) {
            id = R.id.btn_login;
            TextView btnLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnLogin != null) {
                id = R.id.edit_account;
                EditText editAccount = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (editAccount != null) {
                    id = R.id.edit_password;
                    EditText editPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (editPassword != null) {
                        id = R.id.forget_password_login;
                        TextView forgetPasswordLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (forgetPasswordLogin != null) {
                            id = R.id.ivCheck;
                            ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivCheck != null) {
                                id = R.id.iv_clear_account;
                                ImageView ivClearAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivClearAccount != null) {
                                    id = R.id.iv_hide_show_pwd;
                                    ImageView ivHideShowPwd = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivHideShowPwd != null) {
                                        id = R.id.login_user_privacy_agreement;
                                        TextView loginUserPrivacyAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (loginUserPrivacyAgreement != null) {
                                            id = R.id.tv_account;
                                            TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvAccount != null) {
                                                id = R.id.tv_account_pwd_login;
                                                TextView tvAccountPwdLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvAccountPwdLogin != null) {
                                                    id = R.id.tv_other_login;
                                                    TextView tvOtherLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvOtherLogin != null) {
                                                        id = R.id.tv_password_input_tip;
                                                        TextView tvPasswordInputTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvPasswordInputTip != null) {
                                                            // Reached only when all thirteen lookups succeed; a
                                                            // root of another type fails here with
                                                            // ClassCastException, not the missing-view error.
                                                            return new LoginFragmentBinding((NestedScrollView) rootView, accountLoginInputTip, btnLogin, editAccount, editPassword, forgetPasswordLogin, ivCheck, ivClearAccount, ivHideShowPwd, loginUserPrivacyAgreement, tvAccount, tvAccountPwdLogin, tvOtherLogin, tvPasswordInputTip);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry form, so a missing login button is
        // reported by a name ending in id/btn_login.
        String missingId = rootView.getResources().getResourceName(id);
        // A mismatch between the layout and this class fails at once instead of producing a
        // binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
