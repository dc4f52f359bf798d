/*
 * Holds typed references to views under a ConstraintLayout root, including two nested bindings for
 * the fail and success sub-layouts. Only bind is offered, so callers inflate the layout themselves
 * and pass in its root. bind resolves each id in order and wraps the fail and success views in
 * their own bindings. It throws on the first id in this layout that is absent.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RcUnbindDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView confirmTipText;

  @NonNull
  public final TextView flightSnText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * A nested binding rather than a raw view. Its root is the view found under view_rc_unbind_fail.
   */
  @NonNull
  public final RcBindFailBinding failView;

  @NonNull
  public final RcBindSuccessBinding successView;

  public RcUnbindDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirmButton,
      @NonNull CommonTitleView titleView, @NonNull TextView accountText,
      @NonNull TextView confirmTipText, @NonNull TextView flightSnText, @NonNull TextView idText,
      @NonNull TextView tipText, @NonNull RelativeLayout contentLayout,
      @NonNull RcBindFailBinding failView, @NonNull RcBindSuccessBinding successView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
    this.accountText = accountText;
    this.confirmTipText = confirmTipText;
    this.flightSnText = flightSnText;
    this.idText = idText;
    this.tipText = tipText;
    this.contentLayout = contentLayout;
    this.failView = failView;
    this.successView = successView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be inflated. With no inflate method here, the caller chooses and
   * inflates the layout resource.
   */
  @NonNull
  public static RcUnbindDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the thrown message names the first missing one.
    int id;
    missingId: {
      id = R.id.btn_rc_unbind_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.topTitle;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_rc_unbind_account;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.tv_rc_unbind_confirm_tip;
      TextView confirmTipText = ViewBindings.findChildViewById(rootView, id);
      if (confirmTipText == null) {
        break missingId;
      }

      id = R.id.tv_rc_unbind_flight_sn;
      TextView flightSnText = ViewBindings.findChildViewById(rootView, id);
      if (flightSnText == null) {
        break missingId;
      }

      id = R.id.tv_rc_unbind_id;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tv_rc_unbind_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.view_rc_unbind_content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_rc_unbind_fail;
      // Found as a plain View, since any view type is accepted here. Its contents are left to the
      // nested binding built just below.
      View failView = ViewBindings.findChildViewById(rootView, id);
      if (failView == null) {
        break missingId;
      }
      // This nested bind runs before the success view is even looked up. Any failure inside
      // RcBindFailBinding.bind therefore surfaces before the success view is checked.
      RcBindFailBinding binding_failView = RcBindFailBinding.bind(failView);

      id = R.id.view_rc_unbind_success;
      View successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }
      // The success sub-layout is wrapped the same way, and only after the fail binding was built
      // without error.
      RcBindSuccessBinding binding_successView = RcBindSuccessBinding.bind(successView);

      // The root is cast to ConstraintLayout, and the nested bindings, not the raw fail and
      // success views, are what get stored.
      return new RcUnbindDialogBinding((ConstraintLayout) rootView, confirmButton, titleView,
          accountText, confirmTipText, flightSnText, idText, tipText, contentLayout,
          binding_failView, binding_successView);
    }
    // This path reports only ids looked up directly in this method, never ids inside the nested
    // sub-layouts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
