/*
 * A LinearLayout that can keep its own width-to-height ratio, run a PercentLayoutParser over its
 * children, and let a PercentLayoutSupport draw over its content and filter touches. It follows
 * the same measure, layout, draw and touch flow as the frame variant, with two differences: the
 * parser is built after the attributes are read, and there is no default-params override.
 * Measuring calls the parser, then measures with either the raw specs or the ratio-adjusted ones,
 * and repeats once if the parser reports that a remeasure is needed.
 */
package com.lorrovia.common.views.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lorrovia.common.R;

import unnamed.PercentLayoutSupport;

public class PercentLinearLayout extends LinearLayout {
    /**
     * Overwritten on every resolveAspectRatio call; it holds only the latest adjusted specs.
     */
    public final PercentLayoutHelper.PercentSpecs resolvedSpecs = new PercentLayoutHelper.PercentSpecs();
    public PercentLayoutParser measureHelper;
    /**
     * Stays -1 unless the attribute supplies a value; -1 skips the ratio path in onMeasure.
     */
    public float aspectRatio = -1.0F;
    public PercentLayoutSupport layoutSupport;
    /**
     * Copied from the support's readAttributes result; when it is false, drawing, touch and size
     * changes use plain LinearLayout behaviour.
     */
    public boolean percentEnabled;
    public PercentLinearLayout(Context context) {
        this(context, null);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be created before the next line, because readPercentAttributes calls readAttributes
        // on it.
        this.layoutSupport = new PercentLayoutSupport();
        this.readPercentAttributes(context, attrs);
        // Built after the attributes are read; onMeasure and onLayout dereference it, so it has to
        // be set before the first measure.
        this.measureHelper = new PercentLayoutParser(this);
    }

    /**
     * Starts from the incoming specs and lets applyPercentSizes replace the auto-sized one, using
     * this view's own params and its padding sums.
     */
    public final void resolveAspectRatio(int widthMeasureSpec, int heightMeasureSpec) {
        this.resolvedSpecs.widthSpec = widthMeasureSpec;
        this.resolvedSpecs.heightSpec = heightMeasureSpec;
        PercentLayoutHelper.applyPercentSizes(this.resolvedSpecs, this.aspectRatio, this.getLayoutParams(),
                this.getPaddingLeft() + this.getPaddingRight(), this.getPaddingTop() + this.getPaddingBottom());

    }

    /**
     * Only inflated children get these params; children added without attributes keep
     * LinearLayout's own default params.
     */
    @Override
    public PercentLinearLayout.PercentLinearLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayout.PercentLinearLayoutParams(this.getContext(), attrs);
    }

    public final void readPercentAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // With base and pbase of 1, "150%" reads as 1.5; an absent attribute gives -1.
        aspectRatio = array.getFraction(R.styleable.PercentLayout_Layout_layout_selfAspectRatio, 1, 1, -1f);
        this.percentEnabled = this.layoutSupport.readAttributes(array);
        array.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        //需要创建一个新的缓冲层
        int saveCount = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null, Canvas.ALL_SAVE_FLAG);
        // Drawn before the support so its output sits above the children in the same layer.
        super.dispatchDraw(canvas);
        if (percentEnabled) {
            layoutSupport.draw(canvas);
        }
        // Unwinds the layer together with any saves left by the support's draw.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸点不在可视区域内时不处理触摸事件。
        if (percentEnabled && !layoutSupport.getVisibleRect().contains((int) ev.getX(), (int) ev.getY())) {
            // When the point falls outside the visible rect, the event goes unconsumed and never
            // reaches a child.
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parser runs after the linear layout has positioned its children.
        this.measureHelper.onLayout();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the exact default -1 skips resolveAspectRatio; a value of 0 or below goes through
        // it unchanged.
        if (this.aspectRatio == -1.0F) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.resolveAspectRatio(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(this.resolvedSpecs.widthSpec, this.resolvedSpecs.heightSpec);
        }

        // The repeat pass starts again from the parent's specs, so the ratio is recomputed rather
        // than reused.
        if (this.measureHelper.needsRemeasure()) {
            if (this.aspectRatio == -1.0F) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                this.resolveAspectRatio(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(this.resolvedSpecs.widthSpec, this.resolvedSpecs.heightSpec);
            }
        }

    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The visible area tracks the new size only when the support is active.
        if (percentEnabled) {
            // 当布局大小发生变化时更新可视区域。
            layoutSupport.onSizeChanged(this, w, h);
        }
    }

    public static class PercentLinearLayoutParams extends LinearLayout.LayoutParams implements PercentLayoutParser.PercentLayoutParams {
        public PercentLayoutParser.PercentInfo percentInfo;

        public PercentLinearLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Parsed once at inflation and kept on the params for the parser to read.
            this.percentInfo = PercentLayoutParser.parse(context, attrs);
        }

        @Override
        public PercentLayoutParser.PercentInfo getPercentInfo() {
            // Returns the parsed value as is, with no empty fallback.
            return this.percentInfo;
        }

        @Override
        public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Base width and height reading goes through the parser rather than the framework
            // default.
            PercentLayoutParser.applyBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }
}
