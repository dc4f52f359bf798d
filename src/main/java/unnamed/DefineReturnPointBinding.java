/*
 * Binds the views of the define-return-point layout to typed fields. inflate creates the layout
 * from its resource and passes the root to bind. bind finds ten required children by ID and
 * constructs the binding, throwing if any is absent. Field names differ from the layout IDs they
 * are read from (for example, attitudeBall comes from flAttitude and fullscreenButton from
 * ivFull), so bind is the only place that ties each field to its ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.attitude.widget.MinAttitudeBallView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DefineReturnPointBinding implements ViewBinding {

    /**
     * Root container; every other field was found beneath it by bind.
     */
    public final RelativeLayout rootView;
    public final MinAttitudeBallView attitudeBall;
    public final ImageView fullscreenButton;
    public final LinearLayout bottomLayout;
    public final LinearLayout topLayout;
    public final TextView confirmText;
    public final TextView droneText;
    public final TextView exitText;
    public final TextView remoterText;
    public final TextView takeoffPointText;
    public final StrokeTextView tipsText;

    /**
     * Parameter order must match the call in bind. The bottom layout comes before the top layout,
     * and the five TextViews follow in confirm, drone, exit, remoter, takeoff-point order.
     * Swapping same-typed arguments would still compile but wire the wrong views.
     */
    public DefineReturnPointBinding(RelativeLayout relativeLayout, MinAttitudeBallView minAttitudeBallView, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, StrokeTextView strokeTextView) {
        this.rootView = relativeLayout;
        this.attitudeBall = minAttitudeBallView;
        this.fullscreenButton = imageView;
        this.bottomLayout = linearLayout;
        this.topLayout = linearLayout2;
        this.confirmText = textView;
        this.droneText = textView2;
        this.exitText = textView3;
        this.remoterText = textView4;
        this.takeoffPointText = textView5;
        this.tipsText = strokeTextView;
    }

    /**
     * Checks children in a fixed sequence, updating i before each lookup so that when one is null
     * the exception reports that ID. For example, a missing ll_top leaves i at R.id.ll_top. The
     * view itself must be a RelativeLayout for the final cast to succeed.
     */
    public static DefineReturnPointBinding bind(View view) {
        int i = R.id.flAttitude;
        MinAttitudeBallView attitudeBall = (MinAttitudeBallView) ViewBindings.findChildViewById(view, i);
        if (attitudeBall != null) {
            i = R.id.ivFull;
            ImageView fullscreenButton = (ImageView) ViewBindings.findChildViewById(view, i);
            if (fullscreenButton != null) {
                i = R.id.llBottom;
                LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (bottomLayout != null) {
                    i = R.id.ll_top;
                    LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (topLayout != null) {
                        i = R.id.tvConfirm;
                        TextView confirmText = (TextView) ViewBindings.findChildViewById(view, i);
                        if (confirmText != null) {
                            i = R.id.tvDrone;
                            TextView droneText = (TextView) ViewBindings.findChildViewById(view, i);
                            if (droneText != null) {
                                i = R.id.tvExit;
                                TextView exitText = (TextView) ViewBindings.findChildViewById(view, i);
                                if (exitText != null) {
                                    i = R.id.tvRemoter;
                                    TextView remoterText = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (remoterText != null) {
                                        i = R.id.tvTakeoffPoint;
                                        TextView takeoffPointText = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (takeoffPointText != null) {
                                            i = R.id.tv_tips;
                                            StrokeTextView tipsText = (StrokeTextView) ViewBindings.findChildViewById(view, i);
                                            if (tipsText != null) {
                                                return new DefineReturnPointBinding((RelativeLayout) view, attitudeBall, fullscreenButton, bottomLayout, topLayout, confirmText, droneText, exitText, remoterText, takeoffPointText, tipsText);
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
        // Reached only after a failed lookup; the message carries the resource name of the first
        // missing view.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DefineReturnPointBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root instead of parent. The root is
        // added to parent manually only when requested, and bind runs on the root either way.
        View inflate = inflater.inflate(R.layout.fragment_define_return_point, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
