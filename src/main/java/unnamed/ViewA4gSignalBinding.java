/*
 * Finds the five signal-indicator ImageViews of view_a4g_signal and holds them with the
 * LinearLayout root. inflate creates the layout detached, adds it to the parent when asked and
 * hands it to bind. bind looks the ids up one after another and stops at the first absent one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_a4g_signal: the root and the views the code looks up. */
public final class ViewA4gSignalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgA4gConnect;

  @NonNull
  public final ImageView imgA4gNum;

  @NonNull
  public final ImageView imgClientSignal;

  @NonNull
  public final ImageView imgNothSignal;

  @NonNull
  public final ImageView imgRemoteSignal;

  private ViewA4gSignalBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgA4gConnect, @NonNull ImageView imgA4gNum, @NonNull ImageView imgClientSignal, @NonNull ImageView imgNothSignal, @NonNull ImageView imgRemoteSignal) {
    this.rootView = rootView;
    this.imgA4gConnect = imgA4gConnect;
    this.imgA4gNum = imgA4gNum;
    this.imgClientSignal = imgClientSignal;
    this.imgNothSignal = imgNothSignal;
    this.imgRemoteSignal = imgRemoteSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewA4gSignalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind casts; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_a4g_signal, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewA4gSignalBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so when a break leaves this block, id names the view
    // that was not found.
    missingId: {
      id = R.id.img_a4g_connect;
      ImageView imgA4gConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgA4gConnect == null) {
        break missingId;
      }
      id = R.id.img_a4g_num;
      ImageView imgA4gNum = ViewBindings.findChildViewById(rootView, id);
      if (imgA4gNum == null) {
        break missingId;
      }
      id = R.id.img_client_signal;
      ImageView imgClientSignal = ViewBindings.findChildViewById(rootView, id);
      if (imgClientSignal == null) {
        break missingId;
      }
      id = R.id.img_noth_signal;
      ImageView imgNothSignal = ViewBindings.findChildViewById(rootView, id);
      if (imgNothSignal == null) {
        break missingId;
      }
      id = R.id.img_remote_signal;
      ImageView imgRemoteSignal = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoteSignal == null) {
        break missingId;
      }
      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ViewA4gSignalBinding((LinearLayout) rootView, imgA4gConnect, imgA4gNum, imgClientSignal, imgNothSignal, imgRemoteSignal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, so the message shows which view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
