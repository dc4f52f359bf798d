/*
 * Wraps the fragment_first_set_password tree: a LinearLayout root with an EditText, an ImageView,
 * an error-tips TextView and a TextView named btnNext. inflate builds the tree without attaching
 * it, adds it to parent if asked, and then calls bind. bind looks up the four children by id in
 * field order and gives them to the private constructor. Callers read input and update the views
 * through these final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of fragment_first_set_password as typed fields. */
public final class FragmentPasswordFirstSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtInputPassword;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final TextView tvPasswordErrorTips;

  @NonNull
  public final TextView btnNext;

  private FragmentPasswordFirstSetBinding(@NonNull LinearLayout rootView, @NonNull EditText edtInputPassword, @NonNull ImageView ivPasswordToggle, @NonNull TextView tvPasswordErrorTips, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.edtInputPassword = edtInputPassword;
    this.ivPasswordToggle = ivPasswordToggle;
    this.tvPasswordErrorTips = tvPasswordErrorTips;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordFirstSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordFirstSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the inflated LinearLayout, which bind then searches
    // and casts; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_first_set_password, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that the view does not hold, searching only
   * below rootView.
   */
  @NonNull
  public static FragmentPasswordFirstSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup. If edt_input_password and iv_password_toggle are found but
      // tv_password_error_tips is not, the break leaves id on tv_password_error_tips, and btn_next
      // is never searched.
      id = R.id.edt_input_password;
      EditText edtInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtInputPassword == null) {
        break missingId;
      }
      id = R.id.iv_password_toggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }
      id = R.id.tv_password_error_tips;
      TextView tvPasswordErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordErrorTips == null) {
        break missingId;
      }
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Reached only when all four lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentPasswordFirstSetBinding((LinearLayout) rootView, edtInputPassword, ivPasswordToggle, tvPasswordErrorTips, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through break; getResourceName gives the full name of the missing id for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
