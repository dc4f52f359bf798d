/*
 * Holds a typed reference to the single TextView child of the item_remote_head layout under a
 * RelativeLayout root. Inflation leaves the root detached unless attachToParent is true and then
 * passes it to bind. bind looks up that one id and either returns a binding with a non-null tvDate
 * or throws NullPointerException naming the missing id.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasano.gallery.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRemoteHeadBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final TextView tvDate;

 private ItemRemoteHeadBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvDate) {
   this.rootView = rootView;
   this.tvDate = tvDate;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemRemoteHeadBinding inflate(@NonNull LayoutInflater inflater) {
   // A null parent with no attaching leaves the root unattached, with no parent layout params
   // applied.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemRemoteHeadBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflating with attach false means a true attachToParent needs a non-null parent for the
   // addView step.
   View root = inflater.inflate(R.layout.item_remote_head, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemRemoteHeadBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   missingId: {
     id = R.id.tvDate;
     TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (tvDate == null) {
       break missingId;
     }

     // The cast requires the root to be a RelativeLayout, otherwise ClassCastException is thrown.
     return new ItemRemoteHeadBinding((RelativeLayout) rootView, tvDate);
   }
   // With a single lookup, id always names tvDate when this line runs.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
