/*
 * Typed access to three views of the fast-transmit solution layout. inflate creates the layout
 * with no parent and hands its root to bind. bind looks up btnBack, rlContent and
 * tvTroubleshooting and passes them, with the root, to the private constructor.
 */
package com.lorrovia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorrovia.common.R;

/** Binding for R.layout.activity_gallery_fast_transmit_solution: the views the solution page uses. */
public final class ActivityGalleryFastTransmitSolutionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View rlContent;

  @NonNull
  public final TextView tvTroubleshooting;

  private ActivityGalleryFastTransmitSolutionBinding(@NonNull View rootView, @NonNull View btnBack,
      @NonNull View rlContent, @NonNull TextView tvTroubleshooting) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rlContent = rlContent;
    this.tvTroubleshooting = tvTroubleshooting;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryFastTransmitSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's XML layout parameters take effect only
    // once the caller adds the view to a parent.
    return bind(inflater.inflate(R.layout.activity_gallery_fast_transmit_solution, null, false));
  }

  /** Throws NullPointerException naming the id when the layout lacks one of the views. */
  @NonNull
  public static ActivityGalleryFastTransmitSolutionBinding bind(@NonNull View rootView) {
    return new ActivityGalleryFastTransmitSolutionBinding(rootView, required(rootView, R.id.btnBack),
        required(rootView, R.id.rlContent), required(rootView, R.id.tvTroubleshooting));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View rootView, int id) {
    // findViewById checks the root itself as well as all its descendants.
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The unchecked cast is checked only where the result is used, so btnBack and rlContent accept
    // any View, while tvTroubleshooting throws ClassCastException if its view is not a TextView.
    return (T) view;
  }
}
