package unnamed

import com.torrelin.protocol.data.bean.VideoPacket
import com.zenlenix.log.LogUtil

/**
 * Cuts the payloads of the controller link into packets. Unit data (camera 0x05, flight
 * controller 0x21, image transmission 0x31, remote controller 0x41) arrives as KeyCommandSender's
 * frames, `FF FD [F0 F1] | length(2) | key id(2) | [sub id, camera only] | payload | xor`; video
 * arrives as preview frames (PreviewFrame). Both may span several payloads, so each stream
 * collects in its own DataPool until a whole frame is there.
 */
object AoaPacketUtils {
    /** The RC frame header that KeyCommandSender.buildRcFrame writes: FE at offset 0. */
    fun isPacketHeader(buffer: ByteArray, index: Int): Boolean = buffer[index] == 0xFE.toByte()

    fun parsePooledPacket(type: Byte, pool: DataPool, buffer: ByteArray, offset: Int, length: Int, listener: PacketListener?) {
        pool.append(buffer, offset, length)
        val data = pool.getBuffer()
        val end = pool.getLength()
        var i = 0
        while (i + 6 <= end) {
            if (data[i] != 0xFF.toByte() || (data[i + 1] != 0xFD.toByte() && data[i + 1] != 0xFE.toByte())) {
                i++
                continue
            }
            val header = if (data[i + 2] == 0xF0.toByte() && data[i + 3] == 0xF1.toByte()) 4 else 2
            if (i + header + 4 > end) break
            val total = header + 2 + ByteUtils.readUnsignedShort(data, i + header)
            if (i + total > end) break
            val frame = data.copyOfRange(i, i + total)
            if (ByteUtils.xorChecksum(frame, header, total - 2) != frame[total - 1]) {
                LogUtil.error("AoaPacketUtils 校验错误 type:$type")
                i++
                continue
            }
            deliver(type, frame, header + 2, total - header - 3, listener)
            i += total
        }
        pool.consume(i)
    }

    private fun deliver(type: Byte, frame: ByteArray, start: Int, length: Int, listener: PacketListener?) {
        val keyId = ByteUtils.readShort(frame, start).toShort()
        val camera = type == 0x05.toByte()
        val id = if (camera) frame[start + 2].toShort() else keyId
        val body = start + if (camera) 3 else 2
        val size = start + length - body
        val packet: BasePacket = when (type.toInt()) {
            0x05 -> DeviceManager.createPacket(id)
            0x21 -> if (keyId == 522.toShort()) DeviceHolder.createPacket(frame[body]) else ParamHolder.createPacket(keyId)
            0x31 -> StatusHolder.createPacket(id)
            0x41 -> RemoterHolder.createPacket(id)
            else -> null
        } ?: return
        // A gallery reply carries the id of the request it answers after its status byte.
        if (packet is CamRevBaseMessage && size >= 3) packet.requestId = ByteUtils.readShort(frame, body + 1).toShort()
        packet.receive(frame, body, size)
        listener?.onPacket(type, id, packet, ConnectionMode.USB)
    }

    /** Collects preview frames in videoPool and hands each complete video frame (type 0) on. */
    fun parseVideoPacket(videoPool: DataPool, mediaPool: DataPool, buffer: ByteArray, offset: Int, length: Int, listener: PacketListener?) {
        videoPool.append(buffer, offset, length)
        while (videoPool.getLength() >= 24) {
            val data = videoPool.getBuffer()
            val frame = PreviewFrame.companion.parse(data, 0, videoPool.getLength())
            if (frame == null) {
                videoPool.consume(nextMagic(data, videoPool.getLength()))
                continue
            }
            if (frame.errorCode == -1) break
            if (frame.errorCode == null && frame.type == 0.toByte()) {
                val payload = frame.payload
                val packet = VideoPacket(payload.bytes(), payload.start(), payload.count())
                packet.width = frame.width
                packet.height = frame.height
                packet.frameOrder = frame.order ?: 0
                packet.isIntraFrame = frame.refreshMode == RefreshMode.INTRA_REFRESH
                (listener as? PacketHandler)?.onVideoPacket(packet)
            }
            videoPool.consume(24 + frame.payloadLength)
        }
    }

    /** Index of the next preview-frame magic after index 0, or the whole length when none is there. */
    private fun nextMagic(data: ByteArray, length: Int): Int {
        for (i in 1 until length - 3) {
            if (data[i] == PreviewFrame.MAGIC_0 && data[i + 1] == PreviewFrame.MAGIC_1 &&
                data[i + 2] == PreviewFrame.MAGIC_2 && data[i + 3] == PreviewFrame.MAGIC_3) return i
        }
        return length
    }
}
