/*
 * PopupWindow that reads the appcompat overlapAnchor and popupBackground attributes at
 * construction. Because SUPPORTS_OVERLAP_ANCHOR is false, setOverlapAnchor hands the flag to
 * PopupWindowHelper and the show and update overrides pass the vertical offset through unchanged.
 * With the constant set to true, the flag is stored in this object and the offsets are shifted up
 * by the anchor's height.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;

public class OverlapPopupWindow extends PopupWindow {

    public static final boolean SUPPORTS_OVERLAP_ANCHOR = false;
    public boolean overlapAnchor;

    public OverlapPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The styled attributes are recycled once the two values have been read.
        StyledAttributes styled = StyledAttributes.obtain(context, attrs, R.styleable.PopupWindow, defStyleAttr, defStyleRes);
        // overlapAnchor changes only when the attribute is present; otherwise the existing setting
        // is kept.
        if (styled.hasValue(R.styleable.PopupWindow_overlapAnchor)) {
            setOverlapAnchor(styled.getBoolean(R.styleable.PopupWindow_overlapAnchor, false));
        }
        setBackgroundDrawable(styled.getDrawable(R.styleable.PopupWindow_android_popupBackground));
        styled.recycle();
    }

    public final void setOverlapAnchor(boolean overlap) {
        if (SUPPORTS_OVERLAP_ANCHOR) {
            overlapAnchor = overlap;
        } else {
            PopupWindowHelper.setOverlapAnchor(this, overlap);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // When overlap is handled here, subtracting the anchor height places the popup over the
        // anchor instead of below it; yoff 10 with an anchor 48 high gives -38.
        yoff = (SUPPORTS_OVERLAP_ANCHOR && overlapAnchor) ? yoff - anchor.getHeight() : yoff;
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        yoff = (SUPPORTS_OVERLAP_ANCHOR && overlapAnchor) ? yoff - anchor.getHeight() : yoff;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        yoff = (SUPPORTS_OVERLAP_ANCHOR && overlapAnchor) ? yoff - anchor.getHeight() : yoff;
        super.update(anchor, xoff, yoff, width, height);
    }
}
