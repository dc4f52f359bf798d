/*
 * Static helpers that rewrite a pair of measure specs so a view keeps a given width-to-height
 * ratio when one of its dimensions is left to size itself.
 */
package com.lorrovia.common.views.percentlayout;

import android.view.View;
import android.view.ViewGroup;

public abstract class PercentLayoutHelper {

    // 0 or WRAP_CONTENT
    public static boolean isAutoSize(int size) {
        // MATCH_PARENT (-1) is not treated as auto, so a match-parent dimension is never
        // recomputed.
        return size == 0 || size == -2;
    }

    public static void applyPercentSizes(PercentSpecs specs, float aspectRatio, ViewGroup.LayoutParams layoutParams,
                                         int horizontalPadding, int verticalPadding) {
        // A non-positive ratio or missing layout params leaves both specs as they were passed in.
        if (aspectRatio <= 0f || layoutParams == null) {
            return;
        }
        // Desired aspect ratio was specified. If one of the dimensions is `auto` change that
        // dimension so it's calculated to match the aspect ratio.

        if (isAutoSize(layoutParams.height)) {
            int width = View.MeasureSpec.getSize(specs.widthSpec);
            // For example, width 400, horizontal padding 40, ratio 1.5 and vertical padding 20
            // give 360 / 1.5 + 20 = 260; resolveSize then limits this by the height spec, and the
            // result is made EXACTLY.
            int height = (int) ((width - horizontalPadding) / aspectRatio + verticalPadding);
            int heightSpecSize = View.resolveSize(height, specs.heightSpec);
            specs.heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpecSize, View.MeasureSpec.EXACTLY);
        } else if (isAutoSize(layoutParams.width)) {
            int height = View.MeasureSpec.getSize(specs.heightSpec);
            // For example, height 300, vertical padding 20, ratio 2 and horizontal padding 10 give
            // 280 * 2 + 10 = 570 before resolveSize limits it.
            int width = (int) ((height - verticalPadding) * aspectRatio + horizontalPadding);
            int widthSpecSize = View.resolveSize(width, specs.widthSpec);
            specs.widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpecSize, View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * A mutable pair passed in and out of applyPercentSizes, so one call can change either spec.
     */
    public static class PercentSpecs {
        public int widthSpec;
        public int heightSpec;
    }
}
