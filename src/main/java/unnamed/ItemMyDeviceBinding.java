/*
 * View binding for the item_my_device layout. It holds a RelativeLayout root, two ImageViews and
 * four TextViews for connection state, device mode, fly-lost text and serial number. inflate
 * creates the layout and hands it to bind, which finds each child by ID in a fixed order and
 * throws on the first one it cannot find.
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

public final class ItemMyDeviceBinding implements ViewBinding {
    public final ImageView imgDrone4G;
    public final ImageView ivDevice;
    public final RelativeLayout root;
    public final TextView tvConnectState;
    public final TextView tvDeviceMode;
    public final TextView tvFlyLost;
    public final TextView tvSn;

    /**
     * The constructor stores the views as given without checking them. bind is the path that
     * guarantees they are non-null.
     */
    public ItemMyDeviceBinding(RelativeLayout root, ImageView imgDrone4G, ImageView ivDevice, TextView tvConnectState, TextView tvDeviceMode, TextView tvFlyLost, TextView tvSn) {
        this.root = root;
        this.imgDrone4G = imgDrone4G;
        this.ivDevice = ivDevice;
        this.tvConnectState = tvConnectState;
        this.tvDeviceMode = tvDeviceMode;
        this.tvFlyLost = tvFlyLost;
        this.tvSn = tvSn;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static ItemMyDeviceBinding bind(View view) {
        // The lookups nest in order: imgDrone4G, iv_device, tv_connect_state, tv_device_mode,
        // tv_fly_lost, tv_sn. i is reassigned before each lookup, so after a miss it still holds
        // the failing ID.
        int i = R.id.imgDrone4G;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.iv_device;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.tv_connect_state;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.tv_device_mode;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.tv_fly_lost;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.tv_sn;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                // The constructor is reached only when all six children were
                                // found. The root must be a RelativeLayout, or the cast throws
                                // ClassCastException.
                                return new ItemMyDeviceBinding((RelativeLayout) view, imageView, imageView2, textView, textView2, textView3, textView4);
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of i. If tv_device_mode is absent, for
        // example, the message names that ID and not any later one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ItemMyDeviceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToParent is false so that bind receives the item view itself rather than the
        // parent. When z is true the view is added afterwards, and a null viewGroup would then
        // fail.
        View inflate = layoutInflater.inflate(R.layout.item_my_device, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
