/*
 * Binds the auth-code step's layout to typed fields. inflate creates the view tree and passes its
 * root to bind. bind looks up each required child by id in a fixed order and calls the private
 * constructor only after every lookup has succeeded. No lookup happens again afterwards, so each
 * field keeps pointing at the view found during bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torrelin.atom.views.PasteEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Binds fragment_un_register_auth, the auth-code step of closing the account. */
public final class UnRegisterAuthBinding implements ViewBinding {
  /**
   * The layout's top view, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final EditText etAccount;
  @NonNull
  public final PasteEditText editAuthCode;
  @NonNull
  public final TextView tvGetAuthCode;
  @NonNull
  public final TextView tvAuthCodeInputTip;
  @NonNull
  public final TextView tvCountDown;
  @NonNull
  public final ImageView ivInputAuthCodeHelp;
  @NonNull
  public final ImageView ivLogoutAuthCodeHelp;
  @NonNull
  public final LinearLayout llAuthCodeHelp;
  @NonNull
  public final TextView btnLogout;

  /**
   * Private so that an instance comes only from bind, after every required view has been found.
   */
  private UnRegisterAuthBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull EditText etAccount, @NonNull PasteEditText editAuthCode, @NonNull TextView tvGetAuthCode, @NonNull TextView tvAuthCodeInputTip, @NonNull TextView tvCountDown, @NonNull ImageView ivInputAuthCodeHelp, @NonNull ImageView ivLogoutAuthCodeHelp, @NonNull LinearLayout llAuthCodeHelp, @NonNull TextView btnLogout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etAccount = etAccount;
    this.editAuthCode = editAuthCode;
    this.tvGetAuthCode = tvGetAuthCode;
    this.tvAuthCodeInputTip = tvAuthCodeInputTip;
    this.tvCountDown = tvCountDown;
    this.ivInputAuthCodeHelp = ivInputAuthCodeHelp;
    this.ivLogoutAuthCodeHelp = ivLogoutAuthCodeHelp;
    this.llAuthCodeHelp = llAuthCodeHelp;
    this.btnLogout = btnLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnRegisterAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here because with true the inflater would return the parent rather
    // than the layout root, and bind would look up the children under the wrong view.
    View root = inflater.inflate(R.layout.fragment_un_register_auth, parent, false);
    if (attachToParent) {
      // parent is nullable, so passing attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static UnRegisterAuthBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. The block itself can only end by returning, so reaching the lines after it always
    // means a view was missing.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }
      id = R.id.edit_auth_code;
      // findChildViewById is generic, and its result is cast on assignment. A view of another
      // class under this id therefore fails with ClassCastException rather than with the
      // missing-view error.
      PasteEditText editAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (editAuthCode == null) {
        break missingId;
      }
      id = R.id.tv_get_auth_code;
      TextView tvGetAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAuthCode == null) {
        break missingId;
      }
      id = R.id.tv_auth_code_input_tip;
      TextView tvAuthCodeInputTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeInputTip == null) {
        break missingId;
      }
      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }
      id = R.id.iv_input_auth_code_help;
      ImageView ivInputAuthCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAuthCodeHelp == null) {
        break missingId;
      }
      id = R.id.iv_logout_auth_code_help;
      ImageView ivLogoutAuthCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoutAuthCodeHelp == null) {
        break missingId;
      }
      id = R.id.ll_auth_code_help;
      LinearLayout llAuthCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (llAuthCodeHelp == null) {
        break missingId;
      }
      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }
      // Reached only when all ten lookups found a view. The cast requires the layout's top element
      // to be a LinearLayout.
      return new UnRegisterAuthBinding((LinearLayout) rootView, btnBack, etAccount, editAuthCode, tvGetAuthCode, tvAuthCodeInputTip, tvCountDown, ivInputAuthCodeHelp, ivLogoutAuthCodeHelp, llAuthCodeHelp, btnLogout);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as one ending in
    // id/btn_back, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
