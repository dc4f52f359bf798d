/*
 * Times how long the device takes to decode a bundled raw video asset and turns that time into a
 * score from 10 to 100. startBenchmark moves the work to an IO coroutine, and decodeAsset reads
 * the asset in 100 KB chunks into a RawVideoParser. Each parsed NAL unit goes through feedNalUnit,
 * which lazily creates an H.264 or H.265 decoder in a DecoderHolder kept for the whole run.
 * Listener callbacks are posted to the main dispatcher: onStart, onProgress, then onResult or
 * onException.
 */
package unnamed

import android.content.Context
import java.io.InputStream
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.NativeDecoder
import com.drasano.decoder.player.RawVideoParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * hardwareDecode is handed to each decoder this instance creates and then to every
 * NativeDecoder.decode call.
 */
class DecodeBenchmark
/**
 * @param hardwareDecode 是否硬解码
 */
    (
    private val hardwareDecode: Boolean
) {

    /**
     * 返回分数：耗时3秒及以内为 100 分；10秒及以上为 10 分；其间线性映射。
     */
    private fun scoreForTime(timeMs: Long): Int {
        // Integer division truncates. For 6500 ms, (3500 * 100) / 7000 = 50 and 90 * 50 / 100 =
        // 45, giving 55. For 3001 ms the result is 99, not 100.
        val s = when {
            timeMs <= 3000 -> 100
            timeMs >= 10000 -> 10
            else -> (10 + 90 * ((10000 - timeMs) * 100 / 7000) / 100).toInt()
        }
        return s
    }

    private fun decodeAsset(context: Context, assetName: String, listener: PerformanceListener) {

        val availableMemory = DeviceMemory.getAvailableMemory(context)
        // Stops before onStart when the reported available memory is 20 or less, so the listener
        // then sees only onException.
        if (availableMemory <= 20) {
            CoroutineScope(Dispatchers.Main).launch {
                LogUtil.errorWithTag("跑分", "内存不足")
                listener.onException(Exception("内存不足"))
            }
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            listener.onStart()
        }
        // The parser callback shares this holder, so the decoder created for the first NAL unit
        // stays in use across chunks and can be released below.
        val decoderHolder = DecoderHolder()
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(assetName)
            val startTime = System.currentTimeMillis()
            // available() serves as the total size for progress. If it is zero, the division below
            // throws and the run ends as a file system error.
            val total = inputStream.available()
            val buffer = ByteArray(100 * 1024)
            var bytesRead = inputStream.read(buffer)
            var totalBytesRead = 0

            LogUtil.errorWithTag("跑分", "开始解码 :$total")
            val parser = RawVideoParser { nalData ->
                feedNalUnit(decoderHolder, this@DecodeBenchmark, nalData)
            }

            var lastProgress = 0
            while (bytesRead > 0) {
                totalBytesRead += bytesRead
                // Progress is an integer percent. With a total of 1,000,000 bytes, the first
                // 102,400-byte chunk gives 10, and onProgress fires only when this value changes.
                val progress = (totalBytesRead * 100) / total

                if (lastProgress != progress) {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener.onProgress(progress)
                    }
                    lastProgress = progress
                }

                parser.parse(
                    buffer,
                    0,
                    bytesRead
                )
                bytesRead = inputStream.read(buffer)
                // The timeout is checked after each chunk, so a run can go past 10 s by one
                // chunk's decode time. With the 500 ms added below, any timed-out run scores 10.
                if (System.currentTimeMillis() - startTime > (10 * 1000)) {
                    LogUtil.errorWithTag("跑分", "跑分超时了......")
                    break
                }
            }
            inputStream.close()
            val endTime = System.currentTimeMillis()
            // Because 500 ms is added, the measured time must be 2500 ms or less to earn 100.
            val elapsedTime = endTime - startTime + 500
            LogUtil.errorWithTag("跑分", "解码结束 耗时:$elapsedTime")
            // Clearing the field stops later callbacks from reaching a destroyed decoder.
            decoderHolder.decoder?.release()
            decoderHolder.decoder = null
            CoroutineScope(Dispatchers.Main).launch {
                val score = calculateScore(this@DecodeBenchmark, elapsedTime)
                listener.onResult(elapsedTime, score)
            }

        } catch (e: Exception) {
            // Every exception gets the same generic file system message, including one raised
            // while parsing or decoding, after the stream and decoder are released.
            inputStream?.close()
            decoderHolder.decoder?.release()
            decoderHolder.decoder = null
            CoroutineScope(Dispatchers.Main).launch {
                LogUtil.errorWithTag("跑分", "文件系统错误")
                listener.onException(Exception("文件系统错误"))
            }
            return
        }

    }

    interface PerformanceListener {
        fun onStart()

        fun onProgress(progress: Int)

        fun onResult(timeMs: Long, score: Int)

        fun onException(exception: Exception)
    }

    internal class DecoderHolder {
        var decoder: FrameDecoder? = null
    }

    interface FrameDecoder {
        fun feedData(rtpH264Data: VideoPacket)

        fun release()
    }

    // Initialises the native decoder on construction but decodes nothing until the first SPS
    // arrives. That SPS triggers a second initDecoder call, and from then on every NAL unit is
    // decoded, the SPS included.
    private class H264Decoder(private val hardwareDecode: Boolean) : FrameDecoder {
        private var sawSps = false

        init {
            this.initDecoder(0, 0, ByteArray(0), ByteArray(0))
        }

        override fun feedData(nal: VideoPacket) {
            if (nal.frameType == FrameType.H264_SPS && !sawSps) {
                this.initDecoder(0, 0, ByteArray(0), ByteArray(0))
                sawSps = true
            }
            if (sawSps)
                this.decodeFrame(nal)
        }

        override fun release() {
            NativeDecoder.destroy()
        }

        fun decodeFrame(nal: VideoPacket) {
            val start = System.currentTimeMillis()
            NativeDecoder.decode(nal.data, nal.data.size, hardwareDecode)
        }

        fun initDecoder(
            width: Int,
            height: Int,
            sps: ByteArray,
            pps: ByteArray
        ): Boolean {
            val res = NativeDecoder.initSoftDecoder(false, 1)
            return res == 0
        }
    }

    // Unlike H264Decoder, this decodes every NAL unit from the first one on, without waiting for
    // an SPS.
    private class H265Decoder(private val hardwareDecode: Boolean) : FrameDecoder {

        init {
            this.initDecoder(0, 0, ByteArray(0), ByteArray(0))
        }

        override fun feedData(nal: VideoPacket) {
            this.decodeFrame(nal)
        }

        override fun release() {
            NativeDecoder.destroy()
        }

        fun decodeFrame(nal: VideoPacket) {
            val start = System.currentTimeMillis()
            NativeDecoder.decode(nal.data, nal.data.size, hardwareDecode)
        }

        fun initDecoder(width: Int, height: Int, sps: ByteArray, pps: ByteArray): Boolean {
            val i = NativeDecoder.initSoftDecoder(true, 1)
            return i == 0
        }
    }

    companion object {
        fun calculateScore(t: DecodeBenchmark, time: Long): Int {
            val score = t.scoreForTime(time)
            return score
        }

        fun runDecode(
            t: DecodeBenchmark,
            context: Context,
            assetName: String,
            listener: PerformanceListener
        ) {
            t.decodeAsset(context, assetName, listener)
        }

        /**
         * The codec is fixed by the first unit whose byte at index 4 FrameType recognises. Later
         * units go to that same decoder whatever their type, and unrecognised units are dropped.
         * data needs at least five bytes, or the index throws.
         */
        private fun feedNalUnit(
            decoderHolder: DecoderHolder,
            benchmark: DecodeBenchmark,
            data: ByteArray
        ) {
            val h = FrameType.fromValue(data[4])
            if (h != null) {
                when {
                    FrameType.isH265(h) -> {
                        if (decoderHolder.decoder == null) {
                            LogUtil.error("创建hard h265解码器")
                            decoderHolder.decoder = H265Decoder(benchmark.hardwareDecode)

                        }
                    }

                    else -> {
                        if (decoderHolder.decoder == null) {
                            LogUtil.errorWithTag("跑分", "创建hard h264解码器")
                            decoderHolder.decoder = H264Decoder(benchmark.hardwareDecode)
                        }
                    }
                }

                (decoderHolder.decoder)?.feedData(VideoPacket(data))


            }
        }
    }

    // Returns at once. All results arrive through performListener on the main dispatcher.
    fun startBenchmark(context: Context, performListener: PerformanceListener) {
        CoroutineScope(Dispatchers.IO).launch {
            runDecode(this@DecodeBenchmark, context, "rs", performListener)
        }
    }
}
