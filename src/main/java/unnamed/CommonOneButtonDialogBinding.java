/*
 * Binds the views of the one-button dialog layout into typed final fields. inflate creates the
 * layout, optionally attaches it, then hands it to bind, which looks up the OK button, scroll
 * view, content text and title by resource id. The root must be a RelativeLayout, since bind casts
 * the passed view to one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.R;
import com.lorrovia.common.views.AtMostScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonOneButtonDialogBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final TextView btnOk;

    public final AtMostScrollView scrollView;

    public final TextView tvContent;

    public final TextView tvTitle;

    public CommonOneButtonDialogBinding(RelativeLayout rootView, TextView btnOk, AtMostScrollView scrollView, TextView tvContent, TextView tvTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.scrollView = scrollView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    /**
     * Looks the children up in a fixed order and updates id before each lookup. If a view is
     * missing, the exception names the first missing id: a layout without tvContent fails naming
     * that id, and tvTitle is never checked.
     */
    public static CommonOneButtonDialogBinding bind(View view) {
        int id = R.id.btn_ok;
        TextView btnOk = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnOk != null) {
            id = R.id.scrollView;
            AtMostScrollView scrollView = (AtMostScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = R.id.tvContent;
                TextView tvContent = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvContent != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvTitle != null) {
                        return new CommonOneButtonDialogBinding((RelativeLayout) view, btnOk, scrollView, tvContent, tvTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CommonOneButtonDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the view gets the parent's layout parameters
        // without being added, and the add is done by hand below. parent must be non-null whenever
        // attachToParent is true.
        View inflate = inflater.inflate(R.layout.view_common_one_button_dialog, parent, false);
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
