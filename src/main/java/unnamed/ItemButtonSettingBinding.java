/*
 * View binding for the item_button_setting layout. It holds a LinearLayout root, a check-mark
 * ImageView and a content TextView. inflate creates the layout and passes it to bind, which looks
 * up the two children by ID and fails loudly if either is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemButtonSettingBinding implements ViewBinding {
    public final ImageView ivChecked;
    public final LinearLayout root;
    public final TextView tvContent;

    public ItemButtonSettingBinding(LinearLayout root, ImageView ivChecked, TextView tvContent) {
        this.root = root;
        this.ivChecked = ivChecked;
        this.tvContent = tvContent;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ItemButtonSettingBinding bind(View view) {
        // i always holds the ID currently being searched. When a lookup fails, the exception then
        // names the first child that was not found.
        int i = R.id.iv_checked;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tv_content;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root view is cast to LinearLayout. A layout with a different root type would
                // throw ClassCastException here.
                return new ItemButtonSettingBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ItemButtonSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated detached and added by hand only when z is true. Passing true with a
        // null viewGroup would throw at addView.
        View inflate = layoutInflater.inflate(R.layout.item_button_setting, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
