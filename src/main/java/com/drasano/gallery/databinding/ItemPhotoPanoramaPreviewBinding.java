/*
 * Holds typed references to the two children of the item_photo_panorama_preview layout under a
 * ConstraintLayout root: a LinearLayout and a GLSurfaceView. Inflation leaves the root detached
 * unless attachToParent is true, then passes it to bind. bind looks up both ids in order and
 * throws with the first missing id's name, or returns a binding whose fields are all non-null.
 */
package com.drasano.gallery.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhotoPanoramaPreviewBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootView;

 @NonNull
 public final LinearLayout contentView;

 @NonNull
 public final GLSurfaceView glView;

 private ItemPhotoPanoramaPreviewBinding(@NonNull ConstraintLayout rootView,
     @NonNull LinearLayout contentView, @NonNull GLSurfaceView glView) {
   this.rootView = rootView;
   this.contentView = contentView;
   this.glView = glView;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemPhotoPanoramaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemPhotoPanoramaPreviewBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflating unattached lets a given parent supply layout params, and the separate addView step
   // needs that parent to be non-null.
   View root = inflater.inflate(R.layout.item_photo_panorama_preview, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemPhotoPanoramaPreviewBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   missingId: {
     id = R.id.content_view;
     LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
     if (contentView == null) {
       break missingId;
     }

     id = R.id.gl_view;
     // A view carrying gl_view that is not a GLSurfaceView makes this cast throw
     // ClassCastException.
     GLSurfaceView glView = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
     if (glView == null) {
       break missingId;
     }

     // Unlike the RelativeLayout-rooted bindings, this cast needs the root to be a
     // ConstraintLayout.
     return new ItemPhotoPanoramaPreviewBinding((ConstraintLayout) rootView, contentView, glView);
   }
   // If content_view is absent, gl_view is never checked and the message names content_view.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
