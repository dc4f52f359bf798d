/*
 * Gives typed access to the country screen's title view and country list under a LinearLayout
 * root. inflate builds the tree from activity_user_country and passes its root to bind, which
 * finds both views and calls the private constructor; the one-argument inflate has no parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_user_country as typed fields. */
public final class UserCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final RecyclerView countryListView;

  private UserCountryBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView titleView, @NonNull RecyclerView countryListView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.countryListView = countryListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps inflate returning the layout
    // root itself.
    View root = inflater.inflate(R.layout.activity_user_country, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCountryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw; id then holds the id that was not found.
    missingId: {
      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.countryListView;
      RecyclerView countryListView = ViewBindings.findChildViewById(rootView, id);
      if (countryListView == null) {
        break missingId;
      }
      return new UserCountryBinding((LinearLayout) rootView, titleView, countryListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
