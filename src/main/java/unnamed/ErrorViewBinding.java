package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.R;

/**
 * View binding of the view_load_url_error layout: the error page shown in place of a web page that cannot load.
 */
public final class ErrorViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView closeButton;

    public ErrorViewBinding(LinearLayout rootView, TextView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ErrorViewBinding bind(View rootView) {
        int id = 0;
        missing: {
            id = R.id.btnClose;
            TextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missing;
            return new ErrorViewBinding((LinearLayout) rootView, closeButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
