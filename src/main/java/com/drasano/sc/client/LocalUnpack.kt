/*
 * Collects received chunks in a DataBuffer and pulls out each complete frame, so frames split
 * across reads or sent together still parse. Frames reach the listener in buffer order, and the
 * consumed bytes are then trimmed.
 */
package com.drasano.sc.client

import unnamed.ByteSlice2
import unnamed.ByteUtils
import unnamed.DataBuffer
import unnamed.ResultListener

class LocalUnpack {

    private val systemBuffer = DataBuffer(1024 * 100)

    fun parse(revBytes: ByteSlice2, resultListener: ResultListener<LocalPack>) {
        systemBuffer.write(
            arr = revBytes.bytes(),
            readStart = revBytes.start(),
            readCount = revBytes.count()
        )

        val buffers = systemBuffer.buffer()
        val validLen = systemBuffer.validLength()
        var delIndex = -1
        var i = 0
        // A frame is at least 7 bytes, so no head can start in the last 6 bytes.
        while (i < validLen - 6) {
            val start = i
            i++
            if (buffers[start] != LocalConstants.HEAD[0] || buffers[start + 1] != LocalConstants.HEAD[1]) {
                continue
            }
            val cmd = LocalCmd.findLocalCmd(buffers[start + 2]) ?: continue
            // For example, pkLen 3 at start 0 puts data at 5-7 and the end bytes at 8 and 9.
            val pkLen = ByteUtils.readShort(buffers, index = start + 3)
            // index of the last end byte of the packet
            val endIndex = start + 6 + pkLen
            // The frame is not fully received, so it stays buffered for a later chunk.
            if (endIndex >= validLen) {
                continue
            }
            if (buffers[endIndex - 1] != LocalConstants.END[0]) {
                continue
            }
            if (buffers[endIndex] != LocalConstants.END[1]) {
                continue
            }
            val pkData = ByteArray(pkLen)
            System.arraycopy(buffers, start + 5, pkData, 0, pkLen)
            resultListener.onResult(LocalPack(cmd = cmd, data = pkData))
            delIndex = endIndex
            // continue scanning after the parsed packet
            i = endIndex + 1
        }
        if (delIndex != -1) {
            // Trims through the last parsed frame only when at least one frame was found.
            systemBuffer.delete(delIndex)
        }

    }
}
