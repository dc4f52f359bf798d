/*
 * Gives typed access to a prompt panel, meaning its icon, prompt text and confirm button, under a
 * LinearLayout root. bind looks the three ids up under an already inflated root, confirm button
 * first, and passes them to the constructor, which only stores them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_upgrade_right layout: a prompt with an icon, a text and a confirm button. */
public final class UpgradeRightBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView confirmButton;
    public final ImageView icon;
    public final TextView promptText;

    /**
     * No null checks here; only bind guarantees that every field is non-null.
     */
    public UpgradeRightBinding(LinearLayout rootView, TextView confirmButton, ImageView icon, TextView promptText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.icon = icon;
        this.promptText = promptText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static UpgradeRightBinding bind(View rootView) {
        // Updated before each lookup so the throw below can name whichever view came back null.
        int id = 0;
        missing: {
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missing;
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missing;
            id = R.id.prompt_text;
            TextView promptText = ViewBindings.findChildViewById(rootView, id);
            if (promptText == null) break missing;
            // Reached only when all three lookups succeed; a root of another type throws
            // ClassCastException at the cast.
            return new UpgradeRightBinding((LinearLayout) rootView, confirmButton, icon, promptText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
