/*
 * Contract for AR overlay renderers: each takes its display size, builds its GL resources once the
 * surface exists, then draws every frame from camera matrices.
 */
package com.drasano.render.opengl.ar

import android.content.Context
import android.graphics.RectF
import android.util.SizeF

import com.drasano.render.opengl.ar.bean.Point3D

interface ABaseRender {


    fun setShowSize(size: SizeF)

    fun onSurfaceCreated(context: Context)

    fun render() {}

    fun render(
        mvpMatrix: FloatArray,
        viewMatrix: FloatArray,
        projectionMatrix: FloatArray,
        topFrustum: RectF,
        cameraPoint: Point3D
    )

}
