/*
 * Shows a video stream on a GLSurfaceView, cropped to fill the view. onSurfaceCreated builds the
 * shader program and an external OES texture. It wraps the texture in a SurfaceTexture and a
 * Surface and passes that Surface to the listener from setSurfaceListener, whichever of the two
 * calls comes first. onSurfaceChanged records the view size. Each onDrawFrame then takes the
 * newest frame, sizes the viewport from the video and view sizes, and draws a four-vertex strip
 * through the texture's transform.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a MediaPlayer's frames on a GLSurfaceView. Once the GL surface exists, it hands a Surface
 * to the listener for the player to decode into, and draws each new frame filling the view, the
 * video cropped to keep its proportions.
 */
class VideoRenderer(private val context: Context) : GLSurfaceView.Renderer {
    /**
     * Guarded together with surface by the lock on this. setSurfaceListener may run on a different
     * thread from the renderer callbacks, which run on the GL thread.
     */
    private var surfaceListener: ((Surface) -> Unit)? = null
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * The 4x4 matrix from SurfaceTexture.getTransformMatrix, refilled for every frame and applied
     * to the texture coordinates in the vertex shader.
     */
    private val transform = FloatArray(16)
    private var program = 0
    private var texture = 0
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * While either video dimension is still 0, setCropViewport skips the crop and uses the whole
     * view.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * A direct buffer in native byte order, 4 bytes per float, as glVertexAttribPointer needs;
     * position 0 makes reads start at the first vertex.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(QUAD).position(0) }

    /** Called with the Surface at once if it exists already, else when the GL surface is made. */
    fun setSurfaceListener(listener: (Surface) -> Unit) {
        // The listener is stored and the surface read under one lock, so a surface made at the
        // same moment is either seen here or sees this listener, and the listener gets it exactly
        // once.
        val current = synchronized(this) {
            surfaceListener = listener
            surface
        }
        // The listener is invoked outside the lock.
        current?.let(listener)
    }

    fun setVideoWidth(width: Int) {
        videoWidth = width
    }

    fun setVideoHeight(height: Int) {
        videoHeight = height
    }

    fun getVideoWidth() = videoWidth

    fun getVideoHeight() = videoHeight

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = buildProgram()
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        texture = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // When the GL context is recreated this runs again, so the previous SurfaceTexture and
        // Surface are released before new ones replace them.
        surfaceTexture?.release()
        surface?.release()
        val st = SurfaceTexture(texture)
        surfaceTexture = st
        val newSurface = Surface(st)
        val listener = synchronized(this) {
            surface = newSurface
            surfaceListener
        }
        // Called outside the lock with the new Surface; with no listener yet, setSurfaceListener
        // delivers it later.
        listener?.invoke(newSurface)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Until onSurfaceCreated has made a SurfaceTexture, each frame is only the black clear.
        val st = surfaceTexture ?: return
        // updateTexImage latches the newest frame on this GL thread, and the transform must be
        // read after it because the matrix belongs to that frame.
        st.updateTexImage()
        st.getTransformMatrix(transform)
        setCropViewport()
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        // Stride 16 bytes is 4 floats per vertex (x, y, u, v): offset 0 feeds positions and offset
        // 2 feeds texture coordinates.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        // Four vertices as a triangle strip make the two triangles of the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** Centre crop: the viewport grows past the view on the side the video is longer. */
    private fun setCropViewport() {
        // A zero size on either side falls back to the whole view, which stretches the frame
        // rather than cropping it.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
            return
        }
        // The larger scale makes the video cover both axes. For a 200x100 video in a 100x100 view,
        // scale is max(0.5, 1.0) = 1.0, so the viewport is (-50, 0, 200, 100) and 50 px are cut
        // off each side.
        val scale = maxOf(viewWidth / videoWidth.toFloat(), viewHeight / videoHeight.toFloat())
        val w = (videoWidth * scale).toInt()
        val h = (videoHeight * scale).toInt()
        GLES20.glViewport((viewWidth - w) / 2, (viewHeight - h) / 2, w, h)
    }

    /**
     * Links the vertex and fragment sources from the companion into one program, which onDrawFrame
     * uses for every frame.
     */
    private fun buildProgram(): Int {
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(p)
        return p
    }

    private fun shader(type: Int, source: String): Int {
        val s = GLES20.glCreateShader(type)
        GLES20.glShaderSource(s, source)
        GLES20.glCompileShader(s)
        return s
    }

    private companion object {
        // x, y, u, v for a strip covering the viewport
        val QUAD = floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f)

        /**
         * aTexCoord is fed two floats, so GL fills z = 0 and w = 1, which lets the matrix's
         * translation column take effect.
         */
        const val VERTEX = """
            attribute vec4 aPosition;
            attribute vec4 aTexCoord;
            uniform mat4 uTransform;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = (uTransform * aTexCoord).xy;
            }"""

        /**
         * samplerExternalOES needs the OES external-image extension. uTexture keeps its default
         * unit 0, where onDrawFrame binds the texture.
         */
        const val FRAGMENT = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            uniform samplerExternalOES uTexture;
            varying vec2 vTexCoord;
            void main() {
                gl_FragColor = texture2D(uTexture, vTexCoord);
            }"""
    }
}
