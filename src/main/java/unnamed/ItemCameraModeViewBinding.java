/*
 * Binds an inflated item_camera_mode_view layout: the root must be a RelativeLayout that contains
 * an ImageView and an AppCompatTextView with the expected ids. inflate always inflates without
 * attaching, optionally adds the view to the parent, and then delegates to bind, which looks up
 * the children and builds the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCameraModeViewBinding implements ViewBinding {
   @NonNull
   public final ImageView imgCameraMode;
   @NonNull
   public final RelativeLayout root;
   @NonNull
   public final AppCompatTextView tvCameraMode;

   public ItemCameraModeViewBinding(@NonNull RelativeLayout root, @NonNull ImageView imgCameraMode, @NonNull AppCompatTextView tvCameraMode) {
      this.root = root;
      this.imgCameraMode = imgCameraMode;
      this.tvCameraMode = tvCameraMode;
   }

   @NonNull
   public static ItemCameraModeViewBinding bind(@NonNull View rootView) {
      // id is updated before each lookup, so after a failure it names the first child that was not
      // found.
      int id = R.id.imgCameraMode;
      ImageView imgCameraMode = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (imgCameraMode != null) {
         id = R.id.tvCameraMode;
         AppCompatTextView tvCameraMode = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
         if (tvCameraMode != null) {
            // Casts the root without a check. A root that is not a RelativeLayout throws
            // ClassCastException.
            return new ItemCameraModeViewBinding((RelativeLayout)rootView, imgCameraMode, tvCameraMode);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      // If imgCameraMode is absent, the message names that id and tvCameraMode is never looked up.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ItemCameraModeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws.
      View view = inflater.inflate(R.layout.item_camera_mode_view, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.root;
   }
}
