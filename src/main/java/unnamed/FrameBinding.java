/*
 * Wraps a FrameLayout that serves as both root and container: bind casts the one view it is given
 * into both fields, so in a binding from bind they are the same object.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout container;

    public FrameBinding(FrameLayout root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    public static FrameBinding bind(View view) {
        if (view != null) {
            return new FrameBinding((FrameLayout) view, (FrameLayout) view);
        }
        // A null view gets a NullPointerException with the message rootView instead of a binding.
        throw new NullPointerException("rootView");
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
