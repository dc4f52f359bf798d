/*
 * Inflates view_drawable_text and wraps its root, which is itself a TextView, so getRoot hands
 * callers the text view directly. Both inflate overloads end in bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.torrelin.atom.R;

/** Binding for view_drawable_text: the root and the views the code looks up. */
public final class DrawableTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DrawableTextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawableTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawableTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so a null parent works only when
    // attachToParent is false; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_drawable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawableTextViewBinding bind(@NonNull View rootView) {
    // The cast requires the given root to be a TextView; any other view throws ClassCastException.
    return new DrawableTextViewBinding((TextView) rootView);
  }
}
