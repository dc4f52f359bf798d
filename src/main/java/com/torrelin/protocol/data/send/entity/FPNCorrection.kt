package com.torrelin.protocol.data.send.entity

/**
 * frame is a signed Byte, range -128..127.
 */
data class FPNCorrection(val fpnType: Byte, val isFpnOpen: Boolean, val frame: Byte) {
    override fun toString(): String {
        return "FPNCorrection(fpnType=$fpnType, isFpnOpen=$isFpnOpen, frame=$frame)"
    }
}
