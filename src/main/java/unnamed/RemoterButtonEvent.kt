package unnamed

/** A custom button (C1/C2) was given a new function on the remote controller: key, press, function bytes. */
class RemoterButtonEvent : BasePacket() {
    class SelfButton(val keyType: KeyType, val actionType: ActionType, val functionType: ByteIndicator)

    var selfButton: SelfButton? = null

    override fun parseData(data: ByteArray, offset: Int, length: Int) {
        if (length < 4 || data[offset].toInt() != 0) return
        selfButton = SelfButton(
            KeyType.entries.firstOrNull { it.code == data[offset + 1] } ?: KeyType.TYPE_C2,
            ActionType.entries.firstOrNull { it.code == data[offset + 2] } ?: ActionType.LONG_PRESS,
            ByteIndicator.fromByte(data[offset + 3])
        )
    }
}
