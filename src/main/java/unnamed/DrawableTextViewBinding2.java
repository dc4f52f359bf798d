/*
 * View binding whose root is a single DrawableTextView from the textview_common_section_btn
 * layout; inflate creates the view and then hands it to bind, which wraps it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelin.atom.R;
import com.torrelin.atom.views.DrawableTextView;
import androidx.viewbinding.ViewBinding;

public final class DrawableTextViewBinding2 implements ViewBinding {

    public final DrawableTextView rootView;

    public DrawableTextViewBinding2(DrawableTextView rootView) {
        this.rootView = rootView;
    }

    /**
     * Wraps the given view by casting it to DrawableTextView. A null view throws
     * NullPointerException with the message "rootView".
     */
    public static DrawableTextViewBinding2 bind(View rootView) {
        if (rootView != null) {
            return new DrawableTextViewBinding2((DrawableTextView) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static DrawableTextViewBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the view to parent only when attachToParent is true.
     * In that case parent must be non-null, because addView is called on it.
     */
    public static DrawableTextViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View viewInflate = inflater.inflate(R.layout.textview_common_section_btn, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public DrawableTextView getRoot() {
        return this.rootView;
    }
}
