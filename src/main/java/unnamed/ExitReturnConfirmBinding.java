/*
 * Wraps the inflated fragment_exit_return_confirm layout. inflate builds the view tree and passes
 * its root to bind, which finds the cancel button, the dismiss icon and the tips text by id. bind
 * keeps them with the LinearLayout root in final fields, so callers use these fields instead of
 * repeated findViewById lookups.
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

/** Binding for fragment_exit_return_confirm: the root and the views the code looks up. */
public final class ExitReturnConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelReturn;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView tvExitReturnTips;

  private ExitReturnConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancelReturn, @NonNull ImageView ivDismiss, @NonNull TextView tvExitReturnTips) {
    this.rootView = rootView;
    this.btnCancelReturn = btnCancelReturn;
    this.ivDismiss = ivDismiss;
    this.tvExitReturnTips = tvExitReturnTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReturnConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and added below only when asked, because inflate with
    // attach set to true would return the parent rather than the layout's own root.
    View root = inflater.inflate(R.layout.fragment_exit_return_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitReturnConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving the labelled block keeps the first id not found.
    // For example, if iv_dismiss is absent, the cancel button was found and the exception names
    // iv_dismiss.
    missingId: {
      id = R.id.btn_cancel_return;
      TextView btnCancelReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReturn == null) {
        break missingId;
      }
      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }
      id = R.id.tv_exit_return_tips;
      TextView tvExitReturnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvExitReturnTips == null) {
        break missingId;
      }
      // This line is reached only when all three lookups found a view. The cast expects the
      // layout's top view to be a LinearLayout.
      return new ExitReturnConfirmBinding((LinearLayout) rootView, btnCancelReturn, ivDismiss, tvExitReturnTips);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
