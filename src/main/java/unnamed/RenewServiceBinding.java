/*
 * Keeps typed references to the views of a screen built from a scroll container, a title view and
 * many text views, so callers can fill them without searching the hierarchy. The static bind
 * method looks up fourteen children under the given root in a fixed order and hands them to the
 * constructor. The first lookup that comes back empty ends the search with an exception naming
 * that view's resource id. The resulting object never changes: all fields are final, and getRoot
 * returns the root layout.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;

/**
 * Implements ViewBinding; getRoot is the only method it requires.
 */
public final class RenewServiceBinding implements ViewBinding {
  public final TextView deviceSnText;

  public final TextView deviceSnTitleText;

  public final TextView period4gText;

  public final TextView period4gTitleText;

  public final TextView renewPrice4gText;

  public final TextView renewServiceText;

  public final TextView renewTerm4gText;

  public final TextView renewTime4gText;

  public final TextView renewTitle4gText;

  /**
   * The root passed to bind, cast to RelativeLayout; it is not looked up by id.
   */
  public final RelativeLayout rootLayout;

  public final NestedScrollView serviceContentScrollView;

  public final TextView state4gText;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  public final View state4gLine;

  public final TextView stateTitle4gText;

  public final CommonTitleView titleView;

  /**
   * Stores its arguments without checks. The parameter order matches bind's lookup order, and
   * twelve parameters are TextView, so a swapped pair would compile and bind the wrong text.
   */
  public RenewServiceBinding(RelativeLayout rootView,
      NestedScrollView serviceContentScrollView, TextView period4gText,
      TextView period4gTitleText, TextView renewPrice4gText,
      TextView renewTerm4gText, TextView renewTime4gText,
      TextView renewTitle4gText, TextView state4gText,
      TextView stateTitle4gText, TextView deviceSnText,
      TextView deviceSnTitleText, TextView renewServiceText,
      View state4gLine, CommonTitleView titleView) {
    this.rootLayout = rootView;
    this.serviceContentScrollView = serviceContentScrollView;
    this.period4gText = period4gText;
    this.period4gTitleText = period4gTitleText;
    this.renewPrice4gText = renewPrice4gText;
    this.renewTerm4gText = renewTerm4gText;
    this.renewTime4gText = renewTime4gText;
    this.renewTitle4gText = renewTitle4gText;
    this.state4gText = state4gText;
    this.stateTitle4gText = stateTitle4gText;
    this.deviceSnText = deviceSnText;
    this.deviceSnTitleText = deviceSnTitleText;
    this.renewServiceText = renewServiceText;
    this.state4gLine = state4gLine;
    this.titleView = titleView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * findChildViewById searches beneath each child of rootView and yields null when rootView is not
   * a ViewGroup; in that case the first lookup, svRenewServiceContent, is the one reported. A
   * child of an unexpected class throws ClassCastException at its assignment rather than being
   * reported as missing.
   */
  public static RenewServiceBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    // Labeled block acting as one error exit: any null lookup breaks out past the return, leaving
    // the throw below as the only way out.
    missingId: {
      // id is reassigned before each lookup, so after a break it names the failed view. For
      // example, if tvDeviceSn and viewTitle are both absent, the block stops at tvDeviceSn and
      // reports that id.
      id = R.id.svRenewServiceContent;
      NestedScrollView serviceContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (serviceContentScrollView == null) {
        break missingId;
      }

      id = R.id.tv4gSerPeriod;
      TextView period4gText = ViewBindings.findChildViewById(rootView, id);
      if (period4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerPeriodTitle;
      TextView period4gTitleText = ViewBindings.findChildViewById(rootView, id);
      if (period4gTitleText == null) {
        break missingId;
      }

      id = R.id.tv4gSerRenewPrice;
      TextView renewPrice4gText = ViewBindings.findChildViewById(rootView, id);
      if (renewPrice4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerRenewTerm;
      TextView renewTerm4gText = ViewBindings.findChildViewById(rootView, id);
      if (renewTerm4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerRenewTime;
      TextView renewTime4gText = ViewBindings.findChildViewById(rootView, id);
      if (renewTime4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerRenewTitle;
      TextView renewTitle4gText = ViewBindings.findChildViewById(rootView, id);
      if (renewTitle4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerState;
      TextView state4gText = ViewBindings.findChildViewById(rootView, id);
      if (state4gText == null) {
        break missingId;
      }

      id = R.id.tv4gSerStateTitle;
      TextView stateTitle4gText = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle4gText == null) {
        break missingId;
      }

      id = R.id.tvDeviceSn;
      TextView deviceSnText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnText == null) {
        break missingId;
      }

      id = R.id.tvDeviceSnTitle;
      TextView deviceSnTitleText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnTitleText == null) {
        break missingId;
      }

      id = R.id.tvRenewService;
      TextView renewServiceText = ViewBindings.findChildViewById(rootView, id);
      if (renewServiceText == null) {
        break missingId;
      }

      id = R.id.v4gSerStateLine;
      // Fetched as a plain View, so any view class carrying this id satisfies the null check.
      View state4gLine = ViewBindings.findChildViewById(rootView, id);
      if (state4gLine == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other ViewGroup that passes every lookup fails here
      // with ClassCastException.
      return new RenewServiceBinding((RelativeLayout) rootView, serviceContentScrollView,
          period4gText, period4gTitleText, renewPrice4gText, renewTerm4gText, renewTime4gText,
          renewTitle4gText, state4gText, stateTitle4gText, deviceSnText, deviceSnTitleText,
          renewServiceText, state4gLine, titleView);
    }
    // Reached only after a break; getResourceName expands the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller of bind never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
