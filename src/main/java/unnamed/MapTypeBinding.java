/*
 * Gives typed access to the normal, satellite and night style TextViews under a LinearLayout root.
 * bind resolves all three by id in one pass and stores them in final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of the view_map_type layout. */
public final class MapTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView normalStyle;

  @NonNull
  public final TextView satelliteStyle;

  @NonNull
  public final TextView nightStyle;

  private MapTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView normalStyle, @NonNull TextView satelliteStyle,
      @NonNull TextView nightStyle) {
    this.rootView = rootView;
    this.normalStyle = normalStyle;
    this.satelliteStyle = satelliteStyle;
    this.nightStyle = nightStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTypeBinding bind(@NonNull View rootView) {
    // The position in ids decides the field: index 0 is normalStyle, 1 is satelliteStyle and 2 is
    // nightStyle. Reordering ids without reordering the constructor arguments would swap the style
    // views.
    int[] ids = {R.id.normalStyle, R.id.satelliteStyle, R.id.nightStyle};
    TextView[] views = new TextView[3];
    for (int i = 0; i < 3; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The first id the layout lacks ends the loop with a NullPointerException naming that
      // resource. Later ids are not checked.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Reached only when all three lookups succeed. The root must be a LinearLayout or the cast
    // throws.
    return new MapTypeBinding((LinearLayout) rootView, views[0], views[1], views[2]);
  }
}
