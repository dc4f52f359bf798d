/*
 * Binds a ConstraintLayout root and its three TextViews tvExit, tvSettings and tvTitle. bind finds
 * the three by ID in that order and throws if any is missing, so a binding from bind never holds a
 * null view. There is no inflate method here, so the layout must be inflated elsewhere and its
 * root passed to bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvExit;
    public final TextView tvSettings;
    public final TextView tvTitle;

    /**
     * Parameter order is exit, settings, title. All three are TextViews, so a swapped argument
     * still compiles.
     */
    public TitleBarBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3) {
        this.root = constraintLayout;
        this.tvExit = textView;
        this.tvSettings = textView2;
        this.tvTitle = textView3;
    }

    public static TitleBarBinding bind(View view) {
        int id = R.id.tvExit;
        TextView tvExit = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvExit != null) {
            id = R.id.tvSettings;
            TextView tvSettings = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSettings != null) {
                id = R.id.tvTitle;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvTitle != null) {
                    return new TitleBarBinding((ConstraintLayout) view, tvExit, tvSettings, tvTitle);
                }
            }
        }
        // Names the first missing ID. For example, if tvSettings is absent, tvTitle is never
        // looked up and the message names tvSettings.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
