/*
 * States SDCardReceive sends to listeners, one per group of media broadcasts.
 */
package com.drasano.gallery.utils.sdcard

enum class SDCardType {
    /**
     * SD卡被拔出
     */
    REMOVED,

    /**
     * SD卡已挂载
     */
    MOUNTED,

    /**
     * 取消挂载
     */
    UNMOUNTED
}
