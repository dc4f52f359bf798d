/*
 * View binding for the fragment_un_register_reason layout, rooted at a NestedScrollView. bind
 * looks up each required child by id and fails on the first one that is missing; inflate builds
 * the layout and then binds it. The binding exposes the logout button, the four reason radio
 * buttons and their group, an EditText and the text views. Four of these views can also be reached
 * through a second set of field names that point to the same objects.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UnRegisterReasonBinding implements ViewBinding {

    /**
     * Root of the layout, returned by getRoot.
     */
    public final NestedScrollView rootView;
    public final TextView btnLogout;
    public final EditText inputLogoutReasonFour;
    public final RadioButton logoutReasonFour;
    public final RadioButton logoutReasonOne;
    public final RadioButton logoutReasonThree;
    public final RadioButton logoutReasonTwo;
    public final RadioGroup rgLogoutReason;
    public final TextView tvLogoutAccount;
    public final TextView tvLogoutReason;
    public final TextView tvLogoutTips;
    public final TextView tvLogoutTitle;
    /** The same views under the names the reason page uses. */
    public final TextView logoutButton, accountText, titleText;
    public final RadioGroup reasonGroup;

    /**
     * Stores each view and copies four of them into the alias fields. As a result, logoutButton,
     * accountText, titleText and reasonGroup are the same objects as btnLogout, tvLogoutAccount,
     * tvLogoutTitle and rgLogoutReason.
     */
    public UnRegisterReasonBinding(NestedScrollView rootView, TextView btnLogout, EditText inputLogoutReasonFour, RadioButton logoutReasonFour, RadioButton logoutReasonOne, RadioButton logoutReasonThree, RadioButton logoutReasonTwo, RadioGroup rgLogoutReason, TextView tvLogoutAccount, TextView tvLogoutReason, TextView tvLogoutTips, TextView tvLogoutTitle) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.inputLogoutReasonFour = inputLogoutReasonFour;
        this.logoutReasonFour = logoutReasonFour;
        this.logoutReasonOne = logoutReasonOne;
        this.logoutReasonThree = logoutReasonThree;
        this.logoutReasonTwo = logoutReasonTwo;
        this.rgLogoutReason = rgLogoutReason;
        this.tvLogoutAccount = tvLogoutAccount;
        this.tvLogoutReason = tvLogoutReason;
        this.tvLogoutTips = tvLogoutTips;
        this.tvLogoutTitle = tvLogoutTitle;
        this.logoutButton = btnLogout;
        this.accountText = tvLogoutAccount;
        this.titleText = tvLogoutTitle;
        this.reasonGroup = rgLogoutReason;
    }

    /**
     * Looks up the eleven children in a fixed order, with i always holding the id of the lookup in
     * progress. When one lookup returns null, control falls through to the throw with that id. For
     * example, a missing logout_reason_one puts that id in the message even if later views are
     * also absent.
     */
    public static UnRegisterReasonBinding bind(View rootView) {
        // Set before the first lookup, so the throw has an id to report if btn_logout is missing.
        int i = R.id.btn_logout;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView != null) {
            i = R.id.input_logout_reason_four;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, i);
            if (editText != null) {
                i = R.id.logout_reason_four;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                if (radioButton != null) {
                    i = R.id.logout_reason_one;
                    RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                    if (radioButton2 != null) {
                        i = R.id.logout_reason_three;
                        RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                        if (radioButton3 != null) {
                            i = R.id.logout_reason_two;
                            RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                            if (radioButton4 != null) {
                                i = R.id.rg_logout_reason;
                                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, i);
                                if (radioGroup != null) {
                                    i = R.id.tv_logout_account;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView2 != null) {
                                        i = R.id.tv_logout_reason;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView3 != null) {
                                            i = R.id.tv_logout_tips;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (textView4 != null) {
                                                i = R.id.tv_logout_title;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (textView5 != null) {
                                                    // Reached only when every lookup succeeds. The root
                                                    // itself is cast to NestedScrollView, so a root of
                                                    // any other type throws ClassCastException.
                                                    return new UnRegisterReasonBinding((NestedScrollView) rootView, textView, editText, radioButton, radioButton2, radioButton3, radioButton4, radioGroup, textView2, textView3, textView4, textView5);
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
        // The id is converted to its resource name, so the message names the missing view instead
        // of showing a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToParent false and adds the view afterwards only when asked, so parent
     * must be non-null in that case. bind then checks the children.
     */
    public static UnRegisterReasonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View viewInflate = inflater.inflate(R.layout.fragment_un_register_reason, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    /**
     * Returns the NestedScrollView root passed to the constructor.
     */
    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
