/*
 * Holds typed references to the buttons, the edit field and the text views of the
 * fragment_debug_lost_frame layout, whose root is a LinearLayout. Callers either inflate the
 * layout through an inflate overload or pass an existing view to bind. Both paths end in bind,
 * which finds every required child by id before building the instance, so an instance from bind
 * never carries a missing view. getRoot hands back the root view that bind received.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;

public final class DebugLostFrameBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to LinearLayout and returned by getRoot.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final Button btnDropFrame;
    @NonNull
    public final Button btnSaveLiveView;
    @NonNull
    public final EditText edtDropNum;
    @NonNull
    public final TextView tvContinueLostNum;
    @NonNull
    public final TextView tvLostNum;
    @NonNull
    public final TextView tvLowMcsTime;
    @NonNull
    public final TextView tvRequestIdrFailedTimes;
    @NonNull
    public final TextView tvRevIdrTime;
    @NonNull
    public final TextView tvRevLiveViewDataTimeout;
    @NonNull
    public final TextView tvRevLiveViewDataTimeoutCount;
    @NonNull
    public final TextView tvRevLiveViewDataTimeoutMax;
    @NonNull
    public final TextView tvRevLiveViewDataTimeoutMaxTime;

    /**
     * Only stores the references and does no lookup or null check of its own. bind is what ensures
     * each view exists.
     */
    public DebugLostFrameBinding(@NonNull LinearLayout rootView, @NonNull Button btnDropFrame, @NonNull Button btnSaveLiveView, @NonNull EditText edtDropNum, @NonNull TextView tvContinueLostNum, @NonNull TextView tvLostNum, @NonNull TextView tvLowMcsTime, @NonNull TextView tvRequestIdrFailedTimes, @NonNull TextView tvRevIdrTime, @NonNull TextView tvRevLiveViewDataTimeout, @NonNull TextView tvRevLiveViewDataTimeoutCount, @NonNull TextView tvRevLiveViewDataTimeoutMax, @NonNull TextView tvRevLiveViewDataTimeoutMaxTime) {
        this.rootView = rootView;
        this.btnDropFrame = btnDropFrame;
        this.btnSaveLiveView = btnSaveLiveView;
        this.edtDropNum = edtDropNum;
        this.tvContinueLostNum = tvContinueLostNum;
        this.tvLostNum = tvLostNum;
        this.tvLowMcsTime = tvLowMcsTime;
        this.tvRequestIdrFailedTimes = tvRequestIdrFailedTimes;
        this.tvRevIdrTime = tvRevIdrTime;
        this.tvRevLiveViewDataTimeout = tvRevLiveViewDataTimeout;
        this.tvRevLiveViewDataTimeoutCount = tvRevLiveViewDataTimeoutCount;
        this.tvRevLiveViewDataTimeoutMax = tvRevLiveViewDataTimeoutMax;
        this.tvRevLiveViewDataTimeoutMaxTime = tvRevLiveViewDataTimeoutMaxTime;
    }

    @NonNull
    public static DebugLostFrameBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup. When a lookup fails, control drops out of the
        // nested ifs with id still naming the missing view, and the message below uses it.
        int id = R.id.btnDropFrame;
        // Lookups run in a fixed order and stop at the first missing view, so later views are not
        // searched. A view found under the id but of another class fails the cast with
        // ClassCastException instead.
        Button btnDropFrame = (Button)ViewBindings.findChildViewById(rootView, id);
        if (btnDropFrame != null) {
            id = R.id.btnSaveLiveView;
            Button btnSaveLiveView = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnSaveLiveView != null) {
                id = R.id.edtDropNum;
                EditText edtDropNum = (EditText)ViewBindings.findChildViewById(rootView, id);
                if (edtDropNum != null) {
                    id = R.id.tvContinueLostNum;
                    TextView tvContinueLostNum = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (tvContinueLostNum != null) {
                        id = R.id.tvLostNum;
                        TextView tvLostNum = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (tvLostNum != null) {
                            id = R.id.tvLowMcsTime;
                            TextView tvLowMcsTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvLowMcsTime != null) {
                                id = R.id.tvRequestIdrFailedTimes;
                                TextView tvRequestIdrFailedTimes = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (tvRequestIdrFailedTimes != null) {
                                    id = R.id.tvRevIdrTime;
                                    TextView tvRevIdrTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvRevIdrTime != null) {
                                        id = R.id.tvRevLiveViewDataTimeout;
                                        TextView tvRevLiveViewDataTimeout = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (tvRevLiveViewDataTimeout != null) {
                                            id = R.id.tvRevLiveViewDataTimeoutCount;
                                            TextView tvRevLiveViewDataTimeoutCount = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (tvRevLiveViewDataTimeoutCount != null) {
                                                id = R.id.tvRevLiveViewDataTimeoutMax;
                                                TextView tvRevLiveViewDataTimeoutMax = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvRevLiveViewDataTimeoutMax != null) {
                                                    id = R.id.tvRevLiveViewDataTimeoutMaxTime;
                                                    TextView tvRevLiveViewDataTimeoutMaxTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRevLiveViewDataTimeoutMaxTime != null) {
                                                        // The root itself is not looked up. Casting it fails
                                                        // if the layout's root is not a LinearLayout.
                                                        return new DebugLostFrameBinding((LinearLayout)rootView, btnDropFrame, btnSaveLiveView, edtDropNum, tvContinueLostNum, tvLostNum, tvLowMcsTime, tvRequestIdrFailedTimes, tvRevIdrTime, tvRevLiveViewDataTimeout, tvRevLiveViewDataTimeoutCount, tvRevLiveViewDataTimeoutMax, tvRevLiveViewDataTimeoutMaxTime);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name for the error text.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning null, so callers never
        // receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static DebugLostFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The caller must add getRoot() to a
        // container itself.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DebugLostFrameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed so its layout parameters apply, but attachment is always done by hand
        // below. That way bind receives the inflated layout root and not the parent, which inflate
        // returns when it attaches.
        View view = inflater.inflate(R.layout.fragment_debug_lost_frame, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Returns the narrower LinearLayout type, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
