package unnamed

import android.content.Context

/**
 * The physical link to the remote controller: opens it, reports connection changes and received
 * bytes to its UsbConnectListener and writes outgoing bytes. UsbLinkManager picks SocketEngine in
 * USB mode, else the AOA accessory engine.
 */
abstract class UsbEngine : ActivityProvider.ActiveCallback {
    abstract fun init(context: Context)
    abstract fun isConnected(): Boolean
    /** Queues bytes behind the priority queue. */
    abstract fun sendData(data: ByteArray)
    /** Queues bytes ahead of everything queued by sendData. */
    abstract fun sendRaw(data: ByteArray)
    abstract fun disconnect()
    abstract fun release()
    abstract fun setUsbConnectListener(usbConnectListener: UsbConnectListener)
    abstract fun setDisconnectCallback(disconnectCallback: (() -> Unit)?)
    open fun onForegroundChanged(isForeground: Boolean) {}

    override fun onActiveChanged(isActive: Boolean) = onForegroundChanged(isActive)
}
