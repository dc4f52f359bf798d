/*
 * Pairs a command with its payload and frames them for the socket as head, command, payload
 * length, payload and end.
 */
package com.drasano.sc.client

import unnamed.ByteUtils

data class LocalPack(
    val cmd: LocalCmd,
    val data: ByteArray,
) {

    //7 = 2 head+1 cmd+ 1 len+1 len+2 end
    val bytes
        get() = run {
            val bytes = ByteArray(data.size + 7)
            bytes[0] = LocalConstants.HEAD[0]
            bytes[1] = LocalConstants.HEAD[1]
            bytes[2] = cmd.value
            // The length field counts only payload bytes; for example, a 3-byte payload gives 10
            // bytes, with data at 5-7 and end at 8-9.
            ByteUtils.writeShort(data.size.toShort(), bytes, 3)
            System.arraycopy(data, 0, bytes, 5, data.size)
            bytes[bytes.lastIndex - 1] = LocalConstants.END[0]
            bytes[bytes.lastIndex] = LocalConstants.END[1]
            bytes
        }

}
