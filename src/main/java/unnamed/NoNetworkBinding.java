/*
 * View binding over a FrameLayout root whose child with id no_network_view is itself bound by
 * ErrorViewBinding; bind finds that child and wraps both.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding whose root wraps the {@code no_network_view} view.
 */
public final class NoNetworkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ErrorViewBinding errorBinding;

  public NoNetworkBinding(@NonNull FrameLayout root, @NonNull ErrorViewBinding errorBinding) {
    this.root = root;
    this.errorBinding = errorBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoNetworkBinding bind(@NonNull View rootView) {
    View _errorBinding = ViewBindings.findChildViewById(rootView, R.id.no_network_view);
    // Fails at once with the resource name of the missing id instead of building a binding with a
    // null child.
    if (_errorBinding == null) {
      throw new NullPointerException(new StringBuilder("Missing required view with ID: ").append(rootView.getResources().getResourceName(R.id.no_network_view)).toString());
    }
    ErrorViewBinding errorBinding = ErrorViewBinding.bind(_errorBinding);

    // The cast needs the given root to be a FrameLayout; any other type throws ClassCastException.
    return new NoNetworkBinding((FrameLayout) rootView, errorBinding);
  }

}
