/*
 * Hosts a video-on-demand player: a frame wrapping an inflated layout with two texture views, a
 * thumbnail, a loading spinner, a play button and a bottom bar with a seek bar and time labels,
 * while all playback goes to the shared SimplePlayer instance. A caller first binds a local path
 * or remote URL, then calls play(), which picks the hardware or software texture view and starts
 * SimplePlayer with a listener whose callbacks post UI updates to the main thread. The decode mode
 * in isSupportHwDecode is shared by rendering, thumbnail and sizing code, and flips to software
 * once YUV frames arrive. A delayed handler message hides the bottom bar 3000 ms after playback
 * starts or after a tap shows it.
 */
package com.drasano.streamplayer1

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.lorrovia.common.views.LocalImageView
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R as ResourceR
import com.drasano.rtmpplayer.R
import com.drasano.rtmpplayer.databinding.ViewVodPlayerBinding

import unnamed.FeatureFlags
import unnamed.MapAnimator
import unnamed.ResourceHelper
import unnamed.TimeFormatter
import unnamed.ViewUtils

/**
 * Implements BasePlayer by passing state, duration and transport calls to
 * SimplePlayer.getInstance(), so the view never keeps its own playback state.
 */
class VodPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BasePlayer {

    /**
     * Duration set through setInitDuration; when non-null it wins over the player's duration in
     * getDuration and stops onVideoInfo from resetting the progress range.
     */
    private var durationMs: Long? = null
    /**
     * Passed through to SimplePlayer on play(); set by bindLocalFile or bindRemoteUrl.
     */
    private var isLocalFile = false
    /**
     * When the play button is tapped from idle or stopped, a true return skips the built-in play()
     * so the caller can start playback itself; null or false lets it play.
     */
    var isManualPlayOnClickStartBtn: (() -> Boolean)? = null
    var onClickBlankView: (() -> Unit)? = null
    var onClickThumbnail: (() -> Unit)? = null
    /**
     * Told true from showLayoutController and false from hideLayoutController, including the timed
     * auto-hide.
     */
    var onLayoutControllerVisibleListener: ((isVisible: Boolean) -> Unit)? = null
    /**
     * Source to play; play() returns without doing anything while this is null, so a bind call
     * must come first.
     */
    private var playUrl: String? = null
    /**
     * Inflated without a parent and attached in init by addView.
     */
    private val viewBinding = ViewVodPlayerBinding.inflate(LayoutInflater.from(context))
    /**
     * Runs on the main looper, so posted listener work and the delayed auto-hide message touch
     * views on the UI thread.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CONTROLLER_WHAT -> {
                    // The auto-hide is ignored while idle or stopped, so the bar stays up when
                    // nothing is playing.
                    if (getState() != PlayerState.STATE_IDLE && getState() != PlayerState.STATE_STOP) {
                        hideLayoutController()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Last whole second shown; starting at -1 makes the first progress value, even 0, update the
     * UI.
     */
    private var lastPlayTimeSecond: Long = -1
    /**
     * Chooses which texture view is shown and which decode path play() uses; each bind call sets
     * it to true, and the first software YUV frame sets it false.
     */
    private var isSupportHwDecode = true

    companion object {
        /**
         * Delay in milliseconds before the bottom bar hides itself.
         */
        const val SHOW_TIME = 3000L
        const val CONTROLLER_WHAT = 1
    }

    init {
        addView(viewBinding.root)
        viewBinding.sbProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seek bar units are whole seconds, since its max comes from duration / 1000, so a
            // release at progress 60 seeks to 60000 ms. Only the release seeks; dragging does not.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val pos = seekBar?.progress ?: return
                seekTo(pos * 1000L)
            }
        })
        // Clicks closer than 300 ms apart are throttled. The button acts on the current player
        // state: start from idle or stopped, resume from pause, pause while playing.
        ViewUtils.setThrottledClickListener(viewBinding.btnPlay, 300L) {
            when (getState()) {
                PlayerState.STATE_IDLE, PlayerState.STATE_STOP -> {
                    val isManual = isManualPlayOnClickStartBtn?.invoke() == true
                    if (!isManual) {
                        play()
                    }
                }

                PlayerState.STATE_PAUSE -> {
                    resume()
                }

                PlayerState.STATE_PLAY -> {
                    pause()
                }

                else -> {}
            }
        }
        // Tapping the empty area or the thumbnail notifies the caller first, then toggles the
        // bottom bar.
        ViewUtils.setThrottledClickListener(viewBinding.blankView, 300L) {
            LogUtil.error("点击 blankView")
            onClickBlankView?.invoke()
            optLayoutControllerOnTouch()
        }
        ViewUtils.setThrottledClickListener(viewBinding.ivThumbnail, 300L) {
            LogUtil.error("点击 ivThumbnail")
            onClickThumbnail?.invoke()
            optLayoutControllerOnTouch()
        }
        // The seek bar starts blocked until onStartPlay enables it.
        setSeekbarDisable()
        checkWatermarkEditShow()
    }

    /**
     * Sets the bottom bar's right margin: dp_170 when FeatureFlags.isEnabled() is false, dp_130
     * when it is true. Runs once from init and can be called again to re-apply it.
     */
    fun checkWatermarkEditShow() {
        val params = (viewBinding.layoutBottomController.layoutParams as ConstraintLayout.LayoutParams).apply {
            rightMargin = if (!FeatureFlags.isEnabled()) {
                ResourceHelper.getDimensionPx(context, ResourceR.dimen.dp_170)
            } else {
                ResourceHelper.getDimensionPx(context, ResourceR.dimen.dp_130)
            }
        }
        viewBinding.layoutBottomController.layoutParams = params
    }

    override fun getDuration(): Long {
        return durationMs ?: SimplePlayer.getInstance().getDuration()
    }

    val thumbnailView: LocalImageView
        get() {
            return viewBinding.ivThumbnail
        }

    override fun getState(): PlayerState {
        return SimplePlayer.getInstance().getState()
    }

    /**
     * Shows the texture view that matches the current decode mode and hides both the thumbnail and
     * the other texture view.
     */
    fun hideThumbnail() {
        viewBinding.ivThumbnail.visibility = View.GONE
        if (isSupportHwDecode) {
            viewBinding.swTextureView.visibility = View.GONE
            viewBinding.hwTextureView.visibility = View.VISIBLE
        } else {
            viewBinding.swTextureView.visibility = View.VISIBLE
            viewBinding.hwTextureView.visibility = View.GONE
        }
    }

    /**
     * Returns true for both the paused and the playing state.
     */
    fun isPlaying(): Boolean {
        val state = getState()
        return state == PlayerState.STATE_PAUSE || state == PlayerState.STATE_PLAY
    }

    /**
     * Drops the pending auto-hide and any posted UI runnables so none run against a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The play icon appears only if the shared player reports paused right after the call.
     */
    override fun pause() {
        SimplePlayer.getInstance().pause()
        if (getState() == PlayerState.STATE_PAUSE) {
            setPlayUi()
        }
    }

    /**
     * Shows the spinner, then starts SimplePlayer with an internal listener; only onVideoInfo is
     * forwarded to playerListener, while the other callbacks drive this view alone.
     */
    override fun play(
        url: String?,
        isLocalFile: Boolean,
        surface: Surface?,
        isHardDecoder: Boolean,
        softDecodeThreadCount: Int,
        playerListener: OnPlayerListener?
    ) {
        setPlayLoadingUi()
        SimplePlayer.getInstance()
            .play(
                url,
                isLocalFile,
                surface,
                isHardDecoder,
                softDecodeThreadCount,
                object : OnPlayerListener {
                    override fun onInitError() {
                        mainHandler.post {
                            setPlayUi()
                        }
                    }

                    // Finishing resets progress to 0, blocks the seek bar and shows the bar. With
                    // animation, the thumbnail fades in over 1000 ms above the still-visible
                    // video, and only then is the video view hidden.
                    override fun onPlayFinish(isPlayAnim: Boolean) {
                        mainHandler.post {
                            setProgress(0)
                            setPlayUi()
                            setSeekbarDisable()
                            showLayoutController()
                            if (isPlayAnim) {
                                showThumbnail(false)
                                val animation = AlphaAnimation(0f, 1f)
                                animation.duration = 1000
                                animation.setAnimationListener(object :
                                    Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {

                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                        showThumbnail(true)
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {

                                    }
                                })
                                viewBinding.ivThumbnail.startAnimation(animation)
                            } else {
                                showThumbnail(true)
                            }
                        }
                    }

                    // Not posted here because setProgress posts its own UI work and limits it to
                    // one update per second.
                    override fun onProgress(timeMs: Long) {
                        setProgress(timeMs)
                    }

                    // Starting playback hides the thumbnail, shows the pause icon, unlocks seeking
                    // and restarts the 3000 ms auto-hide timer.
                    override fun onStartPlay() {
                        mainHandler.post {
                            hideThumbnail()
                            setPauseUi()
                            setSeekbarEnable()
                            mainHandler.removeMessages(CONTROLLER_WHAT)
                            mainHandler.sendEmptyMessageDelayed(CONTROLLER_WHAT, SHOW_TIME)
                        }
                    }

                    // Frames reach this callback only from software decoding. While the view is
                    // still in hardware mode the frame is not drawn; instead a main-thread switch
                    // to the software texture view is posted. Once switched, frames are rendered
                    // directly on the callback's thread.
                    override fun onSwYuvDataCallback(
                        width: Int,
                        height: Int,
                        y: ByteArray,
                        u: ByteArray,
                        v: ByteArray
                    ) {
                        runCatching {
                            if (isSupportHwDecode) {
                                mainHandler.post {
                                    isSupportHwDecode = false
                                    setRenderView(isSupportHwDecode)
                                }
                            } else {
                                viewBinding.swTextureView.renderYUV(
                                    y, u, v, width, height
                                )
                            }
                        }.onFailure {
                            LogUtil.error("onSwYuvDataCallback 渲染失败:$it")
                        }
                    }

                    override fun onVideoInfo(
                        duration: Long, fps: Int, width: Int, height: Int
                    ) {
                        // A preset duration from setInitDuration keeps its progress range; the
                        // reported size then fits the hardware texture view to the screen.
                        mainHandler.post {
                            if (durationMs == null) {
                                initProgress(duration)
                            }
                            playerListener?.onVideoInfo(duration, fps, width, height)
                            setPlayerViewSize(width, height)
                        }
                    }
                })
    }

    /**
     * Fits the hardware texture view inside the screen at the video's aspect ratio, centred by
     * constraints on all four parent edges. Example: on a 1920x1080 screen (1.78), a 2560x1080
     * video (2.37) takes the first branch, 1920 wide and 1920*1080/2560 = 810 high; a 640x480
     * video (1.33) takes the second, 1080*640/480 = 1440 wide and 1080 high.
     */
    private fun setPlayerViewSize(videoWidth: Int, videoHeight: Int) {
        val screenWidth = ResourceHelper.getScreenWidth(context)
        val screenHeight = ResourceHelper.getScreenHeight(context)
        LogUtil.error("vodplay 窗口大小 : $screenWidth x $screenHeight")

        // 计算宽高比
        val viewRatio = screenWidth.toFloat() / screenHeight
        val videoRatio = videoWidth.toFloat() / videoHeight

        if (viewRatio < videoRatio) {
            // 视图相对于视频更窄，宽度铺满，上下留黑边
            val height = screenWidth * videoHeight / videoWidth  // 维持视频宽高比
            val layoutParams = viewBinding.hwTextureView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = screenWidth
            layoutParams.height = height
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            viewBinding.hwTextureView.layoutParams = layoutParams
        } else {
            // 视图相对于视频更高或比例相同，高度铺满，左右留黑边
            val width = screenHeight * videoWidth / videoHeight  // 维持视频宽高比
            val layoutParams = viewBinding.hwTextureView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = width
            layoutParams.height = screenHeight
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            viewBinding.hwTextureView.layoutParams = layoutParams
        }
    }

    override fun release() {
        SimplePlayer.getInstance().release()
    }

    /**
     * As with pause, the icon switches to pause only if the player reports playing right after the
     * call.
     */
    override fun resume() {
        SimplePlayer.getInstance().resume()
        if (getState() == PlayerState.STATE_PLAY) {
            setPauseUi()
        }
    }

    /**
     * A seek while playing refreshes the pause icon; the seek bar position itself follows from the
     * next progress callback.
     */
    override fun seekTo(posMs: Long) {
        SimplePlayer.getInstance().seekTo(posMs)
        if (getState() == PlayerState.STATE_PLAY) {
            setPauseUi()
        }
    }

    /**
     * Null clears the preset so the player's duration is used again, but here it only resets the
     * current-time label; the old max and total stay until onVideoInfo arrives.
     */
    fun setInitDuration(durationMs: Long?) {
        this.durationMs = durationMs
        initProgress(durationMs)
    }

    /**
     * Shows the thumbnail; isGone true hides the active texture view behind it, false keeps it
     * visible. The inactive texture view is hidden in both modes.
     */
    fun showThumbnail(isGone: Boolean) {
        viewBinding.ivThumbnail.visibility = View.VISIBLE
        if (isSupportHwDecode) {
            viewBinding.swTextureView.visibility = View.GONE
            if (isGone) {
                viewBinding.hwTextureView.visibility = View.GONE
            } else {
                viewBinding.hwTextureView.visibility = View.VISIBLE
            }
        } else {
            if (isGone) {
                viewBinding.swTextureView.visibility = View.GONE
            } else {
                viewBinding.swTextureView.visibility = View.VISIBLE
            }
            viewBinding.hwTextureView.visibility = View.GONE
        }
    }

    private fun setPauseUi() {
        viewBinding.pbLoading.visibility = View.GONE
        viewBinding.btnPlay.setImageResource(R.mipmap.video_pause_normal)
        updatePlayBtnShow()
    }

    /**
     * Only shows the spinner; updatePlayBtnShow then hides the play button while the spinner is
     * visible.
     */
    private fun setPlayLoadingUi() {
        viewBinding.pbLoading.visibility = View.VISIBLE
        updatePlayBtnShow()
    }

    private fun setPlayUi() {
        viewBinding.pbLoading.visibility = View.GONE
        viewBinding.btnPlay.setImageResource(R.mipmap.video_play_normal)
        updatePlayBtnShow()
    }

    /**
     * Can be called off the main thread from onProgress. Updates happen only when the second
     * changes: 1200 ms and 1900 ms both map to second 1, so only the first is posted. While
     * playing, a thumbnail that is still visible is hidden on the next update.
     */
    private fun setProgress(currentTime: Long) {
        val second = (currentTime / 1000)
        if (second != lastPlayTimeSecond) {
            mainHandler.post {
                if (isPlaying()) {
                    if (viewBinding.ivThumbnail.isVisible) {
                        hideThumbnail()
                    }
                }
                viewBinding.tvCurrentTime.text = TimeFormatter.formatDuration(second * 1000)
                viewBinding.sbProgress.progress = second.toInt()
            }
            lastPlayTimeSecond = second
        }
    }

    /**
     * Switches only the texture views; unlike hideThumbnail it leaves the thumbnail as it is.
     */
    private fun setRenderView(isHwDecoder: Boolean) {
        if (isHwDecoder) {
            viewBinding.hwTextureView.visibility = View.VISIBLE
            viewBinding.swTextureView.visibility = View.GONE
        } else {
            viewBinding.hwTextureView.visibility = View.GONE
            viewBinding.swTextureView.visibility = View.VISIBLE
        }
    }

    /**
     * A touch listener that consumes every event keeps the seek bar from moving; the half alpha
     * marks it as inactive.
     */
    private fun setSeekbarDisable() {
        viewBinding.sbProgress.alpha = 0.5f
        viewBinding.sbProgress.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Returning false lets the seek bar handle touches again.
     */
    private fun setSeekbarEnable() {
        viewBinding.sbProgress.alpha = 1f
        viewBinding.sbProgress.setOnTouchListener { _, _ ->
            false
        }
    }

    /**
     * The seek bar max is in whole seconds, so 125500 ms gives 125. A null duration only resets
     * the current-time label.
     */
    private fun initProgress(duration: Long?) {
        viewBinding.tvCurrentTime.text = "00:00"
        if (duration != null) {
            viewBinding.sbProgress.max = (duration / 1000).toInt()
            viewBinding.tvTotalTime.text = TimeFormatter.formatDuration(duration)
        }
    }

    /**
     * The play button is hidden while the spinner shows. While playing it is shown only when the
     * bottom bar is visible. In every other state it is shown.
     */
    private fun updatePlayBtnShow() {
        with(viewBinding) {
            val isShowBtnPlay = if (pbLoading.isVisible) {
                false
            } else {
                if (getState() == PlayerState.STATE_PLAY) {
                    if (viewBinding.layoutBottomController.isVisible) {
                        true
                    } else {
                        false
                    }
                } else {
                    true
                }
            }
            btnPlay.isVisible = isShowBtnPlay
        }
    }

    /**
     * These public variants change visibility without animation or listener calls; the private
     * show and hide methods wrap them.
     */
    fun withHideLayoutController() {
        viewBinding.layoutBottomController.visibility = View.GONE
        updatePlayBtnShow()
    }

    fun withShowLayoutController() {
        viewBinding.layoutBottomController.visibility = View.VISIBLE
        updatePlayBtnShow()
    }

    /**
     * Any tap cancels the pending auto-hide. A visible bar is hidden at once; a hidden one is
     * shown and, unless idle or stopped, scheduled to hide after 3000 ms.
     */
    private fun optLayoutControllerOnTouch() {
        mainHandler.removeMessages(CONTROLLER_WHAT)
        if (viewBinding.layoutBottomController.visibility == View.VISIBLE) {
            hideLayoutController()
        } else {
            if (getState() != PlayerState.STATE_IDLE && getState() != PlayerState.STATE_STOP) {
                mainHandler.sendEmptyMessageDelayed(CONTROLLER_WHAT, SHOW_TIME)
            }
            showLayoutController()
        }
    }

    private fun showLayoutController() {
        withShowLayoutController()
        MapAnimator.animationShow(viewBinding.layoutBottomController)
        onLayoutControllerVisibleListener?.invoke(true)
    }

    /**
     * The hide animation runs only if the bar was visible, while the listener is told false and
     * the bar is set to GONE either way.
     */
    private fun hideLayoutController() {
        if (viewBinding.layoutBottomController.visibility == View.VISIBLE) {
            MapAnimator.animationHide(viewBinding.layoutBottomController)
        }
        onLayoutControllerVisibleListener?.invoke(false)
        withHideLayoutController()
    }

    /**
     * Both flag branches give true, so local files always get hardware mode; width, height and
     * isH264 are only logged.
     */
    fun bindLocalFile(path: String, width: Int?, height: Int?, isH264: Boolean?) {
        playUrl = path
        isLocalFile = true
        // 本地回放统一使用硬解码
        isSupportHwDecode = if (FeatureFlags.isEnabled()) {
            true
        } else {
            true
        }
        LogUtil.error("参数：isH264=$isH264 , width=$width , height=$height, 是否支持硬解码 : $isSupportHwDecode")
    }

    /**
     * Remote URLs go back to hardware mode, undoing a software switch from an earlier session.
     */
    fun bindRemoteUrl(url: String) {
        playUrl = url
        isLocalFile = false
        isSupportHwDecode = true
    }

    /**
     * Hardware mode starts playback inside the texture view's surface callback with one
     * soft-decode thread. Software mode passes no surface and six threads, so drawing relies on
     * the YUV callbacks.
     */
    fun play(onSimplePlayerListener: OnSimplePlayerListener? = null) {
        val playUrl = playUrl ?: return
        setRenderView(isSupportHwDecode)
        if (isSupportHwDecode) {
            LogUtil.error("vodplay 支持硬解码")
            viewBinding.hwTextureView.getSurface { surface ->
                play(
                    url = playUrl,
                    isLocalFile = isLocalFile,
                    surface = surface,
                    isHardDecoder = true,
                    softDecodeThreadCount = 1,
                    playerListener = onSimplePlayerListener
                )
            }
        } else {
            LogUtil.error("vodplay 不支持硬解码 切换软解码")
            play(
                url = playUrl,
                isLocalFile = isLocalFile,
                surface = null,
                isHardDecoder = false,
                softDecodeThreadCount = 6,
                playerListener = onSimplePlayerListener
            )
        }
    }
}
