/*
 * Holds the SD card state, speed and free and total space, and formats the space as a ratio string
 * for display.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.SdCardAction
import com.zenlenix.log.LogUtil
import unnamed.SdCardSpeed
import unnamed.SdCardState

data class SdCardInfo(
    var sdCardState: SdCardState = SdCardState.NO_CARD,
    var sdCardSpeed: SdCardSpeed? = null,
    var sdCardFreeSpace: Int = 0,
    var sdCardTotalSpace: Int = 0
) {
    /** The card action that came with this state, when the reply carries one. */
    var sdCardAction: SdCardAction? = null

    /**
     * Both values are integer-divided by 1024 and truncated, so free 3500 and total 30000 give
     * "3G/29G". A total of zero or less gives "N/A".
     */
    fun getSdCardSpaceRatio(): String {
        // Logs the raw values before the total is checked.
        LogUtil.d("解析相机数据：, sdFreeSpace: $sdCardFreeSpace, sdTotalSpace:$sdCardTotalSpace")
        return if (sdCardTotalSpace > 0) {
            val sdCardFreeSpace = sdCardFreeSpace / 1024
            val sdCardTotalSpace = sdCardTotalSpace / 1024
            "${sdCardFreeSpace}G/${sdCardTotalSpace}G"
        } else {
            "N/A"
        }
    }
}
