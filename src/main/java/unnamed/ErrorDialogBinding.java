/*
 * Holds a dialog layout's ConstraintLayout root and the four TextViews inside it, resolved once by
 * bind so callers reach them as final fields. bind searches the root's children by resource id in
 * a fixed order and fails on the first one that is absent. getRoot hands back the view that was
 * passed to bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvContact;
    public final TextView tvContent;
    public final TextView tvErrorCode;
    public final TextView tvExit;

    public ErrorDialogBinding(ConstraintLayout root, TextView tvContact, TextView tvContent, TextView tvErrorCode, TextView tvExit) {
        this.root = root;
        this.tvContact = tvContact;
        this.tvContent = tvContent;
        this.tvErrorCode = tvErrorCode;
        this.tvExit = tvExit;
    }

    /**
     * id is reassigned before each lookup, so when a lookup fails the thrown NullPointerException
     * names that missing view's resource. The passed view itself becomes the root, so it must be a
     * ConstraintLayout or the cast throws.
     */
    public static ErrorDialogBinding bind(View view) {
        int id = R.id.tvContact;
        TextView tvContact = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvContact != null) {
            id = R.id.tvContent;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvContent != null) {
                id = R.id.tvErrorCode;
                TextView tvErrorCode = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvErrorCode != null) {
                    id = R.id.tvExit;
                    TextView tvExit = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvExit != null) {
                        return new ErrorDialogBinding((ConstraintLayout) view, tvContact, tvContent, tvErrorCode, tvExit);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
