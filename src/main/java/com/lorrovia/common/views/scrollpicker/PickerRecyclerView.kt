/*
 * A picker list that keeps one item centered. Padding of half the view's size lets the end items
 * reach the middle, a LinearSnapHelper settles scrolling on the item nearest the center, and a
 * scroll listener reports that item through onDataChange, styleCenterView and
 * onScrollStoppedListener. Programmatic centering uses PickerLayoutManager's center-aligned
 * scroller followed by a one-pixel nudge. A ScrollPermission state gates touch input and
 * smoothScrollToPosition. Optional edge flags fade the list's borders with an erasing gradient.
 */
package com.lorrovia.common.views.scrollpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.utils.CountDownController
import com.torrelin.resource.R
import unnamed.PickerScrollHelper
import unnamed.ResourceHelper
import unnamed.ScrollPermission

class PickerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Set by a drag or by smoothScrollToPosition, and only then does the idle handler fire
     * onScrollStoppedListener. Methods that clear it first keep their own centering from reporting
     * a stop.
     */
    private var scrolling = false
    private val layoutManager: PickerLayoutManager
    private val snapHelper = LinearSnapHelper()
    private var countDownController: CountDownController? = null

    /**
     * Bits from edge_position; the setter redraws. Going by drawChild, 0x1 fades the top edge, 0x2
     * the bottom, 0x4 the left and 0x8 the right.
     */
    private var directionMask: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }

    private var centerView: View? = null

    /**
     * Depth of the faded band in pixels, 50 dp unless edge_width is set. The shader is rebuilt
     * from this value only in onSizeChanged.
     */
    private var drawSize: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Size at the last padding update, used both to skip repeated padding work and to size the
     * edge rectangles in drawChild.
     */
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0

    private val flagLeft = 0x1
    private val flagRight = 0x1 shl 1
    private val flagTop = 0x1 shl 2
    private val flagBottom = 0x1 shl 3

    /**
     * ALLOW lets touches and smoothScrollToPosition through, while PERIOD_ALLOW and PROHIBIT block
     * both; only PERIOD_ALLOW is lifted automatically, by the countdown.
     */
    private var scrollState: ScrollPermission = ScrollPermission.ALLOW

    private val gradientColors = intArrayOf(Color.WHITE, Color.TRANSPARENT)

    private val gradientPositions = floatArrayOf(0f, 1f)

    /**
     * DST_OUT keeps content only where this paint is transparent, so the white-to-transparent
     * gradient erases the child fully at the edge and not at all drawSize pixels in.
     */
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    /**
     * Position last reported at idle. A value of -1 forces the next idle to report, even for the
     * same position.
     */
    var selectedPosition: Int = -1
    var scrollPosition: Int = -1
    var styleCenterView: ((Int, View, View?) -> Unit)? = null
    var onDataChange: ((Int) -> Unit)? = null
    var onScrollStoppedListener: ((Int) -> Unit)? = null

    @JvmName("listenStyleCenterView")
    fun setStyleCenterView(listener: (Int, View, View?) -> Unit) { styleCenterView = listener }

    @JvmName("listenScrollStopped")
    fun setOnScrollStoppedListener(listener: (Int) -> Unit) { onScrollStoppedListener = listener }

    @JvmName("selectPosition")
    fun setSelectedPosition(position: Int) { selectedPosition = position }

    @JvmName("listenDataChange")
    fun setOnDataChange(listener: (Int) -> Unit) { onDataChange = listener }

    fun smoothScrollToPos(position: Int) = smoothScrollToPosition(position)

    fun scrollToCenter(position: Int) = centerToPosition(position)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PickerRecyclerView, 0, 0)
        directionMask =
            typedArray.getInt(R.styleable.PickerRecyclerView_edge_position, 0)
        drawSize = typedArray.getDimension(
            R.styleable.PickerRecyclerView_edge_width,
            ResourceHelper.dp2px(context, 50f)
        )
        val recyclerOrientation =
            typedArray.getInt(R.styleable.PickerRecyclerView_recycler_orientation, RecyclerView.HORIZONTAL)
        layoutManager = PickerLayoutManager(context, recyclerOrientation, false)
        setLayoutManager(layoutManager)
        snapHelper.attachToRecyclerView(this)
        typedArray.recycle()
    }

    fun updateCenterView(centerView: View, position: Int) {
        // The listener receives the position, the new center view and the previous one (null the
        // first time), so it can restyle both.
        styleCenterView?.invoke(position, centerView, this@PickerRecyclerView.centerView)
        this@PickerRecyclerView.centerView = centerView
    }

    /**
     * Like the other centering methods, this calls the layout manager directly, so it runs even
     * while ScrollPermission blocks scrolling.
     */
    fun centerPositionDelayed(position: Int, lazyLoading: Long = 0L) {
        postDelayed({
            scrolling = false
            layoutManager.smoothScrollToCenter(position)
            nudgeScroll()
        }, lazyLoading)
    }

    fun centerPositionPosted(position: Int) {
        post {
            scrolling = false
            layoutManager.smoothScrollToCenter(position)
            nudgeScroll()
        }
    }

    fun resetScroll() {
        scrollState = ScrollPermission.ALLOW
        countDownController?.cancel()
        countDownController = null
    }

    fun updatePaddingAndCenter() {
        scrolling = false
        // Padding is half the size on the scrolling axis, so a 600 px tall vertical picker gets
        // 300 px top and bottom. It is redone only when that size changed, and selectedPosition is
        // re-centered only if it is a valid adapter position.
        if (layoutManager.canScrollVertically()) {
            if (lastHeight != height) {
                val offsetY = height / 2
                setPadding(0, offsetY, 0, offsetY)
                lastWidth = width
                lastHeight = height
                val itemCount = layoutManager.itemCount
                if (selectedPosition in 0 until itemCount) {
                    layoutManager.smoothScrollToCenter(selectedPosition)
                }
            }
        } else {
            if (lastWidth != width) {
                val offsetX = width / 2
                setPadding(offsetX, 0, offsetX, 0)
                lastWidth = width
                lastHeight = height
                val itemCount = layoutManager.itemCount
                if (selectedPosition in 0 until itemCount) {
                    layoutManager.smoothScrollToCenter(selectedPosition)
                }
            }
        }

        /**
         * 微移一像素，触发滚动回调以刷新居中视图
         */
        nudgeScroll()
    }

    /**
     * Jumps back one pixel, then smoothly scrolls forward one, so the net offset is zero but the
     * scroll callbacks still run.
     */
    fun nudgeScroll() {
        if (layoutManager.canScrollVertically()) {
            scrollBy(0, -1)
            smoothScrollBy(0, 1)
        } else {
            scrollBy(-1, 0)
            smoothScrollBy(1, 0)
        }
    }

    fun startCountDown() {
        countDownController = CountDownController(3, onFinish = {
            resetScroll()
        }).apply {
            start()
        }
    }

    fun scrollToOffsetPosted(position: Int) {
        post {
            scrolling = false
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Clears both remembered positions so the listener reports the new center even if it equals
     * the old one.
     */
    fun centerToPosition(position: Int) {
        scrolling = false
        selectedPosition = -1
        scrollPosition = -1
        PickerScrollHelper.scrollToPosition(this, position, layoutManager)
    }

    fun setPeriodScroll(isSetScroll: Boolean) {
        // A prohibited picker ignores this call. Passing true lifts a block at once; passing false
        // blocks touch until the countdown calls resetScroll.
        if (scrollState == ScrollPermission.PROHIBIT) return
        if (isSetScroll) {
            resetScroll()
        } else {
            scrollState = ScrollPermission.PERIOD_ALLOW
            startCountDown()
        }
    }

    fun resetAndCenterDelayed(position: Int, lazyLoading: Long = 0L) {
        postDelayed({
            scrolling = false
            selectedPosition = -1
            scrollPosition = -1
            layoutManager.smoothScrollToCenter(position)
            nudgeScroll()
        },lazyLoading)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        scrolling = false
        selectedPosition = -1
        scrollPosition = -1
        addOnScrollListener(
            object : OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // On idle, a changed center is reported once; the stop listener fires only if
                    // the scroll came from a drag or smoothScrollToPosition.
                    if (newState == SCROLL_STATE_IDLE) {
                        val layoutManager = getPickerLayoutManager()
                        getSnapHelper().findSnapView(layoutManager)?.apply {
                            val position = layoutManager.getPosition(this)
                            if (selectedPosition != position) {
                                selectedPosition = position
                                onDataChange?.invoke(position)
                                dispatchCenterView(this, position)
                                if (scrolling) {
                                    onScrollStoppedListener?.invoke(position)
                                    scrolling = false
                                }
                            }
                        }
                    } else if (SCROLL_STATE_DRAGGING == newState) {
                        scrolling = true
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = getPickerLayoutManager()
                    getSnapHelper().findSnapView(layoutManager)?.apply {
                        val position = layoutManager.getPosition(this)
                        if (scrollPosition != position) {
                            scrollPosition = position
                            dispatchCenterView(this, position)
                        }
                    }
                }
            }
        )
    }

    /**
     * 设置是否允许滚动；若当前为周期控制，先取消倒计时。
     * @param canScroll true = 允许滚动，false = 禁止滚动
     */
    fun setCanScroll(canScroll: Boolean) {
        // Cancels any running countdown so its finish cannot later overwrite the state chosen here
        // with ALLOW.
        if (scrollState == ScrollPermission.PERIOD_ALLOW) {
            countDownController?.cancel()
            countDownController = null
        }
        scrollState = when (canScroll) {
            true -> ScrollPermission.ALLOW
            else -> ScrollPermission.PROHIBIT
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs vertically from 0 to drawSize in local coordinates; drawChild rotates
        // the canvas to reuse it for the other edges.
        edgePaint.shader =
            LinearGradient(
                0f, 0f, 0f, drawSize, gradientColors, gradientPositions, Shader.TileMode.CLAMP
            )
        updatePaddingAndCenter()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) return
        updatePaddingAndCenter()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (directionMask == 0) {
            return super.drawChild(canvas, child, drawingTime)
        }
        // The offscreen layer confines DST_OUT to the child's pixels; without it, the erase would
        // also clear whatever lies behind the list.
        val saveCount =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        val value = super.drawChild(canvas, child, drawingTime)
        if (directionMask and flagLeft != 0) {
            canvas.drawRect(0f, 0f, lastWidth.toFloat(), drawSize, edgePaint)
        }
        if (directionMask and flagRight != 0) {
            val rotateSax = canvas.save()
            canvas.rotate(180f, lastWidth / 2f, lastHeight / 2f)
            canvas.drawRect(0f, 0f, lastWidth.toFloat(), drawSize, edgePaint)
            canvas.restoreToCount(rotateSax)
        }
        if (directionMask and flagTop != 0) {
            // For a view 200 wide and 400 tall, offset is 100. After a 270-degree turn about the
            // center, the strip, widened by offset on both sides and shifted down by it, covers
            // the full left edge.
            val offset = (lastHeight - lastWidth) / 2f
            val rotateSax = canvas.save()
            canvas.rotate(270f, lastWidth / 2f, lastHeight / 2f)
            canvas.translate(0f, offset)
            canvas.drawRect(0 - offset, 0f, lastWidth + offset, drawSize, edgePaint)
            canvas.restoreToCount(rotateSax)
        }
        if (directionMask and flagBottom != 0) {
            val offset = (lastHeight - lastWidth) / 2f
            val rotateSax = canvas.save()
            canvas.rotate(90f, lastWidth / 2f, lastHeight / 2f)
            canvas.translate(0f, offset)
            canvas.drawRect(0 - offset, 0f, lastWidth + offset, drawSize, edgePaint)
            canvas.restoreToCount(rotateSax)
        }
        canvas.restoreToCount(saveCount)
        return value
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false while blocked leaves touches to children and parents instead of starting
        // a scroll.
        if (scrollState != ScrollPermission.ALLOW) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (scrollState != ScrollPermission.ALLOW) {
            return false
        }
        return super.onTouchEvent(e)
    }

    override fun smoothScrollToPosition(position: Int) {
        if (scrollState != ScrollPermission.ALLOW) return
        scrolling = true
        layoutManager.smoothScrollToPosition(this, null, position)
    }

    private fun dispatchCenterView(centerView: View, positionView: Int) {
        updateCenterView(centerView, positionView)
    }

    private fun getPickerLayoutManager(): PickerLayoutManager {
        return layoutManager
    }

    private fun getSnapHelper(): LinearSnapHelper {
        return snapHelper
    }

}
