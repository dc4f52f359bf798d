/*
 * View binding for the spot metering layout. inflate builds the view tree, and bind finds the
 * border view, seek bar and lock label under the root and wraps them together with the root
 * ConstraintLayout. A missing child makes bind throw a NullPointerException naming that view's
 * resource id, so the layout and these fields must stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.SegmentedBorderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSpotMeteringBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SegmentedBorderView borderView;

    @NonNull
    public final AppCompatSeekBar seekbar;

    @NonNull
    public final TextView tvLock;

    public ViewSpotMeteringBinding(@NonNull ConstraintLayout rootView, @NonNull SegmentedBorderView borderView,
                                   @NonNull AppCompatSeekBar seekbar, @NonNull TextView tvLock) {
        this.rootView = rootView;
        this.borderView = borderView;
        this.seekbar = seekbar;
        this.tvLock = tvLock;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSpotMeteringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout params without
        // attaching the view, and the view is added only on request. Passing attachToParent as
        // true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.view_spot_metering, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSpotMeteringBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its resource name.
        int id;
        // The labelled block lets each failed lookup jump to the shared error path, with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.border_view;
            SegmentedBorderView borderView = ViewBindings.findChildViewById(rootView, id);
            if (borderView == null) {
                break missingId;
            }

            id = R.id.seekbar;
            AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.tv_lock;
            TextView tvLock = ViewBindings.findChildViewById(rootView, id);
            if (tvLock == null) {
                break missingId;
            }

            // The cast requires the root given to bind to be a ConstraintLayout; any other view
            // type throws a ClassCastException.
            return new ViewSpotMeteringBinding((ConstraintLayout) rootView, borderView, seekbar, tvLock);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
