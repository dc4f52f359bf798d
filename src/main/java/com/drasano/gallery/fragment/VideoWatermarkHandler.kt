/*
 * Main-looper handler that takes a ViewBitmapData from a message and sets its bitmap on its view;
 * other objects and null bitmaps are ignored.
 */
package com.drasano.gallery.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drasano.gallery.bean.ViewBitmapData

class VideoWatermarkHandler(looper: Looper):Handler(looper) {
    override fun handleMessage(msg: Message) {
        with(msg.obj){
            if (this is ViewBitmapData){
                bitmap?.let {
                    view.setImageBitmap(it)
                }
            }
        }
    }
}
