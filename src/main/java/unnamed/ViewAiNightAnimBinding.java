/*
 * Finds the three animated ImageViews of view_ai_night_anim (fade, rotate, translate) under its
 * FrameLayout root. inflate makes the layout detached, attaches it only on request, then calls
 * bind. bind checks the ids in order and throws naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_ai_night_anim: the root and the views the code looks up. */
public final class ViewAiNightAnimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgFade;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgTrans;

  private ViewAiNightAnimBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgFade, @NonNull ImageView imgRotate, @NonNull ImageView imgTrans) {
    this.rootView = rootView;
    this.imgFade = imgFade;
    this.imgRotate = imgRotate;
    this.imgTrans = imgTrans;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiNightAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false here, so the call returns the layout's own root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_ai_night_anim, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true ends in NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiNightAnimBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump to the throw with id still set to that lookup's id.
    missingId: {
      id = R.id.img_fade;
      ImageView imgFade = ViewBindings.findChildViewById(rootView, id);
      if (imgFade == null) {
        break missingId;
      }
      id = R.id.img_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }
      id = R.id.img_trans;
      ImageView imgTrans = ViewBindings.findChildViewById(rootView, id);
      if (imgTrans == null) {
        break missingId;
      }
      // Reached only when all three views were found; a non-FrameLayout root makes the cast throw.
      return new ViewAiNightAnimBinding((FrameLayout) rootView, imgFade, imgRotate, imgTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
