/*
 * Draws up to three AR overlay layers (home, shadow and path) through one shared camera transform
 * per frame. render() returns early unless a layer flag is set and a flight point exists. It then
 * has calMatrix build projection, view and MVP matrices from the camera and flight parameters, and
 * passes the same matrices, near-plane rectangle and point to each enabled sub-renderer. Setup and
 * drawing of each layer sit in separate try/catch blocks, so one failure is logged without
 * stopping the others.
 */
package com.drasano.render.opengl.ar

import android.content.Context
import android.graphics.RectF
import android.opengl.Matrix
import android.util.SizeF
import com.zenlenix.log.LogUtil
import com.drasano.render.opengl.ar.bean.Point3D
import com.drasano.render.opengl.ar.params.ARCameraParams
import com.drasano.render.opengl.ar.params.ARFlightParams

class ARMainRender : ABaseRender {

    companion object {
        // ar渲染近端裁剪长度，即中心线距离离
        const val PATH_NEAR = 0.1f

        // ar渲染远端裁剪面距离
        private const val PATH_FAR = 100000000f
    }


    /**
     * All layers start disabled, so render draws nothing until a setter enables one.
     */
    private var isRenderHome = false
    private var isRenderPath = false
    private var isRenderShadow = false

    private val arPathRender = ARPathRender()

    private val arShadowRender = ARShadowRender()

    private val arHomeRender = ARHomeRender()

    // 投影矩阵
     private val projectionMatrix = FloatArray(16)

    // 相机视图矩阵
    private val viewMatrix = FloatArray(16)

    private val mvpMatrix = FloatArray(16)

    /**
     * Assigned only in calMatrix, which render always calls before handing it to any sub-renderer.
     */
    private lateinit var topFrustum: RectF

    /**
     * Rotation is built as Rx(-pitch)·Ry(yaw - nedYaw)·Rz(roll), because each rotateM
     * post-multiplies. For example, camera yaw 30 and nedYaw 10 give a 20 degree turn about y.
     */
    private fun calMatrix(cameraPoint: Point3D) {
        // 设置近裁剪面视锥矩形参数
        topFrustum = ARCameraParams.getInstance().getTopFrustum(PATH_NEAR)
        // 计算投影矩阵
        Matrix.frustumM(
            projectionMatrix,
            0,
            topFrustum.left,
            topFrustum.right,
            topFrustum.bottom,
            topFrustum.top,
            PATH_NEAR,
            PATH_FAR
        )

        // 3. 计算摄像机视图矩阵
        // 视图矩阵表示从世界坐标系到摄像机坐标系的变换。
        // cameraPoint : 相机位于世界坐标系中的位置。
        // (point.x, point.y, point.z - 0.001) : 视点的位置（即相机看向的点）。这是一个相对于相机位置的点，它表示相机正在看向哪个方向。
        // 0f, 1f, 0f : 上方向向量。这个向量定义了相机的“上”方。
        // viewMatrix : 这个变量是存储最终计算结果的矩阵。
        /*
         视图矩阵描述了相机在 3D 空间中的位置和朝向，配合投影矩阵使用，可以将 3D 空间的点投影到 2D 屏幕上。当你有一系列物体需要渲染时，通过视图矩阵可以正确地计算出它们相对于相机的位置。
         */
        Matrix.setLookAtM(
            viewMatrix,
            0,
            cameraPoint.x.toFloat(),
            cameraPoint.y.toFloat(),
            cameraPoint.z.toFloat(),
            cameraPoint.x.toFloat(),
            cameraPoint.y.toFloat(),
            cameraPoint.z.toFloat() - 0.001f,
            0f,
            1f,
            0f
        )
        // 4. 调整视图矩阵（考虑俯仰角、偏航角、横滚角）
        // 存储相机的旋转变换。
        val rotateMatrix = FloatArray(16)
        // 设置俯仰角为负值，以匹配相机的实际运动方式。(机体坐标系与相机坐标系匹配)
        Matrix.setRotateM(rotateMatrix, 0, -ARCameraParams.getInstance().pitch, 1f, 0f, 0f)
        // 应用偏航角，并考虑无人机的机头指向。(经纬度世界坐标系与vuild世界坐标系匹配)
        Matrix.rotateM(
            rotateMatrix,  // 结果存储到旋转矩阵
            0,
            ARCameraParams.getInstance().yaw - ARFlightParams.getInstance().nedYaw!!,  // 使用相机偏航角与机头偏航角的差值
            0f, 1f, 0f  // 绕 y 轴旋转
        )
        // 应用横滚角，使得视图矩阵调整适应实时的相机方向。
        Matrix.rotateM(
            rotateMatrix,  // 结果存储到旋转矩阵
            0,
            ARCameraParams.getInstance().roll,
            0f, 0f, 1f  // 绕 z 轴旋转
        )

        // 5. 将相机的旋转变换与视图矩阵相乘
        // 将视图矩阵 viewMatrix 与旋转矩阵 rotateMatrix 相乘，结果存回 viewMatrix。确保视图矩阵考虑到摄像机的旋转角度。
        val lookAtMatrix = viewMatrix.copyOf()
        // The copy is needed because multiplyMM must not write into one of its inputs. The result
        // is rotation times the look-at matrix, which here is only a translation by the negated
        // camera position, since the target lies straight down -z with +y up.
        Matrix.multiplyMM(viewMatrix, 0, rotateMatrix, 0, lookAtMatrix, 0)

        // 6. 计算模型视图投影矩阵（MVP 矩阵）
        // 将投影矩阵 projectionMatrix 和视图矩阵 viewMatrix 相乘，得到最终的 MVP 矩阵。
        // - MVP 矩阵将 3D 物体从世界坐标系变换到标准化设备坐标系。
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

    }

    /**
     * Each layer is set up in its own try block, so a failing layer is logged and the remaining
     * layers are still initialised.
     */
    override fun onSurfaceCreated(context: Context) {
        try {
            arHomeRender.onSurfaceCreated(context)
        } catch (e: Throwable) {
            LogUtil.error("ar home初始化失败: ${e.message}")
        }

        try {
            arShadowRender.onSurfaceCreated(context)
        } catch (e: Throwable) {
            LogUtil.error("ar 投影初始化失败: ${e.message}")
        }

        try {
            arPathRender.onSurfaceCreated(context)
        } catch (e: Throwable) {
            LogUtil.error("ar 轨迹初始化失败: ${e.message}")
        }

    }

    override fun render() {
        try {
            // With no layer enabled, the matrix work is skipped entirely.
            if (!isRenderHome && !isRenderPath && !isRenderShadow) {
                return
            }
            // A null flight point skips the frame. A null nedYaw makes calMatrix throw, and the
            // outer catch logs it, so nothing is drawn that frame.
            ARFlightParams.getInstance().flightPoint?.let {
                calMatrix(it)

                // Per-layer catches let the shadow and path layers draw even when the home layer
                // throws.
                try {
                    if (isRenderHome) {
                        arHomeRender.render(mvpMatrix, viewMatrix, projectionMatrix, topFrustum, it)
                    }
                } catch (e: Throwable) {
                    LogUtil.error("ar home 绘制失败: ${e.message}")
                }
                try {
                    if (isRenderShadow) {
                        arShadowRender.render(mvpMatrix, viewMatrix, projectionMatrix, topFrustum, it)
                    }
                } catch (e: Throwable) {
                    LogUtil.error("ar 投影 绘制失败: ${e.message}")
                }
                try {
                    if (isRenderPath) {
                        arPathRender.render(mvpMatrix, viewMatrix, projectionMatrix, topFrustum, it)
                    }
                } catch (e: Throwable) {
                    LogUtil.error("ar 轨迹 绘制失败: ${e.message}")
                }

            }
        } catch (e: Throwable) {
            LogUtil.error("ar 绘制失败: ${e.message}")
        }

    }

    /**
     * Satisfies the base signature and draws nothing; this class computes its own matrices in the
     * no-argument render.
     */
    override fun render(
        mvpMatrix: FloatArray,
        viewMatrix: FloatArray,
        projectionMatrix: FloatArray,
        topFrustum: RectF,
        cameraPoint: Point3D
    ) {

    }

    /**
     * Flags are only read at the start of the next render call.
     */
    fun setRenderHome(isRender: Boolean) {
        this.isRenderHome = isRender
    }

    fun setRenderPath(isRender: Boolean) {
        this.isRenderPath = isRender
    }

    fun setRenderShadow(isRender: Boolean) {
        this.isRenderShadow = isRender
    }

    /**
     * The same size is forwarded to all three sub-renderers.
     */
    override fun setShowSize(size: SizeF) {
        arHomeRender.setShowSize(size)
        arShadowRender.setShowSize(size)
        arPathRender.setShowSize(size)
    }
}
