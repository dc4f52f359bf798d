/*
 * Binds the views of the item_ai_follow_select layout: a RelativeLayout root holding an ImageView
 * and an AppCompatTextView, both looked up by id. inflate builds the view tree and hands it to
 * bind, which either returns a binding holding all three views or throws naming the first id it
 * could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AiFollowSelectItemBinding implements ViewBinding {

    public final RelativeLayout root;

    public final ImageView imgAIMode;

    public final AppCompatTextView tvAIMode;

    public AiFollowSelectItemBinding(RelativeLayout root, ImageView imgAIMode, AppCompatTextView tvAIMode) {
        this.root = root;
        this.imgAIMode = imgAIMode;
        this.tvAIMode = tvAIMode;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static AiFollowSelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view itself, so the binding's root is
        // always the inflated item and never the parent; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_ai_follow_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AiFollowSelectItemBinding bind(View rootView) {
        // Leaves the block as soon as a required view is missing
        int id;
        // id keeps the last id looked up, so the exception message below names exactly the view
        // that was missing.
        missingId: {
            id = R.id.imgAIMode;
            ImageView imgAIMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgAIMode == null) {
                break missingId;
            }

            id = R.id.tvAIMode;
            AppCompatTextView tvAIMode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAIMode == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout; any other view type fails here with a
            // ClassCastException.
            return new AiFollowSelectItemBinding((RelativeLayout) rootView, imgAIMode, tvAIMode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
