/*
 * Holds the views of the fragment_replay_status_bar layout so code can reach them without its own
 * lookups. inflate builds the layout and hands its root to bind. bind finds each required child by
 * id, throws on the first one it lacks, and passes the found views to the private constructor,
 * which only stores them. The root itself is not looked up: it is the view handed to bind, cast to
 * FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;
import com.torrelin.atom.views.A4GSignalView;
import com.torrelin.atom.views.FlightStatusInfoView;
import com.torrelin.atom.views.StatusBarBatteryInfoView;

/** Binding of fragment_replay_status_bar: the flight record page's status bar. */
public final class ReplayStatusBarBinding implements ViewBinding {
    /**
     * The layout's root, the same view bind received; getRoot returns it.
     */
    public final FrameLayout rootView;
    public final ImageView closeButton;
    public final TextView droneModelText;
    public final FlightStatusInfoView flightStatusInfo;
    public final ImageView cameraTempWarning;
    public final A4GSignalView a4gSignal;
    public final LinearLayout statusContainer;
    public final ImageView gpsIcon;
    public final TextView gpsText;
    public final TextView degreeText;
    public final ImageView batteryLevel;
    public final StatusBarBatteryInfoView batteryInfo;

    private ReplayStatusBarBinding(FrameLayout rootView, ImageView closeButton, TextView droneModelText,
            FlightStatusInfoView flightStatusInfo, ImageView cameraTempWarning, A4GSignalView a4gSignal,
            LinearLayout statusContainer, ImageView gpsIcon, TextView gpsText, TextView degreeText,
            ImageView batteryLevel, StatusBarBatteryInfoView batteryInfo) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.droneModelText = droneModelText;
        this.flightStatusInfo = flightStatusInfo;
        this.cameraTempWarning = cameraTempWarning;
        this.a4gSignal = a4gSignal;
        this.statusContainer = statusContainer;
        this.gpsIcon = gpsIcon;
        this.gpsText = gpsText;
        this.degreeText = degreeText;
        this.batteryLevel = batteryLevel;
        this.batteryInfo = batteryInfo;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating against parent without attaching lets the root take its layout parameters from
     * parent; the root is then added by hand only when asked.
     */
    public static ReplayStatusBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_replay_status_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReplayStatusBarBinding bind(View rootView) {
        // The order here is the constructor's order: views[i] is cast to the type of its i-th
        // argument, so views[5] must be the LinearLayout statusContainer. Moving an id without
        // moving its cast mismatches the fields.
        int[] ids = {R.id.closeButton, R.id.droneModelText, R.id.flightStatusInfo, R.id.cameraTempWarning,
                R.id.a4gSignal, R.id.statusContainer, R.id.gpsIcon, R.id.gpsText, R.id.degreeText,
                R.id.batteryLevel, R.id.batteryInfo};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id back into its resource name, so the message
                // names the missing view.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ReplayStatusBarBinding((FrameLayout) rootView, (ImageView) views[0], (TextView) views[1],
                (FlightStatusInfoView) views[2], (ImageView) views[3], (A4GSignalView) views[4],
                (LinearLayout) views[5], (ImageView) views[6], (TextView) views[7], (TextView) views[8],
                (ImageView) views[9], (StatusBarBatteryInfoView) views[10]);
    }
}
