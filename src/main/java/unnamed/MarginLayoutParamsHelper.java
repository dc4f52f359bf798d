/*
 * Static helpers forward start and end margin reads and writes, and layout-direction resolution,
 * to the nested MarginLayoutParamsImpl, which calls the platform ViewGroup.MarginLayoutParams
 * methods directly. Start and end are relative margins that the platform maps onto left and right
 * once the layout direction is resolved. Neither class checks its argument, so a null params
 * object throws NullPointerException.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class MarginLayoutParamsHelper {
    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return MarginLayoutParamsImpl.getMarginEnd(lp);
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return MarginLayoutParamsImpl.getMarginStart(lp);
    }

    public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams lp, int layoutDirection) {
        MarginLayoutParamsImpl.resolveLayoutDirection(lp, layoutDirection);
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams lp, int marginEnd) {
        MarginLayoutParamsImpl.setMarginEnd(lp, marginEnd);
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams lp, int marginStart) {
        MarginLayoutParamsImpl.setMarginStart(lp, marginStart);
    }

    /**
     * Also offers getLayoutDirection, isMarginRelative and setLayoutDirection, which the outer
     * helper does not forward. It is abstract, so it is not instantiated directly and is used only
     * through its static methods.
     */
    public abstract static class MarginLayoutParamsImpl {
        public static int getLayoutDirection(ViewGroup.MarginLayoutParams lp) {
            return lp.getLayoutDirection();
        }

        public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
            return lp.getMarginEnd();
        }

        public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
            return lp.getMarginStart();
        }

        public static boolean isMarginRelative(ViewGroup.MarginLayoutParams lp) {
            return lp.isMarginRelative();
        }

        public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams lp, int layoutDirection) {
            lp.resolveLayoutDirection(layoutDirection);
        }

        public static void setLayoutDirection(ViewGroup.MarginLayoutParams lp, int layoutDirection) {
            lp.setLayoutDirection(layoutDirection);
        }

        public static void setMarginEnd(ViewGroup.MarginLayoutParams lp, int marginEnd) {
            lp.setMarginEnd(marginEnd);
        }

        public static void setMarginStart(ViewGroup.MarginLayoutParams lp, int marginStart) {
            lp.setMarginStart(marginStart);
        }
    }
}
