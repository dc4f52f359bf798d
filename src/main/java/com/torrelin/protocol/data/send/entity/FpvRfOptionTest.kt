/*
 * Holds localMac and apMac; data-class equality compares array references, not contents.
 */
package com.torrelin.protocol.data.send.entity

data class FpvRfOptionTest(
    val localMac: ByteArray,
    val apMac: ByteArray
) {

}
