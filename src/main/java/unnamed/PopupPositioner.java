/*
 * Turns a gravity bit mask into x and y offsets that place a popup relative to an anchor view. The
 * two find methods each pick one flag from the mask, and computeOffsets maps that pair to offsets
 * using both views' sizes. The gravity field is public and mutable, so later calls see any change
 * to it.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PopupPositioner {

    public static final Companion Companion = new Companion(null);

    public int gravity;

    public PopupPositioner(int gravity) {
        this.gravity = gravity;
    }

    public final boolean hasFlag(int gravityFlag) {
        return (this.gravity & gravityFlag) > 0;
    }

    // 获取有效的水平方向
    public final int findHorizontalGravity() {
        // Tests 1, 4, 16, 64 and 256 in that order and returns the first one present, so the
        // lowest matching bit wins. With none set it returns 5, which, like 1, has no case below
        // and leaves offsetX at 0.
        for (int h = 1; h <= 256; h <<= 2) {
            if (hasFlag(h)) return h;
        }
        return 5;
    }

    // 获取有效的垂直方向
    public final int findVerticalGravity() {
        // Tests 2, 8, 32, 128 and 512 in order. 128 is both a candidate and the fallback, and
        // having no case below, it leaves offsetY at 0.
        for (int v = 2; v <= 512; v <<= 2) {
            if (hasFlag(v)) return v;
        }
        return 128;
    }

    public final int getGravity() {
        return gravity;
    }

    public final int[] computeOffsets(View anchor, PopupWindow popupWindow) {

        // A view not yet laid out reports 0, so it is measured instead. The first entry of
        // measureUnspecified is taken as width and the second as height.
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        if (anchorWidth <= 0 || anchorHeight <= 0) {
            int[] anchorSize = ViewUtils.INSTANCE.measureUnspecified(anchor);
            anchorWidth = anchorSize[0];
            anchorHeight = anchorSize[1];
        }

        int popupWidth = popupWindow.getWidth();
        int popupHeight = popupWindow.getHeight();

        if (popupWidth <= 0 || popupHeight <= 0) {
            View contentView = popupWindow.getContentView();
            int[] populSize = ViewUtils.INSTANCE.measureUnspecified(contentView);
            popupWidth = populSize[0];
            popupHeight = populSize[1];
        }

        // Example: gravity 4 | 32 = 36, anchor 100x40 and popup 60x30 give offsetX 100 - 60 = 40
        // and offsetY -40 - 30 = -70.
        int offsetX = 0;
        int horizontalGravity = findHorizontalGravity();
        switch (horizontalGravity) {
            case 4://靠右 popup内和anchor内侧对齐
                offsetX = anchorWidth - popupWidth;
                break;
            case 16://靠左 popupWidth外和anchor内侧对齐
                offsetX = -popupWidth;
                break;
            case 64:
                offsetX = anchorWidth;
                break;
            case 256:
                offsetX = (anchorWidth - popupWidth) / 2;
                break;
        }
        int offsetY = 0;
        int verticalGravity = findVerticalGravity();
        switch (verticalGravity) {
            case 2:
                offsetY = -anchorHeight;
                break;
            case 8:
                offsetY = -popupHeight;
                break;
            case 32://靠上
                offsetY = -anchorHeight - popupHeight;
                break;
            case 512://垂直居中 popup中线与anchor中线对齐
                // Integer division truncates toward zero: anchor 40 and popup 30 give -70 / 2 =
                // -35.
                offsetY = (-anchorHeight - popupHeight) / 2;
                break;
        }
        return new int[]{offsetX, offsetY};
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
