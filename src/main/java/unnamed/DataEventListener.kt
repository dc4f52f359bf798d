package unnamed

/** Receives packets of the image link that arrive as events rather than as replies to a command. */
interface DataEventListener {
    fun onDataEvent(bean: BasePacket)
}
