/*
 * Holds typed references to the ten child views of the fragment_gimbal_calibration layout plus its
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind resolves each
 * required id in turn and throws, naming the first one it cannot find. Once all are found, the
 * constructor stores the views unchanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.CommonTitleView;
import com.lorrovia.common.views.ProgressLoadingView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.ShortVideoCountDownView;
import com.drasano.render.MainRenderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GimbalCalibrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The layout id is btnStartGimbalCalibration. bind requires the view to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView startCalibrationButton;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final ProgressLoadingView loadingView;

  /**
   * Filled from the constructor parameter renderView. The field keeps the layout id's name,
   * nativeSurface.
   */
  @NonNull
  public final MainRenderView nativeSurface;

  @NonNull
  public final ImageView calibrationPicture;

  @NonNull
  public final TextView calibrationTipsOne;

  @NonNull
  public final TextView calibrationTipsTwo;

  @NonNull
  public final TextView resultTips;

  @NonNull
  public final ShortVideoCountDownView countdownView;

  @NonNull
  public final CommonTitleView titleView;

  public GimbalCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView startCalibrationButton, @NonNull ImageView successImage,
      @NonNull ProgressLoadingView loadingView, @NonNull MainRenderView renderView,
      @NonNull ImageView calibrationPicture, @NonNull TextView calibrationTipsOne,
      @NonNull TextView calibrationTipsTwo, @NonNull TextView resultTips,
      @NonNull ShortVideoCountDownView countdownView, @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.startCalibrationButton = startCalibrationButton;
    this.successImage = successImage;
    this.loadingView = loadingView;
    this.nativeSurface = renderView;
    this.calibrationPicture = calibrationPicture;
    this.calibrationTipsOne = calibrationTipsOne;
    this.calibrationTipsTwo = calibrationTipsTwo;
    this.resultTips = resultTips;
    this.countdownView = countdownView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GimbalCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so parent's layout parameters apply.
    // Attaching happens in the next step only when requested.
    View root = inflater.inflate(R.layout.fragment_gimbal_calibration, parent, false);
    // parent must be non-null when attachToParent is true, or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GimbalCalibrationBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error path after the block can report which
    // one was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first absent id, so when several are
      // missing only the first is reported.
      id = R.id.btnStartGimbalCalibration;
      TextView startCalibrationButton = ViewBindings.findChildViewById(rootView, id);
      if (startCalibrationButton == null) {
        break missingId;
      }

      id = R.id.ivGimbalCalibrationSuccess;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nativeSurface;
      // Assigning to MainRenderView inserts a cast, so a view of another type under nativeSurface
      // fails with ClassCastException rather than the missing-view message.
      MainRenderView renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.picGimbalCalibration;
      ImageView calibrationPicture = ViewBindings.findChildViewById(rootView, id);
      if (calibrationPicture == null) {
        break missingId;
      }

      id = R.id.tvGimbalCalibrationTips1;
      TextView calibrationTipsOne = ViewBindings.findChildViewById(rootView, id);
      if (calibrationTipsOne == null) {
        break missingId;
      }

      id = R.id.tvGimbalCalibrationTips2;
      TextView calibrationTipsTwo = ViewBindings.findChildViewById(rootView, id);
      if (calibrationTipsTwo == null) {
        break missingId;
      }

      id = R.id.tvGimbalResultTips;
      TextView resultTips = ViewBindings.findChildViewById(rootView, id);
      if (resultTips == null) {
        break missingId;
      }

      id = R.id.viewCountdown;
      ShortVideoCountDownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.view_title;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root itself is never looked up. Its cast to ConstraintLayout fails if the layout's
      // root has another type.
      return new GimbalCalibrationBinding((ConstraintLayout) rootView, startCalibrationButton,
          successImage, loadingView, renderView, calibrationPicture, calibrationTipsOne,
          calibrationTipsTwo, resultTips, countdownView, titleView);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the id
    // has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
