/*
 * Holds typed references to the eight children of the item_photo_pager_remote_preview layout under
 * a RelativeLayout root. These are a LinearLayout, a PhotoView, a nested RelativeLayout, a
 * CircleProgressView, three TextViews and a StrokeTextView. Both inflate overloads inflate the
 * layout unattached, add it to the parent only when asked, and delegate to bind. bind checks the
 * eight ids one by one in a fixed order. The first null result stops the search, and the failing
 * id's resource name becomes the exception message. Otherwise all eight views go to the private
 * constructor, so a returned binding always has every field populated.
 */
package com.drasano.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.views.StrokeTextView;
import com.lorrovia.common.views.photoview.PhotoView;
import com.drasano.gallery.R;
import com.drasano.gallery.view.CircleProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhotoPagerRemotePreviewBinding implements ViewBinding {
 @NonNull
 private final RelativeLayout rootView;

 @NonNull
 public final LinearLayout panoramaLay;

 @NonNull
 public final PhotoView photoView;

 @NonNull
 public final RelativeLayout rootSynthesisMask;

 @NonNull
 public final CircleProgressView synthesisProgress;

 @NonNull
 public final TextView synthesisTip;

 @NonNull
 public final TextView synthesisWarn;

 @NonNull
 public final TextView tvBall;

 @NonNull
 public final StrokeTextView tvRemotePreviewTip;

 /**
  * The constructor is private, so only bind can call it, and bind has already null-checked each
  * argument.
  */
 private ItemPhotoPagerRemotePreviewBinding(@NonNull RelativeLayout rootView,
     @NonNull LinearLayout panoramaLay, @NonNull PhotoView photoView,
     @NonNull RelativeLayout rootSynthesisMask, @NonNull CircleProgressView synthesisProgress,
     @NonNull TextView synthesisTip, @NonNull TextView synthesisWarn, @NonNull TextView tvBall,
     @NonNull StrokeTextView tvRemotePreviewTip) {
   this.rootView = rootView;
   this.panoramaLay = panoramaLay;
   this.photoView = photoView;
   this.rootSynthesisMask = rootSynthesisMask;
   this.synthesisProgress = synthesisProgress;
   this.synthesisTip = synthesisTip;
   this.synthesisWarn = synthesisWarn;
   this.tvBall = tvBall;
   this.tvRemotePreviewTip = tvRemotePreviewTip;
 }

 @Override
 @NonNull
 public RelativeLayout getRoot() {
   // The return type is narrowed from View to RelativeLayout, so callers get the concrete root
   // type without casting.
   return rootView;
 }

 @NonNull
 public static ItemPhotoPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater) {
   // This overload is equivalent to the three-argument form with a null parent and no attaching.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemPhotoPagerRemotePreviewBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attach is always false here. The attachToParent flag below is what decides whether the view
   // joins the parent, and it needs a non-null parent when true.
   View root = inflater.inflate(R.layout.item_photo_pager_remote_preview, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemPhotoPagerRemotePreviewBinding bind(@NonNull View rootView) {
   // Breaks out with the id of the first required view that is missing.
   int id;
   missingId: {
     // The layout id uses underscores, while the field is its camel-case form. The lookup must
     // keep the id exactly as R declares it.
     id = R.id.panorama_lay;
     LinearLayout panoramaLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
     if (panoramaLay == null) {
       break missingId;
     }

     id = R.id.photoView;
     // The cast requires the view with this id to be a PhotoView or a subclass, otherwise
     // ClassCastException is thrown rather than the missing-view error.
     PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
     if (photoView == null) {
       break missingId;
     }

     id = R.id.rootSynthesisMask;
     // rootSynthesisMask is itself a RelativeLayout inside the root. Views found beneath it by the
     // later lookups are still reachable because each lookup starts from rootView.
     RelativeLayout rootSynthesisMask = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
     if (rootSynthesisMask == null) {
       break missingId;
     }

     id = R.id.synthesisProgress;
     CircleProgressView synthesisProgress = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
     if (synthesisProgress == null) {
       break missingId;
     }

     id = R.id.synthesisTip;
     TextView synthesisTip = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (synthesisTip == null) {
       break missingId;
     }

     id = R.id.synthesisWarn;
     TextView synthesisWarn = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (synthesisWarn == null) {
       break missingId;
     }

     id = R.id.tv_ball;
     TextView tvBall = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (tvBall == null) {
       break missingId;
     }

     id = R.id.tvRemotePreviewTip;
     StrokeTextView tvRemotePreviewTip = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
     if (tvRemotePreviewTip == null) {
       break missingId;
     }

     // Reached only when all eight lookups succeeded. The root cast requires the layout's top
     // element to be a RelativeLayout.
     return new ItemPhotoPagerRemotePreviewBinding((RelativeLayout) rootView, panoramaLay, photoView,
         rootSynthesisMask, synthesisProgress, synthesisTip, synthesisWarn, tvBall,
         tvRemotePreviewTip);
   }
   // id holds the last id tried before break. For example, if panorama_lay and tvRemotePreviewTip
   // are both absent, the first check breaks at once, the remaining seven lookups never run, and
   // only panorama_lay is named.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
