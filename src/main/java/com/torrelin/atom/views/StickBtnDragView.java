package com.torrelin.atom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.StickModeStyle;

/**
 * One stick mode of the custom stick page, dragged onto a stick slot. Its mode comes from the
 * view's tag in the layout (a StickModeStyle name). The drag state shows: idle at full strength,
 * faded while dragged, fainter outside the sticks, and selected once bound to a stick (active).
 */
public class StickBtnDragView extends AppCompatTextView {
    public enum DragState { IDLE, DRAGGING, DRAG_OUT_AREA, STICK }

    private DragState dragState = DragState.IDLE;
    private final StickModeStyle currentStickMode;

    public StickBtnDragView(Context context) { this(context, null); }

    public StickBtnDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object tag = getTag();
        currentStickMode = tag != null ? StickModeStyle.valueOf(tag.toString()) : StickModeStyle.UNKNOWN;
    }

    public StickModeStyle getCurrentStickMode() { return currentStickMode; }

    public DragState getDragState() { return dragState; }

    public void setDragState(DragState state) {
        dragState = state;
        setSelected(state == DragState.STICK);
        switch (state) {
            case DRAGGING: setAlpha(0.5f); break;
            case DRAG_OUT_AREA: setAlpha(0.3f); break;
            default: setAlpha(1f); break;
        }
    }

    /** Bound to a stick slot. */
    public boolean isActive() { return dragState == DragState.STICK; }
}
