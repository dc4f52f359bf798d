package com.torrelin.atom.views.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * A SeekBar over min..max whose value is progress + min, with the range ends written under the bar
 * (setMinText/setMaxText). The seek callback gets (bar, thumb x, value, from user), the stop callback
 * (bar, thumb x, value). A touch while disabled is reported to the disable listener.
 */
public class CustomRangeSeekbar extends SeekBar {
    private int min;
    private String minText = "";
    private String maxText = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable private Function4<? super CustomRangeSeekbar, ? super Float, ? super Integer, ? super Boolean, Unit> seekListener;
    @Nullable private Function3<? super CustomRangeSeekbar, ? super Float, ? super Integer, Unit> stopSeekListener;
    @Nullable private Function0<Unit> disableListener;

    public CustomRangeSeekbar(Context context) { this(context, null); }

    public CustomRangeSeekbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFFFFFFFF);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekListener != null) seekListener.invoke(CustomRangeSeekbar.this, thumbX(), getValue(), fromUser);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (stopSeekListener != null) stopSeekListener.invoke(CustomRangeSeekbar.this, thumbX(), getValue());
            }
        });
    }

    private float thumbX() { return getThumb() != null ? getThumb().getBounds().centerX() : 0f; }

    public void setRange(int value, int min, int max) {
        this.min = min;
        setMax(max - min);
        setValue(value);
    }

    public int getValue() { return getProgress() + min; }

    public void setValue(int value) { setProgress(value - min); }

    public void setMinText(String text) { minText = text; invalidate(); }

    public void setMaxText(String text) { maxText = text; invalidate(); }

    public void setOnSeekListener(Function4<? super CustomRangeSeekbar, ? super Float, ? super Integer, ? super Boolean, Unit> l) { seekListener = l; }

    public void setOnStopSeekListener(Function3<? super CustomRangeSeekbar, ? super Float, ? super Integer, Unit> l) { stopSeekListener = l; }

    public void setOnDisableListener(Function0<Unit> l) { disableListener = l; }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - textPaint.descent();
        canvas.drawText(minText, getPaddingLeft(), y, textPaint);
        canvas.drawText(maxText, getWidth() - getPaddingRight() - textPaint.measureText(maxText), y, textPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && disableListener != null) disableListener.invoke();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
