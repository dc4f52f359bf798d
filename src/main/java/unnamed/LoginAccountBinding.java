/*
 * Binds six required views under an existing ConstraintLayout root. There is no inflate here, so
 * the caller must create the view tree and pass its root to bind, which throws on the first absent
 * id.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginAccountBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Bound from the id btn_activate and cast to TextView, so any TextView subclass declared under
   * that id fits.
   */
  public final TextView btnActivate;

  public final FrameLayout fragmentContainer;

  public final TextView tvAccount;

  public final TextView tvAccountName;

  public final TextView tvLoginTip;

  public final TextView tvTitle;

  public LoginAccountBinding(ConstraintLayout rootView, TextView btnActivate,
      FrameLayout fragmentContainer, TextView tvAccount,
      TextView tvAccountName, TextView tvLoginTip, TextView tvTitle) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.fragmentContainer = fragmentContainer;
    this.tvAccount = tvAccount;
    this.tvAccountName = tvAccountName;
    this.tvLoginTip = tvLoginTip;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root passed in is cast to ConstraintLayout at the end, so a root of any other class throws
   * ClassCastException only after all six lookups succeed.
   */
  public static LoginAccountBinding bind(View rootView) {
    // Each lookup leaves the block on a missing view, keeping its id for the error message.
    int id;
    missingId: {
      // Ids mix snake_case (btn_activate, tv_account, tv_login_tip) and camelCase, while the
      // fields are camelCase either way, so take the id name from the lookup, not from the field.
      id = R.id.btn_activate;
      TextView btnActivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_login_tip;
      TextView tvLoginTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; five of them are TextViews, so a swap among
      // those compiles unnoticed.
      return new LoginAccountBinding((ConstraintLayout) rootView, btnActivate, fragmentContainer,
          tvAccount, tvAccountName, tvLoginTip, tvTitle);
    }
    // Names only the first absent id, because the lookups above stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
