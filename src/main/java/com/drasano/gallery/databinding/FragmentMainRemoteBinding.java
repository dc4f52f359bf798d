/*
 * Binds the fragment_main_remote layout, rooted in a RelativeLayout, to typed final fields for its
 * two image buttons, search container, top bar, GalleryTipView, TabLayout and ViewPager2. bind
 * resolves each id in order and throws naming the first one absent. The inflate overloads only
 * inflate and optionally attach before handing the root to bind.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drasano.gallery.R;
import com.drasano.gallery.view.GalleryTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainRemoteBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is final and set only through the private constructor after bind's null checks, so
   * all are non-null on any instance.
   */
  @NonNull
  public final ImageButton btnQuickPass;

  @NonNull
  public final ImageButton btnSearchFile;

  @NonNull
  public final FrameLayout flSearchContainer;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final GalleryTipView remoteGalleryTip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  private FragmentMainRemoteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnQuickPass, @NonNull ImageButton btnSearchFile,
      @NonNull FrameLayout flSearchContainer, @NonNull RelativeLayout layoutTop,
      @NonNull GalleryTipView remoteGalleryTip, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.btnQuickPass = btnQuickPass;
    this.btnSearchFile = btnSearchFile;
    this.flSearchContainer = flSearchContainer;
    this.layoutTop = layoutTop;
    this.remoteGalleryTip = remoteGalleryTip;
    this.tabLayout = tabLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must place getRoot in a hierarchy, and the root has no
    // container layout params until then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so bind always receives the layout
    // root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_main_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainRemoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup records id first, so if, say, only remoteGalleryTip is absent, the block exits
    // with id equal to R.id.remoteGalleryTip after four successful lookups.
    missingId: {
      id = R.id.btnQuickPass;
      ImageButton btnQuickPass = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickPass == null) {
        break missingId;
      }

      // The btnSearchFile field is read from the id btn_search_file, unlike btnSearchFile in the
      // local layouts, so renaming the id in fragment_main_remote means changing this lookup too.
      id = R.id.btn_search_file;
      ImageButton btnSearchFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchFile == null) {
        break missingId;
      }

      id = R.id.flSearchContainer;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.remoteGalleryTip;
      GalleryTipView remoteGalleryTip = ViewBindings.findChildViewById(rootView, id);
      if (remoteGalleryTip == null) {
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

      // Throws ClassCastException if bind is handed a root that is not a RelativeLayout.
      return new FragmentMainRemoteBinding((RelativeLayout) rootView, btnQuickPass, btnSearchFile,
          flSearchContainer, layoutTop, remoteGalleryTip, tabLayout, viewpager2);
    }
    // The resource name in package:type/entry form makes the message identify which element the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
