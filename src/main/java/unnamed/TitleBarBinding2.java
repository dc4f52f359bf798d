/*
 * Binds a title bar layout's back button, save button and title text to typed fields. bind throws
 * naming the first one that cannot be found.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnBack;

  public final TextView btnSave;

  public final TextView tvTitle;

  public TitleBarBinding2(ConstraintLayout rootView, ImageView btnBack,
      TextView btnSave, TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up btn_back, btn_save and tv_title in that order. A null result breaks out with id still
   * naming that view.
   */
  public static TitleBarBinding2 bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root type throws ClassCastException.
      return new TitleBarBinding2((ConstraintLayout) rootView, btnBack, btnSave, tvTitle);
    }
    // This is reached only through a break. getResourceName turns the missing id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
