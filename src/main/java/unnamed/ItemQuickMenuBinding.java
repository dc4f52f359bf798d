/*
 * Wraps item_quick_menu, looking up its divider and two text views once and keeping them as fields
 * for callers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for item_quick_menu: the root and the views the code looks up. */
public final class ItemQuickMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTip;

  private ItemQuickMenuBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull TextView tvContent, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout's root, with any given parent
    // used only for layout params.
    View root = inflater.inflate(R.layout.item_quick_menu, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go divider, tv_content, tv_tip, each setting id first. The first null breaks out
    // with id still naming that view, so a layout missing both tv_content and tv_tip reports
    // tv_content.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      // The cast expects a LinearLayout root and throws ClassCastException for any other.
      return new ItemQuickMenuBinding((LinearLayout) rootView, divider, tvContent, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
