/*
 * Inflates or wraps activity_care_no_renew and finds btnConfirm, titleBar and tvBindAccount by id.
 * Both inflate overloads end in bind, which checks the views in that order and stops at the first
 * one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_care_no_renew as typed fields. */
public final class CareNoRenewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvBindAccount;

  /**
   * Called only by bind after all three views were found, so the public fields are never null.
   */
  private CareNoRenewBinding(@NonNull FrameLayout rootView, @NonNull View btnConfirm, @NonNull CommonTitleView titleBar, @NonNull TextView tvBindAccount) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.titleBar = titleBar;
    this.tvBindAccount = tvBindAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareNoRenewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CareNoRenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; it is added to parent by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_care_no_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static CareNoRenewBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block before the constructor call, with id still set to the view that
    // failed. The throw after the block turns that id into its resource name.
    missingId: {
      id = R.id.btn_confirm;
      View btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.titleBar;
      // titleBar must be a CommonTitleView; a view of another type under this id fails the cast in
      // the assignment.
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tv_bind_account;
      TextView tvBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBindAccount == null) {
        break missingId;
      }
      return new CareNoRenewBinding((FrameLayout) rootView, btnConfirm, titleBar, tvBindAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
