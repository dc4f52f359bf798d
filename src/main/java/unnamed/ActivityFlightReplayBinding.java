/*
 * Binds an inflated activity_flight_replay view, whose root must be a LinearLayout, to fields for
 * its back icon, its record RecyclerView and its empty-state text; callers inflate the layout
 * themselves.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrelin.atom.R;

/**
 * Binding of activity_flight_replay: the flight record list.
 */
public final class ActivityFlightReplayBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView rvFlight;
    public final TextView tvEmpty;

    private ActivityFlightReplayBinding(LinearLayout rootView, ImageView ivBack, RecyclerView rvFlight, TextView tvEmpty) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvFlight = rvFlight;
        this.tvEmpty = tvEmpty;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFlightReplayBinding bind(View rootView) {
        // These lookups use View.findViewById with no null check, so an absent id leaves that
        // field null instead of throwing. findViewById also matches the root view itself, which
        // ViewBindings.findChildViewById does not.
        return new ActivityFlightReplayBinding((LinearLayout) rootView, rootView.findViewById(R.id.iv_back),
                rootView.findViewById(R.id.rv_flight), rootView.findViewById(R.id.tv_empty));
    }
}
