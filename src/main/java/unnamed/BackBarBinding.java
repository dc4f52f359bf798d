/*
 * Binds a back-bar layout whose root is a LinearLayout holding a back ImageView and a container.
 * bind looks up each required child by id in order and throws a NullPointerException naming the
 * first one absent; otherwise it builds the binding from the views it found.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  /**
   * Stores the views as given; when built by bind, rootView and root are the same LinearLayout.
   */
  public BackBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout root, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.root = root;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root fills the root field directly, so it needs no lookup; the cast throws
      // ClassCastException if the view passed in is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new BackBarBinding((LinearLayout) rootView, ivBack, root, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
