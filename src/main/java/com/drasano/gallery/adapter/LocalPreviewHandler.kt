/*
 * Receives decoded previews posted from background decode tasks and sets each bitmap on its target
 * view, skipping messages lacking data or bitmap.
 */
package com.drasano.gallery.adapter

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drasano.gallery.bean.ViewBitmapData

class LocalPreviewHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        val data = msg.obj as? ViewBitmapData ?: return
        val bitmap = data.bitmap ?: return
        data.view.setImageBitmap(bitmap)
    }
}
