/*
 * Holds typed references to the views of the fragment_flight_activate layout: a ConstraintLayout
 * root plus six child views looked up by ID. inflate creates the layout without attaching it,
 * optionally adds it to the parent, then hands the root to bind. bind finds each child in a fixed
 * order and either builds the holder or throws, naming the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightActivateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnChangeAccount;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvLoginTip;

  @NonNull
  public final TextView tvTitle;

  public FlightActivateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnActivate,
      @NonNull ImageView btnBack, @NonNull TextView btnChangeAccount, @NonNull TextView tvAccount,
      @NonNull TextView tvLoginTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnBack = btnBack;
    this.btnChangeAccount = btnChangeAccount;
    this.tvAccount = tvAccount;
    this.tvLoginTip = tvLoginTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, not the parent, which is what
    // bind needs; the addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flight_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightActivateBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    // Any lookup that returns null breaks out of this labeled block to the exception below;
    // reaching the return means all six views were found.
    missingId: {
      id = R.id.btn_activate;
      TextView btnActivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_account;
      TextView btnChangeAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAccount == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_tip;
      TextView tvLoginTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails with a
      // ClassCastException even when every child was found.
      return new FlightActivateBinding((ConstraintLayout) rootView, btnActivate, btnBack,
          btnChangeAccount, tvAccount, tvLoginTip, tvTitle);
    }
    // getResourceName turns the numeric ID from the failed lookup into its resource name; for
    // example, a missing back button yields a message naming btn_back rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
