/*
 * Binds the pop_window_local_title layout, a RelativeLayout root containing one RecyclerView, to
 * typed fields. Either inflate overload builds the tree and passes its root to bind. bind locates
 * the RecyclerView by id and throws a NullPointerException naming R.id.rvLocalTitle when it is
 * absent.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopWindowLocalTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvLocalTitle;

  private PopWindowLocalTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvLocalTitle) {
    this.rootView = rootView;
    this.rvLocalTitle = rvLocalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowLocalTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowLocalTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false so bind gets the
    // inflated root, not the parent.
    View root = inflater.inflate(R.layout.pop_window_local_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowLocalTitleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rvLocalTitle;
      RecyclerView rvLocalTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvLocalTitle == null) {
        break missingId;
      }

      // Only reached once the RecyclerView was found; the root cast throws ClassCastException for
      // a non-RelativeLayout root.
      return new PopWindowLocalTitleBinding((RelativeLayout) rootView, rvLocalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
