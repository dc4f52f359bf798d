/*
 * Holds typed references to the five children of the item_photo_second_pager_remote_preview layout
 * under a RelativeLayout root: two ImageViews, a PhotoView, a LinearLayout and an
 * AppCompatTextView. Callers either inflate the layout, optionally attaching it to a parent, or
 * pass an existing root to bind directly. bind resolves the five ids in a fixed order and stops at
 * the first one not found, throwing NullPointerException with that id's resource name. On success,
 * every public final field refers to a live child view of the root.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrovia.common.views.photoview.PhotoView;
import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhotoSecondPagerRemotePreviewBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final ImageView imgPhotoArrow;

 @NonNull
 public final ImageView imgPhotoType;

 @NonNull
 public final PhotoView photoView;

 @NonNull
 public final LinearLayout rootPhotoSecond;

 @NonNull
 public final AppCompatTextView tvPhotoName;

 /**
  * This is private, so instances come only from bind, after all five views have been found.
  */
 private ItemPhotoSecondPagerRemotePreviewBinding(@NonNull RelativeLayout rootView,
     @NonNull ImageView imgPhotoArrow, @NonNull ImageView imgPhotoType,
     @NonNull PhotoView photoView, @NonNull LinearLayout rootPhotoSecond,
     @NonNull AppCompatTextView tvPhotoName) {
   this.rootView = rootView;
   this.imgPhotoArrow = imgPhotoArrow;
   this.imgPhotoType = imgPhotoType;
   this.photoView = photoView;
   this.rootPhotoSecond = rootPhotoSecond;
   this.tvPhotoName = tvPhotoName;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemPhotoSecondPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater) {
   // A null parent with no attaching leaves the root free to be added to a container later.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemPhotoSecondPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent given here only provides layout params. Attaching is done in the next step and
   // needs a non-null parent when attachToParent is true.
   View root = inflater.inflate(R.layout.item_photo_second_pager_remote_preview, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemPhotoSecondPagerRemotePreviewBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   // Each failed lookup exits this block by break, skipping the lookups after it.
   missingId: {
     id = R.id.imgPhotoArrow;
     ImageView imgPhotoArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgPhotoArrow == null) {
       break missingId;
     }

     id = R.id.imgPhotoType;
     ImageView imgPhotoType = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgPhotoType == null) {
       break missingId;
     }

     id = R.id.photoView;
     // R.id.photoView is also looked up by the other pager bindings. Each lookup is confined to
     // its own rootView, so the shared id does not mix views between layouts.
     PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
     if (photoView == null) {
       break missingId;
     }

     id = R.id.rootPhotoSecond;
     // A view with this id that is not a LinearLayout makes the cast throw ClassCastException
     // before any null check.
     LinearLayout rootPhotoSecond = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
     if (rootPhotoSecond == null) {
       break missingId;
     }

     id = R.id.tvPhotoName;
     AppCompatTextView tvPhotoName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
     if (tvPhotoName == null) {
       break missingId;
     }

     // The root cast requires the layout's top element to be a RelativeLayout.
     return new ItemPhotoSecondPagerRemotePreviewBinding((RelativeLayout) rootView, imgPhotoArrow,
         imgPhotoType, photoView, rootPhotoSecond, tvPhotoName);
   }
   // id still holds the lookup that failed. For example, if imgPhotoType is missing, imgPhotoArrow
   // has already passed, and the message names imgPhotoType.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
