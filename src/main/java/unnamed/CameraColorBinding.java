/*
 * Holds direct references to the fifteen views of a layout whose root is a LinearLayout, so
 * callers reach them without repeated lookups. bind is the entry point: it looks up the fourteen
 * child views by resource id, one after another, and stops at the first one that is absent. When
 * every lookup succeeds it builds the binding with the passed view as root. Otherwise it throws a
 * NullPointerException that names the id that failed. The constructor only stores references and
 * checks nothing, so code that calls it directly must supply non-null views itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraColorBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout root;
    public final CommonSelectionView cameraColorSelection;
    public final ImageView divider3;
    public final ImageView dividerCameraColor;
    public final ImageView dividerFps;
    public final ImageView dividerRatio;
    public final RelativeLayout rlCameraColorRoot;
    public final RelativeLayout rlCameraColorTitle;
    /**
     * Like every field here this is final, so a binding always points at the views found when bind
     * ran.
     */
    public final PickerRecyclerView rvEm;
    public final PickerRecyclerView rvFps;
    public final PickerRecyclerView rvPhotoFormat;
    public final PickerRecyclerView rvRatio;
    public final PickerRecyclerView rvResolution;
    public final TextView tvCameraColor;
    public final TextView tvCameraColorValue;

    public CameraColorBinding(LinearLayout root, CommonSelectionView cameraColorSelection, ImageView divider3, ImageView dividerCameraColor, ImageView dividerFps, ImageView dividerRatio, RelativeLayout rlCameraColorRoot, RelativeLayout rlCameraColorTitle, PickerRecyclerView rvEm, PickerRecyclerView rvFps, PickerRecyclerView rvPhotoFormat, PickerRecyclerView rvRatio, PickerRecyclerView rvResolution, TextView tvCameraColor, TextView tvCameraColorValue) {
        this.root = root;
        this.cameraColorSelection = cameraColorSelection;
        this.divider3 = divider3;
        this.dividerCameraColor = dividerCameraColor;
        this.dividerFps = dividerFps;
        this.dividerRatio = dividerRatio;
        this.rlCameraColorRoot = rlCameraColorRoot;
        this.rlCameraColorTitle = rlCameraColorTitle;
        this.rvEm = rvEm;
        this.rvFps = rvFps;
        this.rvPhotoFormat = rvPhotoFormat;
        this.rvRatio = rvRatio;
        this.rvResolution = rvResolution;
        this.tvCameraColor = tvCameraColor;
        this.tvCameraColorValue = tvCameraColorValue;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static CameraColorBinding bind(View view) {
        // id is reassigned before each lookup, so that when the chain breaks it still holds the id
        // of the view that was missing. The field cameraColorSelection is found under the id
        // csv_camera_color, so a layout change must edit the id here, not the field name.
        int id = R.id.csv_camera_color;
        // findChildViewById searches the children of view for the id. The cast throws
        // ClassCastException if the layout gives that id a different view type.
        CommonSelectionView cameraColorSelection = (CommonSelectionView) ViewBindings.findChildViewById(view, id);
        // Each nested test guards one required view. A null at any level skips all later lookups
        // and falls through to the throw at the end.
        if (cameraColorSelection != null) {
            id = R.id.divider3;
            ImageView divider3 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (divider3 != null) {
                id = R.id.divider_camera_color;
                ImageView dividerCameraColor = (ImageView) ViewBindings.findChildViewById(view, id);
                if (dividerCameraColor != null) {
                    id = R.id.divider_fps;
                    ImageView dividerFps = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (dividerFps != null) {
                        id = R.id.divider_ratio;
                        ImageView dividerRatio = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (dividerRatio != null) {
                            id = R.id.rlCameraColorRoot;
                            RelativeLayout rlCameraColorRoot = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (rlCameraColorRoot != null) {
                                id = R.id.rlCameraColorTitle;
                                RelativeLayout rlCameraColorTitle = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (rlCameraColorTitle != null) {
                                    id = R.id.rvEm;
                                    PickerRecyclerView rvEm = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (rvEm != null) {
                                        id = R.id.rv_fps;
                                        PickerRecyclerView rvFps = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                                        if (rvFps != null) {
                                            id = R.id.rv_photo_format;
                                            PickerRecyclerView rvPhotoFormat = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                                            if (rvPhotoFormat != null) {
                                                id = R.id.rv_ratio;
                                                PickerRecyclerView rvRatio = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (rvRatio != null) {
                                                    id = R.id.rv_resolution;
                                                    PickerRecyclerView rvResolution = (PickerRecyclerView) ViewBindings.findChildViewById(view, id);
                                                    if (rvResolution != null) {
                                                        id = R.id.tvCameraColor;
                                                        TextView tvCameraColor = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvCameraColor != null) {
                                                            id = R.id.tvCameraColorValue;
                                                            TextView tvCameraColorValue = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvCameraColorValue != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // views. The root cast assumes the layout's top
                                                                // element is a LinearLayout.
                                                                return new CameraColorBinding((LinearLayout) view, cameraColorSelection, divider3, dividerCameraColor, dividerFps, dividerRatio, rlCameraColorRoot, rlCameraColorTitle, rvEm, rvFps, rvPhotoFormat, rvRatio, rvResolution, tvCameraColor, tvCameraColorValue);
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
            }
        }
        // Example: if rv_fps is absent, id still equals R.id.rv_fps here, so the message ends with
        // that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
