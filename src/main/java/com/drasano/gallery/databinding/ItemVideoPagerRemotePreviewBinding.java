/*
 * Binds the item_video_pager_remote_preview layout, whose RelativeLayout root holds one
 * VodPlayerView, and exposes that player as a typed field. inflate creates the view tree and hands
 * its root to bind. bind finds the player by id or throws an exception naming the id.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;
import com.drasano.streamplayer1.VodPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVideoPagerRemotePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VodPlayerView vodPlayer;

  private ItemVideoPagerRemotePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull VodPlayerView vodPlayer) {
    this.rootView = rootView;
    this.vodPlayer = vodPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent shape the root's layout params
    // while still returning the root itself; any attaching happens next through addView.
    View root = inflater.inflate(R.layout.item_video_pager_remote_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPagerRemotePreviewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // With a single lookup, R.id.vodPlayer is the only id this path can report.
    missingId: {
      id = R.id.vodPlayer;
      VodPlayerView vodPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vodPlayer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding any other root type fails with
      // ClassCastException instead of the missing-view exception.
      return new ItemVideoPagerRemotePreviewBinding((RelativeLayout) rootView, vodPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
