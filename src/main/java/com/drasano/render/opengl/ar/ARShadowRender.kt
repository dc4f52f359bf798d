/*
 * Rebuilds the disc every frame as a triangle fan at the camera's x and z and draws it through
 * drawColored. Only alpha is set, so every vertex is black, and the fade from 0.5 at the centre to
 * 0.1 at the rim comes from interpolation between the vertices.
 */
package com.drasano.render.opengl.ar

import android.content.Context
import android.graphics.RectF
import android.util.SizeF
import com.drasano.render.opengl.ar.bean.Point3D
import com.drasano.render.opengl.ar.params.ARFlightParams
import kotlin.math.cos
import kotlin.math.sin

/**
 * The drone's shadow: a translucent dark disc on the ground straight below it (the TOF height
 * when known, else the home level), darker at the centre.
 */
class ARShadowRender : ABaseRender {
    companion object {
        private const val RADIUS = 0.6f
        private const val SEGMENTS = 36
    }

    private var program = 0
    private var showSize = SizeF(0f, 0f)

    override fun setShowSize(size: SizeF) {
        showSize = size
    }

    override fun onSurfaceCreated(context: Context) {
        program = unnamed.GLRenderUtils.createProgram(AR_COLOR_VERTEX, AR_COLOR_FRAGMENT)
    }

    override fun render(mvpMatrix: FloatArray, viewMatrix: FloatArray, projectionMatrix: FloatArray, topFrustum: RectF, cameraPoint: Point3D) {
        // With a TOF reading, the ground lies that far below the camera: a camera y of 12 and a
        // tofHeight of 10 put the disc at y 2.
        val groundY = ARFlightParams.getInstance().tofHeight?.let { cameraPoint.y - it } ?: 0f
        val positions = FloatArray((SEGMENTS + 1) * 3)
        val colors = FloatArray((SEGMENTS + 1) * 4)
        positions[0] = cameraPoint.x; positions[1] = groundY; positions[2] = cameraPoint.z
        colors[3] = 0.5f
        for (i in 1..SEGMENTS) {
            // Rim vertex i sits at (i-1)*10 degrees, from 0 to 350.
            val angle = 2 * Math.PI * (i - 1) / SEGMENTS
            positions[i * 3] = cameraPoint.x + RADIUS * cos(angle).toFloat()
            positions[i * 3 + 1] = groundY
            positions[i * 3 + 2] = cameraPoint.z + RADIUS * sin(angle).toFloat()
            colors[i * 4 + 3] = 0.1f
        }
        // Triangle t uses the centre 0 and rim vertices t+1 and t+2, and the last wraps to 1:
        // triangle 35 is 0, 36, 1, which closes the disc.
        val indices = ShortArray(SEGMENTS * 3) {
            val triangle = it / 3
            when (it % 3) {
                0 -> 0
                1 -> (triangle + 1).toShort()
                else -> (triangle % SEGMENTS + 2).let { v -> if (v > SEGMENTS) 1 else v }.toShort()
            }.toShort()
        }
        drawColored(program, mvpMatrix, positions, colors, indices)
    }
}
