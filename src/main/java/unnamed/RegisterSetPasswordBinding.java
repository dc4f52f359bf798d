/*
 * Binds the six child views of the fragment_register_email_set_password layout to final fields,
 * beside the root ConstraintLayout. inflate creates the layout and calls bind. bind checks every
 * view in turn and throws, naming the first missing ID, instead of returning a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegisterSetPasswordBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView registerButton;
    public final EditText passwordInput;
    public final ImageView hidePasswordIcon;
    public final TextView passwordInputTip;
    public final TextView setPasswordTip;
    public final TextView setPasswordTitle;

    /**
     * Assigns fields only; bind, not this constructor, ensures the views are non-null.
     */
    public RegisterSetPasswordBinding(ConstraintLayout root, TextView registerButton, EditText passwordInput, ImageView hidePasswordIcon, TextView passwordInputTip, TextView setPasswordTip, TextView setPasswordTitle) {
        this.root = root;
        this.registerButton = registerButton;
        this.passwordInput = passwordInput;
        this.hidePasswordIcon = hidePasswordIcon;
        this.passwordInputTip = passwordInputTip;
        this.setPasswordTip = setPasswordTip;
        this.setPasswordTitle = setPasswordTitle;
    }

    /**
     * id is reassigned just before each lookup, so the exception reports the view that was
     * actually missing; once one lookup fails, none of the later IDs are tried. view must be a
     * ConstraintLayout, or the final cast throws ClassCastException.
     */
    public static RegisterSetPasswordBinding bind(View view) {
        int id = R.id.btn_register;
        TextView registerButton = (TextView) ViewBindings.findChildViewById(view, id);
        if (registerButton != null) {
            id = R.id.edt_register_set_password;
            EditText passwordInput = (EditText) ViewBindings.findChildViewById(view, id);
            if (passwordInput != null) {
                id = R.id.iv_register_hide_password;
                ImageView hidePasswordIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (hidePasswordIcon != null) {
                    id = R.id.password_register_input_tip;
                    TextView passwordInputTip = (TextView) ViewBindings.findChildViewById(view, id);
                    if (passwordInputTip != null) {
                        id = R.id.tip_register_set_password;
                        TextView setPasswordTip = (TextView) ViewBindings.findChildViewById(view, id);
                        if (setPasswordTip != null) {
                            id = R.id.title_register_set_password;
                            TextView setPasswordTitle = (TextView) ViewBindings.findChildViewById(view, id);
                            if (setPasswordTitle != null) {
                                return new RegisterSetPasswordBinding((ConstraintLayout) view, registerButton, passwordInput, hidePasswordIcon, passwordInputTip, setPasswordTip, setPasswordTitle);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName turns the numeric ID into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static RegisterSetPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // With attach set to false the call returns the inflated root itself, which bind needs;
        // addView then attaches it when asked. A null parent with attachToParent true fails there.
        View view = layoutInflater.inflate(R.layout.fragment_register_email_set_password, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
