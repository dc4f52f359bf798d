/*
 * Two-byte markers that open and close each local socket packet.
 */
package com.drasano.sc.client

object LocalConstants {

    val HEAD = byteArrayOf(0xFF.toByte(), 0xFA.toByte())
    val END = byteArrayOf(0xFE.toByte(), 0xFF.toByte())
}
