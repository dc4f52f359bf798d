/*
 * Gives typed access to the firmware name and release-notes text views under a LinearLayout root.
 * bind finds both by id under the given root, content first and then name, and passes them to the
 * constructor; the caller supplies an already inflated tree.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_upgrade_info layout: the name and release notes of the firmware being installed. */
public final class UpgradeFirmwareInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView firmwareContentText;
    public final TextView firmwareNameText;

    public UpgradeFirmwareInfoBinding(LinearLayout rootView, TextView firmwareContentText, TextView firmwareNameText) {
        this.rootView = rootView;
        this.firmwareContentText = firmwareContentText;
        this.firmwareNameText = firmwareNameText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static UpgradeFirmwareInfoBinding bind(View rootView) {
        // id is set before each lookup, so after a break it holds the id that came back null.
        int id = 0;
        missing: {
            id = R.id.firmware_content_text;
            TextView firmwareContentText = ViewBindings.findChildViewById(rootView, id);
            if (firmwareContentText == null) break missing;
            id = R.id.firmware_name_text;
            TextView firmwareNameText = ViewBindings.findChildViewById(rootView, id);
            if (firmwareNameText == null) break missing;
            // The root cast runs only after both lookups succeed; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new UpgradeFirmwareInfoBinding((LinearLayout) rootView, firmwareContentText, firmwareNameText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
