/*
 * Holds a correction type byte and an unsigned correction time byte, and toString prints both.
 */
package com.torrelin.protocol.data.send.entity

data class DPCCorrection(val correctionType: Byte, val correctionTime: UByte) {
    override fun toString(): String {
        return "DPCCorrection(correctionType=$correctionType, correctionTime=$correctionTime)"
    }
}
