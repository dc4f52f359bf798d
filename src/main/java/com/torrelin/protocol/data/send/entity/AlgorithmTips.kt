/*
 * Wraps one byte type, and the companion holds four hover IDs numbered 0 to 3.
 */
package com.torrelin.protocol.data.send.entity

class AlgorithmTips(val type: Byte) {
    companion object {
        const val RETURN_HOVER_ID = 0
        const val REV_HOVER_ID = 1
        const val CANCEL_HOVER_ID = 2
        const val CONFIRM_HOVER_ID = 3

    }
}
