/*
 * Scrolls a single line of text sideways when it is wider than the view, using a Scroller whose
 * offset the TextView applies as it draws. A caller starts it through startScrollIfNeeded, which
 * checks the width at once, or through onWidthChanged, which waits 300 ms before checking. Both
 * paths end in setScroll and then startScroll. computeScroll notices when a pass has finished: in
 * loop mode it restarts from just past the right edge, and in once mode it either restarts after a
 * short pause or dims the text before starting again from the beginning. The shared scrollNow flag
 * is true when no pass is running, and only then may startScroll begin a new one.
 */
package com.lorrovia.common.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import unnamed.FeatureFlags

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var scroller: Scroller? = null
    private var scrollStartX = 0
    private var TextWidth = 0
    private var mContentWidth = 0
    private var mHwa: ObjectAnimator? = null
    private var mHasScroll = false //已经检测滚动
    /**
     * Milliseconds the scroll takes for each 2806 px of text width; see startScroll.
     */
    private var Interval = 10000
    /**
     * False while a scroll pass is running; computeScroll only reacts to a finished Scroller while
     * this is false.
     */
    private var scrollNow = true //是否应该滚动
    /**
     * When true, startScroll waits delayTime ms before moving, so the text rests at its start
     * first.
     */
    private var isFirst = true
    private var scrollMode = SCROLL_MODE_LOOP //滚动模式
    private var delayTime = 1000

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Scrolls only when the text is more than 30 px wider than the width last given to
     * onWidthChanged, so text that nearly fits stays still.
     */
    private val delayTask = Runnable {
        if (TextWidth - mContentWidth > 30) {
            gravity = Gravity.START
            setScroll()
        }
    }



    init {
        initAttr(context, attrs, defStyleAttr)
    }

    private fun initAttr(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.MarqueeTextView
        )

        Interval = typedArray.getInt(R.styleable.MarqueeTextView_scroll_interval, 10000)
        scrollMode = typedArray.getInt(
            R.styleable.MarqueeTextView_scroll_mode,
            SCROLL_MODE_LOOP
        )
        delayTime = typedArray.getInt(R.styleable.MarqueeTextView_scroll_first_delay, 1000)
        typedArray.recycle()

        // One line with no ellipsis keeps the full text laid out, so all of it can be scrolled
        // into view.
        setSingleLine()
        this.ellipsize = null


    }

    companion object {
        private const val SCROLL_MODE_LOOP = 100
        private const val SCROLL_MODE_ONCE = 101
    }

    /**
     * Pixel width of the bounding box of the whole current text under the view's paint.
     */
    private fun measureTxtWidth(): Int {
        val p: Paint = getPaint()
        val rect = Rect()
        val b_txt: String = text.toString()
        p.getTextBounds(b_txt, 0, b_txt.length, rect);
        return rect.width()
    }

    /**
     * Runs as the view draws; a finished scroller together with scrollNow false means a pass has
     * just ended.
     */
    public override fun computeScroll() {
        super.computeScroll()
        if (null != scroller) {
            if (scroller!!.isFinished && !scrollNow) {

                if (scrollMode == SCROLL_MODE_ONCE){
                    scrollNow = true
                    chooseScrollEffect()
                    return
                }

                scrollNow = true
                // Starting at minus the view width puts the text just off the right edge, so the
                // next pass slides it in with no delay.
                scrollStartX = -width
                isFirst = false
                startScroll()
            }
        }
    }

    fun startScroll() {
        if (!scrollNow)
            return
        setHorizontallyScrolling(true)

        if (scroller == null) {
            scroller = Scroller(context, LinearInterpolator())
            setScroller(scroller)
        }

        val textWidth = measureTxtWidth()

        // Example: first pass, text 1000 px, view 600 px, start 0 gives dx = 1000 - 600 + 5 = 405,
        // leaving the text end 5 px inside the right edge; a loop pass from -600 gives dx = 1005
        // and stops at the same 405 offset.
        val distance: Int = textWidth - scrollStartX
        // With the default of 10000, a 1403 px text takes 5000 ms, so the speed stays the same
        // whatever the text length.
        val duration = (Interval * textWidth / 2806.0).toInt() //滚动时间

        if (isFirst) {
            // scrollNow turns false only when the delayed start actually runs.
            handler.postDelayed({
                scroller?.startScroll(scrollStartX, 0, distance - this.measuredWidth + 5, 0, duration)
                invalidate()
                scrollNow = false
            }, delayTime.toLong())
        }else{
            LogUtil.debugWithTag("MarqueeTextView","getMeasuredWidth : ${this.measuredWidth}")
            scroller?.startScroll(scrollStartX, 0, distance - this.measuredWidth + 5, 0, duration)
            invalidate()
            scrollNow = false
        }
    }

    private fun chooseScrollEffect() {
        if (FeatureFlags.shouldRestartScroll()){
            restartScrollDelay()
        }else{
            scrollFadeOutIn()
        }
    }

    fun onWidthChanged(w: Int) {
        mContentWidth = w
        TextWidth = measureTxtWidth()
        LogUtil.infoWithTag("MarqueeTextView", "textLen:${TextWidth} , width:${w}")
        // Removing the pending check first means a burst of width changes leads to one check, 300
        // ms after the last change.
        handler.removeCallbacks(delayTask)
        handler.postDelayed(delayTask, 300)
    }

    /**
     * 文字超出宽度时从起点开始滚动
     */
    fun startScrollIfNeeded(w: Int) {
        mHasScroll = true
        val textWidth = measureTxtWidth()
        LogUtil.infoWithTag("MarqueeTextView", "textLen:${textWidth} , width:${w}")
        if (textWidth > w) {
            gravity = Gravity.START
            setScroll()
        }
    }

    abstract class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Once-mode ending: dims to 0.2 alpha over 800 ms, then resets alpha, sets later first-pass
     * waits to 800 ms and starts again from the beginning, directly if startScrollIfNeeded was
     * used, otherwise through the width check.
     */
    private fun scrollFadeOutIn() {
        mHwa = ObjectAnimator.ofFloat(this, TextView.ALPHA, 1f, 0.2f)
        mHwa?.duration = 800
        mHwa?.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                delayTime = 800
                alpha = 1f
                stopScroll()
                invalidate()
                if (mHasScroll) {
                    setScroll()
                } else {
                    handler.postDelayed(delayTask, 300)
                }
            }
        })
        mHwa?.start()
    }


    /**
     * 从起点重新开始滚动
     */
    fun setScroll() {
        scrollStartX = 0
        scrollNow = true
        isFirst = true
        startScroll()
    }

    /**
     * Other once-mode ending: waits 300 ms, then restarts from the beginning with the 800 ms
     * first-pass wait and no dimming.
     */
    private fun restartScrollDelay() {
        this.postDelayed({
            delayTime = 800
            stopScroll()
            invalidate()
            setScroll()
        } ,300)
    }


    /**
     * A zero-length startScroll moves the scroll back to 0, and setting scrollNow true keeps
     * computeScroll from treating this as the end of a pass.
     */
    fun stopScroll() {
        if (mHwa != null) mHwa!!.cancel()
        if (scroller != null) {
            scrollNow = true
            scroller!!.startScroll(0, 0, 0, 0, 0)
        }
    }
}
