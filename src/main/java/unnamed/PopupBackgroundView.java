/*
 * Plain view that shows the background taken from a popup's z() value. bindPopup hides the view
 * when that value is empty; otherwise it keeps the popup and applies the value. refreshBackground
 * reapplies it later until clearPopup drops the reference.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PopupBackgroundView extends View {

    public razerdp.basepopup.b popup;

    public PopupBackgroundView(Context context) {

        this(context, null);

    }

    public PopupBackgroundView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public PopupBackgroundView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public static PopupBackgroundView create(Context context, razerdp.basepopup.b popup) {

        PopupBackgroundView backgroundView = new PopupBackgroundView(context);
        backgroundView.bindPopup(context, popup);
        return backgroundView;
    }

    public void clearPopup() {

        this.popup = null;
    }

    public final void bindPopup(Context context, razerdp.basepopup.b popup) {

        // In the empty case the popup is not stored, so later refreshBackground calls do nothing.
        if(DrawableUtils.isEmpty(popup.z())) {

            setVisibility(GONE);

        } else {

            this.popup = popup;
            setVisibility(VISIBLE);
            ViewUtils.applyBackground(this, popup.z());

        }

    }

    public void refreshBackground() {

        // Local copy so the null check and its use read the same reference.
        razerdp.basepopup.b popup = this.popup;

        if(popup != null) {

            setBackground(popup.z());

        }

    }

}
