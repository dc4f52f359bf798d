/*
 * Binds the dialog_connect_wifi_success layout, whose RelativeLayout root holds an ImageView and
 * two TextViews. inflate builds the tree and passes the root to bind. bind looks up the three
 * children in order and builds the binding only when all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogConnectWifiSuccessBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top-level element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLink;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvTips;

  private DialogConnectWifiSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLink, @NonNull TextView tvCountDown, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivLink = ivLink;
    this.tvCountDown = tvCountDown;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectWifiSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectWifiSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout parameters, and the manual
    // addView attaches the root once. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_connect_wifi_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectWifiSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Breaking at the first null leaves id pointing at that view. For example, a missing
    // tvCountDown skips the tvTips lookup and is the name reported.
    missingId: {
      id = R.id.ivLink;
      ImageView ivLink = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLink == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new DialogConnectWifiSuccessBinding((RelativeLayout) rootView, ivLink, tvCountDown,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
