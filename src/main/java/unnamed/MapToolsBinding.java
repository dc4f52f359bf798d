/*
 * Holds typed references to the views of the fragment_map_tools layout, including two nested
 * bindings. inflate creates the layout and passes its root to bind. bind first casts the root to
 * RelativeLayout, then looks up seventeen children in a fixed order and throws
 * NullPointerException naming the first missing id. The views found for view_map_position and
 * view_map_type are wrapped by their own binding classes. The constructor makes one extra,
 * unchecked lookup for contentMapExplain.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelin.atom.R;
import com.torrelin.atom.views.mapscaleview.MapScaleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: every field is final and set once by the constructor.
 */
public final class MapToolsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout rootAlias;

  @NonNull
  public final ImageView imgMapExplain;

  @NonNull
  public final ImageButton ivMapClean;

  @NonNull
  public final ImageView ivMapCompassBg;

  @NonNull
  public final ImageButton ivMapLock;

  @NonNull
  public final ImageButton ivMapPosition;

  @NonNull
  public final ImageButton ivMapType;

  @NonNull
  public final TextView quitMapExplain;

  @NonNull
  public final RelativeLayout rootMainMapExplain;

  @NonNull
  public final RelativeLayout rootMapExplain;

  @NonNull
  public final RelativeLayout rootRecordRed;

  @NonNull
  public final RecyclerView rvMapExplain;

  @NonNull
  public final MapScaleView scaleView;

  @NonNull
  public final TextView tvFindDrone;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final View vRecordRed;

  /**
   * Built by bind from the found view, so the field holds the nested binding and not the raw View.
   */
  @NonNull
  public final MapPositionBinding viewMapPosition;

  @NonNull
  public final MapTypeBinding viewMapType;

  /**
   * Filled by the constructor's own findViewById on rootView rather than by bind, so no missing-id
   * error covers it.
   */
  @NonNull
  public final RelativeLayout contentMapExplain;

  /**
   * Takes nineteen arguments; contentMapExplain is derived inside from rootView, so its value
   * depends on what that tree contains.
   */
  public MapToolsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootAlias,
      @NonNull ImageView imgMapExplain, @NonNull ImageButton ivMapClean,
      @NonNull ImageView ivMapCompassBg, @NonNull ImageButton ivMapLock,
      @NonNull ImageButton ivMapPosition, @NonNull ImageButton ivMapType,
      @NonNull TextView quitMapExplain, @NonNull RelativeLayout rootMainMapExplain,
      @NonNull RelativeLayout rootMapExplain, @NonNull RelativeLayout rootRecordRed,
      @NonNull RecyclerView rvMapExplain, @NonNull MapScaleView scaleView,
      @NonNull TextView tvFindDrone, @NonNull TextView tvRecordTime, @NonNull View vRecordRed,
      @NonNull MapPositionBinding viewMapPosition, @NonNull MapTypeBinding viewMapType) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
    this.imgMapExplain = imgMapExplain;
    this.ivMapClean = ivMapClean;
    this.ivMapCompassBg = ivMapCompassBg;
    this.ivMapLock = ivMapLock;
    this.ivMapPosition = ivMapPosition;
    this.ivMapType = ivMapType;
    this.quitMapExplain = quitMapExplain;
    this.rootMainMapExplain = rootMainMapExplain;
    this.rootMapExplain = rootMapExplain;
    this.rootRecordRed = rootRecordRed;
    this.rvMapExplain = rvMapExplain;
    this.scaleView = scaleView;
    this.tvFindDrone = tvFindDrone;
    this.tvRecordTime = tvRecordTime;
    this.vRecordRed = vRecordRed;
    this.viewMapPosition = viewMapPosition;
    this.viewMapType = viewMapType;
    this.contentMapExplain = rootView.findViewById(R.id.contentMapExplain);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root rather than parent, and bind works on
    // that root. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_map_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapToolsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path can name the id that was missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails at once
      // with ClassCastException, before any id is checked.
      RelativeLayout rootAlias = (RelativeLayout) rootView;
      id = R.id.imgMapExplain;
      ImageView imgMapExplain = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMapExplain == null) {
        break missingId;
      }

      id = R.id.iv_map_clean;
      ImageButton ivMapClean = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivMapClean == null) {
        break missingId;
      }

      id = R.id.iv_map_compass_bg;
      ImageView ivMapCompassBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMapCompassBg == null) {
        break missingId;
      }

      id = R.id.iv_map_lock;
      ImageButton ivMapLock = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivMapLock == null) {
        break missingId;
      }

      id = R.id.iv_map_position;
      ImageButton ivMapPosition = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivMapPosition == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageButton ivMapType = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.quitMapExplain;
      TextView quitMapExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quitMapExplain == null) {
        break missingId;
      }

      id = R.id.rootMainMapExplain;
      RelativeLayout rootMainMapExplain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootMainMapExplain == null) {
        break missingId;
      }

      id = R.id.rootMapExplain;
      RelativeLayout rootMapExplain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootMapExplain == null) {
        break missingId;
      }

      id = R.id.rootRecordRed;
      RelativeLayout rootRecordRed = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootRecordRed == null) {
        break missingId;
      }

      id = R.id.rvMapExplain;
      RecyclerView rvMapExplain = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMapExplain == null) {
        break missingId;
      }

      id = R.id.scaleView;
      MapScaleView scaleView = (MapScaleView) ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.tvFindDrone;
      TextView tvFindDrone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFindDrone == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.vRecordRed;
      View vRecordRed = ViewBindings.findChildViewById(rootView, id);
      if (vRecordRed == null) {
        break missingId;
      }

      // Found as a plain View and handed to MapPositionBinding.bind; only the resulting binding is
      // kept.
      id = R.id.view_map_position;
      View viewMapPosition = ViewBindings.findChildViewById(rootView, id);
      if (viewMapPosition == null) {
        break missingId;
      }
      MapPositionBinding binding_viewMapPosition = MapPositionBinding.bind(viewMapPosition);

      // Same pattern as the position view; given the lookup order, a layout missing both reports
      // view_map_position.
      id = R.id.view_map_type;
      View viewMapType = ViewBindings.findChildViewById(rootView, id);
      if (viewMapType == null) {
        break missingId;
      }
      MapTypeBinding binding_viewMapType = MapTypeBinding.bind(viewMapType);

      // rootAlias fills both the rootView and rootAlias parameters, so the two fields refer to the
      // same object.
      return new MapToolsBinding(rootAlias, rootAlias, imgMapExplain, ivMapClean, ivMapCompassBg,
          ivMapLock, ivMapPosition, ivMapType, quitMapExplain, rootMainMapExplain, rootMapExplain,
          rootRecordRed, rvMapExplain, scaleView, tvFindDrone, tvRecordTime, vRecordRed,
          binding_viewMapPosition, binding_viewMapType);
    }
    // Converts the int id back to its resource name, so a missing iv_map_lock gives a message
    // ending in id/iv_map_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
