package com.torrelin.atom.views.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * A settings row: title and a describing content line on the left, an on/off switch on the right.
 * A user flip is handed to the check-change listener after the switch has flipped; setChecked and
 * its other names set the state without calling it. While the switch button is disabled a tap is
 * undone and reported to the disable listener.
 */
public class CommonSwitchView extends LinearLayout {
    public interface OnCheckChangeListener { void onCheckChange(boolean isChecked); }
    public interface OnDisableListener { void onDisable(); }

    /** When set, a second tap within CLICK_INTERVAL_MS of the last one is undone. */
    public boolean isLimitSwitchBtnClickTime;
    private static final long CLICK_INTERVAL_MS = 1000;

    private final TextView titleView;
    private final TextView contentView;
    private final Switch switchButton;
    private boolean switchEnabled = true;
    private long lastClickTime;
    private OnCheckChangeListener checkChangeListener;
    private OnDisableListener disableListener;

    public CommonSwitchView(Context context) { this(context, null); }

    public CommonSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        contentView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(contentView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchButton = new Switch(context);
        addView(switchButton);
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
        switchButton.setOnClickListener(v -> onSwitchClicked());
    }

    private void onSwitchClicked() {
        long now = SystemClock.elapsedRealtime();
        if (!switchEnabled) {
            switchButton.setChecked(!switchButton.isChecked());
            if (disableListener != null) disableListener.onDisable();
            return;
        }
        if (isLimitSwitchBtnClickTime && now - lastClickTime < CLICK_INTERVAL_MS) {
            switchButton.setChecked(!switchButton.isChecked());
            return;
        }
        lastClickTime = now;
        if (checkChangeListener != null) checkChangeListener.onCheckChange(switchButton.isChecked());
    }

    public boolean getCheck() { return switchButton.isChecked(); }

    public void setChecked(boolean checked) { switchButton.setChecked(checked); }

    public boolean isChecked() { return getCheck(); }

    /** The switch's state as the debug panels send it. */
    public boolean getValue() { return getCheck(); }

    public void setSwitchChecked(boolean checked) { setChecked(checked); }

    public void setCheckedState(boolean checked) { setChecked(checked); }

    public void setOn(boolean checked) { setChecked(checked); }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) { checkChangeListener = listener; }

    public void setOnDisableListener(OnDisableListener listener) { disableListener = listener; }

    /** A disabled switch button still takes taps, so they can be reported to the disable listener. */
    public void setSwitchButtonEnable(boolean enable) {
        switchEnabled = enable;
        setSwitchButtonAlpha(enable);
    }

    public void setSwitchButtonAlpha(boolean opaque) { switchButton.setAlpha(opaque ? 1f : 0.4f); }

    /** Turns the whole row on or off for taps and dims it when off. */
    public void setInteractiveAndAlpha(boolean interactive) {
        switchEnabled = interactive;
        switchButton.setEnabled(interactive);
        setAlpha(interactive ? 1f : 0.4f);
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(content == null || content.isEmpty() ? GONE : VISIBLE);
    }

    public void setContent(@StringRes int res) { setContent(getContext().getString(res)); }

    public void setContentColor(@ColorRes int res) { contentView.setTextColor(ContextCompat.getColor(getContext(), res)); }

    public void setContentDrawableLeft(@Nullable Drawable drawable) {
        if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        contentView.setCompoundDrawables(drawable, null, null, null);
    }

    /** The icon beside the title that illustrates the setting. */
    public void setDescribeDrawable(@Nullable Drawable drawable) {
        if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }
}
