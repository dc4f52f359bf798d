/*
 * Binds the PDF menu row layout. inflate builds it from the item layout, and bind finds the expand
 * image and the menu text and wraps them with the RelativeLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PdfMenuItemBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ImageView ivExpand;

    public final TextView tvMenu;

    public PdfMenuItemBinding(RelativeLayout rootView, ImageView ivExpand, TextView tvMenu) {
        this.rootView = rootView;
        this.ivExpand = ivExpand;
        this.tvMenu = tvMenu;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Checks ivExpand first, then tvMenu. id keeps the last id tried, so the exception names
     * whichever view was found missing first.
     */
    public static PdfMenuItemBinding bind(View view) {
        int id = R.id.ivExpand;
        ImageView expandView = (ImageView) ViewBindings.findChildViewById(view, id);
        if(expandView != null) {
            id = R.id.tvMenu;
            TextView menuView = (TextView) ViewBindings.findChildViewById(view, id);
            if(menuView != null) {
                return new PdfMenuItemBinding((RelativeLayout) view, expandView, menuView);
            }
        }

        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PdfMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        // Inflated detached, so the parent only supplies layout params; the view is added only
        // when attachToParent is true, and bind runs either way.
        View view = inflater.inflate(R.layout.item_pdf_menu, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);

    }

}
