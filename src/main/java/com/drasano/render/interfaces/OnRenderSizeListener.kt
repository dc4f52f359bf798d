/*
 * Callback through which a renderer reports its computed preview position.
 */
package com.drasano.render.interfaces

import com.drasano.render.bean.PreviewPosition

fun interface OnRenderSizeListener {
    fun onRenderSizeCallback(position: PreviewPosition)
}
