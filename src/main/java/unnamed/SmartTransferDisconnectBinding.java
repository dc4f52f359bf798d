/*
 * Binds four children of a layout rooted in a RelativeLayout. inflate builds the layout from its
 * resource and passes the root to bind. bind finds each child in order and throws with the first
 * missing id's resource name, or else returns the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.common.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds references to the four children of the disconnect layout. R here is com.lorrovia.common.R, not
 * the app module's R.
 */
public final class SmartTransferDisconnectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTips2;

  public SmartTransferDisconnectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvCountDown, @NonNull TextView tvTips,
      @NonNull TextView tvTips2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvCountDown = tvCountDown;
    this.tvTips = tvTips;
    this.tvTips2 = tvTips2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartTransferDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching builds the root's layout params from parent; the
    // addView below then attaches it.
    View root = inflater.inflate(R.layout.fragment_smart_transfaer_disconnect, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartTransferDisconnectBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // If ivClose and tvCountDown are found but tvTips is not, id holds R.id.tvTips when the
      // block ends, and tvTips2 is never searched.
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTips2;
      TextView tvTips2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView must itself be a RelativeLayout or
      // this cast throws.
      return new SmartTransferDisconnectBinding((RelativeLayout) rootView, ivClose, tvCountDown,
          tvTips, tvTips2);
    }
    // The last id tried names the missing view in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
