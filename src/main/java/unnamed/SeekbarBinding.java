/*
 * Holds the common seek bar layout's root LinearLayout, its max and min text views and its
 * ValueSeekBar. inflate creates the layout unattached, adds it to the parent only when asked, and
 * hands it to bind. bind checks max_text, min_text and seekbar in that order.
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
import com.torrelin.atom.views.commonview.ValueSeekBar;

/** Binding for view_common_seekbar: the root and the views the code looks up. */
public final class SeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxText;

  @NonNull
  public final TextView minText;

  @NonNull
  public final ValueSeekBar seekbar;

  private SeekbarBinding(@NonNull LinearLayout rootView, @NonNull TextView maxText, @NonNull TextView minText, @NonNull ValueSeekBar seekbar) {
    this.rootView = rootView;
    this.maxText = maxText;
    this.minText = minText;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_common_seekbar, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this addView throws NullPointerException,
      // although parent is marked Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so the exception names the first missing view. With max_text
    // present and min_text absent, the message names min_text even if seekbar is also missing.
    int id;
    missingId: {
      id = R.id.max_text;
      TextView maxText = ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
        break missingId;
      }
      id = R.id.min_text;
      TextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }
      id = R.id.seekbar;
      ValueSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }
      // A root other than LinearLayout fails this cast with ClassCastException.
      return new SeekbarBinding((LinearLayout) rootView, maxText, minText, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
