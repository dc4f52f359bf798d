/*
 * Wraps an existing view_care_web_titlebar view and finds its btnBack and btnClose ImageViews. It
 * has no inflate method, so it is created only through bind, as CareWebTopbarBinding does for its
 * included title bar.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Binds view_care_web_titlebar: the back and close buttons of the care web page. */
public final class CareWebTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final ImageView btnClose;

  private CareWebTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static CareWebTitleBarBinding bind(@NonNull View rootView) {
    // Nested checks stand in for the labeled block: id is advanced before each lookup, so falling
    // out of either if leaves it on the missing view.
    int id = R.id.btnBack;
    ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
    if (btnBack != null) {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose != null) {
        // The root must be a LinearLayout for this cast.
        return new CareWebTitleBarBinding((LinearLayout) rootView, btnBack, btnClose);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
