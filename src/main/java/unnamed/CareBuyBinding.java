/*
 * Inflates or wraps the activity_care_buy layout and finds eight child views by id, so callers get
 * them as typed fields instead of calling findViewById. Both inflate overloads end in bind. Bind
 * either finds every view and builds the binding, or throws at the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_care_buy as typed fields. */
public final class CareBuyBinding implements ViewBinding {
  /**
   * Returned by getRoot. Bind casts the root to FrameLayout, so a layout with another root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View btnBind;

  @NonNull
  public final View btnBuy;

  @NonNull
  public final TextView btnCareBuy;

  @NonNull
  public final View groupBound;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final View tvCareBuyUnableTip;

  @NonNull
  public final View tvCareServicesDetail;

  @NonNull
  public final TextView tvCareTip;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; none of the public
   * fields is ever null.
   */
  private CareBuyBinding(@NonNull FrameLayout rootView, @NonNull View btnBind, @NonNull View btnBuy, @NonNull TextView btnCareBuy, @NonNull View groupBound, @NonNull CommonTitleView titleBar, @NonNull View tvCareBuyUnableTip, @NonNull View tvCareServicesDetail, @NonNull TextView tvCareTip) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.btnBuy = btnBuy;
    this.btnCareBuy = btnCareBuy;
    this.groupBound = groupBound;
    this.titleBar = titleBar;
    this.tvCareBuyUnableTip = tvCareBuyUnableTip;
    this.tvCareServicesDetail = tvCareServicesDetail;
    this.tvCareTip = tvCareTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CareBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater uses parent only for the root's layout parameters.
    // The root is added by hand on the next lines when the flag is set, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_care_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static CareBuyBinding bind(@NonNull View rootView) {
    // Set before each lookup. When a lookup fails and the break jumps past the return, id still
    // holds the failing resource id for the message.
    int id;
    missingId: {
      id = R.id.btn_bind;
      View btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }
      id = R.id.btn_buy;
      View btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }
      id = R.id.btn_care_buy;
      // findChildViewById is generic, so this assignment is a checked cast: a view found under
      // btn_care_buy that is not a TextView throws ClassCastException instead of reaching the
      // missing-id message.
      TextView btnCareBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnCareBuy == null) {
        break missingId;
      }
      id = R.id.groupBound;
      View groupBound = ViewBindings.findChildViewById(rootView, id);
      if (groupBound == null) {
        break missingId;
      }
      id = R.id.titleBar;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tv_care_buy_unable_tip;
      View tvCareBuyUnableTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCareBuyUnableTip == null) {
        break missingId;
      }
      id = R.id.tv_care_services_detail;
      View tvCareServicesDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCareServicesDetail == null) {
        break missingId;
      }
      id = R.id.tvCareTip;
      TextView tvCareTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCareTip == null) {
        break missingId;
      }
      return new CareBuyBinding((FrameLayout) rootView, btnBind, btnBuy, btnCareBuy, groupBound, titleBar, tvCareBuyUnableTip, tvCareServicesDetail, tvCareTip);
    }
    // The check order decides which view is named: with both btn_buy and titleBar missing, btn_buy
    // fails first and is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
