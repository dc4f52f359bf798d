/*
 * Wraps an inflated item_language row as public fields: its LinearLayout root, the ivSelected
 * image and the tvName text. inflate creates the row without attaching it, adds it to parent when
 * asked, and hands it to bind. bind finds both children under the root before constructing the
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * View binding of the item_language layout.
 */
public final class ItemWebLanguageBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivSelected;
    public final TextView tvName;

    public ItemWebLanguageBinding(LinearLayout rootView, ImageView ivSelected, TextView tvName) {
        this.rootView = rootView;
        this.ivSelected = ivSelected;
        this.tvName = tvName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemWebLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the row itself; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static ItemWebLanguageBinding bind(View rootView) {
        int id = 0;
        missing: {
            // ivSelected is looked up first, so when both views are absent the message names
            // ivSelected. The cast to LinearLayout happens only after both lookups succeed.
            id = R.id.ivSelected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) break missing;
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missing;
            return new ItemWebLanguageBinding((LinearLayout) rootView, ivSelected, tvName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
