/*
 * Single-method callback for rendered frames; implementers get only the signal, with no frame
 * data.
 */
package com.drasano.gallery.panorama.ball.listener

/**
 * 渲染帧回调
 */
interface RenderFrameListener {
    fun onFrame()
}
