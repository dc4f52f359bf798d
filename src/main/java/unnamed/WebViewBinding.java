/*
 * Holds typed references to the views of an already inflated layout: two ImageViews, two TextViews
 * and several RelativeLayouts, including the root. bind resolves each child by ID below the given
 * root and throws an exception naming the first one not found. There is no inflate helper here, so
 * the caller must inflate the layout first and pass its root to bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  /**
   * Not found by a child lookup; bind assigns the root itself here, so rlContainer and rootView
   * are the same object.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlWebContainer;

  @NonNull
  public final TextView tvPlaceHolder;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout webTitle;

  public WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlWebContainer, @NonNull TextView tvPlaceHolder,
      @NonNull TextView tvTitle, @NonNull RelativeLayout webTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.rlContainer = rlContainer;
    this.rlWebContainer = rlWebContainer;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvTitle = tvTitle;
    this.webTitle = webTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Cast without a lookup; a root that is not a RelativeLayout throws ClassCastException here,
      // before rlWebContainer is searched.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rlWebContainer;
      RelativeLayout rlWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWebContainer == null) {
        break missingId;
      }

      id = R.id.tvPlaceHolder;
      TextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webTitle;
      RelativeLayout webTitle = ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) {
        break missingId;
      }

      return new WebViewBinding((RelativeLayout) rootView, ivBack, ivClose, rlContainer,
          rlWebContainer, tvPlaceHolder, tvTitle, webTitle);
    }
    // Runs only after a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
