/*
 * Holds the root and 30 child views of activity_care_services_detail, built only through inflate
 * or bind. inflate creates the view tree and always passes its root to bind. bind looks each id up
 * in field order and constructs the holder only when every lookup succeeds, so callers use the
 * fields without null checks. The first absent id stops the lookups and is named in a
 * NullPointerException. Fourteen fields are plain View, twelve TextView, three RecyclerView and
 * one CommonTitleView, so only the typed ones offer text or list calls without a cast.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_care_services_detail as typed fields. */
public final class ActivityCareServicesDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it is given to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View rather than a subclass, so only View methods such as visibility apply without a
   * cast.
   */
  @NonNull
  public final View curCareLine;

  @NonNull
  public final View historyCareLine;

  @NonNull
  public final View ivRecord1;

  @NonNull
  public final View ivRecord2;

  @NonNull
  public final View lineRecord1;

  @NonNull
  public final View lineRecord2;

  @NonNull
  public final View pendCareLine;

  @NonNull
  public final View rlCareService;

  @NonNull
  public final View rlCurCareService;

  @NonNull
  public final View rlHistoryCareService;

  @NonNull
  public final View rlPendCareService;

  /**
   * One of three RecyclerView fields; any adapter or layout manager comes from the layout or the
   * caller, since this class sets none.
   */
  @NonNull
  public final RecyclerView rvCurCareList;

  @NonNull
  public final RecyclerView rvHistoryCareList;

  @NonNull
  public final RecyclerView rvPendCareList;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCurCareTitle;

  @NonNull
  public final TextView tvFirstId;

  @NonNull
  public final TextView tvFlightSn;

  @NonNull
  public final TextView tvHistoryCareTitle;

  @NonNull
  public final TextView tvPendCareTitle;

  @NonNull
  public final TextView tvRecord1Date;

  /**
   * tvRecord1Label and tvRecord2Label are typed View, so text calls on them need a cast to
   * TextView.
   */
  @NonNull
  public final View tvRecord1Label;

  @NonNull
  public final TextView tvRecord1Status;

  @NonNull
  public final TextView tvRecord2Date;

  @NonNull
  public final View tvRecord2Label;

  @NonNull
  public final TextView tvRecord2Status;

  /**
   * Bound from the id tv_terms_detail_value; as a plain View it takes click and visibility calls,
   * but no text without a cast.
   */
  @NonNull
  public final View tvTermsDetailValue;

  @NonNull
  public final TextView tvUsedTimes;

  @NonNull
  public final TextView tvValidity;

  /**
   * Private: every instance comes from bind, which passes only non-null views, so each field is
   * set.
   */
  private ActivityCareServicesDetailBinding(@NonNull FrameLayout rootView, @NonNull View curCareLine, @NonNull View historyCareLine, @NonNull View ivRecord1, @NonNull View ivRecord2, @NonNull View lineRecord1, @NonNull View lineRecord2, @NonNull View pendCareLine, @NonNull View rlCareService, @NonNull View rlCurCareService, @NonNull View rlHistoryCareService, @NonNull View rlPendCareService, @NonNull RecyclerView rvCurCareList, @NonNull RecyclerView rvHistoryCareList, @NonNull RecyclerView rvPendCareList, @NonNull CommonTitleView titleBar, @NonNull TextView tvAccount, @NonNull TextView tvCurCareTitle, @NonNull TextView tvFirstId, @NonNull TextView tvFlightSn, @NonNull TextView tvHistoryCareTitle, @NonNull TextView tvPendCareTitle, @NonNull TextView tvRecord1Date, @NonNull View tvRecord1Label, @NonNull TextView tvRecord1Status, @NonNull TextView tvRecord2Date, @NonNull View tvRecord2Label, @NonNull TextView tvRecord2Status, @NonNull View tvTermsDetailValue, @NonNull TextView tvUsedTimes, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.curCareLine = curCareLine;
    this.historyCareLine = historyCareLine;
    this.ivRecord1 = ivRecord1;
    this.ivRecord2 = ivRecord2;
    this.lineRecord1 = lineRecord1;
    this.lineRecord2 = lineRecord2;
    this.pendCareLine = pendCareLine;
    this.rlCareService = rlCareService;
    this.rlCurCareService = rlCurCareService;
    this.rlHistoryCareService = rlHistoryCareService;
    this.rlPendCareService = rlPendCareService;
    this.rvCurCareList = rvCurCareList;
    this.rvHistoryCareList = rvHistoryCareList;
    this.rvPendCareList = rvPendCareList;
    this.titleBar = titleBar;
    this.tvAccount = tvAccount;
    this.tvCurCareTitle = tvCurCareTitle;
    this.tvFirstId = tvFirstId;
    this.tvFlightSn = tvFlightSn;
    this.tvHistoryCareTitle = tvHistoryCareTitle;
    this.tvPendCareTitle = tvPendCareTitle;
    this.tvRecord1Date = tvRecord1Date;
    this.tvRecord1Label = tvRecord1Label;
    this.tvRecord1Status = tvRecord1Status;
    this.tvRecord2Date = tvRecord2Date;
    this.tvRecord2Label = tvRecord2Label;
    this.tvRecord2Status = tvRecord2Status;
    this.tvTermsDetailValue = tvTermsDetailValue;
    this.tvUsedTimes = tvUsedTimes;
    this.tvValidity = tvValidity;
  }

  /**
   * Returns the FrameLayout passed to bind, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareServicesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes get no LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Both inflate overloads end in bind, so a layout lacking a view fails here too, with the same
   * exception.
   */
  @NonNull
  public static ActivityCareServicesDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent, if given, only lends layout parameters; attaching waits
    // for the check below.
    View root = inflater.inflate(R.layout.activity_care_services_detail, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static ActivityCareServicesDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it on the first missing view and
    // the later lookups never run. For example, a layout lacking both curCareLine and tvValidity
    // reports only curCareLine.
    missingId: {
      id = R.id.curCareLine;
      // ViewBindings.findChildViewById searches the root's children for the id and returns null
      // when none matches, which the check below turns into a break.
      View curCareLine = ViewBindings.findChildViewById(rootView, id);
      if (curCareLine == null) {
        break missingId;
      }
      id = R.id.historyCareLine;
      View historyCareLine = ViewBindings.findChildViewById(rootView, id);
      if (historyCareLine == null) {
        break missingId;
      }
      id = R.id.ivRecord1;
      View ivRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord1 == null) {
        break missingId;
      }
      id = R.id.ivRecord2;
      View ivRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord2 == null) {
        break missingId;
      }
      id = R.id.lineRecord1;
      View lineRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (lineRecord1 == null) {
        break missingId;
      }
      id = R.id.lineRecord2;
      View lineRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (lineRecord2 == null) {
        break missingId;
      }
      id = R.id.pendCareLine;
      View pendCareLine = ViewBindings.findChildViewById(rootView, id);
      if (pendCareLine == null) {
        break missingId;
      }
      // The layout ids mix styles: rl_care_service, tv_account and tv_terms_detail_value are snake
      // case, while their fields are camelCase.
      id = R.id.rl_care_service;
      View rlCareService = ViewBindings.findChildViewById(rootView, id);
      if (rlCareService == null) {
        break missingId;
      }
      id = R.id.rlCurCareService;
      View rlCurCareService = ViewBindings.findChildViewById(rootView, id);
      if (rlCurCareService == null) {
        break missingId;
      }
      id = R.id.rlHistoryCareService;
      View rlHistoryCareService = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryCareService == null) {
        break missingId;
      }
      id = R.id.rlPendCareService;
      View rlPendCareService = ViewBindings.findChildViewById(rootView, id);
      if (rlPendCareService == null) {
        break missingId;
      }
      id = R.id.rvCurCareList;
      // The generic lookup is cast on assignment, so a view of another class under this id throws
      // ClassCastException here instead of returning null.
      RecyclerView rvCurCareList = ViewBindings.findChildViewById(rootView, id);
      if (rvCurCareList == null) {
        break missingId;
      }
      id = R.id.rvHistoryCareList;
      RecyclerView rvHistoryCareList = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryCareList == null) {
        break missingId;
      }
      id = R.id.rvPendCareList;
      RecyclerView rvPendCareList = ViewBindings.findChildViewById(rootView, id);
      if (rvPendCareList == null) {
        break missingId;
      }
      id = R.id.titleBar;
      // The same cast on assignment applies: the view under titleBar must be a CommonTitleView.
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }
      id = R.id.tvCurCareTitle;
      TextView tvCurCareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurCareTitle == null) {
        break missingId;
      }
      id = R.id.tvFirstId;
      TextView tvFirstId = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstId == null) {
        break missingId;
      }
      id = R.id.tvFlightSn;
      TextView tvFlightSn = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightSn == null) {
        break missingId;
      }
      id = R.id.tvHistoryCareTitle;
      TextView tvHistoryCareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCareTitle == null) {
        break missingId;
      }
      id = R.id.tvPendCareTitle;
      TextView tvPendCareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPendCareTitle == null) {
        break missingId;
      }
      id = R.id.tvRecord1Date;
      TextView tvRecord1Date = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord1Date == null) {
        break missingId;
      }
      id = R.id.tvRecord1Label;
      // Looked up as a plain View, so any view class under this id is accepted.
      View tvRecord1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord1Label == null) {
        break missingId;
      }
      id = R.id.tvRecord1Status;
      TextView tvRecord1Status = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord1Status == null) {
        break missingId;
      }
      id = R.id.tvRecord2Date;
      TextView tvRecord2Date = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord2Date == null) {
        break missingId;
      }
      id = R.id.tvRecord2Label;
      View tvRecord2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord2Label == null) {
        break missingId;
      }
      id = R.id.tvRecord2Status;
      TextView tvRecord2Status = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord2Status == null) {
        break missingId;
      }
      id = R.id.tv_terms_detail_value;
      View tvTermsDetailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsDetailValue == null) {
        break missingId;
      }
      id = R.id.tvUsedTimes;
      TextView tvUsedTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedTimes == null) {
        break missingId;
      }
      // Last lookup; reaching the return below means all 30 child views were found.
      id = R.id.tvValidity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws ClassCastException. The arguments
      // follow the constructor's parameter order exactly; swapping two of the same type, such as
      // two View fields, would still compile but bind the wrong views.
      return new ActivityCareServicesDetailBinding((FrameLayout) rootView, curCareLine, historyCareLine, ivRecord1, ivRecord2, lineRecord1, lineRecord2, pendCareLine, rlCareService, rlCurCareService, rlHistoryCareService, rlPendCareService, rvCurCareList, rvHistoryCareList, rvPendCareList, titleBar, tvAccount, tvCurCareTitle, tvFirstId, tvFlightSn, tvHistoryCareTitle, tvPendCareTitle, tvRecord1Date, tvRecord1Label, tvRecord1Status, tvRecord2Date, tvRecord2Label, tvRecord2Status, tvTermsDetailValue, tvUsedTimes, tvValidity);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
