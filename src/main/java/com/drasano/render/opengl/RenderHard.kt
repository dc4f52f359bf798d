/*
 * Displays a hardware-decoded video stream with OpenGL ES 2.0 on a GLSurfaceView and draws AR
 * content over it. onSurfaceCreated creates an external OES texture and wraps it in a
 * SurfaceTexture and a Surface, which are handed out to a producer. Each new frame makes the view
 * request a render. onDrawFrame then latches the frame and draws it aspect-fitted through a color
 * or grayscale shader before AR rendering. Size setters feed parentWidth/parentHeight and
 * currentPreviewPosition, which drawFrame turns into a viewport on every frame. Frame capture and
 * Surface requests come from other threads and are handed over under a lock on this object.
 */
package com.drasano.render.opengl

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.SizeF
import android.view.Surface
import com.zenlenix.log.LogUtil
import com.drasano.data.YuvData
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.interfaces.IGLRender
import com.drasano.render.interfaces.OnRenderSizeListener
import com.drasano.render.opengl.ar.ARMainRender
import com.drasano.render.opengl.ar.params.ARCameraParams
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.BitmapUtils
import unnamed.FeatureFlags
import unnamed.GLRenderUtils
import unnamed.ResultListener
import unnamed.SuspendAction

class RenderHard(private val glSurfaceView: GLSurfaceView) : IGLRender() {

    /**
     * Name of the external OES texture. It is 0 until onSurfaceCreated runs and is set back to 0
     * by releaseGlResources.
     */
    private var textureId = 0

    private lateinit var surfaceTexture: SurfaceTexture
    private var surface: Surface? = null
    /**
     * Holds at most one pending request, stored while no Surface exists yet. It is served and
     * cleared at the end of onSurfaceCreated.
     */
    private var surfaceCreateListener: ResultListener<Surface?>? = null

    private var parentWidth = 0  //父类宽度
    private var parentHeight = 0  //父类高度

    /**
     * drawFrame reads only videoWidth/videoHeight from this. The on-screen rectangle is recomputed
     * each frame from the current parent size.
     */
    private var currentPreviewPosition: PreviewPosition? = null //当前预览尺寸 绑定到界面上
    /**
     * One-shot request served on the GL thread by the next drawFrame. A second request made before
     * then replaces the first.
     */
    private var frameCaptureListener: ResultListener<Bitmap>? = null

    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null
    private var shaderProgram = 0
    private var grayShaderProgram = 0
    private var isGrayImage = false
    private var onRenderSizeListener: OnRenderSizeListener? = null

    /**
     * Written from the caller's thread in destroy and read on the GL thread in onDrawFrame, hence
     * volatile.
     */
    @Volatile
    private var isDestroyed = false // 销毁标记

    // 缓存的viewPort参数
    private var viewPortX: Int? = null
    /**
     * These stay null until setWindowViewPort is called. drawFrame uses them only while the
     * ratio-change animation runs.
     */
    private var viewPortY: Int? = null
    private var viewPortWidth: Int? = null
    private var viewPortHeight: Int? = null


    private val vertexShaderCode = """
    attribute vec4 position;
    attribute vec4 inputTextureCoordinate;
    varying vec2 textureCoordinate;
    void main() {
        gl_Position = position;
        textureCoordinate = inputTextureCoordinate.xy;
    }
""".trimIndent()

    /**
     * Converts each sample to luminance with the 0.299/0.587/0.114 weights, keeping the original
     * alpha.
     */
    private val gayFragmentShaderCode = """
    #extension GL_OES_EGL_image_external : require
    precision mediump float;
    varying vec2 textureCoordinate;
    uniform samplerExternalOES videoTexture;
    void main() {
        vec4 color = texture2D(videoTexture, textureCoordinate);
        float gray = 0.299 * color.r + 0.587 * color.g + 0.114 * color.b;
        gl_FragColor = vec4(vec3(gray), color.a);
    }
""".trimIndent()

    private val fragmentShaderCode = """
    #extension GL_OES_EGL_image_external : require
    precision mediump float;
    varying vec2 textureCoordinate;
    uniform samplerExternalOES videoTexture;
    void main() {
        gl_FragColor = texture2D(videoTexture, textureCoordinate);
    }
""".trimIndent()

    // 贴图顶点
    private val vertices = floatArrayOf(
        -1.0f, 1.0f,  // 左上
        -1.0f, -1.0f, // 左下
        1.0f, 1.0f,   // 右上
        1.0f, -1.0f   // 右下
    )

    // 纹理坐标
    private val textureCoords = floatArrayOf(
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f
    )

    /**
     * Attribute locations are looked up separately per program, because each linked program may
     * assign its own locations.
     */
    private var positionHandle = -1
    private var textureCoordinateHandle = -1
    private var grayPositionHandle = -1
    private var grayTextureCoordinateHandle = -1

    /**
     * Throttles the frame-available log to at most one line per second.
     */
    private var lastTime = System.currentTimeMillis()  //回调日志相关打印

    private val arMainRender = ARMainRender()


    /**
     * 计算预览尺寸
     */
    private fun calPreviewSize(parentW: Int, parentH: Int, videoWidth: Int, videoHeight: Int): PreviewPosition {
        // Fits the video inside the parent, keeping its aspect ratio and centering it on the axis
        // with spare room. Example: parent 1080x1920 (ratio 0.5625) with video 1280x720 (1.78)
        // takes the first branch: showH = 720*1080/1280 = 607, y = (1920-607)/2 = 656.
        val needRadio = parentW.toFloat() / parentH
        val videoRadio = videoWidth.toFloat() / videoHeight
        return if (needRadio < videoRadio) {
            val showW = parentW
            // Multiplies before dividing so integer math keeps precision. An integer divisor of
            // zero in the chosen branch throws ArithmeticException.
            val showH = videoHeight * parentW / videoWidth
            PreviewPosition(0, (parentH - showH) / 2, showW, showH, videoWidth, videoHeight)
        } else {
            // Example: parent 2400x1080 (2.22) with video 1920x1080 (1.78) gives showW = 1920, x =
            // (2400-1920)/2 = 240.
            val showH = parentH
            val showW = videoWidth * parentH / videoHeight
            PreviewPosition((parentW - showW) / 2, 0, showW, showH, videoWidth, videoHeight)
        }
    }


    private fun calPreviewSizeInSmallWindow(
        parentW: Int,
        parentH: Int,
        videoWidth: Int,
        videoHeight: Int
    ): PreviewPosition {
        // Always fills the height, so a wide video can be wider than the parent and get a negative
        // x. Example: parent 800x800, video 1280x720 gives showW = 1422, x = -311, cropping both
        // sides equally.
        val showH = parentH
        val showW = videoWidth * parentH / videoHeight
        return PreviewPosition((parentW - showW) / 2, 0, showW, showH, videoWidth, videoHeight)
    }

    /**
     * Returns the program handle straight after linking. The caller then queries attribute
     * locations from it.
     */
    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)

        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        return program
    }


    /**
     * 执行绘制
     */
    private fun drawFrame() {
        // While the ratio animation runs, the cached window viewport is used as-is (shifted down 8
        // px). Without cached values the previous viewport stays in effect.
        if (isRatioChangeAnimating) {//这里绘制使用最后一次缩放结束的ViewPort参数
            // 确保参数存在时才设置viewPort
            val x = viewPortX
            val y = viewPortY
            val width = viewPortWidth
            val height = viewPortHeight
            if (x != null && y != null && width != null && height != null) {
                GLES20.glViewport(x, y - 8, width, height)
            }
        } else {
            val previewPosition = currentPreviewPosition
            if (previewPosition != null) {
                // A square parent takes the fill-height layout instead of the fit layout.
                if (parentWidth == parentHeight) {//1:1 的windows页需要特殊处理
                    val calPreviewSize = calPreviewSizeInSmallWindow(
                        parentWidth,
                        parentHeight,
                        previewPosition.videoWidth,
                        previewPosition.videoHeight
                    )
                    GLES20.glViewport(
                        calPreviewSize.distanceX,
                        calPreviewSize.distanceY,
                        calPreviewSize.showWidth,
                        calPreviewSize.showHeight
                    )
                    // Passes the shown size to the AR renderer so its overlay matches the video
                    // rectangle.
                    arMainRender.setShowSize(SizeF(calPreviewSize.showWidth.toFloat(), calPreviewSize.showHeight.toFloat()))
                } else {
                    val calPreviewSize = calPreviewSize(
                        parentWidth,
                        parentHeight,
                        previewPosition.videoWidth,
                        previewPosition.videoHeight
                    )
                    // 修正viewport高度，减去top
                    GLES20.glViewport(
                        calPreviewSize.distanceX,
                        calPreviewSize.distanceY - 8,
                        calPreviewSize.showWidth,
                        calPreviewSize.showHeight + 8
                    )
                    arMainRender.setShowSize(SizeF(calPreviewSize.showWidth.toFloat(), calPreviewSize.showHeight.toFloat()))
                }
            }
        }
        val usedShaderProgram = if (isGrayImage) grayShaderProgram else shaderProgram

        // Blending is turned off so the opaque video quad overwrites the cleared buffer. The AR
        // pass re-enables it below.
        GLES20.glDisable(GLES20.GL_BLEND) // 关闭混合
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(usedShaderProgram)


        val usedPositionHandle = if (isGrayImage) grayPositionHandle else positionHandle
        val usedTextureCoordinateHandle = if (isGrayImage) grayTextureCoordinateHandle else textureCoordinateHandle


        GLES20.glEnableVertexAttribArray(usedPositionHandle)
        GLES20.glEnableVertexAttribArray(usedTextureCoordinateHandle)


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The fragment shaders sample texture unit 0 through the samplerExternalOES uniform, which
        // defaults to unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        GLES20.glVertexAttribPointer(usedPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(usedTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)

        // Four strip vertices make two triangles covering the whole current viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // 先抓取视频画面，再绘制AR内容
        val captureListener = synchronized(this) { frameCaptureListener.also { frameCaptureListener = null } }
        if (captureListener != null) {
            // The capture happens before arMainRender.render(), so the bitmap holds only the
            // video, not the AR overlay.
            val frameBitmap = if (FeatureFlags.isScFrameEnabled()) {
                getScFrameBitmap()
            } else {
                getFrameBitmap()
            }
            captureListener.onResult(frameBitmap)
        }


        // Vertex attributes are disabled and alpha blending is set up before the AR renderer draws
        // over the video.
        GLRenderUtils.disableAttribArrays(usedPositionHandle, usedTextureCoordinateHandle)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        arMainRender.render()
    }

    /**
     * 获取当前帧的图像
     */
    private fun getFrameBitmap(): Bitmap {
        // Reads the whole surface as RGBA, 4 bytes per pixel. Example: 1920x1080 needs 8,294,400
        // bytes.
        val width = parentWidth
        val height = parentHeight
        val buffer = ByteBuffer.allocateDirect(width * height * 4).apply {
            order(ByteOrder.nativeOrder())
        }

        GLES20.glReadPixels(
            0, 0,
            width, height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            buffer
        )


        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            buffer.rewind()
            copyPixelsFromBuffer(buffer)
            // glReadPixels returns rows bottom-up, so the flipped bitmap is returned directly out
            // of the function from inside apply.
            return BitmapUtils.flipVertical(this) // 垂直翻转
        }
    }

    private fun getScFrameBitmap(): Bitmap {
        // Reads a block half the surface's width and height. Its origin lies a quarter of that
        // block's size from the lower-left corner. Example: parent 1920x1080 reads 960x540
        // starting at (240, 135).
        val width = (parentWidth * 0.5F).toInt()
        val height = (parentHeight * 0.5F).toInt()

        val buffer = ByteBuffer.allocateDirect(width * height * 4).apply {
            order(ByteOrder.nativeOrder())
        }

        // 读取部分区域的像素
        GLES20.glReadPixels(
            width / 4, height / 4, // 起始点 (x, y)
            width, height,         // 读取的宽度和高度
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            buffer
        )

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            buffer.rewind()
            copyPixelsFromBuffer(buffer)
            return BitmapUtils.flipVertical(this) // 垂直翻转
        }
    }


    /**
     * Returns the shader handle right after compiling. Both shaders are attached and linked in
     * createProgram.
     */
    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    override fun create(renderType: RenderType) {}

    override fun destroy() {
        // A repeated call returns early. onSurfaceCreated resets the flag when a new GL context
        // arrives.
        if (isDestroyed) return // 防止重复销毁
        isDestroyed = true

        // 清空监听器
        surfaceCreateListener = null

        // 在GL线程上销毁资源
        glSurfaceView.queueEvent {
            releaseGlResources()
        }
    }

    // 释放GL资源
    private fun releaseGlResources() {
        // 释放纹理
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }

        // 释放着色器程序
        if (shaderProgram != 0) {
            GLES20.glDeleteProgram(shaderProgram)
            shaderProgram = 0
        }
        if (grayShaderProgram != 0) {
            GLES20.glDeleteProgram(grayShaderProgram)
            grayShaderProgram = 0
        }

        // 释放Surface资源
        if (::surfaceTexture.isInitialized) {
            // The listener is removed first, so a late frame cannot request a render for a
            // released texture.
            surfaceTexture.setOnFrameAvailableListener(null)
            surfaceTexture.release()
        }
        surface?.release()
        surface = null

        // 清空句柄
        positionHandle = -1
        textureCoordinateHandle = -1
        grayPositionHandle = -1
        grayTextureCoordinateHandle = -1
    }

    override fun getCurrentFrame(simpleResultListener: ResultListener<Bitmap>) {
        synchronized(this) { this.frameCaptureListener = simpleResultListener }
    }


    override fun getHwSurface(): Surface? {
        return surface
    }

    override fun getHwSurface(resultListener: ResultListener<Surface?>) {
        // Checks for the Surface and registers the listener in one locked step, matching the
        // locked hand-off in onSurfaceCreated. That way a Surface created in between is not
        // missed. If a Surface exists, the listener is called right away on the caller's thread.
        val current = synchronized(this) {
            surface.also { if (it == null) surfaceCreateListener = resultListener }
        }
        if (current != null) {
            resultListener.onResult(current)
        }
    }

    override fun onDrawFrame(gl: GL10) {
        if (isDestroyed) return // 防止已销毁后的渲染操作
        // Latches the newest producer frame into textureId. This must run on the GL thread with
        // the context current.
        surfaceTexture.updateTexImage()
        drawFrame()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        LogUtil.error("liveview onSurfaceChanged : $width,$height")
        // In the non-square case the viewport is shifted down 8 px, but unlike drawFrame its
        // height is not enlarged.
        val top = 8  // 顶部距离，可根据需要调整
        if (width == height) {
            // 1:1比例特殊处理
            GLES20.glViewport(0, 0, width, height)
        } else {
            // 所有比例都减去顶部偏移
            GLES20.glViewport(0, -top, width, height)
        }

        // These are the dimensions used for the full-surface frame capture and for the preview
        // layout.
        this.parentWidth = width
        this.parentHeight = height
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        LogUtil.error("liveview onSurfaceCreated")
        isDestroyed = false  // 重置销毁标记
        // 创建外部纹理
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]

        // 关键：先绑定纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        // 返回给外界的Surface
        if (::surfaceTexture.isInitialized) {
            surfaceTexture.setOnFrameAvailableListener(null)
            surfaceTexture.release()
        }
        surface?.release()
        surfaceTexture = SurfaceTexture(textureId)
        surface = Surface(surfaceTexture)

        surfaceTexture.setOnFrameAvailableListener {
            if (System.currentTimeMillis() - lastTime > 1000) {
                LogUtil.error("liveview view正常回调")
                lastTime = System.currentTimeMillis()
            }
            // Each new frame triggers a redraw of the view.
            glSurfaceView.requestRender()
        }


        shaderProgram = createProgram(vertexShaderCode, fragmentShaderCode)
        grayShaderProgram = createProgram(vertexShaderCode, gayFragmentShaderCode)

        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "position")
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "inputTextureCoordinate")

        // 获取灰度着色器句柄
        grayPositionHandle = GLES20.glGetAttribLocation(grayShaderProgram, "position")
        grayTextureCoordinateHandle = GLES20.glGetAttribLocation(grayShaderProgram, "inputTextureCoordinate")


        // Direct buffers in native order, 4 bytes per float, rewound to position 0 so GL reads
        // from the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).also { it.position(0) }
        textureBuffer = ByteBuffer.allocateDirect(textureCoords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoords).also { it.position(0) }

        arMainRender.onSurfaceCreated(glSurfaceView.context)

        // 回调创建完成的Surface
        synchronized(this) { surfaceCreateListener.also { surfaceCreateListener = null } }?.onResult(surface!!)
    }

    override fun renderYuv(yuvData: YuvData) {
    }

    override fun setGrayImage(isGray: Boolean) {
        this.isGrayImage = isGray
    }

    override fun setHwSurfaceViewReCreateListener(recreateListener: SuspendAction) {

    }

    /**
     * Set from outside and read on the GL thread by drawFrame and by setRenderFrameSize.
     */
    private var isRatioChangeAnimating = false

    override fun setInRatioChangedAnimating(isAnimating: Boolean) {
        isRatioChangeAnimating = isAnimating
    }

    /**
     * Must be called before setRenderFrameSize, because that method computes the layout from these
     * values.
     */
    override fun setParentViewSize(parentViewWidth: Int, parentViewHeight: Int) {
        this.parentWidth = parentViewWidth
        this.parentHeight = parentViewHeight
    }

    override fun setRenderFrameSize(videoWidth: Int, videoHeight: Int, isH264: Boolean) {
        //判断是否是缩放动画中，是的话不更新值
        if (isRatioChangeAnimating) {
            return
        }
        val calPreviewSize = calPreviewSize(parentWidth, parentHeight, videoWidth, videoHeight)
        val last: PreviewPosition? = currentPreviewPosition
        if (last != null) {
            // An unchanged layout returns early, so the listener and the AR video size are only
            // updated on real changes.
            if (calPreviewSize.isEqual(last)) {
                return
            }
        }
        currentPreviewPosition = calPreviewSize
        onRenderSizeListener?.onRenderSizeCallback(calPreviewSize)
        LogUtil.error("liveview last size:$currentPreviewPosition   ,  $onRenderSizeListener")

        // The AR camera parameters receive the raw video size, not the on-screen size.
        ARCameraParams.getInstance().videoSize = SizeF(videoWidth.toFloat(), videoHeight.toFloat())
    }




    override fun setRenderSizeListener(onRenderSizeListener: OnRenderSizeListener) {
        this.onRenderSizeListener = onRenderSizeListener
    }

    override fun setShowArHome(isShow: Boolean) {
        arMainRender.setRenderHome(isShow)
    }

    override fun setShowArPath(isShow: Boolean) {
        arMainRender.setRenderPath(isShow)
    }

    override fun setShowArShadow(isShow: Boolean) {
        arMainRender.setRenderShadow(isShow)
    }

    override fun setVideoSurfaceViewOnTop(isTop: Boolean) {
    }

    /**
     * Only cached here. drawFrame applies these values on the GL thread while the ratio animation
     * is running.
     */
    override fun setWindowViewPort(viewPortX: Int, viewPortY: Int, viewPortWidth: Int, viewPortHeight: Int) {
        // 缓存viewPort参数到成员变量
        this.viewPortX = viewPortX
        this.viewPortY = viewPortY
        this.viewPortWidth = viewPortWidth
        this.viewPortHeight = viewPortHeight
    }

    override fun startRatioChangeAnimation(oldPosition: PreviewPosition, newPosition: PreviewPosition) {
    }
}
