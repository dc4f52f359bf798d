/*
 * Binds a password-check fragment layout with a ConstraintLayout root to typed references for its
 * five child views. inflate creates the layout and hands it to bind, which looks the children up
 * by id in a fixed order. bind throws a NullPointerException naming the first one missing.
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

public final class CheckPasswordFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView btnNext;

    public final EditText edtInputPassword;

    public final TextView inputTipCheckPassword;

    public final ImageView ivHidePassword;

    public final TextView titleCheckPassword;

    public CheckPasswordFragmentBinding(ConstraintLayout rootView,
            TextView btnNext, EditText edtInputPassword,
            TextView inputTipCheckPassword, ImageView ivHidePassword,
            TextView titleCheckPassword) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.edtInputPassword = edtInputPassword;
        this.inputTipCheckPassword = inputTipCheckPassword;
        this.ivHidePassword = ivHidePassword;
        this.titleCheckPassword = titleCheckPassword;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached and added manually, so parent must be non-null when
     * attachToParent is true.
     */
    public static CheckPasswordFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_check_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckPasswordFragmentBinding bind(View rootView) {
        int id;
        // Each missing view breaks out of this labeled block with id still holding its resource,
        // so the code after the block reports exactly that view.
        missingId: {
            id = R.id.btn_next;
            TextView btnNext = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.edt_input_password;
            EditText edtInputPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtInputPassword == null) {
                break missingId;
            }

            id = R.id.input_tip_check_password;
            TextView inputTipCheckPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inputTipCheckPassword == null) {
                break missingId;
            }

            id = R.id.iv_hide_password;
            ImageView ivHidePassword = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHidePassword == null) {
                break missingId;
            }

            id = R.id.title_check_password;
            TextView titleCheckPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleCheckPassword == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
            return new CheckPasswordFragmentBinding((ConstraintLayout) rootView, btnNext,
                    edtInputPassword, inputTipCheckPassword, ivHidePassword, titleCheckPassword);
        }
        // Runs only after a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
