/*
 * Gives typed access to the video controller's overlay views under a RelativeLayout root. inflate
 * builds the tree from view_video_controller and calls bind, which casts the root; the private
 * constructor then looks up all thirteen views through find, failing on the first that is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;
import com.torrelin.atom.views.AICrossView;
import com.torrelin.atom.views.AINightAnimView;
import com.torrelin.atom.views.ApronIdentifyView;
import com.torrelin.atom.views.CrossView;
import com.torrelin.atom.views.GestureControlView;
import com.torrelin.atom.views.PreviewAreaView;
import com.torrelin.atom.views.SpotMeteringView;
import com.torrelin.atom.views.TouchLockView;
import com.torrelin.atom.views.VideoMaskingView;
import com.torrelin.atom.views.VisualEffectView;

/** Binding for view_video_controller (merged into VideoControllerView): the views it looks up. */
public final class VideoControllerBinding implements ViewBinding {
  /**
   * The inflated layout root; bind's cast guarantees it is a RelativeLayout.
   */
  @NonNull private final RelativeLayout rootView;
  @NonNull public final GestureControlView gestureView;
  @NonNull public final VideoMaskingView middleFrame;
  @NonNull public final CrossView crossView;
  @NonNull public final AINightAnimView aiNightAnim;
  @NonNull public final ApronIdentifyView apronIdentifyView;
  @NonNull public final VisualEffectView visualEffectView;
  @NonNull public final AICrossView aiCrossView;
  @NonNull public final PreviewAreaView previewView;
  @NonNull public final SpotMeteringView touchHandler;
  @NonNull public final FrameLayout panelView;
  @NonNull public final TextView tvFlightValue;
  @NonNull public final TouchLockView touchLockView;
  @NonNull public final View viewSplash;

  /**
   * Lookups run in field order, so the exception names the first absent id in this sequence.
   */
  private VideoControllerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    gestureView = find(rootView, R.id.gestureView);
    // Several field names differ from their ids, such as middleFrame from videoMaskingView and
    // touchHandler from spot_view; match by id when editing the layout.
    middleFrame = find(rootView, R.id.videoMaskingView);
    crossView = find(rootView, R.id.crossView);
    aiNightAnim = find(rootView, R.id.aiNightAnim);
    apronIdentifyView = find(rootView, R.id.apronIdentifyView);
    visualEffectView = find(rootView, R.id.visualShowView);
    aiCrossView = find(rootView, R.id.aiCrossView);
    previewView = find(rootView, R.id.previewArea);
    touchHandler = find(rootView, R.id.spot_view);
    panelView = find(rootView, R.id.fl_video_right_control);
    tvFlightValue = find(rootView, R.id.tvFlightValue);
    touchLockView = find(rootView, R.id.touchLockView);
    viewSplash = find(rootView, R.id.viewSplash);
  }

  /**
   * T is inferred from the field being assigned; a view of another class under that id throws
   * ClassCastException at the assignment, not here.
   */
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

  /** The layout's root is added to parent (the controller view itself) when attachToParent is set. */
  @NonNull
  public static VideoControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching happens below.
    View root = inflater.inflate(R.layout.view_video_controller, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoControllerBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout throws ClassCastException before any lookup.
    return new VideoControllerBinding((RelativeLayout) rootView);
  }
}
