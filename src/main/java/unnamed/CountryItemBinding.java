/*
 * Binds one country row of item_user_country: a LinearLayout root holding the country name, its
 * area code and a status icon, looked up by id in bind after inflate creates the row.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of item_user_country as typed fields. */
public final class CountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryNameText;

  @NonNull
  public final TextView areaCodeText;

  @NonNull
  public final ImageView ivStatus;

  private CountryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView countryNameText, @NonNull TextView areaCodeText, @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.countryNameText = countryNameText;
    this.areaCodeText = areaCodeText;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row without a parent, so it gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_country, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, so after a break it names the first view that was
    // missing.
    int id;
    // Each break leaves the labelled block before the return, falling through to the exception
    // below.
    missingId: {
      id = R.id.countryNameText;
      TextView countryNameText = ViewBindings.findChildViewById(rootView, id);
      if (countryNameText == null) {
        break missingId;
      }
      id = R.id.areaCodeText;
      TextView areaCodeText = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeText == null) {
        break missingId;
      }
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the row's root is not a LinearLayout.
      return new CountryItemBinding((LinearLayout) rootView, countryNameText, areaCodeText, ivStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
