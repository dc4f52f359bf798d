/*
 * Sets up playback only once the TextureView's surface exists. onCreate installs the listener and
 * play builds the player; completion, error and a thrown exception all lead to goOn. The finished
 * flag makes that handover run once. release, called when the surface goes or the activity is
 * destroyed, frees the player and surface and can safely run more than once.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import androidx.core.app.ActivityCompat
import com.drasano.res.AssetsResource
import com.lorrovia.common.base.BaseNoViewActivity
import com.torrelin.atom.R
import com.zenlenix.log.LogUtil

/**
 * Plays raw/video/<lang>/video_boot.mp4 once, then opens MainActivity and finishes. A video that is
 * missing or fails to play goes straight on.
 */
class BootVideoActivity : BaseNoViewActivity() {

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = AssetsResource.getVideoRealPath(this, "video_boot.mp4")
        // With no video the layout is never set and MainActivity opens at once.
        if (path == null) {
            goOn()
            return
        }
        setContentView(R.layout.activity_boot_video)
        val videoView = ActivityCompat.requireViewById<TextureView>(this, R.id.videoView)
        videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) =
                play(path, texture)

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                release()
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
        }
    }

    private fun play(path: String, texture: SurfaceTexture) {
        try {
            val mediaPlayer = MediaPlayer()
            // Stored before setup so that a failure part-way still leaves it for release in
            // onDestroy.
            player = mediaPlayer
            surface = Surface(texture).also { mediaPlayer.setSurface(it) }
            // The asset's offset and length locate the video inside the package file; use closes
            // the descriptor afterwards.
            assets.openFd(path).use { mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            mediaPlayer.setOnCompletionListener { goOn() }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                LogUtil.infoWithTag(TAG, "boot video error what=$what extra=$extra")
                goOn()
                // Returning true marks the error handled, so the completion listener is not also
                // called.
                true
            }
            mediaPlayer.setOnPreparedListener { it.start() }
            // Playback starts in the prepared listener once the asynchronous prepare ends.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            LogUtil.infoWithTag(TAG, "boot video failed: $e")
            goOn()
        }
    }

    /** As SplashActivity does once the privacy flag is set: on to MainActivity. */
    private fun goOn() {
        if (finished) return
        finished = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun release() {
        player?.release()
        player = null
        surface?.release()
        surface = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BootVideoActivity"
    }
}
