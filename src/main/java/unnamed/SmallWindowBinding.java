/*
 * Caches the SmallWindowView root of fragment_small_window and four children: the attitude ball,
 * the small attitude ball, the frame that hosts the small map, and the retract button. inflate
 * builds the tree and passes it to bind. bind looks up each child below the root by id and throws
 * as soon as one is absent, so a constructed binding has no null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;
import com.torrelin.atom.views.SmallWindowView;
import com.torrelin.atom.views.attitude.widget.AttitudeBallView;
import com.torrelin.atom.views.attitude.widget.MinAttitudeBallView;

/** Binding for fragment_small_window: the root and the views the code looks up. */
public final class SmallWindowBinding implements ViewBinding {
  @NonNull
  private final SmallWindowView rootView;

  @NonNull
  public final AttitudeBallView attitudeView;

  @NonNull
  public final MinAttitudeBallView minAttitudeView;

  @NonNull
  public final FrameLayout minMapView;

  @NonNull
  public final ImageView retractButton;

  private SmallWindowBinding(@NonNull SmallWindowView rootView, @NonNull AttitudeBallView attitudeView, @NonNull MinAttitudeBallView minAttitudeView, @NonNull FrameLayout minMapView, @NonNull ImageView retractButton) {
    this.rootView = rootView;
    this.attitudeView = attitudeView;
    this.minAttitudeView = minAttitudeView;
    this.minMapView = minMapView;
    this.retractButton = retractButton;
  }

  @Override
  @NonNull
  public SmallWindowView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root for bind rather than the parent.
    // The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_small_window, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallWindowBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after an early exit it still holds the id of the view that
    // was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error below.
    // Only a full set of four views reaches the constructor.
    missingId: {
      id = R.id.attitude_view;
      AttitudeBallView attitudeView = ViewBindings.findChildViewById(rootView, id);
      if (attitudeView == null) {
        break missingId;
      }
      id = R.id.min_attitude_view;
      MinAttitudeBallView minAttitudeView = ViewBindings.findChildViewById(rootView, id);
      if (minAttitudeView == null) {
        break missingId;
      }
      id = R.id.min_map_view;
      FrameLayout minMapView = ViewBindings.findChildViewById(rootView, id);
      if (minMapView == null) {
        break missingId;
      }
      id = R.id.retract_button;
      ImageView retractButton = ViewBindings.findChildViewById(rootView, id);
      if (retractButton == null) {
        break missingId;
      }
      // The root is cast only after all children are found; a root that is not a SmallWindowView
      // throws ClassCastException here.
      return new SmallWindowBinding((SmallWindowView) rootView, attitudeView, minAttitudeView, minMapView, retractButton);
    }
    // getResourceName gives the full package:type/entry name, so the exception message identifies
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
