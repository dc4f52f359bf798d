/*
 * Lets callers read and replace a view's background and padding and query whether it is attached
 * or selected.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BackgroundHost {

    View getView();

    boolean isAttached();

    boolean isSelected();

    Drawable getBackground();

    void setBackground(Drawable backgroundDrawable);

    void setPadding(int left, int top, int right, int bottom);
}
