/*
 * Inflates a guide page's layout and places it beside a highlighted area. inflateView inflates
 * layoutId, runs the page's inflate listener and the onViewCreated and onViewAttached hooks, then
 * posts a step that runs after layout. That step computes a MarginInfo from the callback's rect
 * and the view's measured size and adds it to the view's FrameLayout params. Subclasses may
 * override the three empty hooks; onPositioned sees the margins before they are applied.
 */
package unnamed;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrovia.common.views.guide.core.GuideController;

public class GuideLayoutHelper {
    /**
     * Must be set before the posted layout step runs, because calculateMargins reads its rect
     * without a null check.
     */
    public HighlightArea callback;
    public int gravity;
    public int layoutId;
    public int leftOffset;
    /**
     * Gap between the highlighted rect and the view along the side chosen by gravity; leftOffset,
     * verticalOffset and rightOffset shift the view along the other axis.
     */
    public int offset;
    public int padding;
    public int rightOffset;
    public int verticalOffset;

    public static class MarginInfo {
        public int bottomMargin;
        public int gravity;
        public int leftMargin;
        public int rightMargin;
        public int topMargin;

        @Override
        public String toString() {
            return "MarginInfo{leftMargin=" + this.leftMargin + ", topMargin=" + this.topMargin + ", rightMargin=" + this.rightMargin + ", bottomMargin=" + this.bottomMargin + ", gravity=" + this.gravity + '}';
        }
    }

    /**
     * The arguments after offset are, in order, leftOffset, verticalOffset and rightOffset, which
     * differs from the order of the field declarations.
     */
    public GuideLayoutHelper(int layoutId, int gravity, int offset, int leftOffset, int verticalOffset, int rightOffset, int padding) {
        this.layoutId = layoutId;
        this.gravity = gravity;
        this.offset = offset;
        this.verticalOffset = verticalOffset;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.padding = padding;
    }

    /** Positions the guide view next to the highlighted area on the side given by the gravity. */
    public final MarginInfo calculateMargins(int anchorGravity, ViewGroup viewGroup, int viewHeight, int viewWidth) {
        MarginInfo marginInfo = new MarginInfo();
        RectF rect = this.callback.getRectF(viewGroup);
        float height = rect.height();
        float width = rect.width();
        // Any other value leaves all margins and gravity at 0.
        switch (anchorGravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                // Measured from the container's right edge. For example, with width 1000,
                // rect.left 600 and offset 20, rightMargin is 420, so the view ends 20 px left of
                // the rect.
                marginInfo.rightMargin = (int) ((viewGroup.getWidth() - rect.left) + this.offset);
                // rect.bottom minus half the height is the rect's vertical centre, and subtracting
                // half the view height centres the view on it. For example, a rect from 100 to 200
                // and a 60 px view give 200-50-30 = 120.
                marginInfo.topMargin = ((int) rect.bottom) - (((int) height) / 2);
                marginInfo.topMargin -= viewHeight / 2;
                break;
            case Gravity.RIGHT:
                // Starts offset px right of the rect and is centred vertically as for LEFT, then
                // moved up by verticalOffset.
                marginInfo.leftMargin = (int) (rect.right + this.offset);
                marginInfo.topMargin = (int) rect.bottom;
                marginInfo.topMargin -= ((int) height) / 2;
                marginInfo.topMargin -= viewHeight / 2;
                marginInfo.topMargin -= this.verticalOffset;
                break;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                // Measured from the container's bottom edge, so the view ends offset px above
                // rect.top.
                marginInfo.bottomMargin = (int) ((viewGroup.getHeight() - rect.top) + this.offset);
                // rect.right minus half the width is the rect's horizontal centre; the view is
                // centred on it and then shifted by leftOffset.
                marginInfo.leftMargin = ((int) rect.right) - (((int) width) / 2);
                marginInfo.leftMargin -= viewWidth / 2;
                marginInfo.leftMargin += this.leftOffset;
                break;
            case Gravity.BOTTOM:
                marginInfo.topMargin = (int) (rect.bottom + this.offset);
                marginInfo.leftMargin = ((int) rect.right) - (((int) width) / 2);
                marginInfo.leftMargin -= viewWidth / 2;
                marginInfo.leftMargin += this.leftOffset;
                break;
            case Gravity.START:
                // Below the rect, with left edges aligned.
                marginInfo.topMargin = (int) (rect.bottom + this.offset);
                marginInfo.leftMargin = (int) rect.left;
                marginInfo.leftMargin += this.leftOffset;
                break;
            case Gravity.END:
                marginInfo.topMargin = (int) (rect.bottom + this.offset);
                // Below the rect, with the view's right edge aligned to rect.right plus
                // rightOffset.
                marginInfo.leftMargin = ((int) rect.right) + this.rightOffset;
                marginInfo.leftMargin -= viewWidth;
                break;
        }
        return marginInfo;
    }

    public static MarginInfo computeInfo(GuideLayoutHelper guideLayoutHelper, int anchorGravity, ViewGroup viewGroup, int viewHeight, int viewWidth) {
        return guideLayoutHelper.calculateMargins(anchorGravity, viewGroup, viewHeight, viewWidth);
    }

    public final View inflateView(ViewGroup viewGroup, GuideController guideController, GuidePage guidePage) {
        // attachToRoot is false, so the view is not added here, but its layout params are
        // generated by viewGroup.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        OnGuideInflateListener listener = guidePage.getInflateListener();
        if (listener != null) {
            listener.onInflated(view, guideController);
        }
        onViewCreated(view);
        onViewAttached(view, guideController);
        // The cast only holds when viewGroup generates FrameLayout.LayoutParams, so viewGroup must
        // be a FrameLayout or a subclass.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Margins depend on the measured size, so they are applied once the view is laid out
        view.post(new Runnable() {
            @Override
            public final void run() {
                GuideLayoutHelper helper = GuideLayoutHelper.this;
                // By the time this posted step runs the view has been measured, so its height and
                // width are real; the side comes from the helper's own gravity.
                MarginInfo info = computeInfo(helper, helper.gravity, viewGroup, view.getHeight(), view.getWidth());
                DebugLog.logDebug(info.toString());
                onPositioned(info, viewGroup, view);
                layoutParams.gravity = info.gravity;
                FrameLayout.LayoutParams params = layoutParams;
                // The margins are added to those from the layout XML rather than replacing them.
                params.leftMargin += info.leftMargin;
                params.topMargin += info.topMargin;
                params.rightMargin += info.rightMargin;
                params.bottomMargin += info.bottomMargin;
                view.setLayoutParams(layoutParams);
            }
        });
        return view;
    }

    /**
     * Runs after the margins are computed and before they are applied, so changes to marginInfo
     * here take effect.
     */
    public void onPositioned(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    public void onViewAttached(View view, GuideController guideController) {
    }

    public void onViewCreated(View view) {
    }
}
