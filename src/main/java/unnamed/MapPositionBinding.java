/*
 * Gives typed access to the three locate TextViews under a LinearLayout root. bind looks each one
 * up by id once, so callers can keep the binding instead of searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of the view_map_position layout. */
public final class MapPositionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView locateDevice;

  @NonNull
  public final TextView locateDrone;

  @NonNull
  public final TextView locateTarget;

  private MapPositionBinding(@NonNull LinearLayout rootView, @NonNull TextView locateDevice, @NonNull TextView locateDrone,
      @NonNull TextView locateTarget) {
    this.rootView = rootView;
    this.locateDevice = locateDevice;
    this.locateDrone = locateDrone;
    this.locateTarget = locateTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPositionBinding bind(@NonNull View rootView) {
    // ids and views share an index, and the constructor takes views in that order: ids[0] fills
    // views[0], which becomes locateDevice. The array, the loop bound of 3 and the argument order
    // must change together.
    int[] ids = {R.id.locateDevice, R.id.locateDrone, R.id.locateTarget};
    TextView[] views = new TextView[3];
    for (int i = 0; i < 3; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first absent id, so only that id is reported. For example, if
      // locateDrone is absent, the second pass throws and locateTarget is never looked up.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new MapPositionBinding((LinearLayout) rootView, views[0], views[1], views[2]);
  }
}
