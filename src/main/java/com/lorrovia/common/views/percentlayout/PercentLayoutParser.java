/*
 * Drives percent sizing from a host ViewGroup. parse fills a PercentInfo that a child's params
 * hand back. The host calls onMeasure before measuring its children, needsRemeasure after that
 * first measure, and onLayout once the children are placed. onMeasure keeps each child's own
 * values in PercentInfo.original and onLayout copies them back, with the applied mark tying the
 * two, so each cycle must end in onLayout.
 */
package com.lorrovia.common.views.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorrovia.common.R;

/**
 * Sizes the children of a percent layout: before the host measures, each child whose params carry
 * a PercentInfo gets its width, height and margins from fractions of the host's size ("50%" of the
 * width, margins X of the width and Y of the height); after layout the children's own values are
 * put back, so the next pass starts from what the layout file said.
 */
public class PercentLayoutParser {

    /** Layout params of a percent layout's child. */
    public interface PercentLayoutParams {
        /**
         * A null return makes every pass below skip that child.
         */
        PercentInfo getPercentInfo();
    }

    /** The fractions read from a child's attributes; a value below 0 is not set. */
    public static class PercentInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float marginPercent = -1f;
        public float marginLeftPercent = -1f;
        public float marginTopPercent = -1f;
        public float marginRightPercent = -1f;
        public float marginBottomPercent = -1f;
        /** Width over height; used when only one side is given. */
        public float aspectRatio = -1f;
        /**
         * Only holds the child's layout-file values; its margins stay 0 when the child's params
         * carry no margins.
         */
        final ViewGroup.MarginLayoutParams original = new ViewGroup.MarginLayoutParams(0, 0);
        /**
         * Set by the first onMeasure of a cycle and cleared by onLayout, so a host measured twice
         * before layout keeps the unscaled values rather than saving scaled ones.
         */
        boolean applied;
    }

    private final ViewGroup host;
    /**
     * Cleared by onMeasure and set by needsRemeasure, which returns it.
     */
    private boolean remeasure;

    public PercentLayoutParser(ViewGroup host) {
        this.host = host;
    }

    /**
     * Both bases are 1, so "50%" and "50%p" each give 0.5. An attribute left out gives -1, which
     * the passes below read as unset.
     */
    public static PercentInfo parse(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentInfo info = new PercentInfo();
        info.widthPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        info.marginPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
        // Each side falls back to the general margin, so marginPercent 0.1 alone gives all four
        // sides 0.1, while a side given its own value keeps it.
        info.marginLeftPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercentX, 1, 1, info.marginPercent);
        info.marginTopPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercentY, 1, 1, info.marginPercent);
        info.marginRightPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercentX, 1, 1, info.marginPercent);
        info.marginBottomPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercentY, 1, 1, info.marginPercent);
        info.aspectRatio = a.getFraction(R.styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, -1f);
        a.recycle();
        return info;
    }

    /** Reads layout_width/height without requiring them, as a percent may stand in for either. */
    public static void applyBaseAttributes(ViewGroup.LayoutParams params, TypedArray a, int widthAttr, int heightAttr) {
        // The default of 0 keeps a missing attribute from throwing.
        params.width = a.getLayoutDimension(widthAttr, 0);
        params.height = a.getLayoutDimension(heightAttr, 0);
    }

    /**
     * Example: a 1080 by 720 spec with 40 px padding on each side gives 1000 by 640. widthPercent
     * 0.5 then makes the child 500 wide, and margin fractions of 0.1 give a left margin of 100 and
     * a top margin of 64.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        remeasure = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
            if (info == null) continue;
            ViewGroup.MarginLayoutParams saved = info.original;
            if (!info.applied) {
                saved.width = params.width;
                saved.height = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    saved.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                }
                info.applied = true;
            }
            if (info.widthPercent >= 0) params.width = Math.round(width * info.widthPercent);
            if (info.heightPercent >= 0) params.height = Math.round(height * info.heightPercent);
            // The ratio sets only a side with no percent of its own: width 500 and aspectRatio 2
            // give height Math.round(500 / 2) = 250. With both percents set, the ratio is ignored.
            if (info.aspectRatio > 0) {
                if (info.widthPercent >= 0 && info.heightPercent < 0) params.height = Math.round(params.width / info.aspectRatio);
                if (info.heightPercent >= 0 && info.widthPercent < 0) params.width = Math.round(params.height * info.aspectRatio);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                if (info.marginLeftPercent >= 0) m.leftMargin = Math.round(width * info.marginLeftPercent);
                if (info.marginTopPercent >= 0) m.topMargin = Math.round(height * info.marginTopPercent);
                if (info.marginRightPercent >= 0) m.rightMargin = Math.round(width * info.marginRightPercent);
                if (info.marginBottomPercent >= 0) m.bottomMargin = Math.round(height * info.marginBottomPercent);
            }
        }
    }

    /** True when a child with a percent size came out smaller than it needs after the first pass. */
    public boolean needsRemeasure() {
        // Reads measured state, so it only makes sense after the host's first measure of its
        // children.
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
            if (info == null) continue;
            // The TOO_SMALL bit is set in a measured size when the child got less room than it
            // asked for.
            boolean tooSmall = (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0
                    || (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0;
            // Each percent side becomes WRAP_CONTENT so the host's second measure gives the child
            // what it needs; onLayout undoes this.
            if (tooSmall && (info.widthPercent >= 0 || info.heightPercent >= 0)) {
                if (info.widthPercent >= 0) params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (info.heightPercent >= 0) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                remeasure = true;
            }
        }
        return remeasure;
    }

    /**
     * Puts back the saved values so the next onMeasure scales from the layout file again, not from
     * scaled or wrapped sizes; children never marked applied are left alone.
     */
    public void onLayout() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
            if (info == null || !info.applied) continue;
            params.width = info.original.width;
            params.height = info.original.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(info.original.leftMargin, info.original.topMargin,
                        info.original.rightMargin, info.original.bottomMargin);
            }
            info.applied = false;
        }
    }
}
