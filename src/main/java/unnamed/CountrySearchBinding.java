/*
 * Holds typed references to the views of a country search layout, found once from an already
 * inflated root. bind looks up ten child ids in a fixed order and, at the first one it cannot
 * find, throws NullPointerException naming that resource. If every id is found, it casts the root
 * to FrameLayout and passes all the views to the constructor, which only stores them.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.AtomNestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: every field is final and set once by the constructor.
 */
public final class CountrySearchBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgClean;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final AtomNestedScrollView nsvSelectCountry;

  @NonNull
  public final RelativeLayout rlHotCountry;

  @NonNull
  public final RecyclerView rvCountryList;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RelativeLayout searchRoot;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final EditText tvSearch;

  @NonNull
  public final CommonTitleView viewTitle;

  /**
   * Stores each view as given, with no lookups or checks; bind is the path that ensures no
   * argument is null.
   */
  public CountrySearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgClean,
      @NonNull ImageView imgSearch, @NonNull AtomNestedScrollView nsvSelectCountry,
      @NonNull RelativeLayout rlHotCountry, @NonNull RecyclerView rvCountryList,
      @NonNull RecyclerView rvHot, @NonNull RelativeLayout searchRoot, @NonNull TextView tvHot,
      @NonNull EditText tvSearch, @NonNull CommonTitleView viewTitle) {
    this.rootView = rootView;
    this.imgClean = imgClean;
    this.imgSearch = imgSearch;
    this.nsvSelectCountry = nsvSelectCountry;
    this.rlHotCountry = rlHotCountry;
    this.rvCountryList = rvCountryList;
    this.rvHot = rvHot;
    this.searchRoot = searchRoot;
    this.tvHot = tvHot;
    this.tvSearch = tvSearch;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout whose subtree holds all ten ids; any other root type passes the
   * lookups and then fails with ClassCastException.
   */
  @NonNull
  public static CountrySearchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path still knows which id was being looked
    // up when the break happened.
    int id;
    // A failed lookup breaks out of this block to the error path; only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.imgClean;
      ImageView imgClean = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClean == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.nsvSelectCountry;
      AtomNestedScrollView nsvSelectCountry = (AtomNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvSelectCountry == null) {
        break missingId;
      }

      id = R.id.rlHotCountry;
      RelativeLayout rlHotCountry = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlHotCountry == null) {
        break missingId;
      }

      id = R.id.rvCountryList;
      RecyclerView rvCountryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCountryList == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order, so only the first missing id is
      // reported: a layout lacking both rv_hot and tv_hot names rv_hot.
      id = R.id.rv_hot;
      RecyclerView rvHot = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.searchRoot;
      RelativeLayout searchRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchRoot == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_title;
      CommonTitleView viewTitle = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups, so a wrong root type is reported as
      // ClassCastException rather than as a missing view.
      return new CountrySearchBinding((FrameLayout) rootView, imgClean, imgSearch, nsvSelectCountry,
          rlHotCountry, rvCountryList, rvHot, searchRoot, tvHot, tvSearch, viewTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing tv_search
    // gives a message ending in id/tv_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
