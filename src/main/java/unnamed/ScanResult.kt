package unnamed

/**
 * Result of a frequency scan of the video link: the signal level of each channel.
 * Payload: status byte, channel count, then per channel its frequency in MHz (2 bytes, as
 * ByteUtils reads them) and its level in dBm (1 signed byte).
 */
class ScanResult(channels: List<Channel>? = null) : BasePacket() {
    class Channel(val freqMhz: Int, val dbm: Int)

    var channels: List<Channel>? = channels
        private set

    /** The strongest channel, or null without channels. */
    val peak: Channel? get() = channels?.maxByOrNull { it.dbm }

    /** Position of [peak] in [channels]. */
    val peakIndex: Int? get() = peak?.let { channels?.indexOf(it) }

    override fun parseData(data: ByteArray, offset: Int, length: Int) {
        if (length < 2) return
        val count = ByteUtils.toUnsignedInt(data[offset + 1])
        channels = (0 until count).map {
            val at = offset + 2 + it * 3
            Channel(ByteUtils.readUnsignedShort(data, at), data[at + 2].toInt())
        }
    }

    /** The channels that lie in the given band. */
    fun filterByFreq(freq: FpvFreq): ScanResult {
        val band = when (freq) {
            FpvFreq.FREQ_2_4GHz -> 2400..2500
            FpvFreq.FREQ_5_2GHz -> 5150..5350
            FpvFreq.FREQ_5_8GHz -> 5725..5875
        }
        return ScanResult(channels?.filter { it.freqMhz in band })
    }

    // Called by SettingImageFragment (helper settings4): the channels of one band, and the band the
    // strongest channel lies in (the link's current frequency).
    fun channelsFor(freq: FpvFreq): ScanResult = filterByFreq(freq)
    val freq: FpvFreq
        get() = when (peak?.freqMhz ?: 0) {
            in 5725..5875 -> FpvFreq.FREQ_5_8GHz
            in 5150..5350 -> FpvFreq.FREQ_5_2GHz
            else -> FpvFreq.FREQ_2_4GHz
        }
}
