/*
 * Binds the remote-controller bind-failure layout's views to typed fields. It exposes them under
 * their layout names and under alias names. bind looks up all six children and throws if any is
 * absent, naming the missing resource.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RcBindFailBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivRcBindFail;

  public final TextView tvContact;

  public final TextView tvExit;

  public final TextView tvIKnow;

  public final TextView tvRcBindFailContent;

  public final TextView tvRcBindFailTip;

  /** The same views under the names the binding screen uses. */
  public final ImageView failIcon, imageView;
  /**
   * These are aliases, not new views. For example, helpButton and webButton both refer to
   * tvContact, and cancelButton and closeButton both refer to tvExit.
   */
  public final TextView failTitleText, messageText, errorCodeText, helpButton, webButton, backButton, cancelButton, closeButton;

  public RcBindFailBinding(ConstraintLayout rootView, ImageView ivRcBindFail,
      TextView tvContact, TextView tvExit, TextView tvIKnow,
      TextView tvRcBindFailContent, TextView tvRcBindFailTip) {
    this.rootView = rootView;
    this.ivRcBindFail = ivRcBindFail;
    this.tvContact = tvContact;
    this.tvExit = tvExit;
    this.tvIKnow = tvIKnow;
    this.tvRcBindFailContent = tvRcBindFailContent;
    this.tvRcBindFailTip = tvRcBindFailTip;
    // Each alias field gets the same reference as its source view, so reading either name gives
    // the same widget.
    this.failIcon = ivRcBindFail;
    this.failTitleText = tvRcBindFailContent;
    this.errorCodeText = tvRcBindFailTip;
    this.helpButton = tvContact;
    this.backButton = tvIKnow;
    this.cancelButton = tvExit;
    this.imageView = ivRcBindFail;
    this.messageText = tvRcBindFailContent;
    this.webButton = tvContact;
    this.closeButton = tvExit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the views up in a fixed order. The first one missing stops the search.
   */
  public static RcBindFailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // When a lookup returns null, control leaves this block with id still set to that view's id.
    missingId: {
      id = R.id.iv_rc_bind_fail;
      ImageView ivRcBindFail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRcBindFail == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvExit;
      TextView tvExit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvIKnow;
      TextView tvIKnow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_fail_content;
      TextView tvRcBindFailContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcBindFailContent == null) {
        break missingId;
      }

      id = R.id.tv_rc_bind_fail_tip;
      TextView tvRcBindFailTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRcBindFailTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root view of another type throws
      // ClassCastException here.
      return new RcBindFailBinding((ConstraintLayout) rootView, ivRcBindFail, tvContact, tvExit,
          tvIKnow, tvRcBindFailContent, tvRcBindFailTip);
    }
    // This is reached only after a break, and id then holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
