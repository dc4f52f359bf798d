/*
 * Holds typed references to three children of the item_photo_pager_point layout: two ImageViews
 * and a plain View, under a RelativeLayout root. Inflation adds the root to a parent only on
 * request and then hands it to bind. bind resolves each child by id in declaration order. It
 * returns a fully populated binding or throws NullPointerException naming the first id it could
 * not find. Because the constructor is private, every instance comes from a successful bind, and
 * its public final fields never hold null.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhotoPagerPointBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final ImageView imgSelect;

 @NonNull
 public final ImageView photoView;

 @NonNull
 public final View vMask;

 private ItemPhotoPagerPointBinding(@NonNull RelativeLayout rootView,
     @NonNull ImageView imgSelect, @NonNull ImageView photoView, @NonNull View vMask) {
   this.rootView = rootView;
   this.imgSelect = imgSelect;
   this.photoView = photoView;
   this.vMask = vMask;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemPhotoPagerPointBinding inflate(@NonNull LayoutInflater inflater) {
   // With no parent, the root's XML layout params are not resolved against any container.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemPhotoPagerPointBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent, when given, only shapes the layout params here. Adding the view is a separate
   // step and needs a non-null parent if attachToParent is true.
   View root = inflater.inflate(R.layout.item_photo_pager_point, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemPhotoPagerPointBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   missingId: {
     id = R.id.imgSelect;
     // A view that has this id but is not an ImageView makes the cast throw ClassCastException
     // instead of reporting it as missing.
     ImageView imgSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgSelect == null) {
       break missingId;
     }

     id = R.id.photoView;
     ImageView photoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (photoView == null) {
       break missingId;
     }

     id = R.id.vMask;
     // vMask is kept as a plain View, so there is no cast and a view of any class with this id is
     // accepted.
     View vMask = ViewBindings.findChildViewById(rootView, id);
     if (vMask == null) {
       break missingId;
     }

     // The root must be a RelativeLayout for this cast to succeed.
     return new ItemPhotoPagerPointBinding((RelativeLayout) rootView, imgSelect, photoView, vMask);
   }
   // id still holds the lookup that failed. For example, if only vMask is absent, the first two
   // checks pass and the message names vMask.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
