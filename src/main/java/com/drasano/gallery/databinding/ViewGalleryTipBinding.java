/*
 * Binds the view_gallery_tip layout, a RelativeLayout root with ten typed children, including
 * TextViews, a ProgressBar and a DownloadPercentView. inflate creates the tree and hands its root
 * to bind. bind looks up the ten children one after another, in the order the fields are declared,
 * and builds the binding only when every one is present. A failed lookup stops the sequence and
 * throws a NullPointerException naming that id, so later children are never searched.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;
import com.drasano.gallery.view.DownloadPercentView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewGalleryTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCloseTips;

  @NonNull
  public final ImageView imgDownloadComplete;

  @NonNull
  public final ImageView imgWaringIcon;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final LinearLayout rlOperaTips;

  @NonNull
  public final RelativeLayout rootWaringIcon;

  @NonNull
  public final TextView tvWaringContent;

  @NonNull
  public final TextView tvWaringNoLonger;

  @NonNull
  public final TextView tvWaringSetUp;

  @NonNull
  public final DownloadPercentView viewDownloadProgress;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; all fields are
   * final and set once here.
   */
  private ViewGalleryTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCloseTips,
      @NonNull ImageView imgDownloadComplete, @NonNull ImageView imgWaringIcon,
      @NonNull ProgressBar pbDownload, @NonNull LinearLayout rlOperaTips,
      @NonNull RelativeLayout rootWaringIcon, @NonNull TextView tvWaringContent,
      @NonNull TextView tvWaringNoLonger, @NonNull TextView tvWaringSetUp,
      @NonNull DownloadPercentView viewDownloadProgress) {
    this.rootView = rootView;
    this.btnCloseTips = btnCloseTips;
    this.imgDownloadComplete = imgDownloadComplete;
    this.imgWaringIcon = imgWaringIcon;
    this.pbDownload = pbDownload;
    this.rlOperaTips = rlOperaTips;
    this.rootWaringIcon = rootWaringIcon;
    this.tvWaringContent = tvWaringContent;
    this.tvWaringNoLonger = tvWaringNoLonger;
    this.tvWaringSetUp = tvWaringSetUp;
    this.viewDownloadProgress = viewDownloadProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGalleryTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root; a non-null parent still shapes its
    // layout params, and addView attaches it only on request.
    View root = inflater.inflate(R.layout.view_gallery_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGalleryTipBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Each step overwrites id before searching, so its value at a break is the failing id; for
    // example, with pbDownload missing, three image lookups succeed, the fourth fails, and the
    // message names R.id.pbDownload even if later children are also absent.
    missingId: {
      id = R.id.btnCloseTips;
      ImageView btnCloseTips = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTips == null) {
        break missingId;
      }

      id = R.id.imgDownloadComplete;
      ImageView imgDownloadComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadComplete == null) {
        break missingId;
      }

      id = R.id.imgWaringIcon;
      ImageView imgWaringIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWaringIcon == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.rlOperaTips;
      LinearLayout rlOperaTips = ViewBindings.findChildViewById(rootView, id);
      if (rlOperaTips == null) {
        break missingId;
      }

      id = R.id.rootWaringIcon;
      RelativeLayout rootWaringIcon = ViewBindings.findChildViewById(rootView, id);
      if (rootWaringIcon == null) {
        break missingId;
      }

      id = R.id.tvWaringContent;
      TextView tvWaringContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWaringContent == null) {
        break missingId;
      }

      id = R.id.tvWaringNoLonger;
      TextView tvWaringNoLonger = ViewBindings.findChildViewById(rootView, id);
      if (tvWaringNoLonger == null) {
        break missingId;
      }

      id = R.id.tvWaringSetUp;
      TextView tvWaringSetUp = ViewBindings.findChildViewById(rootView, id);
      if (tvWaringSetUp == null) {
        break missingId;
      }

      id = R.id.viewDownloadProgress;
      DownloadPercentView viewDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadProgress == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned views; the root cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ViewGalleryTipBinding((RelativeLayout) rootView, btnCloseTips, imgDownloadComplete,
          imgWaringIcon, pbDownload, rlOperaTips, rootWaringIcon, tvWaringContent, tvWaringNoLonger,
          tvWaringSetUp, viewDownloadProgress);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
