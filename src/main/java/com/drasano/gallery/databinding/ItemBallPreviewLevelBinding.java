/*
 * Gives typed access to the two required children of the item_ball_preview_level layout under a
 * RelativeLayout root. inflate builds the view tree and bind resolves ivRecommend and then
 * tvContent, throwing NullPointerException with the resource name of the first one that is absent.
 * Only a fully resolved tree reaches the private constructor.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBallPreviewLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so bind casts the view under this ID to TextView and throws
   * ClassCastException if the layout holds a different class there.
   */
  @NonNull
  public final TextView ivRecommend;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemBallPreviewLevelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ivRecommend, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivRecommend = ivRecommend;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBallPreviewLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBallPreviewLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params only; attaching is done by addView when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ball_preview_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBallPreviewLevelBinding bind(@NonNull View rootView) {
    int id;
    // If ivRecommend is missing, the break skips the tvContent lookup, so only the first absent
    // view is reported.
    missingId: {
      id = R.id.ivRecommend;
      TextView ivRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ivRecommend == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root, matching the type getRoot returns.
      return new ItemBallPreviewLevelBinding((RelativeLayout) rootView, ivRecommend, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failed ID by its full package:type/entry name rather than its raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
