/*
 * Reports soft-keyboard show, hide and height changes for an activity's window to a
 * KeyboardHeightListener. On API 30 and later, a window-insets animation callback on the decor
 * view reads the IME and navigation-bar bottom insets. On older versions, a global layout listener
 * compares the content view's visible display frame with the decor view's height. Both paths feed
 * postHeight, which coalesces bursts on the main looper. dispatchHeight then compares the new
 * height with the stored keyboardVisible and keyboardHeight before calling the listener.
 * stopListening undoes the hook that startListening installed and drops any pending dispatch.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

public final class KeyboardVisibilityListener {
    /**
     * Bound to the main looper, so listener callbacks run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long delayMillis = 50L;
    /**
     * The single queued dispatch, if any. Every postHeight replaces it.
     */
    public Runnable pendingRunnable;
    /**
     * Kept so that stopListening can remove the same listener instance that was added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public View contentView;
    private View insetsDecorView;
    public boolean keyboardVisible = false;
    /**
     * The last dispatched state, starting as hidden with height 0.
     */
    public int keyboardHeight = 0;

    public final void startListening(final Activity activity, final KeyboardHeightListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Installs exactly one mechanism per call, chosen by the running API level.
        if (Build.VERSION.SDK_INT >= 30) {
            this.listenInsetsAnimation(activity, listener);
        } else {
            this.listenGlobalLayout(activity, listener);
        }
    }

    public final void stopListening() {
        if (this.contentView != null) {
            ViewTreeObserver observer = this.contentView.getViewTreeObserver();
            if (observer != null) {
                observer.removeOnGlobalLayoutListener(this.globalLayoutListener);
            }
        }

        // The insets callback is cleared only on API 30 and later, matching where it was
        // installed, and the decor view reference is released.
        if (Build.VERSION.SDK_INT >= 30 && this.insetsDecorView != null) {
            this.insetsDecorView.setWindowInsetsAnimationCallback(null);
            this.insetsDecorView = null;
        }

        // Removes any debounced dispatch still queued, so no listener call arrives after stopping.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    public final void listenInsetsAnimation(Activity activity, final KeyboardHeightListener listener) {
        Window window = activity.getWindow();
        // Stored so that stopListening can clear the callback from this same decor view.
        this.insetsDecorView = window.getDecorView();
        window.getDecorView().setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(0) {
            public WindowInsets onProgress(WindowInsets windowInsets, List list) {
                Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
                Intrinsics.checkNotNullParameter(list, "list");
                Insets imeInsets = windowInsets.getInsets(WindowInsets.Type.ime());
                Intrinsics.checkNotNullExpressionValue(imeInsets, "getInsets(...)");
                Insets navigationInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                Intrinsics.checkNotNullExpressionValue(navigationInsets, "getInsets(...)");
                int imeBottomInset = imeInsets.bottom;
                int navigationBottomInset = navigationInsets.bottom;
                // Subtract the visible navigation bar from the bottom inset
                int keyboardHeight = windowInsets.isVisible(WindowInsets.Type.navigationBars()) && navigationInsets.bottom > 0 ? Math.max(imeBottomInset - navigationBottomInset, 0) : imeBottomInset;
                // Called on every animation frame. The debounce reduces these to the height seen
                // once frames stop arriving for 50 ms. Example: an IME inset of 900 with a visible
                // 120 navigation bar posts 780.
                KeyboardVisibilityListener.notifyHeight(KeyboardVisibilityListener.this, keyboardHeight, listener);
                // The insets are returned unchanged.
                return windowInsets;
            }
        });
    }

    public final void listenGlobalLayout(final Activity activity, final KeyboardHeightListener listener) {
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        // If the content view is not found, no listener is added and nothing is ever reported.
        this.contentView = decorView.findViewById(android.R.id.content);
        if (this.contentView != null) {
            ViewTreeObserver observer = this.contentView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(this.createGlobalLayoutListener(listener, decorView));
            }
        }

    }

    public final ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener(final KeyboardHeightListener listener, final View decorView) {
        final Rect rect = new Rect();
        // The Rect is allocated once and reused on every layout pass.
        this.globalLayoutListener = () ->  {
            checkLayout(this, rect, decorView, listener);
        };
        return this.globalLayoutListener;
    }

    public static final void notifyHeight(KeyboardVisibilityListener owner, int height, KeyboardHeightListener listener) {
        owner.postHeight(height, listener);
    }

    // Debounces height changes so only the latest one is delivered
    public final void postHeight(final int height, final KeyboardHeightListener listener) {
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }

        // The height and listener are captured by the runnable, so the value that gets dispatched
        // is the one from the latest call.
        this.pendingRunnable = () ->  {
            dispatchHeight(height, this, listener);
        };
        Handler postHandler = this.handler;
        Runnable runnable = this.pendingRunnable;
        Intrinsics.checkNotNull(runnable);
        postHandler.postDelayed(runnable, this.delayMillis);
    }

    /**
     * Example: a decor height of 2000 and a visible frame 1200 high give 800, which is above the
     * 300 threshold (15%), so 800 is posted. A frame 1900 high gives 100, which is posted as 0, so
     * small gaps are not taken for a keyboard.
     */
    public static final void checkLayout(KeyboardVisibilityListener owner, Rect rect, View decorView, KeyboardHeightListener listener) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(rect, "$rect");
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        if (owner.contentView != null) {
            owner.contentView.getWindowVisibleDisplayFrame(rect);
        }

        int screenHeight = decorView.getHeight();
        int keyboardHeight = screenHeight - rect.height();
        int threshold = (int)((double)screenHeight * 0.15);
        int validHeight = keyboardHeight > threshold ? keyboardHeight : 0;
        owner.postHeight(validHeight, listener);
    }

    /**
     * Runs on the main looper after the debounce delay.
     */
    public static final void dispatchHeight(int height, KeyboardVisibilityListener owner, KeyboardHeightListener listener) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        boolean newVisible = height > 0;
        // A new height while the keyboard is already visible is also reported through
        // onKeyboardShow, not only through onKeyboardHeightChanged. A repeat of the same height
        // calls nothing.
        if (newVisible && (!owner.keyboardVisible || height != owner.keyboardHeight)) {
            listener.onKeyboardShow(height);
            listener.onKeyboardHeightChanged(height);
        } else if (!newVisible && owner.keyboardVisible) {
            listener.onKeyboardHide(height);
            listener.onKeyboardHeightChanged(height);
        }

        // State is stored after every dispatch, even when no callback fired.
        owner.keyboardVisible = newVisible;
        owner.keyboardHeight = height;
    }
}
