/*
 * Holds typed references to the thirteen children of the item_remote_file layout under a
 * RelativeLayout root. These include two CircleProgressViews, five ImageViews, a plain View, a
 * LocalImageView, a PercentFrameLayout, a nested RelativeLayout and two text views. Both inflate
 * overloads inflate the layout detached, attach it only when asked, and delegate to bind. bind
 * walks the thirteen ids in a fixed order, stops at the first null, and throws
 * NullPointerException with that id's resource name. Otherwise it passes all thirteen views to the
 * private constructor, so a returned binding never has a null field.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrovia.common.views.LocalImageView;
import com.lorrovia.common.views.percentlayout.PercentFrameLayout;
import com.drasano.gallery.R;
import com.drasano.gallery.view.CircleProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRemoteFileBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 /**
  * circleDownloadProgress and synthesisProgress share the CircleProgressView type but are separate
  * ids, so each must be present in the layout.
  */
 @NonNull
 public final CircleProgressView circleDownloadProgress;

 @NonNull
 public final ImageView imgDownloaded;

 @NonNull
 public final ImageView imgMediaFormat;

 @NonNull
 public final ImageView imgMediaType;

 @NonNull
 public final ImageView imgSelect;

 @NonNull
 public final ImageView imgStar;

 /**
  * ivForeground is typed as a plain View, so its lookup accepts any view class with that id.
  */
 @NonNull
 public final View ivForeground;

 @NonNull
 public final LocalImageView ivThumbnail;

 @NonNull
 public final PercentFrameLayout layoutThumbnail;

 @NonNull
 public final RelativeLayout rootSynthesis;

 @NonNull
 public final CircleProgressView synthesisProgress;

 @NonNull
 public final AppCompatTextView synthesisProgressTip;

 @NonNull
 public final TextView tvInfo;

 /**
  * This is private, so bind is the only caller, and each of the thirteen arguments has already
  * passed its null check there.
  */
 private ItemRemoteFileBinding(@NonNull RelativeLayout rootView,
     @NonNull CircleProgressView circleDownloadProgress, @NonNull ImageView imgDownloaded,
     @NonNull ImageView imgMediaFormat, @NonNull ImageView imgMediaType,
     @NonNull ImageView imgSelect, @NonNull ImageView imgStar, @NonNull View ivForeground,
     @NonNull LocalImageView ivThumbnail, @NonNull PercentFrameLayout layoutThumbnail,
     @NonNull RelativeLayout rootSynthesis, @NonNull CircleProgressView synthesisProgress,
     @NonNull AppCompatTextView synthesisProgressTip, @NonNull TextView tvInfo) {
   this.rootView = rootView;
   this.circleDownloadProgress = circleDownloadProgress;
   this.imgDownloaded = imgDownloaded;
   this.imgMediaFormat = imgMediaFormat;
   this.imgMediaType = imgMediaType;
   this.imgSelect = imgSelect;
   this.imgStar = imgStar;
   this.ivForeground = ivForeground;
   this.ivThumbnail = ivThumbnail;
   this.layoutThumbnail = layoutThumbnail;
   this.rootSynthesis = rootSynthesis;
   this.synthesisProgress = synthesisProgress;
   this.synthesisProgressTip = synthesisProgressTip;
   this.tvInfo = tvInfo;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemRemoteFileBinding inflate(@NonNull LayoutInflater inflater) {
   // With a null parent and no attaching, the root's XML layout params are not resolved against
   // any container.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemRemoteFileBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent only supplies layout params during inflation. The addView step that follows needs
   // a non-null parent when attachToParent is true.
   View root = inflater.inflate(R.layout.item_remote_file, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemRemoteFileBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   // Each check overwrites id before its lookup, so a break always leaves id naming the view that
   // was not found.
   missingId: {
     id = R.id.circleDownloadProgress;
     // A view with this id that is not a CircleProgressView makes the cast throw
     // ClassCastException, not the missing-view exception.
     CircleProgressView circleDownloadProgress = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
     if (circleDownloadProgress == null) {
       break missingId;
     }

     id = R.id.imgDownloaded;
     ImageView imgDownloaded = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgDownloaded == null) {
       break missingId;
     }

     id = R.id.imgMediaFormat;
     ImageView imgMediaFormat = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgMediaFormat == null) {
       break missingId;
     }

     id = R.id.imgMediaType;
     ImageView imgMediaType = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgMediaType == null) {
       break missingId;
     }

     id = R.id.imgSelect;
     // R.id.imgSelect is also used by the pager point binding. The lookup starts from this
     // rootView only, so the shared id resolves to this layout's own view.
     ImageView imgSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgSelect == null) {
       break missingId;
     }

     id = R.id.imgStar;
     ImageView imgStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgStar == null) {
       break missingId;
     }

     id = R.id.ivForeground;
     View ivForeground = ViewBindings.findChildViewById(rootView, id);
     if (ivForeground == null) {
       break missingId;
     }

     id = R.id.ivThumbnail;
     // The cast requires the view with this id to be a LocalImageView or a subclass of it.
     LocalImageView ivThumbnail = (LocalImageView) ViewBindings.findChildViewById(rootView, id);
     if (ivThumbnail == null) {
       break missingId;
     }

     id = R.id.layoutThumbnail;
     PercentFrameLayout layoutThumbnail = (PercentFrameLayout) ViewBindings.findChildViewById(rootView, id);
     if (layoutThumbnail == null) {
       break missingId;
     }

     id = R.id.rootSynthesis;
     RelativeLayout rootSynthesis = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
     if (rootSynthesis == null) {
       break missingId;
     }

     id = R.id.synthesisProgress;
     // R.id.synthesisProgress also appears in the remote preview binding. The search is limited to
     // this rootView, so only this layout's view is returned.
     CircleProgressView synthesisProgress = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
     if (synthesisProgress == null) {
       break missingId;
     }

     id = R.id.synthesisProgressTip;
     AppCompatTextView synthesisProgressTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
     if (synthesisProgressTip == null) {
       break missingId;
     }

     id = R.id.tvInfo;
     TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (tvInfo == null) {
       break missingId;
     }

     // Reached only after all thirteen lookups succeed. The root cast requires the layout's top
     // element to be a RelativeLayout.
     return new ItemRemoteFileBinding((RelativeLayout) rootView, circleDownloadProgress,
         imgDownloaded, imgMediaFormat, imgMediaType, imgSelect, imgStar, ivForeground, ivThumbnail,
         layoutThumbnail, rootSynthesis, synthesisProgress, synthesisProgressTip, tvInfo);
   }
   // id holds the failed lookup. For example, if only tvInfo is absent, twelve lookups pass first
   // and the message names tvInfo. If imgStar and tvInfo are both absent, only imgStar is named.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
