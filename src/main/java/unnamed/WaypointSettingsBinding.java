/*
 * Binds fragment_waypoint_settings: a LinearLayout root with 29 required children, namely eleven
 * LinearLayout containers, three PickerRecyclerViews, one RecyclerView, six CommonSeekbarViews,
 * seven TextViews and one ImageView. inflate creates the layout detached, optionally adds it to
 * parent, and then calls bind. bind looks the children up one by one, in the alphabetical order of
 * their field names, and builds the binding only if all 29 are present; otherwise it throws for
 * the first id not found. Adding, renaming or removing a view therefore needs matching changes to
 * the fields, the constructor and bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.views.commonview.CommonSeekbarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for fragment_waypoint_settings: the root and the views the code looks up. */
public final class WaypointSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * layoutGimbalManual through layoutZoomType are seven LinearLayout groups; this class only holds
   * them and sets nothing on them, such as visibility.
   */
  @NonNull
  public final LinearLayout layoutGimbalManual;

  @NonNull
  public final LinearLayout layoutGimbalType;

  @NonNull
  public final LinearLayout layoutGlobalSpeed;

  @NonNull
  public final LinearLayout layoutSpeedType;

  @NonNull
  public final LinearLayout layoutYawType;

  @NonNull
  public final LinearLayout layoutZoomManual;

  @NonNull
  public final LinearLayout layoutZoomType;

  /**
   * The four panel containers must exist in the layout whether or not they are visible, since
   * lookup by id does not depend on visibility.
   */
  @NonNull
  public final LinearLayout panelGimbal;

  @NonNull
  public final LinearLayout panelSpeed;

  @NonNull
  public final LinearLayout panelYaw;

  @NonNull
  public final LinearLayout panelZoom;

  /**
   * Three fields use PickerRecyclerView; the typed lookup means each view under these ids must be
   * that class or a subclass.
   */
  @NonNull
  public final PickerRecyclerView rvCameraAction;

  @NonNull
  public final PickerRecyclerView rvGimbalInterest;

  @NonNull
  public final PickerRecyclerView rvInterest;

  /**
   * rvOptions only needs to be a RecyclerView, a looser type than the three pickers above.
   */
  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Six CommonSeekbarView fields start here; bind only finds them and sets no range or value.
   */
  @NonNull
  public final CommonSeekbarView sbGimbalPitch;

  @NonNull
  public final CommonSeekbarView sbHeight;

  @NonNull
  public final CommonSeekbarView sbHoverTime;

  @NonNull
  public final CommonSeekbarView sbSpeed;

  @NonNull
  public final CommonSeekbarView sbYaw;

  @NonNull
  public final CommonSeekbarView sbZoom;

  /**
   * With emptyHint, these six fields make seven TextViews in all.
   */
  @NonNull
  public final TextView tvGimbalType;

  @NonNull
  public final TextView tvGlobalSpeed;

  @NonNull
  public final TextView tvSpeedType;

  @NonNull
  public final TextView tvYawTips;

  @NonNull
  public final TextView tvYawType;

  @NonNull
  public final TextView tvZoomType;

  /**
   * Takes the root and all 29 children in bind's lookup order; reaching it means none of them was
   * null.
   */
  private WaypointSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyHint, @NonNull ImageView emptyIcon, @NonNull LinearLayout layoutGimbalManual, @NonNull LinearLayout layoutGimbalType, @NonNull LinearLayout layoutGlobalSpeed, @NonNull LinearLayout layoutSpeedType, @NonNull LinearLayout layoutYawType, @NonNull LinearLayout layoutZoomManual, @NonNull LinearLayout layoutZoomType, @NonNull LinearLayout panelGimbal, @NonNull LinearLayout panelSpeed, @NonNull LinearLayout panelYaw, @NonNull LinearLayout panelZoom, @NonNull PickerRecyclerView rvCameraAction, @NonNull PickerRecyclerView rvGimbalInterest, @NonNull PickerRecyclerView rvInterest, @NonNull RecyclerView rvOptions, @NonNull CommonSeekbarView sbGimbalPitch, @NonNull CommonSeekbarView sbHeight, @NonNull CommonSeekbarView sbHoverTime, @NonNull CommonSeekbarView sbSpeed, @NonNull CommonSeekbarView sbYaw, @NonNull CommonSeekbarView sbZoom, @NonNull TextView tvGimbalType, @NonNull TextView tvGlobalSpeed, @NonNull TextView tvSpeedType, @NonNull TextView tvYawTips, @NonNull TextView tvYawType, @NonNull TextView tvZoomType) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.emptyIcon = emptyIcon;
    this.layoutGimbalManual = layoutGimbalManual;
    this.layoutGimbalType = layoutGimbalType;
    this.layoutGlobalSpeed = layoutGlobalSpeed;
    this.layoutSpeedType = layoutSpeedType;
    this.layoutYawType = layoutYawType;
    this.layoutZoomManual = layoutZoomManual;
    this.layoutZoomType = layoutZoomType;
    this.panelGimbal = panelGimbal;
    this.panelSpeed = panelSpeed;
    this.panelYaw = panelYaw;
    this.panelZoom = panelZoom;
    this.rvCameraAction = rvCameraAction;
    this.rvGimbalInterest = rvGimbalInterest;
    this.rvInterest = rvInterest;
    this.rvOptions = rvOptions;
    this.sbGimbalPitch = sbGimbalPitch;
    this.sbHeight = sbHeight;
    this.sbHoverTime = sbHoverTime;
    this.sbSpeed = sbSpeed;
    this.sbYaw = sbYaw;
    this.sbZoom = sbZoom;
    this.tvGimbalType = tvGimbalType;
    this.tvGlobalSpeed = tvGlobalSpeed;
    this.tvSpeedType = tvSpeedType;
    this.tvYawTips = tvYawTips;
    this.tvYawType = tvYawType;
    this.tvZoomType = tvZoomType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned View is this layout's own root, the object bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_waypoint_settings, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyHint;
      // Each lookup searches the tree under rootView, so a view nested inside one of the panels is
      // still found by its id.
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }
      id = R.id.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }
      id = R.id.layoutGimbalManual;
      LinearLayout layoutGimbalManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutGimbalManual == null) {
        break missingId;
      }
      id = R.id.layoutGimbalType;
      LinearLayout layoutGimbalType = ViewBindings.findChildViewById(rootView, id);
      if (layoutGimbalType == null) {
        break missingId;
      }
      id = R.id.layoutGlobalSpeed;
      LinearLayout layoutGlobalSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutGlobalSpeed == null) {
        break missingId;
      }
      id = R.id.layoutSpeedType;
      LinearLayout layoutSpeedType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeedType == null) {
        break missingId;
      }
      id = R.id.layoutYawType;
      LinearLayout layoutYawType = ViewBindings.findChildViewById(rootView, id);
      if (layoutYawType == null) {
        break missingId;
      }
      id = R.id.layoutZoomManual;
      LinearLayout layoutZoomManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoomManual == null) {
        break missingId;
      }
      id = R.id.layoutZoomType;
      LinearLayout layoutZoomType = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoomType == null) {
        break missingId;
      }
      // panelGimbal is the 10th lookup; a missing panel stops binding just as a missing seekbar
      // would, since every id is required.
      id = R.id.panelGimbal;
      LinearLayout panelGimbal = ViewBindings.findChildViewById(rootView, id);
      if (panelGimbal == null) {
        break missingId;
      }
      id = R.id.panelSpeed;
      LinearLayout panelSpeed = ViewBindings.findChildViewById(rootView, id);
      if (panelSpeed == null) {
        break missingId;
      }
      id = R.id.panelYaw;
      LinearLayout panelYaw = ViewBindings.findChildViewById(rootView, id);
      if (panelYaw == null) {
        break missingId;
      }
      id = R.id.panelZoom;
      LinearLayout panelZoom = ViewBindings.findChildViewById(rootView, id);
      if (panelZoom == null) {
        break missingId;
      }
      // Results are cast on assignment, so a view of another class under rvCameraAction throws
      // ClassCastException here, before any null check, instead of reaching the missing-id
      // exception.
      id = R.id.rvCameraAction;
      PickerRecyclerView rvCameraAction = ViewBindings.findChildViewById(rootView, id);
      if (rvCameraAction == null) {
        break missingId;
      }
      id = R.id.rvGimbalInterest;
      PickerRecyclerView rvGimbalInterest = ViewBindings.findChildViewById(rootView, id);
      if (rvGimbalInterest == null) {
        break missingId;
      }
      id = R.id.rvInterest;
      PickerRecyclerView rvInterest = ViewBindings.findChildViewById(rootView, id);
      if (rvInterest == null) {
        break missingId;
      }
      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }
      id = R.id.sbGimbalPitch;
      CommonSeekbarView sbGimbalPitch = ViewBindings.findChildViewById(rootView, id);
      if (sbGimbalPitch == null) {
        break missingId;
      }
      id = R.id.sbHeight;
      CommonSeekbarView sbHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbHeight == null) {
        break missingId;
      }
      // Lookups are sequential: a layout lacking sbHoverTime passes the first 19 checks and breaks
      // at this 20th, so the message names sbHoverTime and the nine later ids are never tried.
      id = R.id.sbHoverTime;
      CommonSeekbarView sbHoverTime = ViewBindings.findChildViewById(rootView, id);
      if (sbHoverTime == null) {
        break missingId;
      }
      id = R.id.sbSpeed;
      CommonSeekbarView sbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeed == null) {
        break missingId;
      }
      id = R.id.sbYaw;
      CommonSeekbarView sbYaw = ViewBindings.findChildViewById(rootView, id);
      if (sbYaw == null) {
        break missingId;
      }
      id = R.id.sbZoom;
      CommonSeekbarView sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }
      id = R.id.tvGimbalType;
      TextView tvGimbalType = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalType == null) {
        break missingId;
      }
      id = R.id.tvGlobalSpeed;
      TextView tvGlobalSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalSpeed == null) {
        break missingId;
      }
      id = R.id.tvSpeedType;
      TextView tvSpeedType = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedType == null) {
        break missingId;
      }
      // The six tv lookups come last, so a failure at any of them means every container, picker
      // and seekbar was already found.
      id = R.id.tvYawTips;
      TextView tvYawTips = ViewBindings.findChildViewById(rootView, id);
      if (tvYawTips == null) {
        break missingId;
      }
      id = R.id.tvYawType;
      TextView tvYawType = ViewBindings.findChildViewById(rootView, id);
      if (tvYawType == null) {
        break missingId;
      }
      id = R.id.tvZoomType;
      TextView tvZoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomType == null) {
        break missingId;
      }
      // Reached only with all 29 children found; the root cast then needs a LinearLayout top
      // element or throws ClassCastException.
      return new WaypointSettingsBinding((LinearLayout) rootView, emptyHint, emptyIcon, layoutGimbalManual, layoutGimbalType, layoutGlobalSpeed, layoutSpeedType, layoutYawType, layoutZoomManual, layoutZoomType, panelGimbal, panelSpeed, panelYaw, panelZoom, rvCameraAction, rvGimbalInterest, rvInterest, rvOptions, sbGimbalPitch, sbHeight, sbHoverTime, sbSpeed, sbYaw, sbZoom, tvGimbalType, tvGlobalSpeed, tvSpeedType, tvYawTips, tvYawType, tvZoomType);
    }
    // getResourceName resolves the int id to its readable name; if several views are absent, only
    // the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
