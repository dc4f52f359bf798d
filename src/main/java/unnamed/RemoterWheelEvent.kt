package unnamed

/** A dial of a custom key (C1/C2) was given a new function: key, dial (0 left), function bytes. */
class RemoterWheelEvent : BasePacket() {
    class SelfWheel(val keyType: KeyType, val wheelType: WheelType, val functionType: ByteIndicatorAlt)

    var selfButton2: SelfWheel? = null

    override fun parseData(data: ByteArray, offset: Int, length: Int) {
        if (length < 4 || data[offset].toInt() != 0) return
        selfButton2 = SelfWheel(
            KeyType.entries.firstOrNull { it.code == data[offset + 1] } ?: KeyType.TYPE_C2,
            if (data[offset + 2].toInt() == 0) WheelType.LEFT else WheelType.RIGHT,
            ByteIndicatorAlt.fromByte(data[offset + 3])
        )
    }
}
