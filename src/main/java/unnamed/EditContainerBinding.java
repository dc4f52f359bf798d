/*
 * Wraps the view_edit_container layout in typed fields for its edit text and its text view.
 * inflate builds the view tree and passes the root to bind, which finds both children by id and
 * stores them through the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_edit_container: the root and the views the code looks up. */
public final class EditContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textView;

  private EditContainerBinding(@NonNull FrameLayout rootView, @NonNull EditText editText, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so the parent still gives its layout params, then added only
    // when asked; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out keeps the missing child's id for the error
    // message.
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      // This cast fails unless the layout's root is a FrameLayout.
      return new EditContainerBinding((FrameLayout) rootView, editText, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
