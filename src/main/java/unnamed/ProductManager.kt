package unnamed

/** The connected aircraft's product name, as the 4G renewal reports it. */
object ProductManager {
    fun getProductName(): String = DeviceHelper.getModel().displayName
}
