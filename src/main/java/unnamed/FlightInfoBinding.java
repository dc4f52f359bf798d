/*
 * Holds typed references to the views of the fragment_flight_info layout. inflate creates the
 * layout and hands its root to bind. bind looks up twenty-two children in a fixed order and throws
 * NullPointerException naming the first id it cannot find. If every id is found, it casts the root
 * to RelativeLayout and passes all the views to the constructor, which only stores them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: nothing here inflates or changes views; it only exposes the references bind
 * found.
 */
public final class FlightInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dividerDistance;

  @NonNull
  public final ImageView dividerVSpeed;

  @NonNull
  public final ImageView ivCruise;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final LinearLayout llHSpeedUnit;

  @NonNull
  public final LinearLayout llHSpeedValue;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final LinearLayout llVSpeedUnit;

  @NonNull
  public final StrokeTextView tvDistance;

  @NonNull
  public final StrokeTextView tvDistanceUnit;

  @NonNull
  public final StrokeTextView tvDistanceUnit1;

  @NonNull
  public final StrokeTextView tvHSpeed;

  @NonNull
  public final StrokeTextView tvHSpeedUnit;

  @NonNull
  public final StrokeTextView tvHSpeedUnit1;

  @NonNull
  public final StrokeTextView tvHSpeedUnit2;

  @NonNull
  public final StrokeTextView tvHeight;

  @NonNull
  public final StrokeTextView tvHeightUnit;

  @NonNull
  public final StrokeTextView tvHeightUnit1;

  @NonNull
  public final StrokeTextView tvVSpeed;

  @NonNull
  public final StrokeTextView tvVSpeedUnit;

  @NonNull
  public final StrokeTextView tvVSpeedUnit1;

  @NonNull
  public final StrokeTextView tvVSpeedUnit2;

  /**
   * Stores the root and all twenty-two children as given, with no lookups or checks of its own;
   * bind is the path that ensures each argument is non-null.
   */
  public FlightInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dividerDistance,
      @NonNull ImageView dividerVSpeed, @NonNull ImageView ivCruise,
      @NonNull LinearLayout llDistance, @NonNull LinearLayout llHSpeedUnit,
      @NonNull LinearLayout llHSpeedValue, @NonNull LinearLayout llHeight,
      @NonNull LinearLayout llVSpeedUnit, @NonNull StrokeTextView tvDistance,
      @NonNull StrokeTextView tvDistanceUnit, @NonNull StrokeTextView tvDistanceUnit1,
      @NonNull StrokeTextView tvHSpeed, @NonNull StrokeTextView tvHSpeedUnit,
      @NonNull StrokeTextView tvHSpeedUnit1, @NonNull StrokeTextView tvHSpeedUnit2,
      @NonNull StrokeTextView tvHeight, @NonNull StrokeTextView tvHeightUnit,
      @NonNull StrokeTextView tvHeightUnit1, @NonNull StrokeTextView tvVSpeed,
      @NonNull StrokeTextView tvVSpeedUnit, @NonNull StrokeTextView tvVSpeedUnit1,
      @NonNull StrokeTextView tvVSpeedUnit2) {
    this.rootView = rootView;
    this.dividerDistance = dividerDistance;
    this.dividerVSpeed = dividerVSpeed;
    this.ivCruise = ivCruise;
    this.llDistance = llDistance;
    this.llHSpeedUnit = llHSpeedUnit;
    this.llHSpeedValue = llHSpeedValue;
    this.llHeight = llHeight;
    this.llVSpeedUnit = llVSpeedUnit;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDistanceUnit1 = tvDistanceUnit1;
    this.tvHSpeed = tvHSpeed;
    this.tvHSpeedUnit = tvHSpeedUnit;
    this.tvHSpeedUnit1 = tvHSpeedUnit1;
    this.tvHSpeedUnit2 = tvHSpeedUnit2;
    this.tvHeight = tvHeight;
    this.tvHeightUnit = tvHeightUnit;
    this.tvHeightUnit1 = tvHeightUnit1;
    this.tvVSpeed = tvVSpeed;
    this.tvVSpeedUnit = tvVSpeedUnit;
    this.tvVSpeedUnit1 = tvVSpeedUnit1;
    this.tvVSpeedUnit2 = tvVSpeedUnit2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. With
   * false, a null parent is allowed and the root simply gets no layout params from a parent.
   */
  @NonNull
  public static FlightInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the inflated root itself rather than
    // parent, and bind needs that root to find the children.
    View root = inflater.inflate(R.layout.fragment_flight_info, parent, false);
    // Attaching after inflation means bind gets the same root whether or not the view is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose subtree holds all twenty-two ids; the lookups are made
   * below it by id.
   */
  @NonNull
  public static FlightInfoBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up, so after a break this variable holds the id
    // that was not found.
    int id;
    // A failed lookup breaks out of this labeled block to the error path; a complete set of views
    // always reaches the return inside it.
    missingId: {
      // Lookups follow the constructor's parameter order and only the first missing id is
      // reported: a layout lacking both divider ids names divider_distance.
      id = R.id.divider_distance;
      ImageView dividerDistance = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dividerDistance == null) {
        break missingId;
      }

      id = R.id.divider_v_speed;
      ImageView dividerVSpeed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dividerVSpeed == null) {
        break missingId;
      }

      id = R.id.ivCruise;
      ImageView ivCruise = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCruise == null) {
        break missingId;
      }

      id = R.id.llDistance;
      LinearLayout llDistance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDistance == null) {
        break missingId;
      }

      id = R.id.llHSpeedUnit;
      LinearLayout llHSpeedUnit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHSpeedUnit == null) {
        break missingId;
      }

      id = R.id.llHSpeedValue;
      LinearLayout llHSpeedValue = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHSpeedValue == null) {
        break missingId;
      }

      id = R.id.llHeight;
      LinearLayout llHeight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.llVSpeedUnit;
      LinearLayout llVSpeedUnit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVSpeedUnit == null) {
        break missingId;
      }

      // Every value view and unit view is mandatory; a layout without, say, tv_distance_unit1
      // makes bind throw even if all the other views exist.
      id = R.id.tv_distance;
      StrokeTextView tvDistance = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      StrokeTextView tvDistanceUnit = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit1;
      StrokeTextView tvDistanceUnit1 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit1 == null) {
        break missingId;
      }

      id = R.id.tvHSpeed;
      StrokeTextView tvHSpeed = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHSpeed == null) {
        break missingId;
      }

      id = R.id.tvHSpeedUnit;
      StrokeTextView tvHSpeedUnit = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tvHSpeedUnit1;
      StrokeTextView tvHSpeedUnit1 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHSpeedUnit1 == null) {
        break missingId;
      }

      id = R.id.tvHSpeedUnit2;
      StrokeTextView tvHSpeedUnit2 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHSpeedUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_height;
      StrokeTextView tvHeight = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_height_unit;
      StrokeTextView tvHeightUnit = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_height_unit1;
      StrokeTextView tvHeightUnit1 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightUnit1 == null) {
        break missingId;
      }

      id = R.id.tvVSpeed;
      StrokeTextView tvVSpeed = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVSpeed == null) {
        break missingId;
      }

      id = R.id.tvVSpeedUnit;
      StrokeTextView tvVSpeedUnit = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tvVSpeedUnit1;
      StrokeTextView tvVSpeedUnit1 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVSpeedUnit1 == null) {
        break missingId;
      }

      id = R.id.tvVSpeedUnit2;
      StrokeTextView tvVSpeedUnit2 = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVSpeedUnit2 == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a wrong root type fails with
      // ClassCastException rather than with the missing-id error.
      return new FlightInfoBinding((RelativeLayout) rootView, dividerDistance, dividerVSpeed,
          ivCruise, llDistance, llHSpeedUnit, llHSpeedValue, llHeight, llVSpeedUnit, tvDistance,
          tvDistanceUnit, tvDistanceUnit1, tvHSpeed, tvHSpeedUnit, tvHSpeedUnit1, tvHSpeedUnit2,
          tvHeight, tvHeightUnit, tvHeightUnit1, tvVSpeed, tvVSpeedUnit, tvVSpeedUnit1,
          tvVSpeedUnit2);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so a missing
    // tvVSpeedUnit2 gives a message ending in id/tvVSpeedUnit2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
