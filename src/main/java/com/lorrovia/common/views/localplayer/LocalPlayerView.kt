/*
 * Plays a video from the app's assets onto an OpenGL surface. The view hosts a VideoRenderer in an
 * OpenGL ES 2.0 context. playAssetsResource registers a callback that builds a fresh MediaPlayer
 * each time the renderer hands over a Surface. The prepared callback gives the renderer the video
 * size before playback starts. An activity lifecycle observer then drives pausePlayer,
 * resumePlayer and releasePlayer, which share the paused flag so that only playback this view
 * paused gets restarted.
 */
package com.lorrovia.common.views.localplayer

import android.content.Context
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zenlenix.log.LogUtil
import unnamed.ToastHelper
import unnamed.VideoRenderer

class LocalPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLSurfaceView(context, attrs) {

    private val renderer = VideoRenderer(context)

    /**
     * True only after pausePlayer stopped a playing player. resumePlayer checks it, so ON_RESUME
     * never starts a player that was still preparing or had completed.
     */
    private var paused = false

    private var mediaPlayer: MediaPlayer? = null

    private var lifecycleObserver: LifecycleEventObserver? = null

    private var observedLifecycle: Lifecycle? = null

    init {
        // Must be called before setRenderer, because GLSurfaceView fixes the context version once
        // a renderer is attached.
        setEGLContextClientVersion(2)
        setRenderer(renderer)
        /**
         * 设置渲染模式为主动渲染
         */
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    fun releasePlayer() {
        paused = false
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun pausePlayer() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            paused = true
        }
    }

    fun resumePlayer() {
        if (paused) {
            mediaPlayer?.start()
            paused = false
        }
    }

    fun playAssetsResource(
        activity: FragmentActivity,
        assetsPath: String?,
        isMute: Boolean = false,
        isLoop: Boolean = false,
        completeListener: MediaPlayer.OnCompletionListener? = null
    ) {
        val assets = assetsPath ?: return
        // Runs for each surface the renderer hands over. Every run discards the previous player,
        // so a new surface restarts the video from the beginning.
        renderer.setSurfaceListener { surface ->
            try {
                paused = false
                releasePlayer()
                mediaPlayer = MediaPlayer()
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws and the catch below just logs it. The use block closes the descriptor
                // once setDataSource has read its offset and length.
                context.assets.openFd(assets).use { assetsFileDescriptor ->
                    mediaPlayer?.setDataSource(
                        assetsFileDescriptor.fileDescriptor,
                        assetsFileDescriptor.startOffset,
                        assetsFileDescriptor.length
                    )
                }
                mediaPlayer?.setOnCompletionListener(completeListener)
                mediaPlayer?.setSurface(surface)
                if (isMute) {
                    mediaPlayer?.setVolume(0f, 0f)
                }
                mediaPlayer?.isLooping = isLoop
                mediaPlayer?.prepareAsync()
                // Playback starts only here, after preparation, once the renderer has received the
                // video width and height.
                mediaPlayer?.setOnPreparedListener { mediaPlayer ->
                    renderer.setVideoWidth(mediaPlayer.videoWidth)
                    renderer.setVideoHeight(mediaPlayer.videoHeight)
                    LogUtil.error("视频宽高  ： " + renderer.getVideoWidth() + " x " + renderer.getVideoHeight())
                    mediaPlayer.start()
                }
                ToastHelper.launch(activity) {
                    // Removes the observer from any earlier call, so this view keeps at most one
                    // observer and lifecycle events are never handled twice.
                    lifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
                    lifecycleObserver = object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Event) {
                            when (event) {
                                Event.ON_RESUME -> {
                                    resumePlayer()
                                }

                                Event.ON_PAUSE -> {
                                    pausePlayer()
                                }

                                Event.ON_DESTROY -> {
                                    releasePlayer()
                                }

                                else -> {}
                            }
                        }

                    }.also {
                        observedLifecycle = activity.lifecycle
                        activity.lifecycle.addObserver(it)
                    }
                }
            } catch (e: Throwable) {
                LogUtil.errorWithTag("LocalPlayerView", "init video url error, " + e.message)
            }
        }
    }
}
