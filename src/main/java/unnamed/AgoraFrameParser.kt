/*
 * Parses frames that arrive over the 4G link. parseData sorts each frame by its first byte: it
 * handles sequence resets and heartbeats at once and puts normal messages on a buffered channel. A
 * single coroutine drains that channel. For each frame it reads the sequence number at index 1,
 * the length at index 7 and the id at index 9, checks the checksum and maps the id to type 5, 33
 * or 12. Types 5 and 33 build and parse a packet for outputListener.onPacket. Type 12 and id 514
 * are rewrapped for outputListener.onFrame. Writes to localSeq and seqChangeTime, from the resets
 * and from checkSeq, take the instance lock.
 */
package unnamed

import com.zenlenix.log.LogUtil
import unnamed.ByteUtils.checksum
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 声网 自定义协议 数据解析
 */
class AgoraFrameParser(private val outputListener: FrameOutputListener, private val callback: ((MessageType, ByteArray) -> Unit)?) {


    companion object {
        private const val TAG = "AgoraParser"
    }

    /**
     * Last accepted sequence number; 0 means none yet, so the next frame is accepted whatever its
     * number.
     */
    var localSeq = 0
    /**
     * When localSeq last changed; an older number is accepted again once more than 3000 ms have
     * passed since then.
     */
    var seqChangeTime = 0L
    /**
     * Start of the current one-second window for the queue log; 0 lets the first frame log.
     */
    private var lastStatTime =      0L

     /**
      * trySend into this buffer fails rather than waits once it is full.
      */
     val channel = Channel<ByteArray>(Channel.BUFFERED)
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Frames accepted into the channel that the consumer has not yet received.
     */
    private val queueSize = AtomicInteger(0)


    val pendingCount: Int
        get() = queueSize.get()


    /**
     * Last emit time for id 514; id 512 has its own in lastTimeB. Both start at construction, so
     * either id is dropped within its first 150 ms.
     */
    private var lastTimeA = System.currentTimeMillis()
    private var lastTimeB = System.currentTimeMillis()
    init {
        // One consumer handles frames in arrival order, so the throttle times and lastStatTime are
        // only touched from this loop.
        scope.launch {
            for (data in channel) {
                queueSize.decrementAndGet()
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastStatTime > 1000) {
                    log("当前统计Topic消息1秒内解析解析队列数:$pendingCount")
                    lastStatTime = System.currentTimeMillis()
                }

                // An exception, such as an index past the end of a short frame, is logged and the
                // loop goes on to the next frame.
                runCatching {
                    val messageSeq = getSeqNo(data,1)
                    val msgId = getCallbackId(data,9)
                    // Ids that typeOf does not know end this frame without a log.
                    val type = typeOf(msgId) ?: return@runCatching

                    var secondaryHeader: Byte? = null
                    // The payload starts at index 11; type 5 frames carry one more header byte
                    // there, so their payload starts at 12.
                    var offset = 5 + 6
                    if (type == 5.toByte()) {
                        secondaryHeader = data[offset]
                        offset++
                    }
                    // With a length byte of 20, ByteUtils.checksum is given 7 and 27, and its
                    // result is compared with the byte at index 28.
                    val payloadLength = getPayloadLen(data, 7)
                    if (checksum(data, 7, payloadLength + 7) != data[payloadLength + 8]) {
                        log("无效消息 校验码不对 [序列号:$messageSeq] from:${describeType(type)} , data:${bytesToHex(data, 5, 50)}")

                    } else {
                        // Three bytes come off the length, plus the extra header byte for type 5:
                        // a length of 20 gives 17 payload bytes for type 33 and 16 for type 5.
                        val payloadSize = payloadLength - 3 - (offset - 11)
                        if (type == 5.toByte()) {
                            // The header byte is sign-extended, so 0xC0 becomes -64 as the id.
                            val headerId = secondaryHeader!!.toShort()
                            // In Agora mode only header 0xC0 yields a packet; any other header
                            // gives null, and emitFrame does nothing with it.
                            val packet: BasePacket? = if (isAgoraMode()) {
                                if (secondaryHeader == 0xC0.toByte()) DeviceManager.createPacket(headerId) else null
                            } else {
                                DeviceManager.createPacket(headerId)
                            }
                            emitFrame( packet, data, offset, payloadSize, type, headerId, secondaryHeader, 5)
                        }else if (type == 33.toByte()){
                            // Type 33 frames are handled only outside Agora mode.
                            if (!isAgoraMode()){
                                if (checkSeq(messageSeq) >= 0){
                                    // Id 522 picks its packet by the first payload byte, other ids
                                    // by the id itself.
                                    val packet: BasePacket? = if (msgId == 522.toShort()) {
                                        DeviceHolder.createPacket(data[offset])
                                    } else {
                                        ParamHolder.createPacket(msgId)
                                    }
                                    if (msgId == 514.toShort()) {
                                        val currentTime = System.currentTimeMillis()
                                        // Ids 514 and 512 are emitted at most once per 150 ms
                                        // each. Frames in between are dropped, but a 514 frame
                                        // still reaches decryptAndEmit below.
                                        if (currentTime - lastTimeA >= 150) {
                                            emitFrame( packet, data, offset, payloadSize, type, msgId, secondaryHeader, 5)
                                            lastTimeA = currentTime
                                        }
                                    } else if (msgId == 512.toShort()) {
                                        val currentTime = System.currentTimeMillis()
                                        if (currentTime - lastTimeB >= 150) {
                                            emitFrame( packet, data, offset, payloadSize, type, msgId, secondaryHeader, 5)
                                            lastTimeB = currentTime
                                        }
                                    } else {
                                        emitFrame( packet, data, offset, payloadSize, type, msgId, secondaryHeader, 5)
                                    }
                                    // Type 33 ids are 8 or have high byte 2, so only 514 passes
                                    // decryptAndEmit's test here.
                                    decryptAndEmit(msgId, data, 5, payloadLength)
                                }else{
                                    // Frames that fail the sequence check are still emitted for
                                    // these five ids; any other id is logged and dropped.
                                    val packet: BasePacket? = if (msgId == 515.toShort() ||
                                        msgId == 518.toShort() ||
                                        msgId == 8.toShort() ||
                                        msgId == 528.toShort() ||
                                        msgId == 532.toShort()) {
                                        ParamHolder.createPacket(msgId)
                                    } else {
                                        log("[序列号:$messageSeq] ${describeSeq(getSeqNo(data,1))} callbackId:$msgId ${bytesToHex(data, 0, data.size)}")
                                        null
                                    }
                                    emitFrame( packet, data, offset, payloadSize, type, msgId, secondaryHeader, 5)
                                }
                            }
                        }else if (type == 12.toByte()){
                            // Every type 12 id has high byte 12, so it always passes
                            // decryptAndEmit's test.
                            decryptAndEmit(msgId, data, 5, payloadLength)
                        }
                    }
                }.onFailure {
                    log("解析失败 Send error: ${it.message}")
                    // A short pause follows each failed frame.
                    delay(10)
                }
            }
        }

    }

    /**
     * Acts only on id 514 or ids with high byte 12. With startIndex 5 and a length of 20 it copies
     * indices 5 to 28. FeatureFlags then decides whether that copy is built into an encrypted
     * frame or an RC frame for onFrame.
     */
    private fun decryptAndEmit(msgId: Short, data: ByteArray, startIndex: Int, payloadLength: Int) {
        if (msgId == 514.toShort() || shortToBytes(msgId)[0] == 12.toByte()) {
            val payloadData: ByteArray = data.copyRange(startIndex, startIndex + 4 + payloadLength)
            val packet = if (FeatureFlags.isEncryptionEnabled()){
                KeyCommandSender.getInstance().buildEncryptedFrame(5,payloadData)
            }else {
                KeyCommandSender.getInstance().buildRcFrame(0x17,payloadData)
            }
            outputListener.onFrame(packet)
        }
    }



     /**
      * The kind byte at index 0 is stored as previousMsgType on A4gLinkManager before dispatch;
      * any other kind does nothing here.
      */
     fun parseData(data: ByteArray) {
        if (data.size == 0) return
        runCatching {
            val linkManager = A4gLinkManager.getInstance()
            linkManager.previousMsgType = MessageType.fromByte(data[0])
            when (linkManager.previousMsgType) {
                MessageType.REQUEST_RESET_SEQ -> {
                    // Both reset messages clear the link sequence and localSeq, so checkSeq
                    // accepts the next frame whatever its number. Only the response sets
                    // currentMsgType back to NORMAL_MESSAGE.
                    linkManager.sequence = 0
                    synchronized(this) { localSeq = 0 }
                    callback?.invoke(MessageType.REQUEST_RESET_SEQ,byteArrayOf())
                    log( "请求重置序列号 data:${data.toHexString()}")
                }
                MessageType.RESPONSE_RESET_SEQ -> {
                    linkManager.sequence = 0
                    synchronized(this) { localSeq = 0 }

                    linkManager.currentMsgType = MessageType.NORMAL_MESSAGE
                    log("序列号重置响应 data:${data.toHexString()}")
                }
                MessageType.A4G_HEARTBEAT -> {
                    log("4G心跳数据 data:${data.toHexString()}")
                    callback?.invoke(MessageType.A4G_HEARTBEAT,data)
                }
                MessageType.NORMAL_MESSAGE -> {
                    // The count rises before trySend, and the consumer lowers it on receive;
                    // a failed trySend lowers it again here.
                    // trySend never suspends, and a frame that does not fit the buffer is not
                    // queued.
                    queueSize.incrementAndGet()
                    if (channel.trySend(data).isFailure) queueSize.decrementAndGet()
                }
            }
        }.onFailure {
            log("解析失败:${it.message} ${it.cause}")
        }
    }

    /**
     * Id 8 and ids with high byte 2, as in 522 (512 to 767), map to 33. Id 4608 maps to 5. Ids
     * with high byte 12 map to 12. Anything else gives null.
     */
    private fun typeOf(msgId: Short): Byte? {
        return when {
            msgId == 8.toShort() -> 33.toByte()
            msgId == 4608.toShort() -> 5.toByte()
            shortToBytes(msgId)[0] == 12.toByte() -> 12.toByte()
            shortToBytes(msgId)[0] == shortToBytes(522.toShort())[0] -> 33.toByte()
            else -> null
        }
    }

    /**
     * With localSeq 100, 20000 returns 1 and 101 returns 2. Both 100 and 95 return -1, or 3 once
     * more than 3000 ms have passed since seqChangeTime. Every non-negative return stores seq and
     * the current time.
     */
    @Synchronized
    private fun checkSeq(seq:Int): Int {
        // 检查序列号 在 3秒内 取最新的
        if (localSeq == 0) {
            localSeq = seq
            seqChangeTime = System.currentTimeMillis()
            return 0
        } else if (abs(seq - localSeq) > 9999) {
            localSeq = seq
            seqChangeTime = System.currentTimeMillis()
            return 1
        } else if (seq > localSeq) {
            localSeq = seq
            seqChangeTime = System.currentTimeMillis()
            return 2
        }else if ((System.currentTimeMillis() - seqChangeTime) > 3000) {
            localSeq = seq
            seqChangeTime = System.currentTimeMillis()
            return 3
        }
        return -1
    }
    /**
     * True only with a known state, flight control connected and the 4G link disabled.
     */
    private fun isAgoraMode(): Boolean {
        val state = FpvStateHolder.state
        return state != null && state.isFlightControlConnected && !A4gLinkManager.getInstance().enabled
    }
    /**
     * Runs checkSeq's tests in the same order without changing any state, to label a rejected
     * frame in the log.
     */
    private fun describeSeq(seq: Int): String {
        return if (localSeq == 0) {
            "【本地序列号为0，有效消息】"
        } else if (abs(seq - localSeq) > 9999) {
            "【超出9999阈值，有效消息】"
        } else if (seq > localSeq) {
            "【消息序列号大于本地序列号，有效消息】"
        } else if ((System.currentTimeMillis() - seqChangeTime) > 3000) {
            "【3秒内没收到消息，有效消息】"
        } else {
            "【异常消息】本地相机序列号:$localSeq 相机序列号:$seq"
        }
    }
    private fun log(msg:String){
        if (FeatureFlags.isLogEnabled()) {
            LogUtil.infoWithTag(TAG,msg)
        }
    }

    private fun emitFrame(packet: BasePacket?,
                          data: ByteArray,
                          offset: Int,
                          payloadSize: Int,
                          type: Byte,
                          msgId: Short,
                          secondaryHeader: Byte?,
                          payloadStart: Int) {
        // A null packet means no packet was built for the id, and nothing is reported.
        if (packet == null) {
            return
        }
        // The packet reads payloadSize bytes starting at offset.
        packet.parse(data, offset, payloadSize)
        var resolvedId = msgId
        if (type == 5.toByte()) {
            resolvedId = secondaryHeader!!.toShort()
        } else if (type == 33.toByte() && msgId == 522.toShort()) {
            val messageId = data[payloadStart + 6]
        }
        // Every packet is reported as coming over ConnectionMode.A4G; for type 5 the id is the
        // header byte.
        outputListener.onPacket(type, resolvedId, packet, ConnectionMode.A4G)
    }


     /**
      * Cancelling the scope ends the consumer loop, and cancelling the channel discards queued
      * frames. A later parseData then fails its trySend and lowers the count again.
      */
     fun release() {
        runCatching {
            LogUtil.infoWithTag(TAG,"释放4G解析类资源")
            scope.coroutineContext.cancel()
            channel.cancel()
            channel.close()
        }.onFailure {
            log("异常:${it.message} ${it.cause}")
        }
    }


    /** The sequence number a frame carries after its kind byte (as A4gLinkManager writes it). */
    private fun getSeqNo(data: ByteArray, index: Int): Int = ByteUtils.readInt(data, index)

    /**
     * Narrows ByteUtils.readShort's result at the given index to Short.
     */
    private fun getCallbackId(data: ByteArray, index: Int): Short = ByteUtils.readShort(data, index).toShort()

    /**
     * The length is one unsigned byte, 0 to 255.
     */
    private fun getPayloadLen(data: ByteArray, index: Int): Int = data[index].toInt() and 0xFF

    /**
     * Two hex digits for logs, with the sign bits masked off.
     */
    private fun describeType(type: Byte): String = "0x%02X".format(type.toInt() and 0xFF)

    /** Up to [count] bytes from [start], as hex. */
    private fun bytesToHex(data: ByteArray, start: Int, count: Int): String =
        ByteUtils.toHexString(data.copyOfRange(minOf(start, data.size), minOf(start + count, data.size)))

    /** The id's two bytes, high byte first, as the unit checks below compare them. */
    private fun shortToBytes(id: Short): ByteArray = byteArrayOf((id.toInt() shr 8).toByte(), id.toByte())

    /**
     * The end index is exclusive, as in copyOfRange.
     */
    private fun ByteArray.copyRange(from: Int, to: Int): ByteArray = copyOfRange(from, to)

}
