/*
 * Holds the views of the calibration result layout: a root RelativeLayout with one image view and
 * two text views. bind looks each child up by resource ID under a given root. Only when all three
 * are found does it wrap them in an instance whose getRoot returns that root; otherwise it throws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalibrationResultBinding implements ViewBinding {

  public final RelativeLayout rootView;


  public final ImageView ivCalibrationResult;

  public final TextView tvCountDown;

  public final TextView tvFailNotice;

  public CalibrationResultBinding(RelativeLayout rootView,
      ImageView ivCalibrationResult, TextView tvCountDown,
      TextView tvFailNotice) {
    this.rootView = rootView;
    this.ivCalibrationResult = ivCalibrationResult;
    this.tvCountDown = tvCountDown;
    this.tvFailNotice = tvFailNotice;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }


  /**
   * Looks the children up in a fixed order: image, countdown text, failure text. id always holds
   * the ID being tried, so a break out of the labeled block leaves the first missing ID there for
   * the error message. The root must be a RelativeLayout, or the cast fails.
   */
  public static CalibrationResultBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivCalibrationResult;

      ImageView ivCalibrationResult = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCalibrationResult == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvFailNotice;
      TextView tvFailNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFailNotice == null) {
        break missingId;
      }

      return new CalibrationResultBinding((RelativeLayout) rootView, ivCalibrationResult,
          tvCountDown, tvFailNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
