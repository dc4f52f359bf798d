/*
 * Inflates or wraps the marker layout and returns typed references to the eight child views it
 * needs. Both inflate overloads end in bind, which looks up each child by id in a fixed order and
 * returns the binding only when all are found. The first id found missing is reported by its
 * resource name in a thrown NullPointerException. The fields are final, set once by the
 * constructor, and never change after binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the children of layout_waypoint (an unselected waypoint marker); bind rejects the view if any of them
 * is missing.
 */
public final class WaypointNormalBinding implements ViewBinding {
  /**
   * The view given to bind, cast unchecked to ConstraintLayout, so a root of any other type makes
   * bind throw ClassCastException instead of returning.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvHeightBottom;

  @NonNull
  public final TextView tvHeightBottomAlt;

  @NonNull
  public final TextView tvHeightTop;

  @NonNull
  public final TextView tvHeightTopAlt;

  /**
   * The only child typed as AppCompatTextView, so the layout's tvIndex element must be that class
   * or a subclass for the cast in bind to work.
   */
  @NonNull
  public final AppCompatTextView tvIndex;

  public WaypointNormalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPoint,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llTop, @NonNull TextView tvHeightBottom,
      @NonNull TextView tvHeightBottomAlt, @NonNull TextView tvHeightTop,
      @NonNull TextView tvHeightTopAlt, @NonNull AppCompatTextView tvIndex) {
    this.rootView = rootView;
    this.ivPoint = ivPoint;
    this.llBottom = llBottom;
    this.llTop = llTop;
    this.tvHeightBottom = tvHeightBottom;
    this.tvHeightBottomAlt = tvHeightBottomAlt;
    this.tvHeightTop = tvHeightTop;
    this.tvHeightTopAlt = tvHeightTopAlt;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build the root's LayoutParams from its layout
    // attributes, so the caller must supply them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating always detached lets the parent still supply the root's LayoutParams while the
    // attach step stays under this method's control.
    View root = inflater.inflate(R.layout.layout_waypoint, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointNormalBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // The lookups run in field order, so only the first gap is reported: with both llTop and
    // tvIndex absent, the error names llTop.
    missingId: {
      id = R.id.ivPoint;
      ImageView ivPoint = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tvHeightBottom;
      TextView tvHeightBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightBottom == null) {
        break missingId;
      }

      id = R.id.tvHeightBottomAlt;
      TextView tvHeightBottomAlt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightBottomAlt == null) {
        break missingId;
      }

      id = R.id.tvHeightTop;
      TextView tvHeightTop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightTop == null) {
        break missingId;
      }

      id = R.id.tvHeightTopAlt;
      TextView tvHeightTopAlt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightTopAlt == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      AppCompatTextView tvIndex = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new WaypointNormalBinding((ConstraintLayout) rootView, ivPoint, llBottom, llTop,
          tvHeightBottom, tvHeightBottomAlt, tvHeightTop, tvHeightTopAlt, tvIndex);
    }
    // getResourceName gives the full package:type/entry form of the id, which the message then
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
