/*
 * Shows a spot-metering overlay where the user taps the camera preview: a bordered square, an
 * exposure seek bar and a lock label. It talks to an activity-scoped CameraViewModel and
 * KeyCommandSender. showSpot is the entry point. It sends a SPOT metering point, inflates one of
 * two layouts, maps seek-bar steps to EM values through a debounced flow, and starts a two-stage
 * fade. The fade falls back to AVERAGE metering unless exposure is locked. ViewModel observers
 * keep the lock state and the seek bar in step with what the camera reports, and they remove the
 * overlay when the mode leaves SPOT, the camera disconnects, or a hide or clear event fires.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CameraEM
import com.torrelin.resource.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import unnamed.AeLockStatus
import unnamed.AeMode
import unnamed.CameraCommands2
import unnamed.CameraMode
import unnamed.CameraViewModel
import unnamed.DrawableUtil
import unnamed.KeyCommandSender
import unnamed.ResourceHelper
import unnamed.ToastHelper
import unnamed.ViewSpotMeteringBinding
import unnamed.ViewSpotMeteringEdgeBinding

class SpotMeteringView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SpotMeteringView"

        // offset: 按钮 xy 1 pixel
        private const val OFFSET = 1

        /**
         * Passed as an Int to CountDownController and bounds the window in which handleTap counts
         * taps.
         */
        private const val COUNT_DOWN_TIME = 10L
    }

    // 计算点击次数
    private var tapCount = 0
    /**
     * Tap-counting window; when it finishes it resets tapCount and reopens counting.
     */
    private var countDown: CountDownController? = null
    private var canCountTaps = true

    private var seekBar: SeekBar? = null
    private var borderView: SegmentedBorderView? = null
    private var lockText: TextView? = null
    private var contentView: View? = null

    /**
     * Last spot position; 0f means no spot is active, which fadeOutAfterDelay treats as "do
     * nothing" and which the disconnect observer restores.
     */
    private var clickX = 0f
    private var clickY = 0f

    /**
     * Guards the delayed hide task: true means a pending hide must not remove views.
     */
    private var dismissing = false

    private var hideTask: Runnable? = null

    /**
     * Set when this view sends an EV itself, so the camera's echo of that value skips the yellow
     * tint.
     */
    private var evChanged = false

    private val viewModel: CameraViewModel

    private var activity: FragmentActivity

    /**
     * Latest EM value chosen on the seek bar; -1 is the idle marker that is never sent.
     */
    private val evFlow = MutableStateFlow(-1)

    /**
     * Local copy of the lock state, updated at once by toggleLock and later overwritten by
     * aeMeteringMode reports.
     */
    private var lockState: AeLockStatus = AeLockStatus.UNLOCK

    //协程控制
    private var job: Job? = null

    /**
     * ViewModelProvider on the activity returns the instance shared with other users of that
     * activity; a context that is not a ViewModelStoreOwner, or not a FragmentActivity, fails at
     * construction.
     */
    init {
        if (context is ViewModelStoreOwner) {
            viewModel =
                ViewModelProvider(context)[CameraViewModel::class.java]
        } else {
            throw IllegalArgumentException("Context must be a ViewModelStoreOwner")
        }
        activity = context as FragmentActivity
        observeViewModel()
    }

    /**
     * Sends the EM value under the current capture mode; marking evChanged first lets the
     * following echo be recognised as this view's own change.
     */
    private fun setEV(ev: Int) {
        evChanged = true
        if (viewModel.isPhotoMode()) {
            KeyCommandSender.instance.send(
                CameraCommands2.emKey(),
                CameraEM(CameraMode.TAKE_PHOTO, ev)
            )
        } else {
            KeyCommandSender.instance.send(
                CameraCommands2.emKey(),
                CameraEM(CameraMode.RECORD, ev)
            )
        }
    }

    /**
     * Sets dismissing before removing the callback, so a hide task already running cannot remove
     * views after the cancel.
     */
    fun cancelHide() {
        dismissing = true
        hideTask?.let { removeCallbacks(it) }
        hideTask = null
    }

    /** Takes the spot off the preview (VideoControllerView does so when a recording starts). */
    fun reset() {
        cancelHide()
        removeAllViews()
    }

    fun observeViewModel() {
        viewModel.lockStatusUpdated().observe(activity) { lockStatus ->
            if (lockStatus) {
                // The update signal carries no state, so the label and border show the lockState
                // that toggleLock set.
                val isLock = lockState == AeLockStatus.LOCK
                borderView?.setLockStatus(isLock)
                lockText?.setText(R.string.TIPS_Locked_Exposure)
                lockText?.visibility = if (isLock) VISIBLE else INVISIBLE
                fadeOutAfterDelay()
            }
        }

        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // debounce(100) collapses bursts of mode reports, and collectLatest drops handling
                // of a stale report once a newer one arrives.
                viewModel.aeMeteringMode().debounce(100).collectLatest {
                    LogUtil.infoWithTag(TAG, "ae mode :${it?.aeMode}, ${it?.lockStatus}")
                    lockState = it?.lockStatus ?: AeLockStatus.UNLOCK
                    borderView?.setLockStatus(it?.lockStatus == AeLockStatus.LOCK)
                    lockText?.setText(R.string.TIPS_Locked_Exposure)
                    lockText?.visibility =
                        if (it?.lockStatus == AeLockStatus.LOCK) VISIBLE else INVISIBLE
                    // Any mode other than SPOT, or a null report, means the camera no longer
                    // meters at the spot, so the overlay is taken down.
                    if (it?.aeMode != AeMode.SPOT) {
                        cancelHide()
                        removeAllViews()
                    }
                }
            }
        }

        viewModel.getConnectedFlag().observe(activity) { connected ->
            if (!connected) {
                LogUtil.debugWithTag(TAG, "camera disconnect remove all views")
                // Clearing clickX stops fadeOutAfterDelay from later sending an AVERAGE point for
                // a session that no longer exists.
                clickX = 0f
                this@SpotMeteringView.removeAllViews()
            }
        }

        viewModel.connectJob().observe(activity) { em ->
            val emList = viewModel.emList()
            if (emList.isEmpty()) {
                LogUtil.infoWithTag(TAG, "photo em list is empty")
                return@observe
            }

            // Seek-bar steps are 10 units per list index, so the index of the reported EM times 10
            // places the thumb; e.g. index 4 gives progress 40.
            seekBar?.progress = emList.indexOf(em) * 10
            viewModel.exitAi()
            fadeOutAfterDelay()
            // An echo of this view's own setEV only clears the flag; a change from elsewhere turns
            // the track yellow.
            if (evChanged) {
                evChanged = false
                return@observe
            }
            setSeekBarTint(R.color.color_FFDA00)
        }

        viewModel.videoEm().observe(activity) { em ->
            val emList = viewModel.emList()
            if (emList.isEmpty()) {
                LogUtil.infoWithTag(TAG, "video em list is empty")
                return@observe
            }

            seekBar?.progress = emList.indexOf(em) * 10
            viewModel.exitAi()
            fadeOutAfterDelay()
            if (evChanged) {
                evChanged = false
                return@observe
            }
            setSeekBarTint(R.color.color_FFDA00)
        }

        viewModel.hideEvent().observe(activity) {
            cancelHide()
            removeAllViews()
        }

        viewModel.clearEvent().observe(activity) {
            cancelHide()
            removeAllViews()
        }

        viewModel.averageMeteringEvent().observe(activity) { needRemove ->
            if (needRemove) {
                // Sends AVERAGE with the last tap coordinates before the overlay is removed.
                viewModel.setMeteringPoint(AeMode.AVERAGE, clickX, clickY)
                cancelHide()
                removeAllViews()
            }
        }

        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The 30 ms debounce sends only the value the drag settles on, not each
                // intermediate step.
                evFlow.debounce(30).collect {
                    LogUtil.debugWithTag(TAG, "receive data:${it}")
                    // -1 为初始值，不下发
                    if (it == -1) return@collect
                    setEV(it)
                }
            }
        }

    }

    /**
     * Compares on-screen coordinates: the border's getLocationOnScreen against the event's raw
     * position. A detached border always counts as outside.
     */
    fun isTouchInsideView(event: MotionEvent): Boolean {
        if (borderView?.isAttachedToWindow != true) return false
        val locationOnScreen = IntArray(2)
        borderView?.getLocationOnScreen(locationOnScreen)
        val viewLeft = locationOnScreen[0]
        val viewTop = locationOnScreen[1]
        val viewRight = viewLeft + (borderView?.width ?: 0)
        val viewBottom = viewTop + (borderView?.height ?: 0)

        val touchRect = Rect(
            event.rawX.toInt() - OFFSET,
            event.rawY.toInt() - OFFSET,
            event.rawX.toInt() + OFFSET,
            event.rawY.toInt() + OFFSET
        )

        return Rect(viewLeft, viewTop, viewRight, viewBottom).contains(touchRect)
    }

    fun showAt(event: MotionEvent, right: Int, isSupport: Boolean = true) {
        cancelHide()
        removeAllViews()
        LogUtil.debugWithTag(
            TAG,
            "x:${event.x} , ${ResourceHelper.dp2px(context, 100)} , right:$right"
        )
        // Chooses the edge layout when a touch lies within 100 dp of the right bound; e.g. if
        // dp2px gives 300, x=800 and right=1080, then 1100 ≥ 1080 and the edge layout is used.
        // isSupport=false always forces the plain layout.
        val condition = (event.x + ResourceHelper.dp2px(context, 100)) >= right
        if (!isSupport || !condition) {
            val binding = ViewSpotMeteringBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )
            seekBar = binding.seekBar
            borderView = binding.borderView
            lockText = binding.lockText
            contentView = binding.root
        } else {
            val binding = ViewSpotMeteringEdgeBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )
            seekBar = binding.seekBar
            borderView = binding.borderView
            lockText = binding.lockText
            contentView = binding.root
        }

        // 布局参数，设置位置
        val params = layoutParams as LayoutParams
        params.width = ResourceHelper.dp2px(context, 200)
        params.height = ResourceHelper.dp2px(context, 200)
        setX(event.x - (params.width / 2))
        setY(event.y - (params.height / 2))
        layoutParams = params

    }

    fun setAverageMetering() {
        LogUtil.infoWithTag(TAG, "set average clickX: $clickX , $clickY")
        viewModel.setMeteringPoint(AeMode.AVERAGE, clickX, clickY)
    }

    /**
     * Does nothing until the camera has reported an AE state; otherwise it flips the local state
     * at once and asks the ViewModel to apply it.
     */
    fun toggleLock() {
        val aeData = viewModel.aeMeteringMode().value
        if (aeData == null) return
        if (lockState == AeLockStatus.UNLOCK) {
            lockState = AeLockStatus.LOCK
            viewModel.lockStatusSet(AeLockStatus.LOCK)
        } else {
            lockState = AeLockStatus.UNLOCK
            viewModel.lockStatusSet(AeLockStatus.UNLOCK)
        }
    }

    fun setupSeekBar() {
        val emList = viewModel.emList()
        if (emList.isEmpty()) {
            LogUtil.infoWithTag(TAG, "em list is empty")
            return
        }
        // Starts at the middle entry: with 7 values max is 60 and progress 30 (index 3); with 6
        // values (5/2)*10 gives 20 (index 2).
        val initProgress = ((emList.size - 1) / 2) * 10
        seekBar?.let {
            it.max = (emList.size - 1) * 10
            it.progress = initProgress
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        // Integer division maps any progress back to a list index, e.g. 37 → index
                        // 3; only user drags feed the send flow.
                        evFlow.value = emList[progress / 10]
                    }
                    lockText?.visibility = INVISIBLE
                    borderView?.setLockStatus(false)
                    fadeOutAfterDelay()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    setSeekBarTint(R.color.color_FFDA00)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    viewModel.exitAi()
                }
            })
        }

        // StateFlow ignores a value equal to its current one, so resetting to -1 lets the next
        // drag emit even if it lands on the last value sent; the middle value is sent directly
        // instead.
        evFlow.value = -1
        setEV(emList[initProgress / 10])
    }

    fun showSpot(event: MotionEvent, right: Int) {
        // A tap on the existing border toggles the lock instead of moving the spot.
        if (isTouchInsideView(event)) {
            toggleLock()
            return
        }
        // 设置测光功能
        clickX = event.x
        clickY = event.y
        LogUtil.infoWithTag(TAG, "show clickX: $clickX , clickY:$clickY")
        // The camera is told the new point before the overlay is drawn and before setupSeekBar
        // sends the initial EV.
        viewModel.setMeteringPoint(AeMode.SPOT, clickX, clickY)

        // 绘制测光view
        showAt(event, right)
        // 设置进度条
        setSeekBarTint(android.R.color.transparent)
        // The sun icon is used as the thumb, tinted yellow here and grey in showDisabled.
        val d = ContextCompat.getDrawable(context, R.mipmap.icon_sun) as Drawable
        DrawableUtil.setTint(d, ContextCompat.getColor(context, R.color.color_FFDA00))
        seekBar?.thumb = d
        setupSeekBar()
        // 点击黄框解锁和锁定
        handleTap()
        // fade out 效果
        fadeOutAfterDelay()
    }

    /**
     * The first tap in a window starts the countdown; five taps before it ends show the lock hint
     * and reset counting.
     */
    fun handleTap() {
        if (canCountTaps) {
            canCountTaps = false
            countDown?.cancel()
            countDown = CountDownController(
                COUNT_DOWN_TIME.toInt(), onTick = {}, onFinish = {
                    tapCount = 0
                    canCountTaps = true
                }
            )
            countDown?.start()
        }

        tapCount++
        if (tapCount >= 5) {
            tapCount = 0
            canCountTaps = true
            ToastHelper.show(
                activity,
                R.string.Toast_Click_the_yellow_box_to_lock_or_unlock_the_exposure
            )
            lockText?.visibility = VISIBLE
        }
    }

    fun showDisabled(event: MotionEvent, right: Int) {
        // showAt's cancelHide leaves dismissing true, and scheduleHide sets it back to false just
        // before posting its hide.
        dismissing = true
        showAt(event, right, false)
        borderView?.isEnabled = false
        seekBar?.isEnabled = false
        contentView?.isEnabled = false
        borderView?.dim()
        setSeekBarTint(android.R.color.transparent)
        val d = ContextCompat.getDrawable(context, R.mipmap.icon_sun) as Drawable
        DrawableUtil.setTint(d, ContextCompat.getColor(context, R.color.color_B2B2B2))
        seekBar?.thumb = d
        scheduleHide(contentView)
    }

    /**
     * Each call cancels the previous job, so any interaction restarts the cycle: full opacity for
     * 3 s, then dimmed to 0.4 with the label hidden, then after 3 s more the overlay reverts to
     * AVERAGE and is removed unless it is locked.
     */
    fun fadeOutAfterDelay() {
        if (clickX == 0f) return
        job?.cancel()
        job = activity.lifecycleScope.launch {
            borderView?.alpha = 1f
            seekBar?.alpha = 1f
            delay(3000L)
            borderView?.alpha = 0.4f
            seekBar?.alpha = 0.4f
            lockText?.visibility = INVISIBLE
            delay(3000L)
            if (lockState == AeLockStatus.UNLOCK) {
                viewModel.setMeteringPoint(AeMode.AVERAGE, clickX, clickY)
                cancelHide()
                removeAllViews()
            }
        }

    }

    /**
     * Removes the disabled overlay 1300 ms later unless cancelHide runs in between.
     */
    fun scheduleHide(view: View?) {
        cancelHide()
        view?.clearAnimation()
        dismissing = false
        val task = Runnable {
            if (!dismissing) removeAllViews()
            hideTask = null
        }
        hideTask = task
        postDelayed(task, 1300)
    }

    /**
     * Stops the pending hide, the fade job and the tap countdown so none of them acts on a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHide()
        job?.cancel()
        countDown?.cancel()
        countDown = null
        job = null
    }

    /**
     * Tints the progress and background layers the same colour, so transparent hides the whole
     * track and yellow shows it.
     */
    fun setSeekBarTint(colorResId: Int) {
        val layerDrawable =
            ContextCompat.getDrawable(context, R.drawable.seekbar_progress) as LayerDrawable
        val progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress)
        val backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background)
        DrawableUtil.setTint(progressDrawable, ContextCompat.getColor(context, colorResId))
        DrawableUtil.setTint(backgroundDrawable, ContextCompat.getColor(context, colorResId))

        seekBar?.progressDrawable = layerDrawable
    }

}

// The plain layout's binding names the seek bar and lock text after their ids.
private val ViewSpotMeteringBinding.seekBar get() = seekbar
private val ViewSpotMeteringBinding.lockText get() = tvLock
