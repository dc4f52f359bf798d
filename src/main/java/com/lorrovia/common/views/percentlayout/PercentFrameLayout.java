/*
 * A FrameLayout that can keep its own width-to-height ratio, let a PercentLayoutParser act on its
 * children, and hand extra drawing and touch filtering to a PercentLayoutSupport. The constructor
 * reads the ratio and the support settings from XML attributes. Each measure pass calls the parser
 * first, then measures with the incoming specs or with ratio-adjusted ones, and measures a second
 * time if the parser asks for it. Layout runs the parser after the frame has placed its children.
 * When percentEnabled is set, the support draws over the children inside an offscreen layer, and
 * its visible rect, refreshed on every size change, decides which touches reach children.
 */
package com.lorrovia.common.views.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lorrovia.common.R;

import unnamed.PercentLayoutSupport;

public class PercentFrameLayout extends FrameLayout {
    /**
     * Reused scratch holder: resolveAspectRatio overwrites both specs on each call, so it only
     * holds the result of the latest call.
     */
    public final PercentLayoutHelper.PercentSpecs resolvedSpecs = new PercentLayoutHelper.PercentSpecs();
    public final PercentLayoutParser measureHelper;
    /**
     * -1 means no ratio, and it is also the default readPercentAttributes uses when the attribute
     * is absent.
     */
    public float aspectRatio = -1.0F;

    /**
     * Set from the support's readAttributes result; it gates the extra drawing, the touch filter
     * and the size-change update.
     */
    public boolean percentEnabled;
    /**
     * Initialised at declaration, so it already exists when the constructor calls
     * readPercentAttributes.
     */
    public PercentLayoutSupport layoutSupport = new PercentLayoutSupport();

    public PercentFrameLayout(Context context) {
        this(context, null);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Final, so it must be assigned here; it is built before attributes are read and does not
        // depend on them.
        this.measureHelper = new PercentLayoutParser(this);
        this.readPercentAttributes(context, attrs);
    }

    /**
     * Copies the incoming specs, then lets applyPercentSizes replace whichever one is auto-sized
     * in this view's own layout params. The padding sums are passed so the ratio applies to the
     * content area.
     */
    public final void resolveAspectRatio(int widthMeasureSpec, int heightMeasureSpec) {
        this.resolvedSpecs.widthSpec = widthMeasureSpec;
        this.resolvedSpecs.heightSpec = heightMeasureSpec;
        PercentLayoutHelper.applyPercentSizes(this.resolvedSpecs, this.aspectRatio, this.getLayoutParams(),
                this.getPaddingLeft() + this.getPaddingRight(), this.getPaddingTop() + this.getPaddingBottom());
    }

    @Override
    public PercentFrameLayout.PercentFrameLayoutParams generateDefaultLayoutParams() {
        // Params built this way have no parsed percent info until getPercentInfo creates an empty
        // one.
        return new PercentFrameLayout.PercentFrameLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public PercentFrameLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentFrameLayout.PercentFrameLayoutParams(this.getContext(), attrs);
    }

    public final void readPercentAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // Base and pbase of 1 return the fraction unscaled, so "150%" reads as 1.5; a missing
        // attribute gives -1, which leaves the ratio off.
        aspectRatio = array.getFraction(R.styleable.PercentLayout_Layout_layout_selfAspectRatio, 1, 1, -1f);
        this.percentEnabled = this.layoutSupport.readAttributes(array);
        // TypedArray must be recycled after the last read, so both reads have to come before this
        // call.
        array.recycle();
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        //需要创建一个新的缓冲层
        int saveCount = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null, Canvas.ALL_SAVE_FLAG);
        // Children are drawn first into the new layer, so the support's drawing lands on top of
        // them before the layer is composited.
        super.dispatchDraw(canvas);
        if (percentEnabled) {
            layoutSupport.draw(canvas);
        }
        // Restoring to the saved count pops the layer and anything the support's draw pushed onto
        // it.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸点不在可视区域内时不处理触摸事件。
        if (percentEnabled && !layoutSupport.getVisibleRect().contains((int) ev.getX(), (int) ev.getY())) {
            // Returning false leaves the event unconsumed, and no child sees a touch outside the
            // visible rect.
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the parser sees children already positioned for this pass.
        this.measureHelper.onLayout();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact compare works because -1 only comes from the default. Any other value, even 0,
        // goes through resolveAspectRatio, where a non-positive ratio leaves the specs unchanged.
        if (this.aspectRatio == -1.0F) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.resolveAspectRatio(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(this.resolvedSpecs.widthSpec, this.resolvedSpecs.heightSpec);
        }

        // The second pass rebuilds the ratio specs from the original parent specs, not from
        // resolvedSpecs left by the first pass.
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
        // Only needed when the support is active, since only then does it draw or filter touches.
        if (percentEnabled) {
            // 当布局大小发生变化时更新可视区域。
            layoutSupport.onSizeChanged(this, w, h);
        }
    }

    public static class PercentFrameLayoutParams extends FrameLayout.LayoutParams implements PercentLayoutParser.PercentLayoutParams {
        public PercentLayoutParser.PercentInfo percentInfo;

        public PercentFrameLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Child percent attributes are parsed once, when the params are inflated.
            this.percentInfo = PercentLayoutParser.parse(context, attrs);
        }

        public PercentFrameLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public PercentLayoutParser.PercentInfo getPercentInfo() {
            // Created lazily for params built from width and height, so callers never get null
            // here.
            if (this.percentInfo == null) {
                this.percentInfo = new PercentLayoutParser.PercentInfo();
            }
            return this.percentInfo;
        }

        @Override
        public void setBaseAttributes(TypedArray typedArray, int widthAttr, int heightAttr) {
            // Delegates reading of the base width and height attributes to the parser instead of
            // the framework's default handling.
            PercentLayoutParser.applyBaseAttributes(this, typedArray, widthAttr, heightAttr);
        }
    }
}
