/*
 * Holds typed references to the views under a ConstraintLayout root, including two nested bindings
 * built from included fail and success views. bind looks each view up by ID in a fixed order,
 * wraps the fail and success views using their own bind methods, and throws on the first view it
 * cannot find. The constructor only stores what it is given. No inflate method is offered, so the
 * caller must inflate the root before calling bind.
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

/**
 * Immutable: every field is final and set once in the constructor.
 */
public final class RcBindConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmButton;

  /**
   * Looked up by R.id.topTitle and must be a CommonTitleView.
   */
  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView confirmTipText;

  @NonNull
  public final TextView flightSnText;

  @NonNull
  public final TextView bindIdText;

  @NonNull
  public final TextView bindTipText;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * A nested binding rather than a View: bind wraps the view found at R.id.view_rc_bind_fail using
   * RcBindFailBinding.bind.
   */
  @NonNull
  public final RcBindFailBinding failView;

  /**
   * Built the same way from the view at R.id.view_rc_bind_success.
   */
  @NonNull
  public final RcBindSuccessBinding successView;

  public RcBindConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirmButton,
      @NonNull CommonTitleView titleView, @NonNull TextView accountText,
      @NonNull TextView confirmTipText, @NonNull TextView flightSnText, @NonNull TextView bindIdText,
      @NonNull TextView bindTipText, @NonNull RelativeLayout contentLayout,
      @NonNull RcBindFailBinding failView, @NonNull RcBindSuccessBinding successView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
    this.accountText = accountText;
    this.confirmTipText = confirmTipText;
    this.flightSnText = flightSnText;
    this.bindIdText = bindIdText;
    this.bindTipText = bindTipText;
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
   * Looks up children by ID under rootView and casts each one to its field type. Field names
   * differ from the IDs; for example, confirmButton comes from R.id.btn_rc_bind_confirm and
   * contentLayout from R.id.view_rc_bind_content.
   */
  @NonNull
  public static RcBindConfirmBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. For example, if
    // the view with R.id.tv_rc_bind_id is absent, the message names tv_rc_bind_id.
    missingId: {
      id = R.id.btn_rc_bind_confirm;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.topTitle;
      CommonTitleView titleView = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_account;
      TextView accountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_confirm_tip;
      TextView confirmTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmTipText == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_flight_sn;
      TextView flightSnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (flightSnText == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_id;
      TextView bindIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindIdText == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_tip;
      TextView bindTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindTipText == null) {
        break missingId;
      }

      id = R.id.view_rc_bind_content;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_rc_bind_fail;
      // Kept as a plain View because only its presence is checked here; its inner views are
      // resolved by RcBindFailBinding.bind in the next step.
      View failView = ViewBindings.findChildViewById(rootView, id);
      if (failView == null) {
        break missingId;
      }
      // This runs only after the null check passes. Anything RcBindFailBinding.bind throws is not
      // caught here and passes straight to the caller.
      RcBindFailBinding failBinding = RcBindFailBinding.bind(failView);

      id = R.id.view_rc_bind_success;
      View successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }
      // Same pattern as the fail view: the nested bind runs only once the included view is known
      // to exist.
      RcBindSuccessBinding successBinding = RcBindSuccessBinding.bind(successView);

      // The root cast requires the view passed in to be a ConstraintLayout.
      return new RcBindConfirmBinding((ConstraintLayout) rootView, confirmButton, titleView,
          accountText, confirmTipText, flightSnText, bindIdText, bindTipText, contentLayout,
          failBinding, successBinding);
    }
    // Converts the numeric ID into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
