package com.tortelio

import android.content.Context
import android.opengl.GLSurfaceView

/**
 *  render surface that draws with the given renderer on demand
 **/
class PLSurfaceView(context: Context, renderer :GLSurfaceView.Renderer
) :GLSurfaceView(context){
    init {
        setRenderer(renderer)
        // Must follow setRenderer, which starts the GL thread this needs; frames then draw only on
        // requestRender() or surface changes.
        renderMode = RENDERMODE_WHEN_DIRTY
    }
}
