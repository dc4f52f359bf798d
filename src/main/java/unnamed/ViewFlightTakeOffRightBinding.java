/*
 * Holds the views of the take-off layout: a root RelativeLayout with a frame, an image and a text
 * view. inflate builds the layout and hands it to bind. bind finds the three children by ID and
 * throws if any is absent, naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewFlightTakeOffRightBinding implements ViewBinding {

  public final RelativeLayout rootView;


  public final FrameLayout flTakeOff;

  public final ImageView ivTakeOff;

  public final TextView tvTakeOff;

  public ViewFlightTakeOffRightBinding(RelativeLayout rootView,
      FrameLayout flTakeOff, ImageView ivTakeOff, TextView tvTakeOff) {
    this.rootView = rootView;
    this.flTakeOff = flTakeOff;
    this.ivTakeOff = ivTakeOff;
    this.tvTakeOff = tvTakeOff;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ViewFlightTakeOffRightBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. The view is
    // added by hand when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_flight_take_off_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the frame, then the image, then the text; id keeps the last ID tried, so the error
   * names the first missing view. The root must be a RelativeLayout, or the cast fails.
   */
  public static ViewFlightTakeOffRightBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fl_take_off;
      FrameLayout flTakeOff = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTakeOff == null) {
        break missingId;
      }

      id = R.id.iv_take_off;
      ImageView ivTakeOff = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTakeOff == null) {
        break missingId;
      }

      id = R.id.tv_take_off;
      TextView tvTakeOff = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTakeOff == null) {
        break missingId;
      }

      return new ViewFlightTakeOffRightBinding((RelativeLayout) rootView, flTakeOff, ivTakeOff,
          tvTakeOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
