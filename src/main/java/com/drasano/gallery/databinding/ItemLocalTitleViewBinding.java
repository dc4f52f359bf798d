/*
 * Holds typed references to the two children of the item_local_title_view layout, an ImageView and
 * an AppCompatTextView under a RelativeLayout root. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and pass the root to bind. bind looks up
 * each child by id in a fixed order and either builds the binding or throws with the name of the
 * first child it could not find. The constructor is private, so bind is the only way to get an
 * instance, and each field is set once to a non-null view.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLocalTitleViewBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final ImageView imgTitleArrow;

 @NonNull
 public final AppCompatTextView tvTitleName;

 private ItemLocalTitleViewBinding(@NonNull RelativeLayout rootView,
     @NonNull ImageView imgTitleArrow, @NonNull AppCompatTextView tvTitleName) {
   this.rootView = rootView;
   this.imgTitleArrow = imgTitleArrow;
   this.tvTitleName = tvTitleName;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemLocalTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
   // A null parent means inflation supplies no parent layout params and nothing is attached.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemLocalTitleViewBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflating with attach set to false lets the parent supply layout params only. Attaching
   // happens in the next step, which throws NullPointerException if attachToParent is true and
   // parent is null.
   View root = inflater.inflate(R.layout.item_local_title_view, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemLocalTitleViewBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   // The labeled block is left early by break as soon as a lookup returns null. Only a complete
   // set of children reaches the return inside it.
   missingId: {
     id = R.id.imgTitleArrow;
     ImageView imgTitleArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (imgTitleArrow == null) {
       break missingId;
     }

     id = R.id.tvTitleName;
     AppCompatTextView tvTitleName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
     if (tvTitleName == null) {
       break missingId;
     }

     // The cast requires the layout root to be a RelativeLayout. Any other root type throws
     // ClassCastException here.
     return new ItemLocalTitleViewBinding((RelativeLayout) rootView, imgTitleArrow, tvTitleName);
   }
   // This is reached only through break, while id still holds the failed lookup. If both children
   // are absent, the arrow check breaks first and only the arrow's resource name appears in the
   // message.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
