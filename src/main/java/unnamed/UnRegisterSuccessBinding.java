/*
 * Binds the success layout to typed fields. inflate builds the layout and passes its root to bind.
 * bind finds the message text and the done button by id, then constructs the binding. A missing
 * view stops bind with a NullPointerException that names it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of fragment_un_register_success as typed fields. */
public final class UnRegisterSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView doneButton;

  private UnRegisterSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull TextView doneButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_un_register_success, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnRegisterSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out with id left at that view's id. The lines
    // after the block turn it into a resource name for the message.
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      // Reached only when both views were found. The cast requires the layout's root to be a
      // LinearLayout.
      return new UnRegisterSuccessBinding((LinearLayout) rootView, messageText, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
