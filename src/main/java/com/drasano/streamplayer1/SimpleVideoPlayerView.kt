/*
 * Hosts a video that a shared SimplePlayer instance plays, showing it on one of two texture views:
 * a hardware view that hands the player a Surface, or a software view that draws the YUV planes
 * the player delivers. Callers first set a source with bindLocalFile or bindRemoteUrl, then call
 * play or startPlay. play picks the render view and passes the source to the BasePlayer play
 * overload, which registers a listener. Most player callbacks are posted to the main-thread
 * handler, where they switch the thumbnail, resize the hardware view and fire the public callback
 * properties. State, pause, resume and seek are all delegated to SimplePlayer.getInstance(), so
 * this view keeps no playback state of its own.
 */
package com.drasano.streamplayer1

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.lorrovia.common.views.LocalImageView
import com.zenlenix.log.LogUtil
import com.drasano.rtmpplayer.databinding.ViewSimpleVideoPlayerBinding

import unnamed.FeatureFlags

class SimpleVideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BasePlayer {

    companion object {
        const val TAG = "SimpleVideoPlayerView"
    }

    /**
     * Assigned once in init. Its root is the only child added to this FrameLayout.
     */
    private val viewBinding: ViewSimpleVideoPlayerBinding

    /**
     * Set only by the two bind methods. While it is null, the no-argument play() does nothing.
     */
    private var playUrl: String? = null
    private var isLocalFile = false
    private var durationMs: Long? = null

    var onPlayFinish: (() -> Unit)? = null
    var onPlayListener: (() -> Unit)? = null
    var onPauseListener: (() -> Unit)? = null
    /**
     * Fired at the start of every play(url, ...) call, before the player reports anything.
     */
    var onPlayLoading: (() -> Unit)? = null
    /**
     * Receives the time in milliseconds. It is called directly on whatever thread the player uses
     * for onProgress, not posted to the main thread like the other callbacks.
     */
    var onPlayProgress: ((Long) -> Unit)? = null
    /**
     * Decides which render view play() and the thumbnail methods use. Both bind methods set it
     * back to true. It turns false on the main thread once software frames arrive in hardware
     * mode.
     */
    private var isSupportHwDecode = true
    /**
     * Main-thread handler for the player callbacks. It is cleared in onDetachedFromWindow.
     */
    private val mainHandler= Handler(Looper.getMainLooper())

    init {
        viewBinding=ViewSimpleVideoPlayerBinding.inflate(LayoutInflater.from(context))
        addView(viewBinding.root)
    }

    val thumbnailView: LocalImageView get() = viewBinding.ivThumbnail

    private fun setPauseUi() {
        onPauseListener?.invoke()
    }


    private fun setPlayLoadingUi() {
        onPlayLoading?.invoke()
    }

    private fun setPlayUi() {
        onPlayListener?.invoke()
    }

    /**
     * Scales the hardware view to the video's aspect ratio and centres it, because it is
     * constrained to all four parent edges. Example: a 1080x1920 view and 1920x1080 video give
     * ratios 0.5625 < 1.78, so height = 1080*1080/1920 = 607. Both video sizes must be non-zero,
     * because the pixel sizes use integer division.
     */
    private fun setPlayerViewSize(videoWidth: Int, videoHeight: Int) {
        LogUtil.debug(TAG+" 窗口大小 : $width x $height")
        val playerViewRatio = width.toFloat() / height.toFloat()
        val playerRatio = videoWidth.toFloat() / videoHeight.toFloat()

        if (playerViewRatio < playerRatio) {
            val realHeight = videoHeight * width / videoWidth
            viewBinding.hwTextureView.apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = layoutParams.width
                // Only the height changes here. The width keeps whatever value the layout params
                // already hold.
                layoutParams.height = realHeight
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                this.layoutParams = layoutParams
            }
        } else {
            // Example: a 1920x1080 view and 720x1280 video give width = 720*1080/1280 = 607, after
            // integer truncation of 607.5.
            val realWidth = videoWidth * height / videoHeight
            viewBinding.hwTextureView.apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = realWidth
                layoutParams.height = layoutParams.height
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                this.layoutParams = layoutParams
            }
        }

    }

    private fun setProgress(currentTime: Long) {
        onPlayProgress?.invoke(currentTime)
    }

    /**
     * Only records the path and marks the source as local. width, height and isH264 are only
     * written to the log.
     */
    fun bindLocalFile(path: String, width: Int?, height: Int?, isH264: Boolean?) {
        this.playUrl = path
        this.isLocalFile = true
        // Local files use hardware decoding whatever the preference says
        if (FeatureFlags.isHardwareDecodeEnabled()) {
            isSupportHwDecode = true
        } else {
            isSupportHwDecode = true
        }
        LogUtil.debug("$TAG 参数：isH264=$isH264 , width=$width , height=$height, 是否支持硬解码 : $isSupportHwDecode")
    }

    fun bindRemoteUrl(url: String) {
        this.playUrl = url
        this.isLocalFile = false
        isSupportHwDecode = true
    }

    /**
     * Drops any callback still posted, so none runs against this view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Exactly one texture view is visible at a time: the hardware one when isHwDecoder is true.
     */
    private fun setRenderView(isHwDecoder: Boolean) {
        //快速的设置 解码方式
        viewBinding.swTextureView.isVisible = !isHwDecoder
        viewBinding.hwTextureView.isVisible = isHwDecoder
    }

    /**
     * The UI callback runs only if the player reports STATE_PAUSE right after the pause call.
     */
    override fun pause() {
        SimplePlayer.getInstance().pause()
        if (state == PlayerState.STATE_PAUSE) {
            setPlayUi()
        }
    }

    /**
     * Hardware mode starts the player inside the getSurface callback, passing that surface and 1
     * soft-decode thread. Software mode starts at once with no surface and 6 threads.
     */
    fun play(playerListener: OnSimplePlayerListener?=null) {
        playUrl?.let { url ->
            setRenderView(isSupportHwDecode)
            if(isSupportHwDecode){
                LogUtil.debug("$TAG 支持硬解码")
                viewBinding.hwTextureView.getSurface {surface->
                    play(url, isLocalFile, surface,true,1,playerListener)
                }
            }else{
                LogUtil.debug("$TAG 不支持硬解码 切换软解码")
                play(url, isLocalFile, null, false,6,playerListener)

            }
        }
    }


    fun hideThumbnail() {
        viewBinding.ivThumbnail.visibility = View.GONE
        if(isSupportHwDecode){
            viewBinding.swTextureView.visibility=View.GONE
            viewBinding.hwTextureView.visibility=View.VISIBLE
        }else{
            viewBinding.swTextureView.visibility=View.VISIBLE
            viewBinding.hwTextureView.visibility=View.GONE
        }

    }

    /**
     * The thumbnail is always shown and the inactive render view is always gone. isGone controls
     * only whether the active render view is hidden as well.
     */
    fun showThumbnail(isGone: Boolean) {
        viewBinding.ivThumbnail.visibility = View.VISIBLE
        if(isSupportHwDecode){
            viewBinding.swTextureView.visibility=View.GONE
            viewBinding.hwTextureView.visibility=if(isGone) View.GONE else View.VISIBLE
        }else{
            viewBinding.swTextureView.visibility=if(isGone) View.GONE else View.VISIBLE
            viewBinding.hwTextureView.visibility=View.GONE
        }
    }

    override fun resume() {
        SimplePlayer.getInstance().resume()
        if (state == PlayerState.STATE_PLAY) {
            setPauseUi()
        }
    }

    /**
     * Reads state from the player every time, so the value can change between two reads.
     */
    override fun getState(): PlayerState = SimplePlayer.getInstance().getState()

    /**
     * The JVM name keeps this getter from clashing with getState(), which has the same signature.
     */
    @get:JvmName("stateValue")
    val state: PlayerState get() = getState()

    /**
     * True while paused as well as while playing. It is false only for the other states.
     */
    fun isPlaying(): Boolean = state.let { it == PlayerState.STATE_PAUSE || it == PlayerState.STATE_PLAY }

    override fun release() {
        SimplePlayer.getInstance().release()

    }

    /**
     * Fires the loading callback, then starts the player with a listener. The listener sends all
     * UI work through mainHandler, except progress and the software frame render.
     */
    override fun play(url: String?, isLocalFile: Boolean, surface: Surface?,isHardDecoder:Boolean,softDecodeThreadCount:Int,playerListener: OnPlayerListener?) {
        setPlayLoadingUi()
        SimplePlayer.getInstance().play(
            url = url ,
            isLocalFile = isLocalFile ,
            surface,
            isHardDecoder,
            softDecodeThreadCount,
            object : OnPlayerListener {
            override fun onInitError() {
                mainHandler.post {
                    setPlayUi()
                }
            }

            // Resets progress to 0. With animation, the thumbnail fades in over 1000 ms above the
            // still-visible render view, and only when the fade ends is that view hidden.
            // onPlayFinish is fired right away, not after the fade.
            override fun onPlayFinish(isPlayAnim: Boolean) {
                mainHandler.post {
                    setProgress(0)
                    setPlayUi()
                    if (isPlayAnim) {
                        showThumbnail(false)
                        val alphaAnimation = AlphaAnimation(0f, 1f)
                        alphaAnimation.duration = 1000
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {}
                            override fun onAnimationEnd(animation: Animation?) {
                                showThumbnail(true)
                            }

                            override fun onAnimationRepeat(animation: Animation?) {}
                        })
                        viewBinding.ivThumbnail.startAnimation(alphaAnimation)
                    } else {
                        showThumbnail(true)
                    }
                    onPlayFinish?.invoke()
                }
            }

            override fun onProgress(timeMs: Long) {
                setProgress(timeMs)
            }

            // Hides the thumbnail and shows the render view for the current decode mode.
            override fun onStartPlay() {
                mainHandler.post {
                    hideThumbnail()
                    setPauseUi()
                }
            }

            // Forwards the info to the caller's listener first, then resizes the hardware view to
            // the reported video size.
            override fun onVideoInfo(duration: Long, fps: Int, width: Int, height: Int) {
                mainHandler.post {
                    playerListener?.onVideoInfo(duration,fps,width,height)
                    setPlayerViewSize(width, height)
                }
            }

            // Runs on the player's calling thread. Frames that come while the flag is still true
            // are not drawn. Each one posts a switch to software rendering until the posted change
            // lands. Exceptions thrown while drawing are caught and logged.
            override fun onSwYuvDataCallback(
                width: Int,
                height: Int,
                y: ByteArray,
                u: ByteArray,
                v: ByteArray
            ) {
                kotlin.runCatching {
                    if(isSupportHwDecode){
                        // Software frames arrived while in hardware mode: switch to the software render view
                        mainHandler.post {
                            isSupportHwDecode=false
                            setRenderView(false)
                        }
                    }else{
                        viewBinding.swTextureView.renderYUV( y= y, u=u, v=v, w=width, h=height)
                    }
                }.onFailure {
                    LogUtil.debug("$TAG onSwYuvDataCallback 渲染失败:$it")
                }
            }

        })
    }

    /**
     * After the seek, the UI callback runs only if the player reports STATE_PLAY.
     */
    override fun seekTo(posMs: Long) {
        SimplePlayer.getInstance().seekTo(posMs)
        if (state == PlayerState.STATE_PLAY) {
            setPauseUi()
        }
    }

    /**
     * Works as a toggle: STATE_PLAY pauses, STATE_PAUSE resumes, and STATE_STOP or STATE_IDLE
     * starts the bound source with no listener. Any other state is ignored.
     */
    fun startPlay() {
        when (state) {
            PlayerState.STATE_PLAY -> {
                pause()
            }
            PlayerState.STATE_PAUSE -> {
                resume()
            }
            PlayerState.STATE_STOP, PlayerState.STATE_IDLE -> {
                play()
            }
            else -> {}
        }
    }

    /**
     * Returns durationMs when it is set. Otherwise it asks the player each time.
     */
    override fun getDuration(): Long {
        this.durationMs?.let { return it }
        return SimplePlayer.getInstance().getDuration()
    }
}
