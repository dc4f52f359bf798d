/*
 * Finds the segmented border, seek bar and lock label of view_spot_metering_edge under its
 * ConstraintLayout root. inflate builds the layout detached, attaches it when asked and binds it.
 * bind throws at the first child id not found. The field names differ from the ids: seekBar comes
 * from id seekbar and lockText from id tv_lock.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;
import com.torrelin.atom.views.SegmentedBorderView;

/** Binding for view_spot_metering_edge: the root and the views the code looks up. */
public final class ViewSpotMeteringEdgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SegmentedBorderView borderView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView lockText;

  private ViewSpotMeteringEdgeBinding(@NonNull ConstraintLayout rootView, @NonNull SegmentedBorderView borderView, @NonNull AppCompatSeekBar seekBar, @NonNull TextView lockText) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.seekBar = seekBar;
    this.lockText = lockText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotMeteringEdgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root to cast.
    View root = inflater.inflate(R.layout.view_spot_metering_edge, parent, false);
    if (attachToParent) {
      // With a null parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotMeteringEdgeBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id whose lookup returned null.
    missingId: {
      id = R.id.border_view;
      SegmentedBorderView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }
      id = R.id.seekbar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.tv_lock;
      TextView lockText = ViewBindings.findChildViewById(rootView, id);
      if (lockText == null) {
        break missingId;
      }
      // The cast needs a ConstraintLayout root; another root type throws ClassCastException.
      return new ViewSpotMeteringEdgeBinding((ConstraintLayout) rootView, borderView, seekBar, lockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
