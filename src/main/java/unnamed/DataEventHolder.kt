package unnamed

/**
 * The latest data event from the link, kept so a screen opened later can start from it.
 */
object DataEventHolder {
    @Volatile
    private var dataEvent: DataEvent? = null

    fun getDataEvent(): DataEvent? = dataEvent

    fun setDataEvent(event: DataEvent?) {
        dataEvent = event
    }
}
