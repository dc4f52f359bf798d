/*
 * Draws AI tracking overlays over a video preview and turns touches into box actions. Boxes in a
 * TrackTarget are in video units, and four scale helpers map them to view pixels. Raw touch
 * coordinates are first offset and clamped into the view area. initViewSize must run first. After
 * it, updateTrackTarget stores the target, normalizes its boxes and lays out icon and padded hit
 * rectangles on each Box. onDraw paints those rectangles and handleClick tests against them.
 * handleGesture builds a drag-selection rectangle and handleTouch drives a composition point, and
 * all results go out as cloned or new Box objects through the listener lambdas.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlenix.bean.AITargetType
import com.zenlenix.bean.TrackTarget
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.render.bean.PreviewPosition
import unnamed.AiExecuteType
import unnamed.AspectRatio
import unnamed.BoxActionType
import unnamed.DeviceHelper
import unnamed.DeviceModel
import unnamed.GestureState
import unnamed.MathUtils
import unnamed.ResourceHelper
import unnamed.SelectedType

/**
 * 其他效果显示View
 *  1.AI追踪视图状态绘制
 *  2.构图框绘制UI绘制
 */
class VisualEffectView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null, def: Int = 0
) : View(
    mContext, attrs, def
) {
    private val tag = "VisualEffectView"

    /************************** 屏幕像素变量 开关 *************************/
    private var paintAble = false
    /**
     * Drag-selection rectangle in view pixels. An empty Rect means no selection is in progress,
     * yet drawSelectRect still uses it as the nine-patch bounds on every frame.
     */
    private var selectRect = Rect()
    /**
     * Start point of the current drag, rewritten with the clamped press position on every DRAG
     * update.
     */
    private val dragPoint = Point()
    /**
     * Non-null only while a composition drag that began inside the first box is under way. It
     * holds the clamped view position where the adjust icon is drawn.
     */
    private var composePoint: Point? = null
    /**
     * Receives either a tapped unselected box as is, or a new box built from a finished drag
     * selection in video coordinates.
     */
    var onSelectListener: ((TrackTarget.Box) -> Unit)? = null
    /**
     * Receives a clone whose bbox_id and class_id are both set to the UNSELECT code, after a tap
     * on a delete icon.
     */
    var onDeleteListener: ((TrackTarget.Box) -> Unit)? = null
    /**
     * Receives a clone moved so its center sits at the video center, with bbox_id set to the
     * ADJUST code and class_id to the SELECT code.
     */
    var onMiddleListener: ((TrackTarget.Box) -> Unit)? = null
    /**
     * Receives a clone recentered on the point where a composition drag ended, with bbox_id set to
     * the ADJUST code.
     */
    var onAdjustListener: ((TrackTarget.Box) -> Unit)? = null

    /************************** 屏幕像素变量 *************************/
    private var following = false
    /**
     * Last target stored by updateTrackTarget. Its selected_id, not each box, picks how boxes are
     * laid out, drawn and hit-tested.
     */
    private var trackTarget: TrackTarget? = null
    /**
     * For a selected box, this flag and the box not covering the view center together decide
     * whether a recenter icon is laid out and drawn.
     */
    private var aiFollow = false
    /**
     * When WEIGHTLESS_SHUTTLE, drawBox paints nothing for a selected box and updateTrackTarget
     * skips laying out its delete icon.
     */
    private var executeType: AiExecuteType? = null
    /**
     * Only CR_9_16 changes behavior, narrowing the horizontal touch range in clampX.
     */
    private var ratio: AspectRatio? = null
    /**
     * Display-area size passed to initViewSize. Only screenHeight is used in logic, to size the
     * 9:16 band in clampX.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Offset of this view inside the touch coordinate space. When positive, it is subtracted from
     * raw event coordinates before clamping.
     */
    private var distanceX: Int = 0
    private var distanceY: Int = 0
    /**
     * Size of the video frame, which is the coordinate space of every Box.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Size of this view in pixels, also written to its layout params. The scale helpers map
     * between this size and the video size.
     */
    private var showWidth: Int = 0
    private var showHeight: Int = 0

    /**
     * Shared paint for all bitmap draws, configured once in init.
     */
    private val paint: Paint
    /**
     * One nine-patch frame shared by the drag selection and selected boxes. Its bounds are
     * reassigned before each draw.
     */
    private var wrapDrawable: NinePatchDrawable

    //对应Box的所有资源图片
    private var sourceRect: Rect? = null

    /**
     * Icon bitmaps decoded once in init and freed only by recycleBitmaps. Their pixel sizes set
     * the icon and hit rectangles built in updateTrackTarget.
     */
    private var trackBitmap: Bitmap
    private var selectCenterBitmap: Bitmap
    private var losBitmap1: Bitmap
    private var losBitmap2: Bitmap
    private var virtuallyBitmap: Bitmap
    private var deleteBitmap: Bitmap
    private var middleBitmap: Bitmap
    private var adjustBitmap: Bitmap
    private var objectBitmap: Bitmap
    /**
     * Top boundary in view pixels that normalizeBox keeps boxes below. It is fixed at
     * construction.
     */
    private val topMargin: Int

    /**
     * Becomes true at the end of init. It gates building and reporting the drag selection in
     * handleGesture.
     */
    var canDraw = false


    /**
     * Decodes every icon eagerly, so drawing never decodes resources. The cast throws if the frame
     * resource is not a NinePatchDrawable.
     */
    init {
        paint = Paint()
        paint.color = Color.GREEN
        paint.isAntiAlias = true

        //文件夹资源图片
        wrapDrawable =
            ContextCompat.getDrawable(mContext, R.mipmap.icon_target_select_wrap) as NinePatchDrawable
        trackBitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_icon_track_target)
        selectCenterBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_select_center)
        losBitmap1 = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_los1)
        losBitmap2 = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_los2)
        virtuallyBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_virtually)
        deleteBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_delete)
        middleBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_center)
        adjustBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_composition_adjustment)
        objectBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_target_object)

        // topMargin is computed after deleteBitmap exists because it needs that icon's height. It
        // is the status bar height plus half the delete icon, so a delete icon centered on a box's
        // top edge stays below the status bar.
        canDraw = true

        //顶部间距
        topMargin = ResourceHelper.Instance.getDimen(mContext, R.dimen.status_bar_height) + deleteBitmap.height / 2
    }

    /**
     * 构图点处理：按下目标框内开始构图，移动时更新构图点，抬起或取消时回调调整后的构图框
     */
    fun handleTouch(event: MotionEvent) {
        // Works as a three-phase state machine keyed on composePoint. With no point, any event
        // counts as a press and starts composing only if it lands inside the first box. With a
        // point, up or cancel finishes the drag, and any other action moves the point.
        if (isReady()) {
            var rect: Rect? = null
            // Read once into a local so the null check and the branch see the same value.
            val curPoint = composePoint
            if (curPoint != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    trackTarget?.let {
                        if (it.bboxes.isNotEmpty()) {
                            // Cloned so the adjusted position is reported without changing the box
                            // that is drawn.
                            val box = it.bboxes[0].clone()
                            box.bbox_id = BoxActionType.ADJUST.code
                            // Normalized first so the box is at least 80 by 80 video units before
                            // its size is used to center it.
                            normalizeBox(box)
                            val x = clampX(event.x.toInt())
                            val y = clampY(event.y.toInt())
                            // Centers the box on the release point. Example: release at view (500,
                            // 300) with a 1000x562 view over 1920x1080 video maps to video (960,
                            // 576), so an 80-wide box gets x = 920.
                            box.x = viewXToVideo(x) - box.width / 2
                            box.y = viewYToVideo(y) - box.height / 2
                            LogUtil.infoWithTag(tag, "重置构图 box:$box")
                            onAdjustListener?.invoke(box)
                        }
                    }
                    // Cleared even when there is no target or box, which ends the composition
                    // either way.
                    composePoint = null
                } else {
                    LogUtil.infoWithTag(tag, "更新构图坐标 x:${event.x.toInt()} y:${event.y.toInt()}")
                    val x = clampX(event.x.toInt())
                    val y = clampY(event.y.toInt())
                    // Moves the icon to the clamped finger position. No callback fires until
                    // release.
                    composePoint = Point(x, y)
                }
            } else {
                val x = clampX(event.x.toInt())
                val y = clampY(event.y.toInt())
                LogUtil.infoWithTag(tag, "触发构图 当前按下X:$x 当前按下Y:$y")
                val pressPoint = Point(x, y)
                trackTarget?.let {
                    if (it.bboxes.isNotEmpty()) {
                        // Builds the first box's view rectangle from a normalized clone, the same
                        // way the layout and draw code does, so the press area matches the frame
                        // on screen.
                        val box = it.bboxes[0].clone()
                        normalizeBox(box)
                        rect = Rect(
                            videoXToView(box.x),
                            videoYToView(box.y),
                            videoXToView(box.x + box.width),
                            videoYToView(box.y + box.height)
                        )
                    }
                }
                // A press outside the first box, or with no target, leaves composePoint null, so
                // the next event is again treated as a press.
                composePoint = if (rect?.contains(
                        pressPoint.x, pressPoint.y
                    ) == true
                ) {
                    pressPoint
                } else {
                    null
                }
            }

            // Requests a redraw on every handled event so the adjust icon follows the finger.
            postInvalidate()
        }
    }

    /**
     *  点击事件
     *  1.点击选择目标 2.点击删除目标 3.点击回中图片使目标回到画面中心
     */
    fun handleClick(event: MotionEvent): Boolean {
        // Returns true as soon as one hit test matches, so earlier boxes win over later ones.
        // Returns false when the view is not ready, there is no target, or nothing is hit.
        if (isReady()) {
            LogUtil.infoWithTag(tag, "点击事件 x${event.x} y:${event.y}")
            trackTarget?.run {
                val x = clampX(event.x.toInt())
                val y = clampY(event.y.toInt())

                // All boxes are scanned in every state, although SELECT, LOS and VIRTUALLY are
                // laid out and drawn from the first box only.
                for (i in 0 until bboxes.size) {
                    val box = bboxes[i]

                    // Normalizes the stored box itself, not a clone, so a tap also rewrites that
                    // box's position and size.
                    normalizeBox(box)

                    val pressPoint = Point(x, y)

                    LogUtil.infoWithTag(tag, "点击事件 box:$box point:$pressPoint")

                    // The branch follows the target's selected_id. SELECT and VIRTUALLY allow
                    // delete and recenter, LOS allows only delete, and UNSELECT allows only
                    // select. The hit tests are the Box's own methods.
                    if (selected_id == SelectedType.SELECT.code) {
                        //已选中目标部分
                        if (box.isDeleteRectContain(pressPoint)) {
                            // The clone carries the UNSELECT code in both ids, while the stored
                            // box keeps its values.
                            val deleteBox = box.clone()
                            deleteBox.bbox_id = SelectedType.UNSELECT.code
                            deleteBox.class_id = SelectedType.UNSELECT.code
                            LogUtil.infoWithTag(tag, "退出目标点击事件 deleteBox:$deleteBox")
                            onDeleteListener?.invoke(deleteBox)
                            return true
                        }

                        if (box.isMiddleRectContain(pressPoint)) {
                            val middleBox = box.clone()
                            middleBox.bbox_id = BoxActionType.ADJUST.code
                            middleBox.class_id = SelectedType.SELECT.code
                            // Recenter example: for 1920x1080 video and a 200x100 box, x = 960 -
                            // 100 = 860 and y = 540 - 50 = 490.
                            middleBox.x = videoWidth / 2 - middleBox.width / 2
                            middleBox.y = videoHeight / 2 - middleBox.height / 2
                            LogUtil.infoWithTag(tag, "目标回中点击事件 deleteBox:$middleBox")
                            onMiddleListener?.invoke(middleBox)
                            return true
                        }
                    } else if (selected_id == SelectedType.UNSELECT.code) {
                        //未选择目标部分
                        if (box.isDrawRectContain(pressPoint)) {
                            LogUtil.infoWithTag(tag, "点击目标事件 box:$box")
                            // The stored box is passed on directly, not cloned, so the receiver
                            // sees the same object the view keeps drawing.
                            onSelectListener?.invoke(box)
                            return true
                        }
                    } else if (selected_id == SelectedType.LOS.code) {
                        //LOS跟踪部分
                        if (box.isDeleteRectContain(pressPoint)) {
                            // A lost target offers only the delete action, which produces the same
                            // UNSELECT clone as the selected case.
                            val deleteBox = box.clone()
                            deleteBox.bbox_id = SelectedType.UNSELECT.code
                            deleteBox.class_id = SelectedType.UNSELECT.code
                            LogUtil.infoWithTag(tag, "点击跟丢目标事件 deleteBox:$deleteBox")
                            onDeleteListener?.invoke(deleteBox)
                            return true
                        }
                    } else if (selected_id == SelectedType.VIRTUALLY.code) {
                        //虛擬虛框
                        if (box.isDeleteRectContain(pressPoint)) {
                            val deleteBox = box.clone()
                            deleteBox.bbox_id = SelectedType.UNSELECT.code
                            deleteBox.class_id = SelectedType.UNSELECT.code
                            LogUtil.infoWithTag(tag, "退出目标点击事件 deleteBox:$deleteBox")
                            onDeleteListener?.invoke(deleteBox)
                            return true
                        }

                        // Checked after delete, so where the two hit areas overlap the delete
                        // action wins.
                        if (box.isMiddleRectContain(pressPoint)) {
                            val middleBox = box.clone()
                            middleBox.bbox_id = BoxActionType.ADJUST.code
                            middleBox.class_id = SelectedType.SELECT.code
                            middleBox.x = videoWidth / 2 - middleBox.width / 2
                            middleBox.y = videoHeight / 2 - middleBox.height / 2
                            LogUtil.infoWithTag(tag, "目标回中点击事件 midBox:$middleBox")
                            onMiddleListener?.invoke(middleBox)
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 点击拖动状态更新
     * @param state 当前按下状态
     * @param event1 当前按下位置对应的Event
     * @param event2 当前抬起位置对应的Event
     */
    fun handleGesture(state: GestureState, event1: MotionEvent, event2: MotionEvent): Boolean {
        // Returns true whenever the view is ready, even when paintAble is false and nothing
        // changes. Returns false only when not ready.
        if (isReady()) {
            if (paintAble) {
                // Both points are offset and clamped into the view area, so the selection never
                // extends past it.
                val distanceX1 = clampX(event1.x.toInt())
                val distanceY1 = clampY(event1.y.toInt())
                val distanceX2 = clampX(event2.x.toInt())
                val distanceY2 = clampY(event2.y.toInt())
                when (state) {
                    // IDEL is handled as the end of a gesture: the rectangle built by earlier DRAG
                    // calls is reported, then cleared.
                    GestureState.IDEL -> {
                        if (canDraw) {
                            LogUtil.infoWithTag(
                                tag,
                                "选择目标 显示宽度:$screenWidth 显示高度:$screenHeight View宽度:$width View高度:$height 图传宽度:$videoWidth  图传高度:$videoHeight"
                            )
                            LogUtil.infoWithTag(
                                tag,
                                "按下坐标:(${event1.x},${event1.y}) 抬起坐标:(${event2.x},${event2.y})"
                            )
                            LogUtil.infoWithTag(
                                tag,
                                "转换后按下的X:$distanceX1 转换后按下的Y:$distanceY1 转换后抬起的X:$distanceX2 转换后抬起的Y:$distanceY2"
                            )
                            LogUtil.infoWithTag(
                                tag,
                                "框选区域:${rectToString(selectRect)}"
                            )

                            // Width and height go through the X and Y scale helpers, which works
                            // because the mapping is a pure scale with no offset. Example: a
                            // 100x50 selection at (200, 100) on a 1000x562 view of 1920x1080 video
                            // reports x 384, y 192, width 192 and height 96.
                            notifySelectBox(
                                viewXToVideo(selectRect.left),
                                viewYToVideo(selectRect.top),
                                viewXToVideo(selectRect.width()),
                                viewYToVideo(selectRect.height())
                            )
                        }
                        // Cleared after 100 ms so the finished frame stays visible briefly. This
                        // also runs when canDraw is false.
                        postDelayed({
                            selectRect = Rect()
                            postInvalidate()
                        }, 100L)
                    }
                    // event1 is the press and event2 the current point. Each update rebuilds the
                    // whole rectangle from the two.
                    GestureState.DRAG -> {
                        //记住第一次按下点
                        dragPoint.x = distanceX1
                        dragPoint.y = distanceY1
                        if (canDraw) {
                            //设置框选区域
                            if (distanceX2 < distanceX1) {
                                selectRect.left = distanceX2
                                selectRect.right = distanceX1
                            } else {
                                selectRect.left = distanceX1
                                selectRect.right = distanceX2
                            }

                            //设置框选区域
                            if (distanceY2 < distanceY1) {
                                selectRect.top = distanceY2
                                selectRect.bottom = distanceY1
                            } else {
                                selectRect.top = distanceY1
                                selectRect.bottom = distanceY2
                            }
                            postInvalidate()
                        }
                    }
                    else -> {}
                }

            }
            return true
        }
        return false
    }

    /**
     * Resets target, selection, composition and execute type, and keeps view sizes, flags and
     * listeners. updateTrackTarget calls this when the view is not ready.
     */
    fun clearTarget() {
        selectRect = Rect()
        trackTarget = null
        composePoint = null
        executeType = null
        postInvalidate()
    }

    /**
     * Turns a raw touch X into a clamped view X, removing a positive distanceX first. For CR_9_16
     * the range is a band centered on the view whose width is 9/16 of screenHeight. Example:
     * screenHeight 1080 gives width 607, and with showWidth 1920 the range is 657..1263. Otherwise
     * the range is 0..showWidth.
     */
    fun clampX(distanceX: Int): Int {
        val distance = if (this.distanceX > 0) distanceX - this.distanceX else distanceX
        return if (ratio == AspectRatio.CR_9_16) {
            val width = (9.toFloat() / 16.toFloat() * (screenHeight).toFloat()).toInt()

            if (distance < showWidth / 2 - width / 2) showWidth / 2 - width / 2
            else if (showWidth / 2 + width / 2 < distance) showWidth / 2 + width / 2
            else distance
        } else {
            if (distance < 0) 0
            else if (showWidth < distance) showWidth
            else distance
        }
    }

    /**
     * Removes a positive distanceY the same way, then clamps to 8..showHeight. Unlike clampX,
     * there is no aspect-ratio case.
     */
    fun clampY(distanceY: Int): Int {
        val distance = if (this.distanceY > 0) distanceY - this.distanceY else distanceY
        val top = 8
        val clamped = if (distance < top) top else distance
        return if (showHeight < clamped) showHeight
        else clamped
    }

    /**
     * Draw order sets stacking: boxes first, then the selection frame, then the composition icon
     * on top. Nothing is drawn until isReady holds.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isReady()) {
            canvas.run {
                drawTargets(this)

                drawSelectRect(this)

                drawComposePoint(this)
            }
        }
    }

    /**
     * Centers adjustBitmap on composePoint at its natural size. Integer halving drops a pixel on
     * odd icon sizes.
     */
    fun drawComposePoint(canvas: Canvas) {
        composePoint?.run {
            val composeW = adjustBitmap.width
            val composeH = adjustBitmap.height
            val destRect = Rect(x - composeW / 2, y - composeH / 2, x + composeW / 2, y + composeH / 2)
            canvas.drawBitmap(adjustBitmap, Rect(0, 0, adjustBitmap.width, adjustBitmap.height), destRect, paint)
        }
    }

    /**
     * 绘制目标框
     */
    fun drawTargets(canvas: Canvas) {
        // Reads the icon rectangles stored by the last updateTrackTarget and recomputes only the
        // box rectangle, so icons appear where that update placed them.
        trackTarget?.run {
            if (selected_id == SelectedType.SELECT.code) {
                //已选中目标部分
                if (bboxes.isNotEmpty()) {
                    drawBox(canvas, bboxes[0])
                }
            } else if (selected_id == SelectedType.UNSELECT.code) {
                //未选择目标部分
                val width = trackBitmap.width
                val height = trackBitmap.height
                // The source rectangle for trackBitmap is created on first use and reused
                // afterwards.
                if (sourceRect == null) {
                    sourceRect = Rect(0, 0, width, height)
                }
                for (i in 0 until bboxes.size) {
                    // drawRect is read from each Box as given, and boxes without one are skipped.
                    val drawRect = bboxes[i].drawRect
                    if (drawRect != null) {
                        canvas.drawBitmap(trackBitmap, sourceRect, drawRect, paint)
                    }
                }
            } else if (selected_id == SelectedType.LOS.code) {
                if (bboxes.isNotEmpty()) {
                    //LOS跟踪部分
                    val box = bboxes[0]
                    // following picks between the two lost-target icons. The icon is centered on
                    // the box at its own size rather than stretched.
                    val losBitmap = if (following) losBitmap2 else losBitmap1
                    val width = losBitmap.width
                    val height = losBitmap.height

                    normalizeBox(box)

                    val drawRect = Rect(
                        videoXToView(box.x),
                        videoYToView(box.y),
                        videoXToView(box.x + box.width),
                        videoYToView(box.y + box.height)
                    )

                    //图片显示在框框中间
                    val offset = Rect(
                        drawRect.centerX() - width / 2,
                        drawRect.centerY() - height / 2,
                        drawRect.centerX() + width / 2,
                        drawRect.centerY() + height / 2
                    )
                    canvas.drawBitmap(losBitmap, Rect(0, 0, losBitmap.width, losBitmap.height), offset, paint)

                    //右上角点的图片
                    val deleteRect = box.deleteRect
                    // Delete and type icons are drawn only if updateTrackTarget stored their
                    // rectangles. That method clears deleteRect while following.
                    deleteRect?.run {
                        canvas.drawBitmap(deleteBitmap, left.toFloat(), top.toFloat(), paint)
                    }

                    //目标类型图片
                    val objectRect = box.targetTypeRect

                    objectRect?.run {
                        canvas.drawBitmap(objectBitmap, left.toFloat(), top.toFloat(), paint)
                    }
                }
            } else if (selected_id == SelectedType.VIRTUALLY.code) {
                if (bboxes.isNotEmpty()) {
                    //虚拟虚框
                    val box = bboxes[0]
                    val losBitmap = virtuallyBitmap
                    val width = losBitmap.width
                    val height = losBitmap.height

                    normalizeBox(box)

                    val drawRect = Rect(
                        videoXToView(box.x),
                        videoYToView(box.y),
                        videoXToView(box.x + box.width),
                        videoYToView(box.y + box.height)
                    )

                    //图片显示在框框中间
                    val offset = Rect(
                        drawRect.centerX() - width / 2,
                        drawRect.centerY() - height / 2,
                        drawRect.centerX() + width / 2,
                        drawRect.centerY() + height / 2
                    )
                    canvas.drawBitmap(virtuallyBitmap, Rect(0, 0, virtuallyBitmap.width, virtuallyBitmap.height), offset, paint)

                    //右上角点的图片
                    val deleteRect = box.deleteRect
                    deleteRect?.run {
                        canvas.drawBitmap(deleteBitmap, left.toFloat(), top.toFloat(), paint)
                    }

                    //目标类型图片
                    val objectRect = box.targetTypeRect

                    objectRect?.run {
                        canvas.drawBitmap(objectBitmap, left.toFloat(), top.toFloat(), paint)
                    }
                    //中心位置回中图片
                    val middleRect = box.middleRect
                    middleRect?.run {
                        // Unlike the layout step, which tests the centered icon, this test uses
                        // the whole box rectangle against the view center.
                        if (!drawRect.contains(showWidth / 2, showHeight / 2)) {
                            //虚框不包含中心点才显示
                            canvas.drawBitmap(middleBitmap, left.toFloat(), top.toFloat(), paint)
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints the selected box and normalizes the passed box in place. following and executeType
     * choose among a frame, a center icon or nothing. Under WEIGHTLESS_SHUTTLE, both branches draw
     * nothing.
     */
    fun drawBox(canvas: Canvas, box: TrackTarget.Box) {
        normalizeBox(box)

        val drawRect = Rect(
            videoXToView(box.x),
            videoYToView(box.y),
            videoXToView(box.x + box.width),
            videoYToView(box.y + box.height)
        )

        if (following) {
            if (executeType == AiExecuteType.WEIGHTLESS_SHUTTLE) {
                //梭哈状态不显示任何按钮
            } else {
                // Person boxes on the matched device model get the full frame plus a type icon
                // while following. Other boxes get only a center icon.
                if (isPersonBox(box)) {
                    wrapDrawable.bounds = drawRect
                    wrapDrawable.draw(canvas)

                    //显示目标类型
                    box.targetTypeRect?.run {
                        canvas.drawBitmap(
                            objectBitmap,
                            left.toFloat(),
                            top.toFloat(),
                            paint
                        )
                    }
                } else {
                    //其他目标显示中心图片
                    val width = selectCenterBitmap.width
                    val height = selectCenterBitmap.height

                    val offset = Rect(
                        drawRect.centerX() - width / 2,
                        drawRect.centerY() - height / 2,
                        drawRect.centerX() + width / 2,
                        drawRect.centerY() + height / 2
                    )
                    canvas.drawBitmap(
                        selectCenterBitmap,
                        Rect(0, 0, selectCenterBitmap.width, selectCenterBitmap.height),
                        offset,
                        paint
                    )
                }
            }
        } else {
            if (executeType == AiExecuteType.WEIGHTLESS_SHUTTLE) {
                //梭哈状态不显示任何按钮
            } else {
                wrapDrawable.bounds = drawRect
                wrapDrawable.draw(canvas)

                //右上角点的图片
                val deleteRect = box.deleteRect
                deleteRect?.run {
                    canvas.drawBitmap(
                        deleteBitmap,
                        left.toFloat(),
                        top.toFloat(),
                        paint
                    )
                }

                //目标类型图片
                val objectRect = box.targetTypeRect
                if (objectRect != null) {
                    canvas.drawBitmap(
                        objectBitmap,
                        objectRect.left.toFloat(),
                        objectRect.top.toFloat(),
                        paint
                    )
                }

                //中心位置回中图片
                if (!drawRect.contains(showWidth / 2, showHeight / 2) && aiFollow) {
                    //虚框不包含中心点才显示
                    box.middleRect?.run {
                        canvas.drawBitmap(
                            middleBitmap,
                            left.toFloat(),
                            top.toFloat(),
                            paint
                        )
                    }
                }
            }
        }
    }

    /**
     * 绘制框选框
     */
    fun drawSelectRect(canvas: Canvas) {
        // Runs on every frame. Between selections, the bounds are the empty Rect left by clearing
        // code.
        wrapDrawable.bounds = selectRect
        wrapDrawable.draw(canvas)
    }

    fun isNotEmpty(rect: Rect): Boolean {
        // True if either side is positive.
        return rect.width() > 0 || rect.height() > 0
    }

    fun isReady(): Boolean {
        // All four sizes come from initViewSize, which stores them only when none is zero.
        return videoWidth != 0 && videoHeight != 0 && showWidth != 0 && showHeight != 0
    }

    fun isInsideTarget(x: Int, y: Int): Boolean {
        // Hit test against the first box only, using the same clamping and normalized clone as
        // handleTouch. Returns false when not ready, with no target, or with no boxes.
        if (isReady()) {
            val screenX = clampX(x)
            val screenY = clampY(y)
            val point = Point(screenX, screenY)
            var rect: Rect? = null
            trackTarget?.let {
                if (it.bboxes.isNotEmpty()) {
                    val box = it.bboxes[0].clone()
                    normalizeBox(box)
                    rect = Rect(
                        videoXToView(box.x),
                        videoYToView(box.y),
                        videoXToView(box.x + box.width),
                        videoYToView(box.y + box.height)
                    )
                }

                return rect?.contains(
                    point.x, point.y
                ) ?: false

            }
        }
        return false
    }

    fun isPersonBox(box: TrackTarget.Box): Boolean {
        // Requires both the matched device model and a PERSON target type. Elsewhere this decides
        // whether a type icon and the person frame appear.
        return DeviceHelper.Instance.getDeviceModel() == DeviceModel.ATOM3 && box.targetType == AITargetType.PERSON
    }

    /**
     * 目标框最小80，且顶部不超过状态栏区域
     */
    fun normalizeBox(box: TrackTarget.Box) {
        // Grows each side to at least 80 video units around the same center, then keeps the top
        // below topMargin mapped into video units. Example: x 100, y 200, 40x60 has center (120,
        // 230) and becomes x 80, top 190, 80x80. If the grown top falls above the margin, y
        // becomes the margin and the height shrinks by the overlap, floored at 0, so the bottom
        // edge stays put.
        val rect = Rect(box.x, box.y, box.x + box.width, box.y + box.height)

        if (box.width < 80) {
            box.width = 80
        }

        if (box.height < 80) {
            box.height = 80
        }

        val adjustRect = Rect(
            rect.centerX() - box.width / 2,
            rect.centerY() - box.height / 2,
            rect.centerX() + box.width / 2,
            rect.centerY() + box.height / 2
        )

        box.x = adjustRect.left

        // topMargin is in view pixels, so it is mapped to video units before comparing. Example:
        // 100 on a 562-high view of 1080 video gives 192.
        val boxTop = viewYToVideo(topMargin)

        if (adjustRect.top < boxTop) {
            box.y = boxTop
            box.height = box.height - (boxTop - adjustRect.top)
            box.height = MathUtils.coerceAtLeast(box.height, 0)
        } else {
            box.y = adjustRect.top
        }
    }

    /**
     * Places objectBitmap centered horizontally against the bottom edge of the given rect.
     * Example: a rect spanning x 100..300 and y 50..250 with a 40x20 icon gives x 180..220 and y
     * 230..250.
     */
    fun createTargetTypeRect(wrapRect: Rect): Rect {
        //底部居中的目标类型图片
        return Rect(
            wrapRect.centerX() - objectBitmap.width / 2,
            wrapRect.bottom - objectBitmap.height,
            wrapRect.centerX() + objectBitmap.width / 2,
            wrapRect.bottom
        )
    }

    fun rectToString(rect: Rect): String {
        // Formats the four edges for log lines only.
        return "" +
                " left:${rect.left}" +
                " top:${rect.top}" +
                " right:${rect.right}" +
                " bottom:${rect.bottom}" +
                " "
    }

    fun setAiFollow(aiFollow: Boolean) {
        // drawBox reads this at draw time, but updateTrackTarget overwrites it with its own
        // argument. No redraw is requested here.
        this.aiFollow = aiFollow
    }

    fun setFollowing(following: Boolean) {
        // Affects both layout in updateTrackTarget and drawing. Stored icon rectangles change only
        // at the next update, and no redraw is requested here.
        this.following = following
    }

    fun setPaintAble(paintAble: Boolean) {
        // While false, handleGesture ignores drags and never reports a selection.
        this.paintAble = paintAble
    }

    /**
     * 回收所有资源图片
     */
    fun recycleBitmaps() {
        // Once recycled, these bitmaps cannot be drawn, so this must only run when the view will
        // no longer draw them.
        trackBitmap.recycle()
        selectCenterBitmap.recycle()
        losBitmap1.recycle()
        losBitmap2.recycle()
        virtuallyBitmap.recycle()
        deleteBitmap.recycle()
        middleBitmap.recycle()
        adjustBitmap.recycle()
        objectBitmap.recycle()
    }

    /**
     * 框选完成后回调选中的目标框（图传坐标）
     */
    fun notifySelectBox(x: Int, y: Int, width: Int, height: Int) {
        // Builds a fresh box with the SELECT code in both ids. Coordinates are in video units, as
        // handleGesture passes them.
        val box = TrackTarget.Box()
        box.bbox_id = SelectedType.SELECT.code
        box.class_id = SelectedType.SELECT.code
        box.x = x
        box.y = y
        box.width = width
        box.height = height
        onSelectListener?.invoke(box)
    }

    /**
     * 根据图传与显示区域尺寸初始化View大小
     */
    fun initViewSize(ratio: AspectRatio, size: PreviewPosition, screenWidth: Int, screenHeight: Int) {
        // Ignored unless all four preview sizes are nonzero, so isReady becomes true only with a
        // complete set.
        if (size.videoWidth != 0 && size.videoHeight != 0 && size.showWidth != 0 && size.showHeight != 0) {
            LogUtil.infoWithTag(
                tag,
                "初始化跟踪的View ratio:$ratio size:$size 显示区域宽度:$screenWidth  显示区域高度:$screenHeight"
            )
            this.ratio = ratio
            distanceX = size.distanceX
            distanceY = size.distanceY
            videoWidth = size.videoWidth
            videoHeight = size.videoHeight
            this.screenWidth = screenWidth
            this.screenHeight = screenHeight
            showWidth = size.showWidth
            showHeight = size.showHeight
            // Resizes the view to the display size. layoutParams must already exist, as it does
            // once the view has been added to a parent.
            val params = layoutParams
            params.width = showWidth
            params.height = showHeight
            layoutParams = params
            postInvalidate()
        }
    }

    /**
     * 更新追踪目标，并计算各按钮图片的显示及点击区域
     */
    fun updateTrackTarget(trackTarget: TrackTarget?, executeType: AiExecuteType?, aiFollow: Boolean) {
        // Stores the target and lays out icon and hit rectangles on its boxes according to
        // selected_id. When not ready, it clears everything instead. Hit rectangles are icon
        // rectangles padded by 20 px on each side, so a 48 px icon gets an 88 px hit area.
        if (isReady()) {
            this.trackTarget = trackTarget
            this.executeType = executeType
            this.aiFollow = aiFollow
            if (trackTarget != null) {
                val selectedId = trackTarget.selected_id
                if (selectedId == SelectedType.SELECT.code) {
                    // A confirmed selection drops any leftover drag rectangle.
                    if (isNotEmpty(selectRect)) {
                        selectRect = Rect()
                    }
                    if (trackTarget.bboxes.isNotEmpty()) {
                        val box = trackTarget.bboxes[0]
                        // While following, no delete icon is laid out. A type rectangle exists
                        // only for person boxes under AI_FOLLOW or AI_ADJOINT and is set to null
                        // otherwise.
                        if (following) {
                            box.deleteRect = null
                            var typeRect: Rect? = null
                            if (isPersonBox(box) && (executeType == AiExecuteType.AI_FOLLOW || executeType == AiExecuteType.AI_ADJOINT)) {
                                normalizeBox(box)
                                typeRect = createTargetTypeRect(
                                    Rect(
                                        videoXToView(box.x),
                                        videoYToView(box.y),
                                        videoXToView(box.x + box.width),
                                        videoYToView(box.y + box.height)
                                    )
                                )
                            }
                            box.targetTypeRect = typeRect
                        } else {
                            normalizeBox(box)
                            // View rectangle of the normalized box. The recenter and delete icons
                            // hang off its top corners.
                            val drawRect = Rect(
                                videoXToView(box.x),
                                videoYToView(box.y),
                                videoXToView(box.x + box.width),
                                videoYToView(box.y + box.height)
                            )
                            //左上角回中图片
                            if (!drawRect.contains(showWidth / 2, showHeight / 2) && this.aiFollow) {
                                // Recenter icon centered on the box's top-left corner.
                                val middleRect = Rect(
                                    drawRect.left - middleBitmap.width / 2,
                                    drawRect.top - middleBitmap.height / 2,
                                    drawRect.left + middleBitmap.width / 2,
                                    drawRect.top + middleBitmap.height / 2
                                )
                                box.middleRect = middleRect
                                box.clickMiddleRect = Rect(
                                    middleRect.left - 20,
                                    middleRect.top - 20,
                                    middleRect.right + 20,
                                    middleRect.bottom + 20
                                )
                            } else {
                                box.middleRect = null
                                box.clickMiddleRect = null
                            }
                            // Delete icon centered on the top-right corner. Under
                            // WEIGHTLESS_SHUTTLE this block is skipped, and deleteRect,
                            // clickDeleteRect and targetTypeRect keep whatever the box already
                            // held.
                            if (executeType == null || executeType != AiExecuteType.WEIGHTLESS_SHUTTLE) {
                                //右上角删除图片
                                val deleteRect = Rect(
                                    drawRect.right - deleteBitmap.width / 2,
                                    drawRect.top - deleteBitmap.height / 2,
                                    drawRect.right + deleteBitmap.width / 2,
                                    drawRect.top + deleteBitmap.height / 2
                                )
                                box.deleteRect = deleteRect
                                box.clickDeleteRect = Rect(
                                    deleteRect.left - 20,
                                    deleteRect.top - 20,
                                    deleteRect.right + 20,
                                    deleteRect.bottom + 20
                                )
                                box.targetTypeRect = if (isPersonBox(box)) createTargetTypeRect(drawRect) else null
                            }
                        }
                    }
                } else if (selectedId == SelectedType.UNSELECT.code) {
                    // Every unselected box gets a centered icon. Its rectangle goes into
                    // deleteRect, its padded copy into clickSelectRect, and the type icon sits at
                    // the bottom of that small rectangle.
                    val width = trackBitmap.width
                    val height = trackBitmap.height
                    for (i in 0 until trackTarget.bboxes.size) {
                        val box = trackTarget.bboxes[i]
                        normalizeBox(box)
                        val drawRect = Rect(
                            videoXToView(box.x),
                            videoYToView(box.y),
                            videoXToView(box.x + box.width),
                            videoYToView(box.y + box.height)
                        )
                        val centerRect = Rect(
                            drawRect.centerX() - width / 2,
                            drawRect.centerY() - height / 2,
                            drawRect.centerX() + width / 2,
                            drawRect.centerY() + height / 2
                        )
                        box.deleteRect = centerRect
                        box.clickSelectRect = Rect(
                            centerRect.left - 20,
                            centerRect.top - 20,
                            centerRect.right + 20,
                            centerRect.bottom + 20
                        )
                        box.targetTypeRect = if (isPersonBox(box)) createTargetTypeRect(centerRect) else null
                    }
                } else if (selectedId == SelectedType.LOS.code) {
                    if (trackTarget.bboxes.isNotEmpty()) {
                        val box = trackTarget.bboxes[0]
                        if (following) {
                            box.deleteRect = null
                        } else {
                            normalizeBox(box)
                            val drawRect = Rect(
                                videoXToView(box.x),
                                videoYToView(box.y),
                                videoXToView(box.x + box.width),
                                videoYToView(box.y + box.height)
                            )
                            // This line runs only when following is false, so losBitmap1's size is
                            // always the one used here.
                            val losBitmap = if (following) losBitmap2 else losBitmap1
                            val width = losBitmap.width
                            val height = losBitmap.height
                            val centerRect = Rect(
                                drawRect.centerX() - width / 2,
                                drawRect.centerY() - height / 2,
                                drawRect.centerX() + width / 2,
                                drawRect.centerY() + height / 2
                            )
                            // For lost targets, the delete icon attaches to the top-right corner
                            // of the centered icon, not of the box.
                            val deleteRect = Rect(
                                centerRect.right - deleteBitmap.width / 2,
                                centerRect.top - deleteBitmap.height / 2,
                                centerRect.right + deleteBitmap.width / 2,
                                centerRect.top + deleteBitmap.height / 2
                            )
                            box.deleteRect = deleteRect
                            box.clickDeleteRect = Rect(
                                deleteRect.left - 20,
                                deleteRect.top - 20,
                                deleteRect.right + 20,
                                deleteRect.bottom + 20
                            )
                            box.targetTypeRect = if (isPersonBox(box)) createTargetTypeRect(centerRect) else null
                        }
                    }
                } else if (selectedId == SelectedType.VIRTUALLY.code && trackTarget.bboxes.isNotEmpty()) {
                    val box = trackTarget.bboxes[0]
                    if (following) {
                        box.deleteRect = null
                    } else {
                        normalizeBox(box)
                        val drawRect = Rect(
                            videoXToView(box.x),
                            videoYToView(box.y),
                            videoXToView(box.x + box.width),
                            videoYToView(box.y + box.height)
                        )
                        val width = virtuallyBitmap.width
                        val height = virtuallyBitmap.height
                        val centerRect = Rect(
                            drawRect.centerX() - width / 2,
                            drawRect.centerY() - height / 2,
                            drawRect.centerX() + width / 2,
                            drawRect.centerY() + height / 2
                        )
                        val deleteRect = Rect(
                            centerRect.right - deleteBitmap.width / 2,
                            centerRect.top - deleteBitmap.height / 2,
                            centerRect.right + deleteBitmap.width / 2,
                            centerRect.top + deleteBitmap.height / 2
                        )
                        box.deleteRect = deleteRect
                        box.clickDeleteRect = Rect(
                            deleteRect.left - 20,
                            deleteRect.top - 20,
                            deleteRect.right + 20,
                            deleteRect.bottom + 20
                        )
                        // Recenter icon is laid out only when the centered icon misses the view
                        // center. aiFollow is not consulted in this state.
                        if (!centerRect.contains(showWidth / 2, showHeight / 2)) {
                            val middleRect = Rect(
                                centerRect.left - middleBitmap.width / 2,
                                centerRect.top - middleBitmap.height / 2,
                                centerRect.left + middleBitmap.width / 2,
                                centerRect.top + middleBitmap.height / 2
                            )
                            box.middleRect = middleRect
                            box.clickMiddleRect = Rect(
                                middleRect.left - 20,
                                middleRect.top - 20,
                                middleRect.right + 20,
                                middleRect.bottom + 20
                            )
                        } else {
                            box.middleRect = null
                            box.clickMiddleRect = null
                        }
                    }
                }
            }
            // Redraws with the new layout. The early return keeps clearTarget from running.
            postInvalidate()
            return
        }
        clearTarget()
    }

    /**
     * The scale helpers multiply before dividing to keep integer precision and return 0 while the
     * divisor size is unset. Example: view x 500 with showWidth 1000 and videoWidth 1920 gives
     * 960.
     */
    fun viewXToVideo(viewX: Int): Int {
        if (showWidth == 0) return 0
        return viewX * videoWidth / showWidth
    }

    fun viewYToVideo(viewY: Int): Int {
        if (showHeight == 0) return 0
        return viewY * videoHeight / showHeight
    }

    /**
     * Inverse mapping. Integer truncation means a round trip can land one unit lower; for example,
     * view 1 becomes video 1 and then view 0.
     */
    fun videoXToView(videoX: Int): Int {
        if (videoWidth == 0) return 0
        return videoX * showWidth / videoWidth
    }

    fun videoYToView(videoY: Int): Int {
        if (videoHeight == 0) return 0
        return videoY * showHeight / videoHeight
    }

    companion object
}
