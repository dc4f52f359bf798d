/*
 * Holds typed references to the seven child views of a layout whose root is a RelativeLayout. bind
 * finds each child by id in a fixed order and stops at the first one missing. It then throws a
 * NullPointerException naming that resource, because resId always holds the id last looked up.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReasonBinding implements ViewBinding {

    public final ImageView btnBack;
    public final EditText etReason;
    public final FrameLayout flTips;
    public final TextView tvCancel;
    public final TextView tvReasonTitle;
    public final TextView tvType;
    public final TextView tvTypeTitle;

    public final RelativeLayout root;

    /**
     * The root comes first, followed by the children in the same order bind looks them up.
     */
    public ReasonBinding(RelativeLayout root, ImageView imageView, EditText editText,
            FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3,
            TextView textView4) {
        this.root = root;
        this.btnBack = imageView;
        this.etReason = editText;
        this.flTips = frameLayout;
        this.tvCancel = textView;
        this.tvReasonTitle = textView2;
        this.tvType = textView3;
        this.tvTypeTitle = textView4;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * The view must itself be a RelativeLayout, or the cast at construction throws
     * ClassCastException once every child is found.
     */
    public static ReasonBinding bind(View view) {
        int resId = R.id.btnBack;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, resId);
        if (imageView != null) {
            resId = R.id.etReason;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, resId);
            if (editText != null) {
                resId = R.id.flTips;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, resId);
                if (frameLayout != null) {
                    resId = R.id.tvCancel;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, resId);
                    if (textView != null) {
                        resId = R.id.tvReasonTitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, resId);
                        if (textView2 != null) {
                            resId = R.id.tvType;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, resId);
                            if (textView3 != null) {
                                resId = R.id.tvTypeTitle;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, resId);
                                if (textView4 != null) {
                                    return new ReasonBinding((RelativeLayout) view, imageView, editText, frameLayout, textView,
                                            textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; resId then names the view that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(resId)));
    }
}
