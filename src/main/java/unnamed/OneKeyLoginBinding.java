/*
 * View binding for the fragment_one_key_login layout under a NestedScrollView root. inflate
 * creates the layout and hands its root to bind, which looks up the login button, the check image
 * and two texts. All fields are set once in the constructor and never change.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@code fragment_one_key_login} resource
 */
public final class OneKeyLoginBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView otherLoginText;

  @NonNull
  public final TextView privacyText;

  public OneKeyLoginBinding(@NonNull NestedScrollView root,
      @NonNull AppCompatButton loginButton, @NonNull ImageView checkImage,
      @NonNull TextView otherLoginText, @NonNull TextView privacyText) {
    this.root = root;
    this.loginButton = loginButton;
    this.checkImage = checkImage;
    this.otherLoginText = otherLoginText;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static OneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand lets bind receive the inflated root rather than
    // the parent; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_one_key_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the single throw after the block can name
    // whichever view was missing.
    int id;
    // Each null lookup breaks out of this block; control reaches the return only when all four
    // views are found. For example, a missing tv_other_login leaves id set to that id and ends in
    // the throw below.
    missingId: {
      id = R.id.btn_login;
      AppCompatButton loginButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView checkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView otherLoginText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otherLoginText == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView privacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      return new OneKeyLoginBinding((NestedScrollView) rootView, loginButton, checkImage,
          otherLoginText, privacyText);
    }
    // Reached only by a break; reports the resource name of the first id that was not found.
    throw new NullPointerException(new StringBuilder("Missing required view with ID: ").append(rootView.getResources().getResourceName(id)).toString());
  }

}
