/*
 * Holds the views of the lost-flight screen layout under a ConstraintLayout root: a title view,
 * three content text views each paired with a detail text view, a next-step tip and a next button.
 * inflate builds the layout and hands it to bind. bind looks up every child by ID and throws a
 * NullPointerException naming the first ID that is absent. getRoot gives the caller the root to
 * attach or display.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightLostBinding implements ViewBinding {
    @NonNull
    public final TextView btnFlightLostNext;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CommonTitleView topTitle;

    @NonNull
    public final TextView tvFlightLostContent1;

    @NonNull
    public final TextView tvFlightLostContent1Detail;

    @NonNull
    public final TextView tvFlightLostContent2;

    @NonNull
    public final TextView tvFlightLostContent2Detail;

    @NonNull
    public final TextView tvFlightLostContent3;

    @NonNull
    public final TextView tvFlightLostContent3Detail;

    @NonNull
    public final TextView tvFlightLostNextTip;

    /**
     * Parameters come in the order bind passes them: root, next button, title, the three
     * content/detail pairs, then the tip. Swapping two TextView arguments still compiles but binds
     * the wrong views.
     */
    public FlightLostBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull CommonTitleView commonTitleView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8) {
        this.rootView = constraintLayout;
        this.btnFlightLostNext = textView;
        this.topTitle = commonTitleView;
        this.tvFlightLostContent1 = textView2;
        this.tvFlightLostContent1Detail = textView3;
        this.tvFlightLostContent2 = textView4;
        this.tvFlightLostContent2Detail = textView5;
        this.tvFlightLostContent3 = textView6;
        this.tvFlightLostContent3Detail = textView7;
        this.tvFlightLostNextTip = textView8;
    }

    /**
     * Looks up each child in a fixed order and stops at the first miss. i always holds the ID
     * being searched, so the thrown message names exactly that missing child.
     */
    @NonNull
    public static FlightLostBinding bind(@NonNull View view) {
        int i = R.id.btn_flight_lost_next;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.topTitle;
            CommonTitleView commonTitleView = (CommonTitleView) ViewBindings.findChildViewById(view, i);
            if (commonTitleView != null) {
                i = R.id.tv_flight_lost_content1;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.tv_flight_lost_content1_detail;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = R.id.tv_flight_lost_content2;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView4 != null) {
                            i = R.id.tv_flight_lost_content2_detail;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView5 != null) {
                                i = R.id.tv_flight_lost_content3;
                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView6 != null) {
                                    i = R.id.tv_flight_lost_content3_detail;
                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView7 != null) {
                                        i = R.id.tv_flight_lost_next_tip;
                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView8 != null) {
                                            // The root itself must be a ConstraintLayout,
                                            // otherwise this cast throws ClassCastException even
                                            // when all children were found.
                                            return new FlightLostBinding((ConstraintLayout) view, textView, commonTitleView, textView2, textView3, textView4, textView5, textView6, textView7, textView8);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FlightLostBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the inflated layout rather than the parent,
        // and bind needs that layout as its root. Attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.fragment_flight_lost, viewGroup, false);
        if (z) {
            // With z true the parent must be non-null, or this call throws NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received.
        return this.rootView;
    }
}
