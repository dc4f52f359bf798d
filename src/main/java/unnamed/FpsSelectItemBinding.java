/*
 * View binding for the item_fps_select layout: inflate builds the row, and bind finds its tvValue
 * text and wraps both in one holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FpsSelectItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final TextView valueView;

  public FpsSelectItemBinding(RelativeLayout rootView, TextView valueView) {
    this.rootView = rootView;
    this.valueView = valueView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FpsSelectItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand, so bind always receives the row
    // itself and not the parent.
    View root = inflater.inflate(R.layout.item_fps_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FpsSelectItemBinding bind(View rootView) {
    int id;
    // A missing child breaks out to the shared error path that names its ID. A root that is not a
    // RelativeLayout fails with ClassCastException instead.
    missingId: {
      id = R.id.tvValue;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new FpsSelectItemBinding((RelativeLayout) rootView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
