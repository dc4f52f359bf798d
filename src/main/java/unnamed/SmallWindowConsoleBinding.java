/*
 * Caches the FrameLayout root of view_small_window_console with its close button, the small
 * frequency scan view, and the RelativeLayout that holds the scan. inflate creates the tree and
 * hands it to bind. bind finds each of the three children below the root by id and throws on the
 * first one missing, so no field of a built binding is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;
import com.torrelin.atom.views.FpvMinFreqScanView;

/** Binding for view_small_window_console: the root and the views the code looks up. */
public final class SmallWindowConsoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final FpvMinFreqScanView fpvMinFreqScanView;

  @NonNull
  public final RelativeLayout rlFpvScanRoot;

  private SmallWindowConsoleBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose, @NonNull FpvMinFreqScanView fpvMinFreqScanView, @NonNull RelativeLayout rlFpvScanRoot) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fpvMinFreqScanView = fpvMinFreqScanView;
    this.rlFpvScanRoot = rlFpvScanRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallWindowConsoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached here, so the returned view is the layout's root, which bind needs, while the
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.view_small_window_console, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallWindowConsoleBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a view is missing it holds that view's id for the
    // message.
    int id;
    // A break leaves this block early and skips the constructor; only when all three children are
    // found does the return run.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.fpv_min_freq_scan_view;
      FpvMinFreqScanView fpvMinFreqScanView = ViewBindings.findChildViewById(rootView, id);
      if (fpvMinFreqScanView == null) {
        break missingId;
      }
      id = R.id.rlFpvScanRoot;
      RelativeLayout rlFpvScanRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlFpvScanRoot == null) {
        break missingId;
      }
      // The root is cast last; a root that is not a FrameLayout throws ClassCastException here.
      return new SmallWindowConsoleBinding((FrameLayout) rootView, btnClose, fpvMinFreqScanView, rlFpvScanRoot);
    }
    // The resource name turns the numeric id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
