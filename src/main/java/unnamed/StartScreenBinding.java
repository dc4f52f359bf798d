/*
 * Binds a screen's ConstraintLayout root to the four TextViews inside it, the start button among
 * them, and keeps them as final fields. bind resolves btn_start, tvSkip, tv_tips and tvTitle in
 * that order, and the object exists only if all four are found. getRoot returns the view that was
 * passed in.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartScreenBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnStart;
    public final TextView tvSkip;
    public final TextView tvTips;
    public final TextView tvTitle;

    public StartScreenBinding(ConstraintLayout root, TextView btnStart, TextView tvSkip, TextView tvTips, TextView tvTitle) {
        this.root = root;
        this.btnStart = btnStart;
        this.tvSkip = tvSkip;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    /**
     * A lookup that returns null ends the chain; id still holds that lookup's resource, whose name
     * goes into the NullPointerException message. The root cast throws ClassCastException for a
     * view that is not a ConstraintLayout.
     */
    public static StartScreenBinding bind(View view) {
        int id = R.id.btn_start;
        TextView btnStart = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnStart != null) {
            id = R.id.tvSkip;
            TextView tvSkip = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSkip != null) {
                id = R.id.tv_tips;
                TextView tvTips = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvTips != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvTitle != null) {
                        return new StartScreenBinding((ConstraintLayout) view, btnStart, tvSkip, tvTips, tvTitle);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
