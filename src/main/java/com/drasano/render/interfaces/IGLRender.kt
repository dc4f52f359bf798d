/*
 * Base GL renderer that is both a GLSurfaceView.Renderer and an IRenderFunc; its ratio-change
 * animation simply defers to the interface default.
 */
package com.drasano.render.interfaces

import android.opengl.GLSurfaceView
import unnamed.ResultListener

abstract class IGLRender : GLSurfaceView.Renderer, IRenderFunc {
    override fun imageRatioChangedAnimation(
        onProgressListener: ResultListener<Any?>,
        onEndListener: ResultListener<Any?>
    ) {
        super.imageRatioChangedAnimation(onProgressListener, onEndListener)
    }
}
