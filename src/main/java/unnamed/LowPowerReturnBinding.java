/*
 * View binding for a low-power-return dialog layout. bind finds the scroll view and four text
 * views under a root by id, in a fixed order, and throws NullPointerException naming the first one
 * missing. inflate builds the view_smart_low_power_return layout, optionally adds it to a parent,
 * then binds it, so callers get the typed holder in one step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovia.common.views.AtMostScrollView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LowPowerReturnBinding implements ViewBinding {
    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView contentText;
    public final RelativeLayout rootView;
    public final AtMostScrollView scrollView;
    public final TextView titleText;

    public LowPowerReturnBinding(RelativeLayout rootView, AtMostScrollView scrollView, TextView cancelText, TextView confirmText, TextView contentText, TextView titleText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * rootView must be a RelativeLayout, as the final cast requires. id tracks the lookup under
     * way, so the exception names the view that was missing.
     */
    public static LowPowerReturnBinding bind(View rootView) {
        int id = R.id.scrollView;
        AtMostScrollView atMostScrollView = (AtMostScrollView) ViewBindings.findChildViewById(rootView, id);
        if (atMostScrollView != null) {
            int id2 = R.id.tvCancel;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id2);
            if (textView != null) {
                int id3 = R.id.tvConfirm;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id3);
                if (textView2 != null) {
                    int id4 = R.id.tvContent;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id4);
                    if (textView3 != null) {
                        int id5 = R.id.tvTitle;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id5);
                        if (textView4 != null) {
                            return new LowPowerReturnBinding((RelativeLayout) rootView, atMostScrollView, textView, textView2, textView3, textView4);
                        }
                        id = id5;
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LowPowerReturnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false means the parent only supplies layout parameters.
        // The view is added by hand below instead, so parent may be null only when attachToParent
        // is false.
        View viewInflate = inflater.inflate(R.layout.view_smart_low_power_return, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        // Binding runs on the inflated view itself, after any addView, not on parent.
        return bind(viewInflate);
    }
}
