package com.drasano.gallery.panorama.ball.panorama

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.drasano.gallery.panorama.ball.listener.RenderFrameListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stand-in for the crystal ball renderer of the panorama screen (the GL ball engine is not
 * rebuilt). It keeps the ball's turn from drags and flings (touch calls arrive on the GL thread),
 * resets it on [resetOverlook], holds the bitmap it is given and tells the frame listener after
 * each frame; the frame itself is only cleared.
 */
class PanoramaRenderer(private val context: Context) : GLSurfaceView.Renderer {
    private var bitmap: Bitmap? = null
    private var frameListener: RenderFrameListener? = null
    private var yaw = 0f
    private var pitch = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var yawSpeed = 0f
    private var pitchSpeed = 0f

    fun setBitmap(bitmap: Bitmap) { this.bitmap = bitmap }

    fun setRenderFrameListener(listener: RenderFrameListener) { frameListener = listener }

    /** Back to the starting pose, with no fling running. */
    fun resetOverlook() {
        yaw = 0f; pitch = 0f; yawSpeed = 0f; pitchSpeed = 0f
    }

    fun handleTouchDown(x: Float, y: Float) {
        lastX = x; lastY = y; yawSpeed = 0f; pitchSpeed = 0f
    }

    fun handleTouchDrag(x: Float, y: Float) {
        turn((lastX - x) * DEGREES_PER_PIXEL, (y - lastY) * DEGREES_PER_PIXEL)
        lastX = x; lastY = y
    }

    /** The fling's speed in pixels per second becomes a turn per frame that dies away. */
    fun handleTouchUp(x: Float, y: Float, velocityX: Float, velocityY: Float) {
        handleTouchDrag(x, y)
        yawSpeed = -velocityX * DEGREES_PER_PIXEL / FRAMES_PER_SECOND
        pitchSpeed = velocityY * DEGREES_PER_PIXEL / FRAMES_PER_SECOND
    }

    private fun turn(dYaw: Float, dPitch: Float) {
        yaw = (yaw + dYaw) % 360f
        pitch = (pitch + dPitch).coerceIn(-90f, 90f)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) = Unit

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) = GLES20.glViewport(0, 0, width, height)

    override fun onDrawFrame(gl: GL10) {
        if (yawSpeed != 0f || pitchSpeed != 0f) {
            turn(yawSpeed, pitchSpeed)
            yawSpeed *= DECAY; pitchSpeed *= DECAY
            if (Math.abs(yawSpeed) < 0.01f && Math.abs(pitchSpeed) < 0.01f) { yawSpeed = 0f; pitchSpeed = 0f }
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        frameListener?.onFrame()
    }

    private companion object {
        const val DEGREES_PER_PIXEL = 0.2f
        const val FRAMES_PER_SECOND = 60f
        const val DECAY = 0.9f
    }
}
