/*
 * Takes frames from renderYuv on any thread and draws the newest one on the GL thread in
 * onDrawFrame, redrawing the previous frame when no new one has arrived. Each draw splits the
 * frame into Y, U and V planes, uploads them to three textures and draws a quad over the whole
 * viewport. The viewport comes from setWindowViewPort if that was called, else from the aspect fit
 * computed by setRenderFrameSize, which first needs the parent size from onSurfaceChanged or
 * setParentViewSize. A request left by getCurrentFrame is answered by the next drawn frame.
 */
package com.drasano.render.opengl

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.view.Surface
import com.drasano.data.YuvData
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.interfaces.IGLRender
import com.drasano.render.interfaces.OnRenderSizeListener
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.GLRenderUtils
import unnamed.ResultListener
import unnamed.SuspendAction

/**
 * Renderer for software-decoded frames (RenderType.YUV): the newest I420 frame is uploaded as three
 * luminance textures and converted to RGB in the fragment shader, aspect-fitted in the view. It
 * has no surface of its own (getHwSurface gives null) and draws no AR layers.
 */
class YuvRender(private val context: Context) : IGLRender() {
    private val vertexShader = """
        attribute vec4 position;
        attribute vec2 texCoord;
        varying vec2 vTexCoord;
        void main() { gl_Position = position; vTexCoord = texCoord; }
    """.trimIndent()

    /**
     * u and v are stored around 0.5 and moved to zero before the conversion. A gray value of 1
     * outputs the luma alone as grey; 0 outputs the colour picture.
     */
    private val fragmentShader = """
        precision mediump float;
        varying vec2 vTexCoord;
        uniform sampler2D texY;
        uniform sampler2D texU;
        uniform sampler2D texV;
        uniform float gray;
        void main() {
            float y = texture2D(texY, vTexCoord).r;
            float u = texture2D(texU, vTexCoord).r - 0.5;
            float v = texture2D(texV, vTexCoord).r - 0.5;
            vec3 rgb = vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u);
            gl_FragColor = vec4(mix(rgb, vec3(y), gray), 1.0);
        }
    """.trimIndent()

    private val vertices = GLRenderUtils.createFloatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * The t axis is flipped against the vertices, so the first row of each plane, the top of the
     * picture, lands at the top of the screen.
     */
    private val texCoords = GLRenderUtils.createFloatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))
    private val textures = IntArray(3)
    private var program = 0

    /**
     * Written by renderYuv from other threads and taken once by onDrawFrame on the GL thread.
     * lastFrame keeps it for redraws.
     */
    @Volatile private var frame: YuvData? = null
    private var lastFrame: YuvData? = null
    private var isGray = false
    private var isAnimating = false
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Once set, it overrides currentPosition for both drawing and readPixels; nothing here clears
     * it.
     */
    private var viewPort: IntArray? = null
    private var currentPosition: PreviewPosition? = null
    private var onRenderSizeListener: OnRenderSizeListener? = null
    private var frameListener: ResultListener<Bitmap>? = null

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        program = GLRenderUtils.createProgram(vertexShader, fragmentShader)
        GLES20.glGenTextures(3, textures, 0)
        for (id in textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        parentWidth = width
        parentHeight = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The screen is cleared first, so with no frame yet it stays black. Otherwise the newest
        // frame is used once and kept in lastFrame for redraws.
        val data = frame ?: lastFrame ?: return
        frame = null
        lastFrame = data
        // A packed frame is split in I420 order: Y takes width*height bytes, then U and V take a
        // quarter each, so 640x480 gives 0..307200, 307200..384000 and 384000..460800. A missing
        // plane ends the draw.
        val y = data.Y ?: data.yuv?.copyOfRange(0, data.width * data.height) ?: return
        val quarter = data.width * data.height / 4
        val u = data.U ?: data.yuv?.copyOfRange(y.size, y.size + quarter) ?: return
        val v = data.V ?: data.yuv?.copyOfRange(y.size + quarter, y.size + 2 * quarter) ?: return
        // With neither source set, the viewport stays as last set, at first the full surface from
        // onSurfaceChanged.
        viewPort?.let { GLES20.glViewport(it[0], it[1], it[2], it[3]) }
            ?: currentPosition?.let { GLES20.glViewport(it.distanceX, it.distanceY, it.showWidth, it.showHeight) }
        GLES20.glUseProgram(program)
        upload(0, "texY", y, data.width, data.height)
        // Chroma planes are half the width and half the height, rounded down for odd sizes.
        upload(1, "texU", u, data.width / 2, data.height / 2)
        upload(2, "texV", v, data.width / 2, data.height / 2)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "gray"), if (isGray) 1f else 0f)
        val position = GLES20.glGetAttribLocation(program, "position")
        val texCoord = GLES20.glGetAttribLocation(program, "texCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLRenderUtils.disableAttribArrays(position, texCoord)
        // The request is taken and cleared under the lock shared with getCurrentFrame, so each one
        // is answered once, on the GL thread, with the picture just drawn.
        synchronized(this) { frameListener.also { frameListener = null } }?.let { listener ->
            listener.onResult(readPixels())
        }
    }

    private fun upload(unit: Int, name: String, plane: ByteArray, width: Int, height: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit])
        // One-byte pixels are tightly packed, and the default alignment of 4 would misread planes
        // whose width is not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
            GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(plane))
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit)
    }

    /** The drawn picture of the current viewport, the right way up. */
    private fun readPixels(): Bitmap {
        val area = viewPort ?: currentPosition?.let { intArrayOf(it.distanceX, it.distanceY, it.showWidth, it.showHeight) }
            ?: intArrayOf(0, 0, parentWidth, parentHeight)
        // Four bytes per RGBA pixel. glReadPixels fills rows from the bottom up, hence the flip
        // after the copy; the unflipped bitmap is kept if the flip gives none.
        val buffer = ByteBuffer.allocateDirect(area[2] * area[3] * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(area[0], area[1], area[2], area[3], GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        val bitmap = Bitmap.createBitmap(area[2], area[3], Bitmap.Config.ARGB_8888)
        buffer.rewind()
        bitmap.copyPixelsFromBuffer(buffer)
        return unnamed.BitmapUtils.flipVertical(bitmap) ?: bitmap
    }

    override fun create(renderType: RenderType) {}

    override fun destroy() {
        frame = null
        lastFrame = null
    }

    override fun renderYuv(yuvData: YuvData) {
        frame = yuvData
    }

    override fun setGrayImage(isGray: Boolean) {
        this.isGray = isGray
    }

    /** Aspect-fits the video in the view and reports the new position when it changes. */
    override fun setRenderFrameSize(videoWidth: Int, videoHeight: Int, isH264: Boolean) {
        // Skipped while a ratio change animates and until the parent and video sizes are all
        // known.
        if (isAnimating || parentWidth == 0 || parentHeight == 0 || videoWidth == 0 || videoHeight == 0) return
        // A parent narrower than the video fills the width and centres the picture vertically:
        // parent 1080x1920 with video 1920x1080 gives showH 607 and a y offset of 656.
        val position = if (parentWidth.toFloat() / parentHeight < videoWidth.toFloat() / videoHeight) {
            val showH = videoHeight * parentWidth / videoWidth
            PreviewPosition(0, (parentHeight - showH) / 2, parentWidth, showH, videoWidth, videoHeight)
        } else {
            // Otherwise the height is filled and the picture centred horizontally: parent
            // 2400x1080 with the same video gives showW 1920 and an x offset of 240.
            val showW = videoWidth * parentHeight / videoHeight
            PreviewPosition((parentWidth - showW) / 2, 0, showW, parentHeight, videoWidth, videoHeight)
        }
        // An equal position, with all six fields the same, is not reported again, so the listener
        // hears only changes.
        if (currentPosition?.isEqual(position) == true) return
        currentPosition = position
        onRenderSizeListener?.onRenderSizeCallback(position)
    }

    override fun setRenderSizeListener(onRenderSizeListener: OnRenderSizeListener) {
        this.onRenderSizeListener = onRenderSizeListener
    }

    override fun getCurrentFrame(simpleResultListener: ResultListener<Bitmap>) {
        // A newer request replaces one not yet answered, which then gets no result.
        synchronized(this) { frameListener = simpleResultListener }
    }

    /**
     * Sets the same fields as onSurfaceChanged; whichever runs last decides the aspect fit.
     */
    override fun setParentViewSize(parentViewWidth: Int, parentViewHeight: Int) {
        parentWidth = parentViewWidth
        parentHeight = parentViewHeight
    }

    override fun setWindowViewPort(viewPortX: Int, viewPortY: Int, viewPortWidth: Int, viewPortHeight: Int) {
        viewPort = intArrayOf(viewPortX, viewPortY, viewPortWidth, viewPortHeight)
    }

    /**
     * There is no separate video surface and there are no AR layers here, so these calls do
     * nothing.
     */
    override fun setVideoSurfaceViewOnTop(isTop: Boolean) {}
    override fun setShowArHome(isShow: Boolean) {}
    override fun setShowArShadow(isShow: Boolean) {}
    override fun setShowArPath(isShow: Boolean) {}
    override fun startRatioChangeAnimation(oldPosition: PreviewPosition, newPosition: PreviewPosition) {}

    override fun setInRatioChangedAnimating(isAnimating: Boolean) {
        this.isAnimating = isAnimating
    }

    override fun setHwSurfaceViewReCreateListener(recreateListener: SuspendAction) {}

    override fun getHwSurface(): Surface? = null

    override fun getHwSurface(resultListener: ResultListener<Surface?>) = resultListener.onResult(null)
}
