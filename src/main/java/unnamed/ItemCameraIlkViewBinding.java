/*
 * Inflates or wraps item_camera_ilk_view and looks up its image and text views once, so callers
 * reach them as fields instead of through repeated lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for item_camera_ilk_view: the root and the views the code looks up. */
public final class ItemCameraIlkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCameraIlk;

  @NonNull
  public final TextView tvCameraIlk;

  private ItemCameraIlkViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCameraIlk, @NonNull TextView tvCameraIlk) {
    this.rootView = rootView;
    this.imgCameraIlk = imgCameraIlk;
    this.tvCameraIlk = tvCameraIlk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraIlkViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached; the parent, if given, still lends the root its layout params,
    // and adding happens on the next line instead.
    View root = inflater.inflate(R.layout.item_camera_ilk_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraIlkViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // naming the first view not found, and the error below reports that name.
    missingId: {
      id = R.id.img_camera_ilk;
      ImageView imgCameraIlk = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraIlk == null) {
        break missingId;
      }
      id = R.id.tv_camera_ilk;
      TextView tvCameraIlk = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraIlk == null) {
        break missingId;
      }
      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // here.
      return new ItemCameraIlkViewBinding((LinearLayout) rootView, imgCameraIlk, tvCameraIlk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
