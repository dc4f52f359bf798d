/*
 * Holds the disturbed-transfer warning's dismiss button and interference text, together with its
 * LinearLayout root. bind fills these from an inflated view. The constructor is public, so a
 * caller that already holds the views can build a binding directly.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_transfer_disturb layout: the warning shown while the transfer link is disturbed. */
public final class FirmwareTransferDisturbBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView dismissButton;
    public final TextView interferenceText;

    public FirmwareTransferDisturbBinding(LinearLayout rootView, TextView dismissButton, TextView interferenceText) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.interferenceText = interferenceText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static FirmwareTransferDisturbBinding bind(View rootView) {
        // id is updated before each lookup, so the exception after the block names the first view
        // not found. For example, a missing interference_text gives that view's resource name.
        int id = 0;
        missing: {
            id = R.id.dismiss_button;
            TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) break missing;
            id = R.id.interference_text;
            TextView interferenceText = ViewBindings.findChildViewById(rootView, id);
            if (interferenceText == null) break missing;
            // This is returned only when both views were found; otherwise control falls through to
            // the throw.
            return new FirmwareTransferDisturbBinding((LinearLayout) rootView, dismissButton, interferenceText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
