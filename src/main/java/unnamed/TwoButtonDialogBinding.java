/*
 * View binding for the two-button dialog layout. It holds the required children as non-null public
 * final fields. inflate builds the layout and passes it to bind, which returns a complete binding
 * or throws on the first missing child.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.R;
import com.lorrovia.common.views.AtMostScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView btnCancel;

  public final TextView btnOk;

  public final AtMostScrollView scrollView;

  public final TextView tvContent;

  public final TextView tvTitle;

  public TwoButtonDialogBinding(RelativeLayout rootView, TextView btnCancel, TextView btnOk,
      AtMostScrollView scrollView, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TwoButtonDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching and then added by hand when asked, so bind gets the dialog root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_common_two_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in this order. id always holds the ID being checked, so the error names
   * the first one that is missing.
   */
  public static TwoButtonDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.scrollView;
      AtMostScrollView scrollView = (AtMostScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which throws ClassCastException if the layout root is
      // another type.
      return new TwoButtonDialogBinding((RelativeLayout) rootView, btnCancel, btnOk, scrollView,
          tvContent, tvTitle);
    }
    // Reached only through a break, meaning a required child was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
