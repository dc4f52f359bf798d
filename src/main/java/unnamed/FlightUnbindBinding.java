/*
 * Binds a view hierarchy with a ConstraintLayout root to typed references for a CommonTitleView, a
 * FrameLayout container and six TextViews. Only bind is provided, so the caller inflates the
 * hierarchy itself and passes its root. bind checks eight child IDs in a fixed order and throws
 * NullPointerException naming the first one not found.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightUnbindBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView btnFlightUnbindNext;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final CommonTitleView topTitle;

  @NonNull
  public final TextView tvFlightUnbindContent1;

  @NonNull
  public final TextView tvFlightUnbindContent1Detail;

  @NonNull
  public final TextView tvFlightUnbindContent2;

  @NonNull
  public final TextView tvFlightUnbindContent2Detail;

  @NonNull
  public final TextView tvFlightUnbindNextTip;

  /**
   * Takes the views in the same order that bind resolves them; the root comes first and is only
   * cast, never looked up.
   */
  public FlightUnbindBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView btnFlightUnbindNext, @NonNull FrameLayout flContainer,
      @NonNull CommonTitleView topTitle, @NonNull TextView tvFlightUnbindContent1,
      @NonNull TextView tvFlightUnbindContent1Detail, @NonNull TextView tvFlightUnbindContent2,
      @NonNull TextView tvFlightUnbindContent2Detail, @NonNull TextView tvFlightUnbindNextTip) {
    this.rootLayout = rootLayout;
    this.btnFlightUnbindNext = btnFlightUnbindNext;
    this.flContainer = flContainer;
    this.topTitle = topTitle;
    this.tvFlightUnbindContent1 = tvFlightUnbindContent1;
    this.tvFlightUnbindContent1Detail = tvFlightUnbindContent1Detail;
    this.tvFlightUnbindContent2 = tvFlightUnbindContent2;
    this.tvFlightUnbindContent2Detail = tvFlightUnbindContent2Detail;
    this.tvFlightUnbindNextTip = tvFlightUnbindNextTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed into bind, not a new view.
    return rootLayout;
  }

  @NonNull
  public static FlightUnbindBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup just attempted, so after a break it identifies the
    // missing view.
    int id;
    missingId: {
      id = R.id.btn_flight_unbind_next;
      TextView btnFlightUnbindNext = ViewBindings.findChildViewById(rootView, id);
      if (btnFlightUnbindNext == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.topTitle;
      // If the view under topTitle has a class other than CommonTitleView, the implicit cast at
      // this assignment throws ClassCastException before the null check runs.
      CommonTitleView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tv_flight_unbind_content1;
      TextView tvFlightUnbindContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightUnbindContent1 == null) {
        break missingId;
      }

      id = R.id.tv_flight_unbind_content1_detail;
      TextView tvFlightUnbindContent1Detail = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightUnbindContent1Detail == null) {
        break missingId;
      }

      id = R.id.tv_flight_unbind_content2;
      TextView tvFlightUnbindContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightUnbindContent2 == null) {
        break missingId;
      }

      id = R.id.tv_flight_unbind_content2_detail;
      TextView tvFlightUnbindContent2Detail = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightUnbindContent2Detail == null) {
        break missingId;
      }

      id = R.id.tv_flight_unbind_next_tip;
      TextView tvFlightUnbindNextTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightUnbindNextTip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // eight child lookups have succeeded.
      return new FlightUnbindBinding((ConstraintLayout) rootView, btnFlightUnbindNext, flContainer,
          topTitle, tvFlightUnbindContent1, tvFlightUnbindContent1Detail, tvFlightUnbindContent2,
          tvFlightUnbindContent2Detail, tvFlightUnbindNextTip);
    }
    // Example: with every view present except tv_flight_unbind_next_tip, the last check breaks
    // with id set to R.id.tv_flight_unbind_next_tip, and the message ends in
    // id/tv_flight_unbind_next_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
