/*
 * Finds the take-off button's FrameLayout, icon and label inside view_flight_take_off_left, whose
 * root is a RelativeLayout. inflate creates the layout detached, adds it to the parent only when
 * asked, and passes it to bind. bind looks up each id in sequence and throws with the name of the
 * first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_flight_take_off_left: the root and the views the code looks up. */
public final class ViewFlightTakeOffLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flTakeOff;

  @NonNull
  public final ImageView ivTakeOff;

  @NonNull
  public final TextView tvTakeOff;

  private ViewFlightTakeOffLeftBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flTakeOff, @NonNull ImageView ivTakeOff, @NonNull TextView tvTakeOff) {
    this.rootView = rootView;
    this.flTakeOff = flTakeOff;
    this.ivTakeOff = ivTakeOff;
    this.tvTakeOff = tvTakeOff;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlightTakeOffLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation, so the root handed to bind is the layout itself.
    View root = inflater.inflate(R.layout.view_flight_take_off_left, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlightTakeOffLeftBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the code after the block reports the exact view
    // missing.
    missingId: {
      id = R.id.fl_take_off;
      FrameLayout flTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (flTakeOff == null) {
        break missingId;
      }
      id = R.id.iv_take_off;
      ImageView ivTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (ivTakeOff == null) {
        break missingId;
      }
      id = R.id.tv_take_off;
      TextView tvTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeOff == null) {
        break missingId;
      }
      // Built only after all three lookups succeed; the root must be a RelativeLayout for the cast
      // to hold.
      return new ViewFlightTakeOffLeftBinding((RelativeLayout) rootView, flTakeOff, ivTakeOff, tvTakeOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
