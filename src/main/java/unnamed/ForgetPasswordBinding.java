/*
 * Wraps the NestedScrollView-rooted layout fragment_forget_password, which contains two included
 * sub-layouts. Each sub-layout is exposed through its own binding class rather than as raw views.
 * bind finds both included roots by id and delegates to their bind methods. inflate inflates the
 * layout and then goes through bind.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;

public final class ForgetPasswordBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;
    @NonNull
    public final AuthCodeForgetPasswordBinding authCodeForgetPassword;
    @NonNull
    public final ResetForgetPasswordBinding resetForgetPassword;

    public ForgetPasswordBinding(@NonNull NestedScrollView rootView, @NonNull AuthCodeForgetPasswordBinding authCodeForgetPassword, @NonNull ResetForgetPasswordBinding resetForgetPassword) {
        this.root = rootView;
        this.authCodeForgetPassword = authCodeForgetPassword;
        this.resetForgetPassword = resetForgetPassword;
    }

    @NonNull
    public static ForgetPasswordBinding bind(@NonNull View rootView) {
        int id = R.id.auth_code_forget_password;
        View authCodeView = ViewBindings.findChildViewById(rootView, id);
        if (authCodeView != null) {
            // The first nested binding is built before the second root is looked up. Its bind
            // therefore runs even when reset_forget_password turns out to be missing.
            AuthCodeForgetPasswordBinding authCodeForgetPassword = AuthCodeForgetPasswordBinding.bind(authCodeView);
            id = R.id.reset_forget_password;
            View resetView = ViewBindings.findChildViewById(rootView, id);
            if (resetView != null) {
                ResetForgetPasswordBinding resetForgetPassword = ResetForgetPasswordBinding.bind(resetView);
                return new ForgetPasswordBinding((NestedScrollView)rootView, authCodeForgetPassword, resetForgetPassword);
            }
        }

        // id names the included root that was not found: auth_code_forget_password if the first
        // lookup failed, otherwise reset_forget_password.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view by hand, so bind receives the layout root.
        // A true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_forget_password, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.root;
    }
}
