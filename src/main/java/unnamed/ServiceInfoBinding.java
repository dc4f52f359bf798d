/*
 * Binds an already-inflated layout rooted at a NestedScrollView to typed fields. bind looks up
 * twelve required children by id in a fixed order and passes them to the constructor. The first
 * lookup that returns null makes bind throw a NullPointerException naming that id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * No inflate helper is defined, so callers inflate the layout themselves and pass its root to
 * bind.
 */
public final class ServiceInfoBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final CardView cardEmail;

    public final Guideline guidelineCenter;

    public final TextView tvCN;

    public final TextView tvDE;

    public final TextView tvDesc;

    public final TextView tvDescInfo;

    public final TextView tvES;

    public final TextView tvFR;

    public final TextView tvIT;

    public final TextView tvOfficial;

    public final TextView tvUK;

    public final TextView tvUS;

    /**
     * Arguments are positional and ten are TextViews, so a swapped pair compiles yet binds the
     * wrong text; keep the order matched with the call in bind.
     */
    public ServiceInfoBinding(NestedScrollView rootView, CardView cardEmail, Guideline guidelineCenter,
            TextView tvCN, TextView tvDE, TextView tvDesc, TextView tvDescInfo, TextView tvES, TextView tvFR,
            TextView tvIT, TextView tvOfficial, TextView tvUK, TextView tvUS) {
        this.rootView = rootView;
        this.cardEmail = cardEmail;
        this.guidelineCenter = guidelineCenter;
        this.tvCN = tvCN;
        this.tvDE = tvDE;
        this.tvDesc = tvDesc;
        this.tvDescInfo = tvDescInfo;
        this.tvES = tvES;
        this.tvFR = tvFR;
        this.tvIT = tvIT;
        this.tvOfficial = tvOfficial;
        this.tvUK = tvUK;
        this.tvUS = tvUS;
    }

    /**
     * Narrows the return type so callers get the NestedScrollView without a cast.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static ServiceInfoBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block; only a complete set of views reaches
        // the return.
        missingId: {
            // id is set before each lookup so that, after a break, it identifies the missing view.
            id = R.id.cardEmail;
            CardView cardEmail = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardEmail == null) {
                break missingId;
            }

            id = R.id.guidelineCenter;
            // A view with this id that is not a Guideline passes the null check but throws
            // ClassCastException at the cast.
            Guideline guidelineCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineCenter == null) {
                break missingId;
            }

            id = R.id.tvCN;
            TextView tvCN = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCN == null) {
                break missingId;
            }

            id = R.id.tvDE;
            TextView tvDE = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDE == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvDesc_info;
            TextView tvDescInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescInfo == null) {
                break missingId;
            }

            id = R.id.tvES;
            TextView tvES = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvES == null) {
                break missingId;
            }

            id = R.id.tvFR;
            TextView tvFR = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFR == null) {
                break missingId;
            }

            id = R.id.tvIT;
            TextView tvIT = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIT == null) {
                break missingId;
            }

            id = R.id.tvOfficial;
            TextView tvOfficial = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOfficial == null) {
                break missingId;
            }

            id = R.id.tvUK;
            TextView tvUK = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUK == null) {
                break missingId;
            }

            id = R.id.tvUS;
            TextView tvUS = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUS == null) {
                break missingId;
            }

            // rootView must be a NestedScrollView, or this cast throws ClassCastException after
            // all children were found.
            return new ServiceInfoBinding((NestedScrollView) rootView, cardEmail, guidelineCenter, tvCN, tvDE,
                    tvDesc, tvDescInfo, tvES, tvFR, tvIT, tvOfficial, tvUK, tvUS);
        }
        // Reached only by a break; lookups stop at the first miss, so if tvDE and tvUS are both
        // absent the message names tvDE.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
