package com.drasano.render.opengl.ar

import android.content.Context
import android.graphics.RectF
import android.opengl.GLES20
import android.util.SizeF
import com.drasano.render.opengl.ar.bean.Point3D
import com.drasano.render.opengl.ar.params.ARFlightParams
import com.drasano.render.opengl.ar.utils.PointsToPath
import java.nio.ByteBuffer
import java.nio.ByteOrder
import unnamed.GLRenderUtils

/**
 * The AR return path: from the drone (cameraPoint; home is the world origin) up or down to the
 * return height, across to above home and down to it, drawn as PointsToPath's tube. A swoop
 * return is drawn as one straight line to home.
 */
class ARPathRender : ABaseRender {
    private var program = 0
    private var showSize = SizeF(0f, 0f)

    override fun setShowSize(size: SizeF) {
        showSize = size
    }

    override fun onSurfaceCreated(context: Context) {
        program = GLRenderUtils.createProgram(AR_COLOR_VERTEX, AR_COLOR_FRAGMENT)
    }

    override fun render(mvpMatrix: FloatArray, viewMatrix: FloatArray, projectionMatrix: FloatArray, topFrustum: RectF, cameraPoint: Point3D) {
        val params = ARFlightParams.getInstance()
        val height = cameraPoint.y
        val points = if (params.isSwoopReturn == true) {
            arrayListOf(cameraPoint, Point3D(0f, 0f, 0f))
        } else {
            val returnHeight = maxOf(height, params.returnHeight ?: height)
            arrayListOf(cameraPoint, Point3D(cameraPoint.x, returnHeight, cameraPoint.z), Point3D(0f, returnHeight, 0f), Point3D(0f, 0f, 0f))
        }.distinct()
        val path = PointsToPath.transform(PointsToPath.generateSmoothPoints(ArrayList(points))) ?: return
        drawColored(program, mvpMatrix, path.positions, path.colors, path.indices)
    }
}

/** Position and per-vertex colour through the MVP matrix (the AR path and shadow layers). */
internal const val AR_COLOR_VERTEX = """
uniform mat4 uMVPMatrix;
attribute vec3 aPosition;
attribute vec4 aColor;
varying vec4 vColor;
void main() { gl_Position = uMVPMatrix * vec4(aPosition, 1.0); vColor = aColor; }
"""

internal const val AR_COLOR_FRAGMENT = """
precision mediump float;
varying vec4 vColor;
void main() { gl_FragColor = vColor; }
"""

/** Draws indexed triangles with per-vertex RGBA colours, blended over the picture. */
internal fun drawColored(program: Int, mvpMatrix: FloatArray, positions: FloatArray, colors: FloatArray, indices: ShortArray) {
    GLES20.glUseProgram(program)
    GLES20.glEnable(GLES20.GL_BLEND)
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0)
    val position = GLES20.glGetAttribLocation(program, "aPosition")
    val color = GLES20.glGetAttribLocation(program, "aColor")
    GLES20.glEnableVertexAttribArray(position)
    GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(positions))
    GLES20.glEnableVertexAttribArray(color)
    GLES20.glVertexAttribPointer(color, 4, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(colors))
    val indexBuffer = ByteBuffer.allocateDirect(indices.size * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(indices)
    indexBuffer.position(0)
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.size, GLES20.GL_UNSIGNED_SHORT, indexBuffer)
    GLRenderUtils.disableAttribArrays(position, color)
    GLES20.glDisable(GLES20.GL_BLEND)
}
