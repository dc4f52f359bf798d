/*
 * Wraps the inflated fragment_camera_right_control layout, whose RelativeLayout root holds the
 * camera controls on the right of the preview. inflate builds the tree and calls bind, which casts
 * the root and runs the private constructor. The constructor fills every public field through
 * find, so one missing id stops the whole binding. The fields are final, so a binding always
 * reflects one view tree and never changes after construction.
 */
package com.torrelin.atom.fragments.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrovia.common.views.StrokeTextView;
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.AiCountdownView;
import com.torrelin.atom.views.CameraModeButton;
import com.torrelin.atom.views.CaptureButton;
import com.torrelin.atom.views.DispatchTextView;
import com.torrelin.atom.views.GimbalScaleView;
import com.torrelin.atom.views.ShortVideoCountDownView;
import com.torrelin.atom.views.TakePhotoButton;
import com.torrelin.atom.views.WeightlessnessParamView;
import com.torrelin.atom.views.ZoomBarView;

/**
 * Binding for fragment_camera_right_control.
 */
public final class CameraRightControlBinding implements ViewBinding {
  /**
   * The cast root from bind; getRoot returns it unchanged.
   */
  @NonNull private final RelativeLayout rootView;
  @NonNull public final LinearLayout rootRecordRed;
  @NonNull public final AiCountdownView aiCountdown;
  @NonNull public final ZoomBarView csbZoom;
  @NonNull public final WeightlessnessParamView weightlessnessParam;
  @NonNull public final ImageView ivAiBackParam;
  @NonNull public final ImageView ivAiDirectionParam;
  @NonNull public final ImageView ivAiStartRecord;
  @NonNull public final ImageView ivCameraSettings;
  @NonNull public final CameraModeButton ivCaptureMode;
  @NonNull public final ImageView ivGallery;
  @NonNull public final TakePhotoButton switchRecordBtn;
  @NonNull public final ImageView ivStartVision;
  @NonNull public final View vAiParamLine1;
  @NonNull public final View vAiParamLine2;
  @NonNull public final PickerRecyclerView rvAiModeParam;
  @NonNull public final RelativeLayout rlAiModeParamRoot;
  @NonNull public final LinearLayout rootCamZoom;
  @NonNull public final View vWeightlessBg;
  @NonNull public final ImageView ivMiddleZoom;
  @NonNull public final DispatchTextView tvCamZoom;
  @NonNull public final TextView tvAiExpectDistance;
  @NonNull public final TextView tvRecordTime;
  @NonNull public final View vAiParamLine3;
  @NonNull public final View vAiParamLine4;
  @NonNull public final GimbalScaleView vGimbalScale;
  @NonNull public final CaptureButton ivCapture;
  @NonNull public final StrokeTextView tvPhotoTakeNumber;
  @NonNull public final ShortVideoCountDownView viewCountdown;
  @NonNull public final View vRecordRed;

  /**
   * Each field is assigned exactly once through find. A view whose class does not match its
   * field's type fails with ClassCastException at that assignment, because find's result is cast
   * without a check.
   */
  private CameraRightControlBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    rootRecordRed = find(rootView, R.id.rootRecordRed);
    aiCountdown = find(rootView, R.id.aiCountdown);
    csbZoom = find(rootView, R.id.csbZoom);
    weightlessnessParam = find(rootView, R.id.weightlessnessParam);
    ivAiBackParam = find(rootView, R.id.ivAiBackParam);
    ivAiDirectionParam = find(rootView, R.id.ivAiDirectionParam);
    ivAiStartRecord = find(rootView, R.id.ivAiStartRecord);
    ivCameraSettings = find(rootView, R.id.ivCameraSettings);
    ivCapture = find(rootView, R.id.ivCapture);
    ivCaptureMode = find(rootView, R.id.ivCaptureMode);
    ivGallery = find(rootView, R.id.ivGallery);
    switchRecordBtn = find(rootView, R.id.switchRecordBtn);
    ivStartVision = find(rootView, R.id.ivStartVision);
    vAiParamLine1 = find(rootView, R.id.vAiParamLine1);
    vAiParamLine2 = find(rootView, R.id.vAiParamLine2);
    rvAiModeParam = find(rootView, R.id.rvAiModeParam);
    rlAiModeParamRoot = find(rootView, R.id.rlAiModeParamRoot);
    rootCamZoom = find(rootView, R.id.rootCamZoom);
    vWeightlessBg = find(rootView, R.id.vWeightlessBg);
    ivMiddleZoom = find(rootView, R.id.ivMiddleZoom);
    tvCamZoom = find(rootView, R.id.tvCamZoom);
    tvAiExpectDistance = find(rootView, R.id.tvAiExpectDistance);
    tvPhotoTakeNumber = find(rootView, R.id.tvPhotoTakeNumber);
    tvRecordTime = find(rootView, R.id.tvRecordTime);
    vAiParamLine3 = find(rootView, R.id.vAiParamLine3);
    vAiParamLine4 = find(rootView, R.id.vAiParamLine4);
    vGimbalScale = find(rootView, R.id.vGimbalScale);
    viewCountdown = find(rootView, R.id.viewCountdown);
    vRecordRed = find(rootView, R.id.vRecordRed);
  }

  /**
   * Generic lookup used for every field: T is inferred from the field being assigned.
   * ViewBindings.findChildViewById searches under rootView for the id, and a null result becomes
   * an exception rather than a null field.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the int id into its full resource name, so the message shows which
      // layout id is missing instead of a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the view to the parent only when attachToParent is true,
   * and binds the resulting root.
   */
  @NonNull
  public static CameraRightControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_right_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast requires a RelativeLayout root; any other root throws ClassCastException here.
   */
  @NonNull
  public static CameraRightControlBinding bind(@NonNull View rootView) {
    return new CameraRightControlBinding((RelativeLayout) rootView);
  }
}
