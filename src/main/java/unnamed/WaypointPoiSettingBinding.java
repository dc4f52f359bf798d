/*
 * Collects fragment_waypoint_poi_settings' LinearLayout root and nine children into one object:
 * six TextViews, an ImageView, a RecyclerView and a CommonSeekbarView. inflate creates the layout
 * without attaching, adds it to parent when asked, then calls bind, which checks the nine ids in a
 * fixed order and returns only when every one is found. A view dropped or renamed in the layout
 * makes binding fail with a NullPointerException naming the first id not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torrelin.atom.views.commonview.CommonSeekbarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_poi_settings: the root and the views the code looks up. */
public final class WaypointPoiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnHeight;

  @NonNull
  public final TextView btnLink;

  @NonNull
  public final ImageView noPoiIcon;

  @NonNull
  public final TextView noPoiTip;

  @NonNull
  public final RecyclerView rvWaypoints;

  @NonNull
  public final CommonSeekbarView seekbarHeight;

  @NonNull
  public final TextView tvEmptyPoints;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvLinkWaypoints;

  /**
   * Private, so a binding exists only after bind found all nine children; the fields are final and
   * set once here.
   */
  private WaypointPoiSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnHeight, @NonNull TextView btnLink, @NonNull ImageView noPoiIcon, @NonNull TextView noPoiTip, @NonNull RecyclerView rvWaypoints, @NonNull CommonSeekbarView seekbarHeight, @NonNull TextView tvEmptyPoints, @NonNull TextView tvHeight, @NonNull TextView tvLinkWaypoints) {
    this.rootView = rootView;
    this.btnHeight = btnHeight;
    this.btnLink = btnLink;
    this.noPoiIcon = noPoiIcon;
    this.noPoiTip = noPoiTip;
    this.rvWaypoints = rvWaypoints;
    this.seekbarHeight = seekbarHeight;
    this.tvEmptyPoints = tvEmptyPoints;
    this.tvHeight = tvHeight;
    this.tvLinkWaypoints = tvLinkWaypoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointPoiSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns this layout's root; a non-null parent still lets the
    // root's layout_ attributes resolve.
    View root = inflater.inflate(R.layout.fragment_waypoint_poi_settings, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointPoiSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run btnHeight, btnLink, noPoiIcon, noPoiTip, rvWaypoints, seekbarHeight,
      // tvEmptyPoints, tvHeight, tvLinkWaypoints; a layout missing both noPoiTip and tvHeight
      // reports noPoiTip only.
      id = R.id.btnHeight;
      TextView btnHeight = ViewBindings.findChildViewById(rootView, id);
      if (btnHeight == null) {
        break missingId;
      }
      id = R.id.btnLink;
      TextView btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }
      id = R.id.noPoiIcon;
      ImageView noPoiIcon = ViewBindings.findChildViewById(rootView, id);
      if (noPoiIcon == null) {
        break missingId;
      }
      id = R.id.noPoiTip;
      TextView noPoiTip = ViewBindings.findChildViewById(rootView, id);
      if (noPoiTip == null) {
        break missingId;
      }
      id = R.id.rvWaypoints;
      RecyclerView rvWaypoints = ViewBindings.findChildViewById(rootView, id);
      if (rvWaypoints == null) {
        break missingId;
      }
      id = R.id.seekbarHeight;
      // The result is cast to CommonSeekbarView on assignment, so a view of another class under
      // this id throws ClassCastException rather than breaking to the error below.
      CommonSeekbarView seekbarHeight = ViewBindings.findChildViewById(rootView, id);
      if (seekbarHeight == null) {
        break missingId;
      }
      id = R.id.tvEmptyPoints;
      TextView tvEmptyPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPoints == null) {
        break missingId;
      }
      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }
      id = R.id.tvLinkWaypoints;
      TextView tvLinkWaypoints = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkWaypoints == null) {
        break missingId;
      }
      // The LinearLayout cast applies to whatever root was passed in; bind does not check its type
      // beforehand.
      return new WaypointPoiSettingBinding((LinearLayout) rootView, btnHeight, btnLink, noPoiIcon, noPoiTip, rvWaypoints, seekbarHeight, tvEmptyPoints, tvHeight, tvLinkWaypoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
