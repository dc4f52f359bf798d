/*
 * Plays a short asset video for each AiExecuteType inside a TextureView and shows the matching tip
 * string in a TextView. Each time a texture becomes available, initMediaPlayer builds a
 * MediaPlayer on a new Surface and loads the video for the stored executeType. playOnce and replay
 * reset that existing player and load another video into it. Before a player exists, they only
 * record executeType and looping for initMediaPlayer to use. Preparation is asynchronous, and
 * playback starts only while the lifecycle is RESUMED; otherwise pausedWhilePlaying marks it so
 * that resume() starts it. Texture destruction, ON_DESTROY and release() all free both the player
 * and the surface.
 */
package com.torrelin.atom.controllers

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.res.AssetsResource
import unnamed.AiExecuteType
import unnamed.RoundOutlineProvider as CornerOutlineProvider
import unnamed.DeviceHelper
import unnamed.DeviceModel
import unnamed.ResourceHelper

/**
 * TextureView 和MediaPlayer 实现AI视频播放功能，负责管理播放逻辑。
 */
class AiVideoPlayerController(
    private val activity: FragmentActivity,
    private val lifecycle: Lifecycle,
    private val videoView: TextureView,
    private val tvTips: TextView
) {
    private val tag = "AiVideoPlayerController"
    /**
     * Sentinel returned by getTipsResId for types without a tip; playOnce and replay return as
     * soon as they see it.
     */
    private val noResId = -1
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null//用于释放视频surface
    /**
     * Last type accepted by playOnce or replay. initMediaPlayer reads it when a texture appears,
     * so a request made before the surface exists is still played.
     */
    private var executeType: AiExecuteType? = null

    /**
     * Set by playOnce and cleared by replay; initMediaPlayer fires it on completion only for
     * non-looping playback.
     */
    private var completionCallback: (() -> Unit)? = null
    /**
     * True after replay and false after playOnce; it sets isLooping and decides whether
     * initMediaPlayer adds a completion listener.
     */
    private var looping = false
    /**
     * Means the next resume() should start playback. pause() sets it when it stops a playing
     * video, and startIfResumed sets it when preparation ends outside RESUMED; every reload clears
     * it.
     */
    private var pausedWhilePlaying = false

    /**
     * The observer is added before any player exists, so early pause, resume or release calls do
     * nothing through their ?. calls. Adding it replays events up to the current state, and the
     * resulting resume() finds pausedWhilePlaying false.
     */
    init {
        // 初始化生命周期绑定
        bindLifecycle(lifecycle)
        // The outline provider receives 0 and 9dp converted to pixels.
        videoView.outlineProvider = CornerOutlineProvider(0, ResourceHelper.dp2px(activity, 9))
        /*TextureView生命周期回调*/
        videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                initMediaPlayer(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Releases the player and the surface wrapper built on this texture.
                mediaPlayer?.apply {
                    release()
                    mediaPlayer = null
                }
                this@AiVideoPlayerController.surface?.release()
                this@AiVideoPlayerController.surface = null
                // Returning true lets TextureView release the SurfaceTexture, since the player and
                // Surface built on it are already gone.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * The prepared and completion handlers below ignore their MediaPlayer argument; every prepared
     * handler defers to startIfResumed.
     */
    private fun startOnPreparedLoopLoop(mp: MediaPlayer) {
        startIfResumed()
    }

    private fun invokeCompletionCallback(mp: MediaPlayer) {
        completionCallback?.invoke()
    }

    private fun startOnPreparedPlayOnce(mp: MediaPlayer) {
        startIfResumed()
    }

    /**
     * Invokes the callback captured by playOnce for that call, not the completionCallback field.
     */
    private fun invokeCallbackIfAny(completionCallback: (() -> Unit)?, mp: MediaPlayer) {
        completionCallback?.invoke()
    }

    private fun startOnPreparedReplay(mp: MediaPlayer) {
        startIfResumed()
    }

    /** Starts while the owner is resumed; prepared during a pause, resume() starts it. */
    private fun startIfResumed() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mediaPlayer?.start() else pausedWhilePlaying = true
    }

    /**
     * Returns null for a null executeType or any type not listed, which makes every caller return
     * early.
     */
    private fun getVideoPath(executeType: AiExecuteType?): String? {
        //创建一个视频的真实路径
        val videoPath: String? = run {
            when (executeType) {
                AiExecuteType.AI_FOLLOW -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_follow.mp4")
                AiExecuteType.AI_ADJOINT -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_adjoint.mp4")
                AiExecuteType.AI_FOCUS -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_focus.mp4")
                AiExecuteType.CIRCLE -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_circle.mp4")
                AiExecuteType.SCREW -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_screw.mp4")
                AiExecuteType.COMET -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_comet.mp4")
                // SKYWARD uses a separate file on ATOM3, and the model is read on every call.
                AiExecuteType.SKYWARD -> if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) AssetsResource.getVideoRealPath(activity, "atom3_video_quick_shot_skyward.mp4") else AssetsResource.getVideoRealPath(activity, "video_quick_shot_skyward.mp4")
                AiExecuteType.RECESS -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_recess.mp4")
                AiExecuteType.HITCHCOCK -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_hitchcock.mp4")
                AiExecuteType.WEIGHTLESS_SHUTTLE -> AssetsResource.getVideoRealPath(activity, "video_quick_weightless_shuttle.mp4")
                AiExecuteType.SHIFT -> AssetsResource.getVideoRealPath(activity, "video_quick_shot_shift.mp4")
                else -> null
            }
        }
        return videoPath
    }

    /*获取视频提示文案的资源id*/
    fun getTipsResId(executeType: AiExecuteType): Int = when (executeType) {
        AiExecuteType.AI_FOLLOW -> R.string.AI_Track_Follow_TIPS
        AiExecuteType.AI_ADJOINT -> R.string.AI_Track_Parallel_TIPS
        AiExecuteType.AI_FOCUS -> R.string.AI_Track_Spotlight_TIPS
        AiExecuteType.CIRCLE -> R.string.AI_QuickShots_Circle_TIPS
        AiExecuteType.SCREW -> R.string.AI_QuickShots_Spiral_TIPS
        AiExecuteType.COMET -> R.string.AI_QuickShots_Boomerang_TIPS
        AiExecuteType.SKYWARD -> if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) R.string.ATOM3_AI_QuickShots_Rocket_TIPS else R.string.AI_QuickShots_Rocket_TIPS
        AiExecuteType.RECESS -> R.string.AI_QuickShots_Pull_Away_TIPS
        AiExecuteType.HITCHCOCK -> if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) R.string.ATOM3_AI_QuickShots_Dolly_Zoom_TIPS else R.string.AI_QuickShots_Dolly_Zoom_TIPS
        AiExecuteType.WEIGHTLESS_SHUTTLE -> R.string.AI_QuickShots_Weightlessness_TIPS
        AiExecuteType.SHIFT -> R.string.AI_QuickShots_Drift_TIPS
        else -> noResId
    }

    /*初始化视频播放器*/
    private fun initMediaPlayer(surfaceTexture: SurfaceTexture) {
        try {
            // The previous instance is reset and then replaced by a fresh player bound to a new
            // Surface built on this texture.
            mediaPlayer?.reset()
            pausedWhilePlaying = false
            mediaPlayer = MediaPlayer()
            // Kept in a field so release() and texture destruction can free it.
            surface = Surface(surfaceTexture)
            mediaPlayer?.setSurface(surface)
            val videoPath = getVideoPath(executeType)
            // With no usable stored type, the new player stays attached but idle until playOnce or
            // replay loads a video into it.
            videoPath ?: return
           val afd= activity.assets.openFd(videoPath)
            //设置媒体播放器的数据源
            afd.use { mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            mediaPlayer?.isLooping = looping
            mediaPlayer?.prepareAsync()//异步的准备
            mediaPlayer?.setOnPreparedListener {//视频加载好后的回调
                startOnPreparedLoopLoop(it)
            }
            // Only non-looping playback gets a completion listener here, and it fires the
            // completionCallback field.
            if (!looping) {
                mediaPlayer?.setOnCompletionListener {
                    invokeCompletionCallback(it)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from creating, loading or preparing is only logged, so the view is
            // left without video.
            LogUtil.infoWithTag(tag, "initMediaPlayer异常：e：$e")
        }
    }

    /*释放视频资源*/
    fun release() {
        // Both fields are nulled, so repeated calls and the ON_DESTROY observer do nothing more;
        // playOnce and replay then have no player until a new texture arrives.
        mediaPlayer?.release()
        mediaPlayer = null
        surface?.release()
        surface = null
    }

    /*暂停播放*/
    fun pause() {
        // Only a video that is playing is paused and marked, so a stopped video is not restarted
        // by resume().
        if (mediaPlayer?.isPlaying == true) { // 检查视频是否正在播放
            mediaPlayer?.pause() // 暂停播放
            pausedWhilePlaying = true
        }
    }

    /*重新开始播放*/
    fun resume() {
        // 重新开始播放
        if (pausedWhilePlaying) {
            // The flag is cleared before starting, so repeated ON_RESUME events start playback at
            // most once.
            pausedWhilePlaying = false
            mediaPlayer?.start()
        }
    }

    /*停止并重置视频播放状态*/
    fun stopAndReset() {
        mediaPlayer?.stop()//停止播放
        // After reset the player has no data source, so playOnce or replay must load a video
        // before it can play again.
        mediaPlayer?.reset()//重置视频播放器的状态。
        pausedWhilePlaying = false
    }

    /*执行单次播放视频：参数表示指定播放的AI执行类型、播放完成后的回调函数*/
    fun playOnce(executeType: AiExecuteType, completionCallback: (() -> Unit)?) {
        try {
            val videoPath = getVideoPath(executeType)
            videoPath ?: return
            val tipsResId = getTipsResId(executeType)
            if (tipsResId == noResId) return
            LogUtil.infoWithTag(tag, "播放一次")
            tvTips.text = activity.getText(tipsResId)
            // The type, callback and looping flag are stored before the player calls, so that
            // initMediaPlayer plays the same request if no player exists yet.
            this.executeType = executeType
            this.completionCallback = completionCallback
            looping = false
            mediaPlayer?.reset()
            pausedWhilePlaying = false
            val afd=activity.assets.openFd(videoPath)//打开指定路径的视频文件
            afd.use { mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            mediaPlayer?.isLooping=looping
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                //就绪后并开始播放
                startOnPreparedPlayOnce(it)
            }
            // The listener captures the parameter, so it keeps calling the callback passed to this
            // call.
            mediaPlayer?.setOnCompletionListener {
                invokeCallbackIfAny(completionCallback, it)
            }
        }catch (e:Throwable){
            LogUtil.infoWithTag(tag, "播放一次异常：e：$e")
        }

    }


    /*重复播放：指定的AI执行类型重复播放视频*/
    fun replay(executeType: AiExecuteType) {
        try {
            val videoPath = getVideoPath(executeType)
            videoPath ?: return
            val tipsResId = getTipsResId(executeType)
            if (tipsResId == noResId) return
            LogUtil.infoWithTag(tag, "重复播放")
            tvTips.text = activity.getText(tipsResId)
            this.executeType = executeType
            completionCallback = null
            // initMediaPlayer also reads this if the texture is recreated, so the new player keeps
            // looping too.
            looping = true
            mediaPlayer?.reset()
            pausedWhilePlaying = false
            //打开指定路径的视频文件，获取其文件描述符
            val afd = activity.assets.openFd(videoPath)
            afd.use { mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            //是否循环播放。
            mediaPlayer?.isLooping = looping
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {//准备完了播放
                startOnPreparedReplay(it)
            }
        } catch (e: Throwable) {
            LogUtil.infoWithTag(tag, "重复播放异常：e：$e")
        }
    }

    /*生命周期绑定*/
    private fun bindLifecycle(lifecycle: Lifecycle) {
        // The observer is never removed. ON_RESUME starts whatever pause() or startIfResumed
        // marked, ON_PAUSE pauses a playing video, and ON_DESTROY frees the player and the
        // surface.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> resume()
                    Lifecycle.Event.ON_PAUSE -> pause()
                    Lifecycle.Event.ON_DESTROY -> release()
                    else -> {
                    }
                }
            }
        })
    }
}
