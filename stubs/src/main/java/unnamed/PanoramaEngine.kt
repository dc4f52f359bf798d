package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.ViewGroup
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/*
 * Stand-in for the panorama viewer engine that the gallery's panorama screen drives (no served
 * package holds it). It keeps the view state the screen sets (camera zoom, yaw/pitch/roll, the
 * touch switches), turns drags into yaw/pitch and pinches into zoom, loads the scene's bitmap and
 * reports it, and runs a GL surface whose frames reach the renderer listener. It draws no sphere:
 * each frame is only cleared.
 */

class PanoramaCamera {
    var zoom = 0f
}

class PanoramaRotation {
    var yaw = 0f
    var pitch = 0f
    var roll = 0f
}

class PanoramaOrientation {
    var yawOffset = 0f
}

class PanoramaTexture(val bitmap: Bitmap)

interface TextureLoadListener {
    fun didLoad(texture: PanoramaTexture?)
}

/** A bitmap for a texture; with [copy] the engine keeps its own copy. */
class BitmapSource(bitmap: Bitmap, copy: Boolean) {
    val bitmap: Bitmap = if (copy) bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) else bitmap
}

class TextureSource(private val source: BitmapSource) {
    var loadListener: TextureLoadListener? = null

    fun load(): PanoramaTexture = PanoramaTexture(source.bitmap).also { loadListener?.didLoad(it) }
}

class PanoramaScene {
    var textureSource: TextureSource? = null
    val initialOrientation = PanoramaOrientation()
    val rotation = PanoramaRotation()
}

interface PanoramaRendererListener {
    fun rendererCreated()
    fun rendererChanged(width: Int, height: Int)
    fun rendererOnFrame(gl: GL10)
    fun rendererFirstChanged(width: Int, height: Int)
    fun rendererDestroyed()
}

class PanoramaManager(private val context: Context) {
    val camera = PanoramaCamera()
    var rotationEnabled = false
    var gesturesEnabled = false
    var inertiaEnabled = false
    var acceleratedTouchScrolling = false
    var touchEnabled = false
    var rendererListener: PanoramaRendererListener? = null

    /** Setting a scene loads its texture, which tells the scene's load listener. */
    var scene: PanoramaScene? = null
        set(value) {
            field = value
            value?.textureSource?.load()
        }

    /** The shown scene's rotation; null while no scene is set. */
    val rotation: PanoramaRotation? get() = scene?.rotation

    private var view: GLSurfaceView? = null
    val glSurfaceView: GLSurfaceView get() = checkNotNull(view) { "attach() first" }
    private var prepared = false
    private var sized = false
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpread = 0f
    private var touching = false
    private var yawSpeed = 0f
    private var pitchSpeed = 0f

    fun attach(container: ViewGroup) {
        view = GLSurfaceView(context).also {
            container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun prepare() {
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(renderer)
        prepared = true
    }

    fun handleTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = true; lastX = event.x; lastY = event.y; yawSpeed = 0f; pitchSpeed = 0f
            }
            MotionEvent.ACTION_POINTER_DOWN -> lastSpread = spread(event)
            MotionEvent.ACTION_MOVE -> if (event.pointerCount > 1 && gesturesEnabled) {
                val s = spread(event)
                if (lastSpread > 0f) camera.zoom = (camera.zoom + (s - lastSpread) / ZOOM_PIXELS).coerceIn(0f, 1f)
                lastSpread = s
            } else if (event.pointerCount == 1) {
                yawSpeed = (lastX - event.x) * DEGREES_PER_PIXEL
                pitchSpeed = (event.y - lastY) * DEGREES_PER_PIXEL
                turn(yawSpeed, pitchSpeed)
                // Accelerated scrolling measures from the touch-down point, so the turn keeps going.
                if (!acceleratedTouchScrolling) { lastX = event.x; lastY = event.y }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                if (!inertiaEnabled) { yawSpeed = 0f; pitchSpeed = 0f }
            }
        }
        return true
    }

    fun pause() { if (prepared) view?.onPause() }

    fun resume() { if (prepared) view?.onResume() }

    fun release() {
        if (prepared) view?.queueEvent { rendererListener?.rendererDestroyed() }
        scene = null
    }

    private fun turn(dYaw: Float, dPitch: Float) {
        rotation?.let {
            it.yaw = (it.yaw + dYaw) % 360f
            it.pitch = (it.pitch + dPitch).coerceIn(-90f, 90f)
        }
    }

    private fun spread(e: MotionEvent) = Math.hypot((e.getX(0) - e.getX(1)).toDouble(), (e.getY(0) - e.getY(1)).toDouble()).toFloat()

    private val renderer = object : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) = rendererListener?.rendererCreated() ?: Unit

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            if (!sized) { sized = true; rendererListener?.rendererFirstChanged(width, height) }
            rendererListener?.rendererChanged(width, height)
        }

        override fun onDrawFrame(gl: GL10) {
            // Inertia: a fling keeps turning and slows down frame by frame.
            if (inertiaEnabled && !touching && (yawSpeed != 0f || pitchSpeed != 0f)) {
                turn(yawSpeed, pitchSpeed)
                yawSpeed *= INERTIA_DECAY; pitchSpeed *= INERTIA_DECAY
                if (Math.abs(yawSpeed) < 0.01f && Math.abs(pitchSpeed) < 0.01f) { yawSpeed = 0f; pitchSpeed = 0f }
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            rendererListener?.rendererOnFrame(gl)
        }
    }

    private companion object {
        const val DEGREES_PER_PIXEL = 0.2f
        const val ZOOM_PIXELS = 1000f
        const val INERTIA_DECAY = 0.9f
    }
}
