/*
 * Copies one received frame out of a larger buffer into its own array and reads its frame type
 * from the copy. Callers then fill in size, order, timestamp and the other fields.
 */
package com.torrelin.protocol.data.bean

import unnamed.ConnectionMode
import unnamed.FrameType

class VideoPacket(
    src: ByteArray,
    startIndex: Int = 0,
    len: Int = src.size,
    mode: ConnectionMode = ConnectionMode.USB
) {

    var frameType: FrameType? = null
    var isIntraFrame:Boolean = true
    var width: Int? = null
    var height: Int? = null
    var frameOrder: Int = 0
    val data: ByteArray = ByteArray(len)
    var mode: ConnectionMode = ConnectionMode.USB

    var isScreenRecording =false
    var timestamp:Long = 0
    var error:Int? = null

    /**
     * Returns this packet so the call can be chained after construction.
     */
    fun setPixel(width: Int?=null,height:Int?=null): VideoPacket {
        this.width = width
        this.height = height
        return this
    }

    var previewFps: Int = 30

    init {
        // Throws IndexOutOfBoundsException when startIndex plus len runs past the end of src.
        System.arraycopy(src, startIndex, data, 0, len)
        // the frame type sits at byte 4; the given mode is only applied when it parses
        try {
            // A copy shorter than five bytes throws here too and is swallowed, leaving frameType
            // null.
            frameType = FrameType.fromValue(data[4])
            this.mode = mode
        }catch (ex:Exception){

        }
    }

    override fun toString(): String {
        return "VideoPacket(frameType=$frameType, isIntraFrame=$isIntraFrame, width=$width, height=$height, frameOrder=$frameOrder, data=${data.size}, mode=$mode, timestamp=${timestamp}ms, error:${error})"
    }
}
