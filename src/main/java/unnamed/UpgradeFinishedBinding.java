package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_firmware_upgrade_finish layout: the countdown shown before the upgrade screen closes. */
public final class UpgradeFinishedBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView countdownText;
    public final TextView exitButton;
    /** The no-fly-zone update's success message and hint (NoFlyZoneOtaActivity); null where the layout lacks them. */
    public final TextView successMessageText;
    public final TextView successHintText;

    public UpgradeFinishedBinding(LinearLayout rootView, TextView countdownText, TextView exitButton) {
        this.rootView = rootView;
        this.countdownText = countdownText;
        this.exitButton = exitButton;
        this.successMessageText = rootView.findViewById(R.id.success_message_text);
        this.successHintText = rootView.findViewById(R.id.success_hint_text);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static UpgradeFinishedBinding bind(View rootView) {
        int id = 0;
        missing: {
            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) break missing;
            id = R.id.exit_button;
            TextView exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) break missing;
            return new UpgradeFinishedBinding((LinearLayout) rootView, countdownText, exitButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
