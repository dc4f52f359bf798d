package com.torrelin.atom.views.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A SeekBar over a range min..max: value is progress + min. A touch while disabled is reported to
 * the disable listener. Besides a SeekBar listener it takes a seek callback (value, from user) and
 * a stop callback (progress, thumb x, thumb y) for a tip placed over the thumb.
 */
public class CustomSeekbar extends SeekBar {
    private int min;
    @Nullable private OnSeekBarChangeListener userListener;
    @Nullable private Function2<? super Integer, ? super Boolean, Unit> seekListener;
    @Nullable private Function3<? super Integer, ? super Float, ? super Float, Unit> stopSeekListener;
    @Nullable private Function0<Unit> disableListener;

    public CustomSeekbar(Context context) { this(context, null); }

    public CustomSeekbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (userListener != null) userListener.onProgressChanged(seekBar, progress, fromUser);
                if (seekListener != null) seekListener.invoke(progress + min, fromUser);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                if (userListener != null) userListener.onStartTrackingTouch(seekBar);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (userListener != null) userListener.onStopTrackingTouch(seekBar);
                if (stopSeekListener != null) {
                    float x = getThumb() != null ? getThumb().getBounds().centerX() : 0f;
                    float y = getThumb() != null ? getThumb().getBounds().centerY() : 0f;
                    stopSeekListener.invoke(getProgress(), x, y);
                }
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) { userListener = l; }

    public void setOnSeekListener(Function2<? super Integer, ? super Boolean, Unit> l) { seekListener = l; }

    public void setOnStopSeekListener(Function3<? super Integer, ? super Float, ? super Float, Unit> l) { stopSeekListener = l; }

    public void setOnDisableListener(Function0<Unit> l) { disableListener = l; }

    /** Range min..max with the thumb at value. */
    public void setSeekBar(int max, int value, int min) {
        this.min = min;
        setMax(max - min);
        setValue(value);
    }

    public void initValues(int max, int value, int min) { setSeekBar(max, value, min); }

    public void setValueAndLimits(int max, int value, int min) { setSeekBar(max, value, min); }

    public int getValue() { return getProgress() + min; }

    public void setValue(int value) { setProgress(value - min); }

    public void setInteractiveAndAlpha(boolean interactive) {
        setEnabled(interactive);
        setAlpha(interactive ? 1f : 0.4f);
    }

    public void setViewInteractive(boolean interactive) { setEnabled(interactive); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && disableListener != null) disableListener.invoke();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
