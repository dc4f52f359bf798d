package unnamed

/** Reply to a remote button setting: its status, then one value byte (the debug screen shows it as a temperature). */
class ButtonMessage : BasePacket2() {
    private var data: Int? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        this.data = if (length > 1 && offset + 1 < data.size) data[offset + 1].toInt() else null
    }

    fun value(): Int? = data
}
