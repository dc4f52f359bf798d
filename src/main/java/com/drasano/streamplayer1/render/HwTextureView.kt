/*
 * Provides a TextureView that acts as its own SurfaceTextureListener and wraps the view's
 * SurfaceTexture in a Surface for callers such as a player. getSurface either hands over the
 * cached Surface at once or stores a single pending listener. onSurfaceTextureAvailable fires that
 * listener once and then clears it. Destruction releases the Surface and forgets any pending
 * listener.
 */
package com.drasano.streamplayer1.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

class HwTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    private var surface: Surface? = null
    private var onGetSurfaceListener: OnGetSurfaceListener? = null

    init {
        surfaceTextureListener = this
    }

    // Delivers the surface right away if ready, otherwise once the texture becomes available
    fun getSurface(onGetSurfaceListener: OnGetSurfaceListener) {
        // Only one pending listener is kept, so a second call made before the texture is available
        // replaces the first.
        if (surface != null) onGetSurfaceListener.onSurfaceAvailable(surface!!)
        else this.onGetSurfaceListener = onGetSurfaceListener
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val surface = Surface(surfaceTexture)
        this.surface = surface
        onGetSurfaceListener?.onSurfaceAvailable(surface)
        onGetSurfaceListener = null
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        this.surface?.release()
        this.surface = null
        onGetSurfaceListener = null
        // Returning true lets TextureView release the SurfaceTexture itself once it is destroyed.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    fun interface OnGetSurfaceListener {
        fun onSurfaceAvailable(surface: Surface)
    }

}
