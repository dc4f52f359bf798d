/*
 * Binds the fragment_main_local_screen layout to typed final fields. Its field set, types and
 * lookup order are the same as those of the binding for fragment_main_local; only the inflated
 * layout resource differs, so the two layouts must keep matching ids for both classes to bind.
 * bind looks up each of the seven views in order and either builds an instance with all of them or
 * throws, naming the first absent id.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drasano.gallery.R;
import com.drasano.gallery.view.GalleryTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainLocalScreenBinding implements ViewBinding {
  /**
   * A LinearLayout because bind casts the root to that type; callers get it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnQuickPass;

  @NonNull
  public final ImageButton btnSearchFile;

  @NonNull
  public final FrameLayout flSearchContainer;

  @NonNull
  public final GalleryTipView localGalleryTip;

  @NonNull
  public final RelativeLayout localGalleryTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * Private, so instances exist only after bind has found every one of the seven views.
   */
  private FragmentMainLocalScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnQuickPass, @NonNull ImageButton btnSearchFile,
      @NonNull FrameLayout flSearchContainer, @NonNull GalleryTipView localGalleryTip,
      @NonNull RelativeLayout localGalleryTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.btnQuickPass = btnQuickPass;
    this.btnSearchFile = btnSearchFile;
    this.flSearchContainer = flSearchContainer;
    this.localGalleryTip = localGalleryTip;
    this.localGalleryTitle = localGalleryTitle;
    this.tabLayout = tabLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLocalScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to add getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLocalScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root reaches bind; the parent, when given,
    // only shapes the layout params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_main_local_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLocalScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Because id is assigned before every lookup, the break carries out the id of the first
    // missing view; for example, a layout lacking tabLayout exits here with id equal to
    // R.id.tabLayout after five successful lookups.
    missingId: {
      id = R.id.btnQuickPass;
      ImageButton btnQuickPass = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickPass == null) {
        break missingId;
      }

      id = R.id.btnSearchFile;
      ImageButton btnSearchFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchFile == null) {
        break missingId;
      }

      id = R.id.flSearchContainer;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.localGalleryTip;
      // The lookup's result is cast to GalleryTipView here, so a same-id view of another class
      // throws ClassCastException rather than being reported as missing.
      GalleryTipView localGalleryTip = ViewBindings.findChildViewById(rootView, id);
      if (localGalleryTip == null) {
        break missingId;
      }

      id = R.id.localGalleryTitle;
      RelativeLayout localGalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (localGalleryTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentMainLocalScreenBinding((LinearLayout) rootView, btnQuickPass, btnSearchFile,
          flSearchContainer, localGalleryTip, localGalleryTitle, tabLayout, viewpager2);
    }
    // Resolves the numeric id to its package:type/entry name so the failure message names the
    // layout element to look for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
