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
 * Binding for fragment_camera_right_control. The fragment reads the views under one-letter field
 * names and its handlers under the id names; both stand for the same view.
 */
public final class CameraRightControlBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final LinearLayout A;
  @NonNull public final AiCountdownView B;
  @NonNull public final ZoomBarView C;
  @NonNull public final WeightlessnessParamView D;
  @NonNull public final ImageView b;
  @NonNull public final ImageView c;
  @NonNull public final ImageView e;
  @NonNull public final ImageView f;
  @NonNull public final CaptureButton g;
  @NonNull public final CameraModeButton h;
  @NonNull public final ImageView j;
  @NonNull public final TakePhotoButton k;
  @NonNull public final ImageView l;
  @NonNull public final View m;
  @NonNull public final View n;
  @NonNull public final PickerRecyclerView o;
  @NonNull public final RelativeLayout p;
  @NonNull public final LinearLayout q;
  @NonNull public final View r;
  @NonNull public final ImageView s;
  @NonNull public final DispatchTextView t;
  @NonNull public final TextView u;
  @NonNull public final StrokeTextView v;
  @NonNull public final TextView w;
  @NonNull public final View x;
  @NonNull public final View y;
  @NonNull public final GimbalScaleView z;
  @NonNull public final CaptureButton ivCapture;
  @NonNull public final StrokeTextView tvPhotoTakeNumber;
  @NonNull public final ShortVideoCountDownView viewCountdown;
  @NonNull public final View vRecordRed;

  private CameraRightControlBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    A = find(rootView, R.id.rootRecordRed);
    B = find(rootView, R.id.aiCountdown);
    C = find(rootView, R.id.csbZoom);
    D = find(rootView, R.id.weightlessnessParam);
    b = find(rootView, R.id.ivAiBackParam);
    c = find(rootView, R.id.ivAiDirectionParam);
    e = find(rootView, R.id.ivAiStartRecord);
    f = find(rootView, R.id.ivCameraSettings);
    g = find(rootView, R.id.ivCapture);
    h = find(rootView, R.id.ivCaptureMode);
    j = find(rootView, R.id.ivGallery);
    k = find(rootView, R.id.switchRecordBtn);
    l = find(rootView, R.id.ivStartVision);
    m = find(rootView, R.id.vAiParamLine1);
    n = find(rootView, R.id.vAiParamLine2);
    o = find(rootView, R.id.rvAiModeParam);
    p = find(rootView, R.id.rlAiModeParamRoot);
    q = find(rootView, R.id.rootCamZoom);
    r = find(rootView, R.id.vWeightlessBg);
    s = find(rootView, R.id.ivMiddleZoom);
    t = find(rootView, R.id.tvCamZoom);
    u = find(rootView, R.id.tvAiExpectDistance);
    v = find(rootView, R.id.tvPhotoTakeNumber);
    w = find(rootView, R.id.tvRecordTime);
    x = find(rootView, R.id.vAiParamLine3);
    y = find(rootView, R.id.vAiParamLine4);
    z = find(rootView, R.id.vGimbalScale);
    ivCapture = g;
    tvPhotoTakeNumber = v;
    viewCountdown = find(rootView, R.id.viewCountdown);
    vRecordRed = find(rootView, R.id.vRecordRed);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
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

  @NonNull
  public static CameraRightControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_right_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraRightControlBinding bind(@NonNull View rootView) {
    return new CameraRightControlBinding((RelativeLayout) rootView);
  }
}
