/*
 * Holds typed references to a title bar made of a RelativeLayout root with a back image and two
 * text views. inflate builds the view_webview_title layout and passes it to bind. bind finds each
 * required child by id and fails with the missing id's resource name if one is absent.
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

public final class WebviewTitleBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView ivBack;
    public final TextView tvRight;
    public final TextView tvTitle;

    public WebviewTitleBinding(RelativeLayout root, ImageView ivBack, TextView tvRight, TextView tvTitle) {
        this.root = root;
        this.ivBack = ivBack;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static WebviewTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses the parent for layout params. The view is
        // added by hand only when asked, so a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.view_webview_title, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static WebviewTitleBinding bind(View rootView) {
        int id = R.id.ivBack;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) throw missingId(rootView, id);

        id = R.id.tvRight;
        TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRight == null) throw missingId(rootView, id);

        id = R.id.tvTitle;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) throw missingId(rootView, id);

        // The cast throws ClassCastException if the root is not a RelativeLayout.
        return new WebviewTitleBinding((RelativeLayout) rootView, ivBack, tvRight, tvTitle);
    }

    private static NullPointerException missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
