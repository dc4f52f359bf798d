/*
 * Stateless helpers for views: keyword-centred shortening of TextView text, alpha blink and fade
 * animations, a wait for smooth frames before a fade, measurement and screen hit tests,
 * enabled/clickable/alpha toggles, compound drawable setters and click-listener wrappers. Most
 * later members are thin aliases that route into a few core methods (setThrottledClickListener
 * with ClickThrottle, setSafeClickListener, setViewInteractive, setAlphaDimmed), so changing a
 * core method changes every alias that calls it. The only state is per call or per listener: the
 * frame counters of one waitForStableFrames call and the ready flag of one ClickThrottle. @JvmName
 * keeps an extension form from clashing on the JVM with the plain overload of the same name, since
 * both compile to the same parameter list.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.jvm.JvmName

object ViewUtils {
    /** The same, called on the text view inside with(ViewUtils). */
    @JvmName("setEllipsizedTextExt")
    fun TextView.setEllipsizedText(fullText: String, keyword: String? = null, maxLines: Int = 2) =
        setEllipsizedText(this, fullText, keyword, maxLines)

    /**
     * Shows the keyword with equal-length slices of the text before and after it, as many as fit
     * one measured line, adding "..." on each cut side. The width budget is maxWidth minus
     * horizontal padding, not the laid-out width. A missing keyword or a budget of zero or less
     * sets the full text. maxLines is applied in every case but plays no part in the measuring.
     */
    fun setEllipsizedText(
        textView: TextView,
        fullText: String,
        keyword: String? = null,
        maxLines: Int = 2
    ) {
        textView.maxLines = maxLines
        if (keyword == null || !fullText.contains(keyword)) {
            textView.text = fullText
            return
        }
        val keywordIndex = fullText.indexOf(keyword)
        if (keywordIndex == -1) {
            textView.text = fullText
            return
        }
        val textViewWidth = textView.maxWidth - textView.paddingLeft - textView.paddingRight
        if (textViewWidth <= 0) {
            textView.text = fullText
            return
        }
        val beforeEllipsis = "..."
        val textBefore = fullText.substring(0, keywordIndex)
        val textAfter = fullText.substring(keywordIndex + keyword.length)
        // One count serves both sides, so when both exist the shorter side caps it; for "hello
        // world foo" with keyword "world", textBefore is "hello " (6) and textAfter is " foo" (4),
        // so maxSide is 4.
        val maxSide = if (textBefore.isNotEmpty() && textAfter.isNotEmpty()) {
            min(textBefore.length, textAfter.length)
        } else if (textBefore.isNotEmpty()) {
            textBefore.length
        } else {
            textAfter.length
        }
        // Binary search for the largest number of characters per side that still fits the width
        var bestChars = 0
        // Continuing that example, if the paint fits up to three characters a side: mid 2 fits
        // (best 2, low 3), mid 3 fits (best 3, low 4), mid 4 gives "hell...world foo" with no
        // right ellipsis because all of " foo" is kept, is too wide, so high drops to 3 and
        // bestChars ends at 3.
        var low = 0
        var high = maxSide
        while (low <= high) {
            val mid = (low + high) / 2
            // take keeps the opening characters of textBefore, not the ones next to the keyword.
            val leftChars = if (mid > 0 && textBefore.isNotEmpty()) textBefore.take(mid) else ""
            val rightChars = if (mid > 0 && textAfter.isNotEmpty()) textAfter.take(mid) else ""
            // An ellipsis is added only on a side that was actually cut, so keeping a whole side
            // also drops its three dots from the measured width.
            val leftEllipsis = if (leftChars.length < textBefore.length && textBefore.isNotEmpty()) beforeEllipsis else ""
            val rightEllipsis = if (rightChars.length < textAfter.length && textAfter.isNotEmpty()) beforeEllipsis else ""
            val testText = leftChars + leftEllipsis + keyword + rightChars + rightEllipsis
            val textWidth = textView.paint.measureText(testText)
            if (textWidth <= textViewWidth) {
                bestChars = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        // If even the keyword with its ellipses is too wide, bestChars stays 0 and the text
        // becomes the keyword with "..." on each non-empty side, which can still overflow.
        val leftChars = if (bestChars > 0 && textBefore.isNotEmpty()) textBefore.take(bestChars) else ""
        val rightChars = if (bestChars > 0 && textAfter.isNotEmpty()) textAfter.take(bestChars) else ""
        val leftEllipsis = if (leftChars.length < textBefore.length && textBefore.isNotEmpty()) beforeEllipsis else ""
        val rightEllipsis = if (rightChars.length < textAfter.length && textAfter.isNotEmpty()) beforeEllipsis else ""
        textView.text = leftChars + leftEllipsis + keyword + rightChars + rightEllipsis
    }

    fun startBlinking(view: View, duration: Long = 500L): ObjectAnimator {
        // Alpha swings linearly from 1 to 0.2 and back without end, each half taking duration ms;
        // the caller must keep the returned animator and cancel or end it to stop.
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                // Runs when the caller cancels or ends the animator, so the view is not left at a
                // partial alpha.
                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = 1f
                }
            })
            start()
        }
    }

    fun clearCompoundDrawables(view: TextView) {
        // Nulls on all four sides remove every compound drawable, and zero padding leaves no gap
        // behind.
        view.setCompoundDrawables(null, null, null, null)
        view.compoundDrawablePadding = 0
    }

    fun fadeOutAndHide(view: View, onComplete: (() -> Unit)?) {
        // Earlier animations are cancelled so a previous fade's end action cannot hide the view
        // during this one; the view is then forced visible and opaque so the fade starts from full
        // alpha.
        view.clearAnimation()
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.alpha = 1f
        // onComplete runs synchronously before the 150 ms fade starts, not when it ends.
        onComplete?.invoke()
        view.animate().alpha(0f).setDuration(150).withEndAction {
            hideAndResetAlpha(view)
        }
    }

    private fun hideAndResetAlpha(view: View) {
        // Alpha goes back to 1 so a later plain VISIBLE shows the view fully opaque.
        view.visibility = View.GONE
        view.alpha = 1f
    }

    // Waits until two consecutive frames arrive within 80 ms of each other, then fades the view out
    fun waitForStableFrames(view: View, onComplete: (() -> Unit)?) {
        // The view is hidden at once; fadeOutAndHide later shows it at full alpha and fades it
        // over 150 ms. With frames at 0, 16 and 33 ms, the first only records its time, the second
        // (delta 16) makes the count 1, the third (delta 17) makes it 2 and starts the fade; any
        // gap over 80 ms resets the count to 0.
        view.clearAnimation()
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.GONE
        // Holder objects give the callback counters that persist across its re-posts within this
        // one call.
        val stableCount = object {
            var value = 0
        }
        val lastFrameTimeNs = object {
            var value = 0L
        }
        val choreographer = Choreographer.getInstance()
        // lateinit lets the callback refer to itself so it can re-post for each next frame.
        lateinit var frameCallback: Choreographer.FrameCallback
        frameCallback = Choreographer.FrameCallback { frameTimeNs ->
            if (lastFrameTimeNs.value > 0) {
                // Integer division truncates, so a gap of 80.9 ms counts as 80.
                val deltaMs = (frameTimeNs - lastFrameTimeNs.value) / 1_000_000
                if (deltaMs <= 80) {
                    stableCount.value++
                } else {
                    stableCount.value = 0
                }
            }
            lastFrameTimeNs.value = frameTimeNs
            if (stableCount.value >= 2) {
                fadeOutAndHide(view, onComplete)
            } else {
                choreographer.postFrameCallback(frameCallback)
            }
        }
        // The first registration goes through the view's message queue rather than straight to the
        // choreographer.
        view.post {
            choreographer.postFrameCallback(frameCallback)
        }
    }

    fun measureUnspecified(view: View): IntArray {
        // UNSPECIFIED in both directions yields the view's natural size with no parent limit; this
        // overwrites its measured size until the next layout pass.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return intArrayOf(view.measuredWidth, view.measuredHeight)
    }

    fun getFirstVisiblePosition(recyclerView: RecyclerView): Int {
        // The cast throws unless the layout manager is a LinearLayoutManager or subclass; the
        // result is RecyclerView.NO_POSITION when no item is visible.
        return (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    fun getLastVisiblePosition(recyclerView: RecyclerView): Int {
        // Same layout-manager requirement and NO_POSITION result as getFirstVisiblePosition.
        return (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    }

    fun isPointInside(view: View, x: Float, y: Float): Boolean {
        val location = IntArray(2)
        // x and y must be screen coordinates, matching getLocationOnScreen. Edges count as inside:
        // a 50 by 40 view at (100, 200) accepts x from 100 to 150 and y from 200 to 240.
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return x in left.toFloat()..right.toFloat() && y in top.toFloat()..bottom.toFloat()
    }

    fun setChildrenInteractive(parent: ViewGroup, enabled: Boolean) {
        // Only direct children change; the parent and deeper descendants keep their state.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            setInteractiveAndAlpha(child, enabled)
        }
    }

    fun setTabsInteractive(tabLayout: TabLayout, clickable: Boolean) {
        for (i in 0 until tabLayout.tabCount) {
            // Tabs without a view are skipped, and no dimming is applied.
            tabLayout.getTabAt(i)?.view?.let { setViewInteractive(it, clickable) }
        }
    }

    fun setLeftDrawable(view: TextView, drawable: Drawable?, padding: Int = 0) {
        drawable?.let {
            // Bounds are set to the minimum size because setCompoundDrawables uses the drawable's
            // own bounds; the other sides are cleared, and a null drawable leaves the view
            // unchanged.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            view.setCompoundDrawables(it, null, null, null)
            view.compoundDrawablePadding = padding
        }
    }

    fun setRightDrawable(view: TextView, drawable: Drawable?, padding: Int = 0) {
        drawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            view.setCompoundDrawables(null, null, it, null)
            view.compoundDrawablePadding = padding
        }
    }

    fun setTopDrawable(view: TextView, drawable: Drawable?) {
        drawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            // compoundDrawablePadding is left as it was.
            view.setCompoundDrawables(null, it, null, null)
        }
    }

    fun setSafeClickListener(view: View, listener: View.OnClickListener?) {
        // A null listener leaves any existing click listener in place.
        listener ?: return
        view.setOnClickListener(SafeClickListener(listener))
    }

    private class SafeClickListener(private val listener: View.OnClickListener) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            // DebouncedClickListener decides when onDebouncedClick runs; this only forwards to the
            // wrapped listener.
            listener.onClick(v)
        }
    }

    fun setThrottledClickListener(view: View, interval: Long = 1000L, listener: View.OnClickListener?) {
        // Unlike setSafeClickListener, a null listener clears the view's click listener.
        listener ?: run {
            view.setOnClickListener(null)
            return
        }
        view.setOnClickListener(ClickThrottle(listener, interval))
    }

    private class ClickThrottle(
        private val clickListener: View.OnClickListener,
        private val interval: Long
    ) : View.OnClickListener {
        /**
         * Starts true so the first click passes; each ClickThrottle has its own flag, so
         * installing a new one starts a fresh window.
         */
        private var ready = AtomicBoolean(true)
        override fun onClick(v: View) {
            // Only the click that flips the flag from true passes. The reset is posted before the
            // listener runs, so it is scheduled even if the listener throws. With interval 1000,
            // clicks at 0, 300 and 1100 ms fire at 0 and 1100.
            if (ready.getAndSet(false)) {
                v.postDelayed({ ready.set(true) }, interval)
                clickListener.onClick(v)
            }
        }
    }

    fun setPagerInteractive(viewPager: ViewPager2, interactive: Boolean) {
        if (viewPager.isUserInputEnabled != interactive) {
            viewPager.setUserInputEnabled(interactive)
        }
    }

    fun setViewInteractive(view: View, interactive: Boolean) {
        // Clickable, enabled and focusable all end equal to interactive; each is written only if
        // it differs.
        if (view.isClickable != interactive) view.isClickable = interactive
        if (view.isEnabled != interactive) view.isEnabled = interactive
        if (view.isFocusable != interactive) view.isFocusable = interactive
    }

    fun setInteractiveAndAlpha(view: View, interactive: Boolean) {
        setViewInteractive(view, interactive)
        setAlphaDimmed(view, interactive)
    }

    fun setAlphaDimmed(view: View, interactive: Boolean) {
        val targetAlpha = if (interactive) {
            1f
        } else {
            0.3f
        }
        // 0.3 marks the non-interactive state; an already matching alpha is not rewritten.
        if (view.alpha != targetAlpha) view.alpha = targetAlpha
    }

    fun setAlphaHalfDimmed(view: View, interactive: Boolean) {
        val targetAlpha = if (interactive) {
            1f
        } else {
            0.5f
        }
        // Uses 0.5 instead of 0.3 for the non-interactive state.
        if (view.alpha != targetAlpha) view.alpha = targetAlpha
    }

    // Receiver forms of the helpers above, for callers inside with(ViewUtils) and imports
    @JvmName("setViewInteractiveExt")
    fun View.setViewInteractive(interactive: Boolean) = setViewInteractive(this, interactive)

    @JvmName("setInteractiveAndAlphaExt")
    fun View.setInteractiveAndAlpha(interactive: Boolean) = setInteractiveAndAlpha(this, interactive)

    @JvmName("setAlphaDimmedExt")
    fun View.setAlphaDimmed(interactive: Boolean) = setAlphaDimmed(this, interactive)

    @JvmName("setSafeClickListenerExt")
    fun View.setSafeClickListener(listener: View.OnClickListener?) = setSafeClickListener(this, listener)

    fun View.setSafeClickListener(clickCallback: (View) -> Unit) = setSafeClickListener(this) { clickCallback(it) }
    /** setSafeClickListener for a click block that takes no view (CameraModeSettingFragment). */
    fun View.clickWithInterval(block: () -> Unit) = setSafeClickListener(this) { block() }

    @JvmName("setThrottledClickListenerExt")
    fun View.setThrottledClickListener(interval: Long = 1000L, listener: View.OnClickListener?) =
        setThrottledClickListener(this, interval, listener)

    @JvmName("setLeftDrawableExt")
    fun TextView.setLeftDrawable(drawable: Drawable?, padding: Int = 0) = setLeftDrawable(this, drawable, padding)

    @JvmName("clearCompoundDrawablesExt")
    fun TextView.clearCompoundDrawables() = clearCompoundDrawables(this)

    @JvmName("startBlinkingExt")
    fun View.startBlinking(duration: Long = 500L): ObjectAnimator = startBlinking(this, duration)

    /**
     * Each throttle alias from here down fixes the interval at 1000 ms; click, onClick,
     * setOnSingleClick, singleClick and setOnSingleClickListener go through setSafeClickListener
     * instead.
     */
    @JvmName("throttleClickExt")
    fun View.throttleClick(onClick: (View) -> Unit) = setThrottledClickListener(this, 1000L) { onClick(it) }

    @JvmName("setThrottledClickExt")
    fun View.setThrottledClick(onClick: (View) -> Unit) = setThrottledClickListener(this, 1000L) { onClick(it) }

    fun throttleClick(view: View, onClick: (View) -> Unit) = setThrottledClickListener(view, 1000L) { onClick(it) }

    fun setThrottledClick(view: View, onClick: (View) -> Unit) = setThrottledClickListener(view, 1000L) { onClick(it) }

    fun setClickThrottled(view: View, onClick: (View) -> Unit) = setThrottledClickListener(view, 1000L) { onClick(it) }

    fun singleClick(view: View, onClick: (View) -> Unit) = setSafeClickListener(view) { onClick(it) }

    fun setCompoundDrawableLeft(view: TextView, drawable: Drawable?) = setLeftDrawable(view, drawable)

    fun setTextViewEnabled(view: TextView, enabled: Boolean) {
        // Only isEnabled changes; clickable and focusable stay as they were.
        view.isEnabled = enabled
        setAlphaDimmed(view, enabled)
    }

    @JvmName("setRightDrawableExt")
    fun TextView.setRightDrawable(drawable: Drawable?, padding: Int = 0) = setRightDrawable(this, drawable, padding)

    @JvmName("setChildrenInteractiveExt")
    fun ViewGroup.setChildrenInteractive(enabled: Boolean) = setChildrenInteractive(this, enabled)

    fun View.click(onClick: (View) -> Unit) = setSafeClickListener(this) { onClick(it) }

    fun View.onClick(onClick: (View) -> Unit) = setSafeClickListener(this) { onClick(it) }

    fun View.setOnSingleClick(onClick: (View) -> Unit) = setSafeClickListener(this) { onClick(it) }

    fun View.throttledClick(onClick: (View) -> Unit) = setThrottledClickListener(this, 1000L) { onClick(it) }

    fun View.onThrottleClick(onClick: (View) -> Unit) = setThrottledClickListener(this, 1000L) { onClick(it) }

    fun View.onThrottledClick(onClick: (View) -> Unit) = setThrottledClickListener(this, 1000L) { onClick(it) }

    fun setOnSingleClickListener(view: View, block: (View) -> Unit) = setSafeClickListener(view) { block(it) }

    @JvmName("setOnSingleClickListenerExt")
    fun View.setOnSingleClickListener(block: (View) -> Unit) = setOnSingleClickListener(this, block)

    /**
     * Same screen-coordinate and inclusive-edge rules as isPointInside.
     */
    fun isTouchInView(view: View, x: Float, y: Float): Boolean = isPointInside(view, x, y)

    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setClickableState(view: View, clickable: Boolean) {
        view.isClickable = clickable
    }

    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    fun setEnabledWithAlpha(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        setAlphaDimmed(view, enabled)
    }

    /**
     * false gives alpha 0.3, not 0.
     */
    fun setFullAlpha(view: View, full: Boolean) = setAlphaDimmed(view, full)
}
