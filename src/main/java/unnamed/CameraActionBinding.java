/*
 * Binds the camera action item layout. inflate builds the view from the layout and passes it to
 * bind, which looks up the required tvHead text view and wraps it together with the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraActionBinding implements ViewBinding {

    public final FrameLayout rootView;

    public final TextView headText;

    public CameraActionBinding(FrameLayout rootView, TextView headText) {
        this.rootView = rootView;
        this.headText = headText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static CameraActionBinding bind(View view) {

        // Throws a NullPointerException naming the resource when tvHead is absent. The root is
        // cast to FrameLayout, so a root of another type throws ClassCastException.
        int tvHead = R.id.tvHead;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, tvHead);

        if(textView == null) {
            String resourceName = view.getResources().getResourceName(tvHead);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            return new CameraActionBinding((FrameLayout) view, textView);
        }
    }

    public static CameraActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        // Inflates without attaching, so the parent only supplies layout params, then adds the
        // view to the parent only when asked; bind runs in both cases.
        View view = inflater.inflate(R.layout.item_camera_action, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);

    }

}
