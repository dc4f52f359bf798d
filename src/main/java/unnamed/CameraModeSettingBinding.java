/*
 * Holds direct references to the root ConstraintLayout of the fragment_camera_mode_setting layout
 * and to twelve views beneath it, so callers reach them without repeated ID lookups. inflate
 * builds the view tree from that layout and hands its root to bind. bind finds each child by ID,
 * casts it to the field's type and passes them all to the constructor. bind can also be called on
 * its own for a tree inflated elsewhere. Every field is final and set once, and bind only returns
 * a binding once all twelve children were found, so none of its view fields is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.StrokeTextView;
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.WeightlessnessParamView;
import com.torrelin.atom.views.gridpage.CamModeIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraModeSettingBinding implements ViewBinding {
    /**
     * The view handed to bind itself, as opposed to rootCameraMode, which is a separate
     * ConstraintLayout found beneath it by ID.
     */
    public final ConstraintLayout root;
    public final ImageView btnDemoVideoVisible;
    public final RelativeLayout cameraModeRoot;
    public final CamModeIndicator llCameraIlkIndicator;
    public final PickerRecyclerView pickCameraParam;
    public final TextureView playerCourseVideo;
    public final RelativeLayout rlCourseVideo;
    public final ConstraintLayout rootCameraMode;
    public final RelativeLayout rootCameraParam;
    public final RecyclerView rvCameraIlk;
    public final RecyclerView rvCameraMode;
    public final StrokeTextView tvTeachVideoTips;
    public final WeightlessnessParamView weightlessnessParam;

    /**
     * Stores the arguments as given, with no checks. The children follow the field order, and
     * several share a type (three RelativeLayouts, two RecyclerViews), so a swapped argument would
     * still compile and silently bind the wrong view.
     */
    public CameraModeSettingBinding(ConstraintLayout root, ImageView btnDemoVideoVisible, RelativeLayout cameraModeRoot, CamModeIndicator llCameraIlkIndicator, PickerRecyclerView pickCameraParam, TextureView playerCourseVideo, RelativeLayout rlCourseVideo, ConstraintLayout rootCameraMode, RelativeLayout rootCameraParam, RecyclerView rvCameraIlk, RecyclerView rvCameraMode, StrokeTextView tvTeachVideoTips, WeightlessnessParamView weightlessnessParam) {
        this.root = root;
        this.btnDemoVideoVisible = btnDemoVideoVisible;
        this.cameraModeRoot = cameraModeRoot;
        this.llCameraIlkIndicator = llCameraIlkIndicator;
        this.pickCameraParam = pickCameraParam;
        this.playerCourseVideo = playerCourseVideo;
        this.rlCourseVideo = rlCourseVideo;
        this.rootCameraMode = rootCameraMode;
        this.rootCameraParam = rootCameraParam;
        this.rvCameraIlk = rvCameraIlk;
        this.rvCameraMode = rvCameraMode;
        this.tvTeachVideoTips = tvTeachVideoTips;
        this.weightlessnessParam = weightlessnessParam;
    }

    /**
     * Looks the children up one at a time, and each lookup sits inside the null check of the one
     * before it, so the first missing ID ends the chain. id is reassigned before every lookup, so
     * on failure it still holds the ID that was not found.
     */
    public static CameraModeSettingBinding bind(View view) {
        int id = R.id.btnDemoVideoVisible;
        // Each result is cast to the field's declared type, so a layout that gives this ID to a
        // different widget class throws ClassCastException here rather than reaching the
        // missing-view error.
        ImageView btnDemoVideoVisible = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnDemoVideoVisible != null) {
            id = R.id.cameraModeRoot;
            RelativeLayout cameraModeRoot = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (cameraModeRoot != null) {
                id = R.id.llCameraIlkIndicator;
                CamModeIndicator llCameraIlkIndicator = (CamModeIndicator) ViewBindings.findChildViewById(view, id);
                if (llCameraIlkIndicator != null) {
                    id = R.id.pickCameraParam;
                    PickerRecyclerView pickCameraParam = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                    if (pickCameraParam != null) {
                        id = R.id.playerCourseVideo;
                        TextureView playerCourseVideo = (TextureView) ViewBindings.findChildViewById(view, id);
                        if (playerCourseVideo != null) {
                            id = R.id.rlCourseVideo;
                            RelativeLayout rlCourseVideo = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (rlCourseVideo != null) {
                                id = R.id.rootCameraMode;
                                ConstraintLayout rootCameraMode = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (rootCameraMode != null) {
                                    id = R.id.rootCameraParam;
                                    RelativeLayout rootCameraParam = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                    if (rootCameraParam != null) {
                                        id = R.id.rvCameraIlk;
                                        RecyclerView rvCameraIlk = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                        if (rvCameraIlk != null) {
                                            id = R.id.rvCameraMode;
                                            RecyclerView rvCameraMode = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                            if (rvCameraMode != null) {
                                                id = R.id.tvTeachVideoTips;
                                                StrokeTextView tvTeachVideoTips = (StrokeTextView) ViewBindings.findChildViewById(view, id);
                                                if (tvTeachVideoTips != null) {
                                                    id = R.id.weightlessnessParam;
                                                    WeightlessnessParamView weightlessnessParam = (WeightlessnessParamView) ViewBindings.findChildViewById(view, id);
                                                    if (weightlessnessParam != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        // The root cast to ConstraintLayout happens only
                                                        // here, so a root of another type fails with
                                                        // ClassCastException only after every child was
                                                        // found.
                                                        return new CameraModeSettingBinding((ConstraintLayout) view, btnDemoVideoVisible, cameraModeRoot, llCameraIlkIndicator, pickCameraParam, playerCourseVideo, rlCourseVideo, rootCameraMode, rootCameraParam, rvCameraIlk, rvCameraMode, tvTeachVideoTips, weightlessnessParam);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any failed null check, and the message names the last ID
        // tried. For example, if rvCameraIlk is absent, the chain stops right after its lookup,
        // rvCameraMode and the later IDs are never checked, and the message ends with the resource
        // name of R.id.rvCameraIlk.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters for the
     * root, then adds the root by hand when attachToParent is true. bind therefore always receives
     * the layout's own root, never the parent. attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    public static CameraModeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_camera_mode_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same instance that was passed to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
