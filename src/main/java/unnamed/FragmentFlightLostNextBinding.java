/*
 * Wraps the fragment_flight_lost_next tree: a LinearLayout root holding a CommonTitleView, a
 * TextView, three StringWheelPicker views and a TextView kept as btnConfirm. inflate creates the
 * tree and hands it to bind, which checks six ids in a fixed order and passes the views to the
 * private constructor in the same order. The fields are final and non-null once built, so the
 * fragment reads picker state and sets texts through them for as long as the tree lives.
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

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;

/**
 * Holds the views of fragment_flight_lost_next (the fly-away report's date step) as typed fields.
 * The layout's ids are scrambled single letters, so the fields are named for what the fragment
 * does with each view rather than after their ids.
 */
public final class FragmentFlightLostNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvFlyawayDrone;

  /**
   * The three pickers are separate fields. bind looks up pickYear, then pickMonth, then pickDay,
   * matching the constructor's parameter order.
   */
  @NonNull
  public final StringWheelPicker pickYear;

  @NonNull
  public final StringWheelPicker pickMonth;

  @NonNull
  public final StringWheelPicker pickDay;

  @NonNull
  public final TextView btnConfirm;

  private FragmentFlightLostNextBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView titleBar,
      @NonNull TextView tvFlyawayDrone, @NonNull StringWheelPicker pickYear, @NonNull StringWheelPicker pickMonth,
      @NonNull StringWheelPicker pickDay, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvFlyawayDrone = tvFlyawayDrone;
    this.pickYear = pickYear;
    this.pickMonth = pickMonth;
    this.pickDay = pickDay;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightLostNextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightLostNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps inflate returning the inflated LinearLayout. Attaching inside
    // inflate would return parent and break bind's search and cast.
    View root = inflater.inflate(R.layout.fragment_flight_lost_next, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise the call on null throws
      // before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightLostNextBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so a break leaves id on the missing view. If the
    // title bar and TextView are found but the year picker is absent, the message names the year
    // picker's id, and the month, day and confirm lookups are skipped.
    missingId: {
      id = R.id.d;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.f;
      TextView tvFlyawayDrone = ViewBindings.findChildViewById(rootView, id);
      if (tvFlyawayDrone == null) {
        break missingId;
      }
      id = R.id.i;
      // The generic return of findChildViewById means a view of another class under this id fails
      // with ClassCastException on assignment.
      StringWheelPicker pickYear = ViewBindings.findChildViewById(rootView, id);
      if (pickYear == null) {
        break missingId;
      }
      id = R.id.h;
      StringWheelPicker pickMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickMonth == null) {
        break missingId;
      }
      id = R.id.g;
      StringWheelPicker pickDay = ViewBindings.findChildViewById(rootView, id);
      if (pickDay == null) {
        break missingId;
      }
      id = R.id.b;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      // Runs only after all six lookups succeed; the LinearLayout cast is the last thing that can
      // still fail.
      return new FragmentFlightLostNextBinding((LinearLayout) rootView, titleBar, tvFlyawayDrone, pickYear, pickMonth,
          pickDay, btnConfirm);
    }
    // Only break reaches this point. getResourceName expands id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
