/*
 * Wraps an existing view_care_web_topbar view. It finds the included title bar, binds it through
 * CareWebTitleBarBinding, then finds the btn_web_exit ImageView.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Binds view_care_web_topbar: the included title bar and the exit button. */
public final class CareWebTopbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * A nested binding rather than a view; its getRoot gives the included LinearLayout.
   */
  @NonNull
  public final CareWebTitleBarBinding titleBar;
  @NonNull
  public final ImageView btnWebExit;

  private CareWebTopbarBinding(@NonNull FrameLayout rootView, @NonNull CareWebTitleBarBinding titleBar, @NonNull ImageView btnWebExit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.btnWebExit = btnWebExit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static CareWebTopbarBinding bind(@NonNull View rootView) {
    int id = R.id.titleBar;
    View titleBar = ViewBindings.findChildViewById(rootView, id);
    if (titleBar != null) {
      // The include is bound before the exit button is checked. A title bar missing btnBack or
      // btnClose throws from this bind, naming its own id, even when btn_web_exit is also absent.
      CareWebTitleBarBinding titleBarBinding = CareWebTitleBarBinding.bind(titleBar);
      id = R.id.btn_web_exit;
      ImageView btnWebExit = ViewBindings.findChildViewById(rootView, id);
      if (btnWebExit != null) {
        return new CareWebTopbarBinding((FrameLayout) rootView, titleBarBinding, btnWebExit);
      }
    }
    // Reached when titleBar or btn_web_exit is missing; id holds whichever of the two failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
