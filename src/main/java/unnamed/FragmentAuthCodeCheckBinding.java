/*
 * Binds fragment_auth_code_check to typed fields: a PasteEditText for the code, texts for the
 * account and the tips, a help icon with its container, and the get-code and next buttons. bind
 * looks for seven required children in a fixed order. Through one labelled block it either builds
 * the binding or throws, naming the first id it could not find. Both inflate overloads end in
 * bind, and the LinearLayout root is reachable only through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torrelin.atom.views.PasteEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of fragment_auth_code_check as typed fields. */
public final class FragmentAuthCodeCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final PasteEditText editAuthCode;

  @NonNull
  public final ImageView ivInputAuthCodeHelp;

  @NonNull
  public final TextView tvGetAuthCode;

  @NonNull
  public final TextView tvAuthCodeInputTip;

  @NonNull
  public final LinearLayout helpContainer;

  @NonNull
  public final TextView btnNext;

  /**
   * The constructor is private, so a binding can only come from bind, which has already checked
   * that none of these seven views is null.
   */
  private FragmentAuthCodeCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount, @NonNull PasteEditText editAuthCode, @NonNull ImageView ivInputAuthCodeHelp, @NonNull TextView tvGetAuthCode, @NonNull TextView tvAuthCodeInputTip, @NonNull LinearLayout helpContainer, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.tvAccount = tvAccount;
    this.editAuthCode = editAuthCode;
    this.ivInputAuthCodeHelp = ivInputAuthCodeHelp;
    this.tvGetAuthCode = tvGetAuthCode;
    this.tvAuthCodeInputTip = tvAuthCodeInputTip;
    this.helpContainer = helpContainer;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthCodeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the full overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthCodeCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root for bind; attaching
    // afterwards with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_auth_code_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthCodeCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break jumps out it still names the view that was
    // not found; for example, a layout without help_container breaks with id set to
    // R.id.help_container.
    missingId: {
      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }
      id = R.id.edit_auth_code;
      // findChildViewById's result takes the type of the variable it is assigned to, so a view
      // with this id that is not a PasteEditText throws ClassCastException here.
      PasteEditText editAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (editAuthCode == null) {
        break missingId;
      }
      id = R.id.iv_input_auth_code_help;
      ImageView ivInputAuthCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivInputAuthCodeHelp == null) {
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
      id = R.id.help_container;
      LinearLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentAuthCodeCheckBinding((LinearLayout) rootView, tvAccount, editAuthCode, ivInputAuthCodeHelp, tvGetAuthCode, tvAuthCodeInputTip, helpContainer, btnNext);
    }
    // The thrown message carries the full package:id/entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
