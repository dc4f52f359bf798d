package com.drasano.render.opengl

import android.opengl.GLSurfaceView
import android.view.View
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowGLSurfaceView

/**
 * Stand-in for GLSurfaceView's GL thread and window surface (a Robolectric shadow, listed in
 * robolectric.properties), which Robolectric leaves out: its surface never appears, so the renderer
 * is never called. Here the renderer runs on a thread of its own, as on the phone: the surface comes
 * with the view's first layout with a size (onSurfaceCreated, then onSurfaceChanged and a first
 * frame), a new size calls onSurfaceChanged again, requestRender draws a frame (onDrawFrame) and
 * queueEvent runs its work there. The GL calls go to Robolectric's GLES20 shadow (names and no-ops):
 * no pixels are drawn.
 */
@Implements(GLSurfaceView::class)
class ShadowGLThread : ShadowGLSurfaceView() {
    @RealObject
    private lateinit var view: GLSurfaceView
    private var renderer: GLSurfaceView.Renderer? = null
    private var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    private var size: Pair<Int, Int>? = null
    /** One thread at a time, in order; it ends when idle. */
    private val glThread = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())

    @Implementation
    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> surface(v) }
        surface(view)
    }

    private fun surface(v: View) {
        val now = v.width to v.height
        val r = renderer ?: return
        if (v.width <= 0 || v.height <= 0 || now == size) return
        val created = size != null
        size = now
        glThread.execute {
            if (!created) r.onSurfaceCreated(GL, CONFIG)
            r.onSurfaceChanged(GL, now.first, now.second)
            r.onDrawFrame(GL)
        }
    }

    @Implementation
    fun setRenderMode(renderMode: Int) {
        this.renderMode = renderMode
    }

    @Implementation
    fun getRenderMode(): Int = renderMode

    @Implementation
    fun requestRender() {
        val r = renderer ?: return
        if (size != null) glThread.execute { r.onDrawFrame(GL) }
    }

    @Implementation
    fun queueEvent(r: Runnable) {
        glThread.execute(r)
    }

    companion object {
        private val GL = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        private val CONFIG = object : EGLConfig() {}
    }
}
