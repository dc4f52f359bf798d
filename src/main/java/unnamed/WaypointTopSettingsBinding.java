/*
 * Holds typed references to the five TextViews of the fragment_waypoint_top_settings layout under
 * its LinearLayout root. inflate creates the tree and passes the root to bind, which resolves each
 * id in turn. bind builds the binding only when all five are present, so every public field is
 * non-null. A missing view ends bind with a NullPointerException naming the id.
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

/** Binding for fragment_waypoint_top_settings: the root and the views the code looks up. */
public final class WaypointTopSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFold;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView tvApplyAll;

  @NonNull
  public final TextView tvOptionValue;

  @NonNull
  public final TextView tvSummary;

  private WaypointTopSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFold, @NonNull TextView btnSelect, @NonNull TextView tvApplyAll, @NonNull TextView tvOptionValue, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnFold = btnFold;
    this.btnSelect = btnSelect;
    this.tvApplyAll = tvApplyAll;
    this.tvOptionValue = tvOptionValue;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointTopSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the root gets the parent's layout params without being added
    // twice; the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_waypoint_top_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointTopSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves id at the view that was
      // not found: a missing tvOptionValue after three successful lookups reports
      // R.id.tvOptionValue.
      id = R.id.btnFold;
      TextView btnFold = ViewBindings.findChildViewById(rootView, id);
      if (btnFold == null) {
        break missingId;
      }
      id = R.id.btnSelect;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }
      id = R.id.tvApplyAll;
      TextView tvApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyAll == null) {
        break missingId;
      }
      id = R.id.tvOptionValue;
      TextView tvOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionValue == null) {
        break missingId;
      }
      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }
      // Casting assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new WaypointTopSettingsBinding((LinearLayout) rootView, btnFold, btnSelect, tvApplyAll, tvOptionValue, tvSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
