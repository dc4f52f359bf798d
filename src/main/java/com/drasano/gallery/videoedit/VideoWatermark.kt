/*
 * Draws each decoded video frame plus a fixed bitmap watermark into an encoder input Surface using
 * OpenGL ES 2.0 on a private EGL context. The constructor sets up EGL on a pbuffer, creates the
 * external video texture and its SurfaceTexture, compiles two shader programs and places the
 * watermark quad. Frames arriving on surfaceTexture are pulled in by drawFrame, which draws the
 * full-screen video quad, blends the watermark on top, stamps the presentation time and swaps into
 * the encoder surface. Because an EGL context is current per thread, drawFrame and release must
 * run on the thread that built the object.
 */
package com.drasano.gallery.videoedit

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.view.Surface
import com.zenlenix.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ARTexture
import unnamed.GLRenderUtils

/**
 * wmX and wmY are the watermark centre in video pixels, origin at the top-left, and bmp is drawn
 * at its own pixel size.
 */
class VideoWatermark(
    private val videoWidth: Int,
    private val videoHeight: Int,
    private val encodeSurface: Surface,
    private val bmp: Bitmap,
    private val wmX: Float,
    private val wmY: Float
) {
    private val TAG = "VideoEdit-WatermarkRender"

    private var eglDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext = EGL14.EGL_NO_CONTEXT
    private var eglPbufferSurface = EGL14.EGL_NO_SURFACE
    /**
     * Stays null until the first drawFrame, because the window surface is created lazily there.
     */
    private var encoderSurface:EGLSurface? = null
    private lateinit var eglConfig: EGLConfig

    /**
     * Frame source for the caller; its texture name is uVideoTextureId, so frames it receives are
     * sampled by the video program.
     */
    lateinit var surfaceTexture: SurfaceTexture
        private set

    private var videoProgram = 0
    private var aVideoPositionLoc = -1
    private var aVideoTexCoordLoc = -1
    private var uVideoTextureLoc = -1
    private var uVideoTextureId = 0
    /**
     * Filled per frame from surfaceTexture and applied to the video texture coordinates in the
     * vertex shader.
     */
    private val uVideoTexMatrix = FloatArray(16)
    private var uVideoTexMatrixLoc = -1

    private var waterMarkerProgram = 0
    private var wmPositionLoc = -1
    private var wmTexCoordLoc = -1
    private var wmTextureLoc = -1
    private lateinit var wmTexture: ARTexture
    /**
     * Full-screen quad in normalized device coordinates, ordered for a triangle strip: top-left,
     * bottom-left, top-right, bottom-right.
     */
    private val vertexPositions = floatArrayOf(
        -1f, 1f,   // 左上
        -1f, -1f,  // 左下
        1f, 1f,    // 右上
        1f, -1f    // 右下
    )
    private val videoTexCoords = floatArrayOf(
        0f, 1f,  // 左上（Y轴翻转）
        0f, 0f,  // 左下（Y轴翻转）
        1f, 1f,  // 右上
        1f, 0f   // 右下
    )
    /**
     * Placeholder centred quad that initWaterMarker replaces with the real watermark rectangle.
     */
    private var wmVertexPositions = floatArrayOf(
        -0.5f, 0.5f,  // 左上
        -0.5f, -0.5f, // 左下
        0.5f, 0.5f,   // 右上
        0.5f, -0.5f   // 右下
    )
    /**
     * Unlike videoTexCoords, v is 0 on the upper vertices, which matches the row order of the
     * uploaded bitmap texture.
     */
    private val wmTexCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )

    private val vertexBuffer = GLRenderUtils.createFloatBuffer(vertexPositions)
    private val videoTexCoordBuffer = GLRenderUtils.createFloatBuffer(videoTexCoords)
    /**
     * A var because initWaterMarker rebuilds it once the watermark size is known.
     */
    private var wmVertexPositionBuffer = GLRenderUtils.createFloatBuffer(wmVertexPositions)
    private val wmTexCoordsBuffer = GLRenderUtils.createFloatBuffer(wmTexCoords)

    /**
     * Set by the first release; drawFrame checks it so no drawing happens on freed GL objects.
     */
    private val releaseOnce = AtomicBoolean(false)
    /**
     * Order matters: every GL call in the later steps needs the context that initEGL makes
     * current.
     */
    init {
        initEGL()
        initTextures()
        initShader()
        initWaterMarker()
        LogUtil.errorWithTag(TAG,"初始化水印opengl完成")
    }

    private fun initEGL() {
        // 获取EGL显示设备
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("EGLDisplay获取失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }

        // eglInitialize writes the major version to index 0 and the minor to index 1 of the same
        // array.
        val version = IntArray(2)
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("EGL初始化失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }

        // 配置EGL属性
        val configAttribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT or EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // Only one matching RGBA8888 ES2 config is requested; zero matches is treated as failure.
        if (!EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw RuntimeException("EGLConfig选择失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }

        // 从输出数组取EGLConfig
        eglConfig = configs[0] ?: throw RuntimeException("EGLConfig为空")

        // 创建EGL上下文
        val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw RuntimeException("EGLContext创建失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }

        // 创建PBuffer
        val surfaceAttribs = intArrayOf(
            EGL14.EGL_WIDTH, videoWidth,
            EGL14.EGL_HEIGHT, videoHeight,
            EGL14.EGL_NONE
        )

        // A pbuffer of the video size lets the context be current before the encoder window
        // surface exists.
        eglPbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0)
        if (eglPbufferSurface == EGL14.EGL_NO_SURFACE) {
            throw RuntimeException("PBuffer Surface创建失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }

        // 绑定上下文到PBuffer
        if (!EGL14.eglMakeCurrent(eglDisplay, eglPbufferSurface, eglPbufferSurface, eglContext)) {
            throw RuntimeException("EGL上下文绑定失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
        }
    }

    /**
     * Builds the two programs and caches their attribute and uniform locations for drawFrame.
     */
    private fun initShader() {
        val videoVs =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aVideoTexCoord;\n" +
            "uniform mat4 uVideoTexMatrix;\n" +
            "varying vec2 vVideoTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vVideoTexCoord = (uVideoTexMatrix * vec4(aVideoTexCoord, 0.0, 1.0)).xy;\n" +
            "}"

        val videoFs = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uVideoTexture;\n" +
                "varying vec2 vVideoTexCoord;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(uVideoTexture, vVideoTexCoord);\n" +
                "}"

        // 编译链接视频着色器程序
        videoProgram = GLRenderUtils.createProgram(videoVs, videoFs)

        // 水印着色器代码
        val wmVs =
            "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;" +
                    "void main() {" +
                    "  gl_Position = aPosition;" +
                    "  vTexCoord = aTexCoord;" +
                    "}" +
                    ""

        val wmFs = "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoord;" +
                "void main() {" +
                "  gl_FragColor = texture2D(uTexture, vTexCoord);" +
                "}" +
                ""

        // 编译链接水印着色器程序
        waterMarkerProgram = GLRenderUtils.createProgram(wmVs, wmFs)

        // 获取视频着色器变量位置
        aVideoPositionLoc = GLES20.glGetAttribLocation(videoProgram, "aPosition")
        aVideoTexCoordLoc = GLES20.glGetAttribLocation(videoProgram, "aVideoTexCoord")
        uVideoTextureLoc = GLES20.glGetUniformLocation(videoProgram, "uVideoTexture")
        uVideoTexMatrixLoc = GLES20.glGetUniformLocation(videoProgram, "uVideoTexMatrix") // 纹理矩阵变量位置

        // 启用顶点属性数组
        GLES20.glEnableVertexAttribArray(aVideoPositionLoc)
        GLES20.glEnableVertexAttribArray(aVideoTexCoordLoc)

        // 获取水印着色器变量位置
        wmPositionLoc = GLES20.glGetAttribLocation(waterMarkerProgram, "aPosition")
        wmTexCoordLoc = GLES20.glGetAttribLocation(waterMarkerProgram, "aTexCoord")
        wmTextureLoc = GLES20.glGetUniformLocation(waterMarkerProgram, "uTexture")

        // 启用顶点属性数组
        GLES20.glEnableVertexAttribArray(wmPositionLoc)
        GLES20.glEnableVertexAttribArray(wmTexCoordLoc)

        // 启用混合（水印透明效果）
        GLES20.glEnable(GLES20.GL_BLEND)
        // Standard alpha blending: a watermark pixel with alpha 0.5 ends up as half its colour
        // plus half the video pixel beneath it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // 启用纹理
        GLES20.glEnable(GLES20.GL_TEXTURE_2D)

        // 设置视口
        GLES20.glViewport(0, 0, videoWidth, videoHeight)

        // 清空色
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)

        // Only the video program's locations are checked here; -1 means the name was not found in
        // the linked program.
        if(aVideoPositionLoc == -1 || aVideoTexCoordLoc == -1 || uVideoTextureLoc == -1 || uVideoTexMatrixLoc == -1) {
            LogUtil.errorWithTag(TAG,"initShader: $videoProgram $aVideoPositionLoc $aVideoTexCoordLoc $uVideoTextureLoc $uVideoTexMatrixLoc ")
            throw RuntimeException("着色器变量位置获取失败")
        }
    }

    /**
     * Creates the external OES texture that receives decoded frames and wraps it in
     * surfaceTexture.
     */
    private fun initTextures() {
        // 生成视频纹理
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        uVideoTextureId = textures[0]

        // 绑定外部纹理（视频帧）
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, uVideoTextureId)
        // 设置纹理过滤参数
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        // 创建SurfaceTexture来接收视频帧
        surfaceTexture = SurfaceTexture(uVideoTextureId)
        // Producers writing to this SurfaceTexture without an explicit size get buffers of the
        // video dimensions.
        surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight)

        // 配置水印纹理参数
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        // 水印超出边界不重复
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    /**
     * Uploads the bitmap and converts its pixel centre and size into a quad in normalized device
     * coordinates.
     */
    private fun initWaterMarker() {
        wmTexture = GLRenderUtils.bitmapToTexture(bmp)
        // 水印中心点转换为归一化设备坐标（Y轴向上）
        val wmX = wmX * 2 / videoWidth - 1
        val wmY = 1 - wmY * 2 / videoHeight
        // Pixel size to NDC span: a 216x192 bitmap on 1080x1920 gives wx 0.4 and wy 0.2, so the
        // quad spans x -0.2..0.2 and y 0.1..-0.1.
        val wx = wmTexture.width * 2f / videoWidth
        val wy = wmTexture.height * 2f / videoHeight
        wmVertexPositions = floatArrayOf(
            wmX - wx / 2, wmY + wy / 2,
            wmX - wx / 2, wmY - wy / 2,
            wmX + wx / 2, wmY + wy / 2,
            wmX + wx / 2, wmY - wy / 2
        )
        wmVertexPositionBuffer = GLRenderUtils.createFloatBuffer(wmVertexPositions)
    }

    /**
     * 渲染一帧视频
     * @param presentationTimeUs 时间戳（微秒）
     */
    fun drawFrame(presentationTimeUs: Long) {
        // After release the GL objects are gone, so the frame is silently dropped.
        if(releaseOnce.get()) return
        // 更新视频纹理
        surfaceTexture.updateTexImage()
        // 获取最新的变换矩阵
        surfaceTexture.getTransformMatrix(uVideoTexMatrix)

        // Created on the first frame only; later frames reuse it and it stays current on the
        // context.
        if(encoderSurface == null) {
            // 为编码器Surface创建EGL Surface
            encoderSurface = EGL14.eglCreateWindowSurface(
                eglDisplay,
                eglConfig,
                encodeSurface,
                null,
                0
            )

            // Returns without drawing; the next call retries because encoderSurface is still null.
            if (encoderSurface == EGL14.EGL_NO_SURFACE) {
                LogUtil.errorWithTag(TAG,"编码器Surface创建失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
                return
            }

            // 绑定到编码器Surface
            if (!EGL14.eglMakeCurrent(eglDisplay, encoderSurface, encoderSurface, eglContext)) {
                LogUtil.errorWithTag(TAG,"切换编码器上下文失败: ${GLUtils.getEGLErrorString(EGL14.eglGetError())}")
                runCatching {
                    EGL14.eglDestroySurface(eglDisplay, encoderSurface!!)
                }
                encoderSurface = EGL14.EGL_NO_SURFACE
                return
            }
        }

        // 渲染视频帧
        // 使用视频着色器程序
        GLES20.glUseProgram(videoProgram)
        // 清空屏幕
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // 设置顶点属性指针
        GLES20.glVertexAttribPointer(aVideoPositionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(aVideoTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, videoTexCoordBuffer)

        // 绑定视频纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, uVideoTextureId)
        GLES20.glUniform1i(uVideoTextureLoc, 0)

        // 传递纹理矩阵到着色器
        GLES20.glUniformMatrix4fv(uVideoTexMatrixLoc, 1, false, uVideoTexMatrix, 0)

        // 绘制视频帧
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // 渲染水印
        // 使用水印着色器程序
        GLES20.glUseProgram(waterMarkerProgram)

        // 设置顶点属性指针
        GLES20.glVertexAttribPointer(wmPositionLoc, 2, GLES20.GL_FLOAT, false, 0, wmVertexPositionBuffer)
        GLES20.glVertexAttribPointer(wmTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, wmTexCoordsBuffer)

        // 绑定水印纹理
        GLES20.glUniform1i(wmTextureLoc, 0)  // 固定使用纹理单元0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, wmTexture.textureId)
        // 混合模式已在initShader中设置，无需重复设置

        // 绘制水印矩形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // 设置时间戳并交换缓冲区
        EGLExt.eglPresentationTimeANDROID(eglDisplay, encoderSurface, presentationTimeUs * 1000)
        // Swapping pushes the finished frame to the encoder input Surface.
        EGL14.eglSwapBuffers(eglDisplay, encoderSurface)
    }

    // 释放EGL资源
    fun release() {
        runCatching {
            LogUtil.errorWithTag(TAG,"开始释放水印...")
            // Only the first call does the work, so repeated or concurrent release calls are
            // harmless.
            if(releaseOnce.compareAndSet(false,true)) {
                // 切换回PBuffer上下文
                runCatching {
                    EGL14.eglMakeCurrent(eglDisplay, eglPbufferSurface, eglPbufferSurface, eglContext)
                }

                encoderSurface?.let {
                    if (it != EGL14.EGL_NO_SURFACE) {
                        runCatching {
                            EGL14.eglDestroySurface(eglDisplay, it)
                        }
                    }
                }
                // Marks the surface as gone whether or not it had been created.
                encoderSurface = EGL14.EGL_NO_SURFACE

                GLES20.glDeleteTextures(1, intArrayOf(uVideoTextureId), 0)
                GLES20.glDeleteProgram(videoProgram)
                GLES20.glDeleteProgram(waterMarkerProgram)

                // Unbinding first means the pbuffer and context are no longer current when they
                // are destroyed below.
                runCatching {
                    EGL14.eglMakeCurrent(
                        eglDisplay,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_CONTEXT
                    )
                }

                if (eglPbufferSurface != EGL14.EGL_NO_SURFACE) {
                    runCatching {
                        EGL14.eglDestroySurface(eglDisplay, eglPbufferSurface)
                    }
                    eglPbufferSurface = EGL14.EGL_NO_SURFACE
                }

                if (eglContext != EGL14.EGL_NO_CONTEXT) {
                    runCatching {
                        EGL14.eglDestroyContext(eglDisplay, eglContext)
                    }
                    eglContext = EGL14.EGL_NO_CONTEXT
                }


                // Released last, after the GL texture it wraps has been deleted.
                runCatching { surfaceTexture.release() }
                LogUtil.errorWithTag(TAG,"释放水印完成")
            }
        }
    }
}
