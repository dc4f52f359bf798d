/*
 * Holds ten views under a NestedScrollView root: an avatar, an edit icon, two dividers, and text
 * views for duration, flight record, miles, times and nick name. bind resolves each required child
 * ID under the given root with ViewBindings.findChildViewById and builds the holder only when every result is non-null.
 * Otherwise it throws NullPointerException naming the first ID that failed. getRoot returns the
 * root for the ViewBinding interface.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torrelin.atom.R;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserCenterBinding implements ViewBinding {

    public final CircleImageView avatarImage;

    public final View divider1;

    public final View divider2;

    public final TextView durationText;

    public final ImageView editInfoIcon;

    public final TextView flightRecordText;

    public final TextView milesText;

    public final TextView nickNameText;

    public final NestedScrollView rootView;

    public final TextView timesText;

    public UserCenterBinding(NestedScrollView rootView, View divider1, View divider2, CircleImageView avatarImage, ImageView editInfoIcon, TextView durationText, TextView flightRecordText, TextView milesText, TextView timesText, TextView nickNameText) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.avatarImage = avatarImage;
        this.editInfoIcon = editInfoIcon;
        this.durationText = durationText;
        this.flightRecordText = flightRecordText;
        this.milesText = milesText;
        this.timesText = timesText;
        this.nickNameText = nickNameText;
    }

    /**
     * The view passed in must itself be a NestedScrollView, since it is cast when the holder is
     * built.
     */
    public static UserCenterBinding bind(View view) {
        View divider2View;
        int id = R.id.divider1;
        View divider1View = ViewBindings.findChildViewById(view, id);
        // id is reassigned to R.id.divider2 inside the condition only after divider1 was found, so
        // the exception names whichever divider came back null. If divider1 is null, the
        // short-circuit leaves id at R.id.divider1.
        if (divider1View == null || (divider2View = ViewBindings.findChildViewById(view, (id = R.id.divider2))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // From here on, id2 is set before each lookup. When any lookup returns null, the nesting
        // falls through to the final throw while id2 still holds that lookup's ID.
        int id2 = R.id.iv_user_avatar;
        CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(view, id2);
        if (avatarImage != null) {
            id2 = R.id.iv_user_info_edit;
            ImageView editInfoIcon = (ImageView) ViewBindings.findChildViewById(view, id2);
            if (editInfoIcon != null) {
                id2 = R.id.tvDuration;
                TextView durationText = (TextView) ViewBindings.findChildViewById(view, id2);
                if (durationText != null) {
                    id2 = R.id.tvFlightRecord;
                    TextView flightRecordText = (TextView) ViewBindings.findChildViewById(view, id2);
                    if (flightRecordText != null) {
                        id2 = R.id.tvMiles;
                        TextView milesText = (TextView) ViewBindings.findChildViewById(view, id2);
                        if (milesText != null) {
                            id2 = R.id.tvTimes;
                            TextView timesText = (TextView) ViewBindings.findChildViewById(view, id2);
                            if (timesText != null) {
                                id2 = R.id.tv_user_center_nick_name;
                                TextView nickNameText = (TextView) ViewBindings.findChildViewById(view, id2);
                                if (nickNameText != null) {
                                    return new UserCenterBinding((NestedScrollView) view, divider1View, divider2View, avatarImage, editInfoIcon, durationText, flightRecordText, milesText, timesText, nickNameText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the tvMiles lookup returns null, id2 still holds R.id.tvMiles, and the
        // message gives its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id2)));
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
