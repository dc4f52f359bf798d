/*
 * View binding for a layout that holds a notice text view. inflate builds the view tree and passes
 * it to bind. bind finds the required child by id and wraps the root and that child together, or
 * throws when the child is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightReplayWarningBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final AppCompatTextView noticeText;

    public FlightReplayWarningBinding(RelativeLayout rootView, AppCompatTextView noticeText) {
        this.rootView = rootView;
        this.noticeText = noticeText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FlightReplayWarningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlightReplayWarningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view by hand, so the root still gets layout
        // params from the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_flight_replay_waring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlightReplayWarningBinding bind(View rootView) {
        int id;
        // The labeled block lets a missing view break out to the error path below, with id still
        // holding the id that was looked up.
        missingId:
        {
            id = R.id.noticeContent;
            AppCompatTextView noticeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException.
            return new FlightReplayWarningBinding((RelativeLayout) rootView, noticeText);
        }
        // Resolving the resource name lets the exception say which id was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
