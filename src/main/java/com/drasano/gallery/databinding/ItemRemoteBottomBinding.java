/*
 * Holds typed references to the four children of the item_remote_bottom layout under a
 * RelativeLayout root: an ImageView, a LinearLayout and two TextViews. Both inflate overloads
 * inflate the layout detached, attach it to the parent only when requested, and return bind's
 * result. bind checks the four ids in declaration order and either throws naming the first absent
 * one or builds a binding with every field non-null.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRemoteBottomBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final ImageView ivLoading;

 @NonNull
 public final LinearLayout layoutLoading;

 @NonNull
 public final TextView tvLoading;

 @NonNull
 public final TextView tvTotalNum;

 /**
  * This is private, so bind is the only caller, and every argument has passed its null check
  * there.
  */
 private ItemRemoteBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading,
     @NonNull LinearLayout layoutLoading, @NonNull TextView tvLoading, @NonNull TextView tvTotalNum) {
   this.rootView = rootView;
   this.ivLoading = ivLoading;
   this.layoutLoading = layoutLoading;
   this.tvLoading = tvLoading;
   this.tvTotalNum = tvTotalNum;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemRemoteBottomBinding inflate(@NonNull LayoutInflater inflater) {
   // This is the same as inflating with no parent and attachToParent false.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemRemoteBottomBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Passing attach as false here keeps the parent to layout params only. A true attachToParent
   // with a null parent throws NullPointerException at addView.
   View root = inflater.inflate(R.layout.item_remote_bottom, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemRemoteBottomBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   // A null lookup leaves this block through break, so only a complete set of views reaches the
   // constructor call.
   missingId: {
     id = R.id.ivLoading;
     ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
     if (ivLoading == null) {
       break missingId;
     }

     id = R.id.layoutLoading;
     LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
     if (layoutLoading == null) {
       break missingId;
     }

     id = R.id.tvLoading;
     // tvLoading and tvTotalNum are distinct ids looked up separately, so each must exist in the
     // layout even though both are TextViews.
     TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (tvLoading == null) {
       break missingId;
     }

     id = R.id.tvTotalNum;
     TextView tvTotalNum = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (tvTotalNum == null) {
       break missingId;
     }

     // Casting the root requires the layout's top element to be a RelativeLayout.
     return new ItemRemoteBottomBinding((RelativeLayout) rootView, ivLoading, layoutLoading,
         tvLoading, tvTotalNum);
   }
   // id holds the failed lookup. If layoutLoading is missing, ivLoading has passed, and the
   // message names layoutLoading while the last two lookups never run.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
