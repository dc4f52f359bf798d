/*
 * Base click listener that calls onDebouncedClick only when more than debounceInterval
 * milliseconds have passed since the last accepted click. After each accepted click it can also
 * play a click animation from resources. Subclasses supply onDebouncedClick, and the public fields
 * can be changed after construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrelin.resource.R;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Starting at 0 lets the first click pass, because the current time is far larger than any
     * usual interval.
     */
    public long lastClickTime = 0;
    public int debounceInterval = 300; // default interval
    public float scaleFactor = 0.95f;
    public boolean animateOnClick = true;
    public boolean clickable = true;

    public final int animationDuration = 60;



    // Constructor that sets the default debounce interval
    public DebouncedClickListener() {

    }

    public DebouncedClickListener(Integer debounceInterval) {
        this.debounceInterval = debounceInterval;

    }

    public DebouncedClickListener(Integer debounceInterval, boolean animateOnClick) {
        this.debounceInterval = debounceInterval;
        this.animateOnClick = animateOnClick;

    }

    public DebouncedClickListener(Integer debounceInterval, boolean animateOnClick, boolean clickable) {
        this.debounceInterval = debounceInterval;
        this.animateOnClick = animateOnClick;
        this.clickable = clickable;

    }

    // Abstract method to handle debounced click events
    public abstract void onDebouncedClick(View v);

    // Method to play click animation
    public final void playClickAnimation(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.click_animation);
        view.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // If the wall clock has moved back behind the stored time, the stamp is reset so later
        // clicks are not blocked.
        if(lastClickTime > System.currentTimeMillis()){
            lastClickTime = 0;
        }
        // With an interval of 300 and a last click at 1000, a click at 1250 (gap 250) or at 1300
        // (gap exactly 300) is dropped, and one at 1301 fires.
        if (System.currentTimeMillis() - lastClickTime > debounceInterval) {
            onDebouncedClick(v);
            if (animateOnClick) {
                playClickAnimation(v.getContext(), v);
            }
            // The stamp is taken after the handler and animation run, so the interval counts from
            // the end of handling.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
