package unnamed

/** RF gain values of the image-transmission unit, kept as raw payload. */
class RfGainData : BasePacket() {
    var payload: ByteArray? = null

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        payload = data.copyOfRange(offset, offset + length)
    }

    override fun toString(): String = "RfGainData(${payload?.let { ByteUtils.format(it, 0, it.size) }})"

    // Read by DebugFpvFragment and DebugGlobalParamFragment. The tree holds no layout for the
    // payload, so these stay unset until a parser fills them.
    /** One end of the link: rx is the remote's side, tx the aircraft's. */
    class LinkInfo {
        var snr: Int? = null
        var ldpcTlvErr: Int? = null
        var ldpcNumError: Int? = null
        var gainA: Int? = null
        var gainB: Int? = null
        var txMsc: Int? = null
        var txChan: Int? = null
        var txPower: Int? = null
        var lnaInnerBypass: Int? = null
        var lnaFemBypass: Int? = null
        val gain1: Int? get() = gainA
        val gain2: Int? get() = gainB
        val power: Int? get() = txPower
    }

    /** The channel scan: the channels found and the power read on each (same index). */
    class ChannelInfo {
        var chanNum: Int? = null
        var autoMode: Int? = null
        var acsChan: Int? = null
        var workChan: Int? = null
        var channels: List<Throughput>? = null
        var powers: List<Int>? = null
    }

    var rx: LinkInfo? = null
    var tx: LinkInfo? = null
    var channel: ChannelInfo? = null
    var videoRate: Int? = null
    var mcs: Int? = null
    var throughput: Throughput? = null
    var rfState: Int? = null
    val rxInfo: LinkInfo? get() = rx
    val txInfo: LinkInfo? get() = tx
    val isAvailable: Boolean get() = isValid()
    fun isRxError(): Boolean = rx == null
    fun isTxError(): Boolean = tx == null
    fun isChannelError(): Boolean = channel == null
}
