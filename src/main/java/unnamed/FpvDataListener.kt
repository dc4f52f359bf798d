package unnamed

/** Receives the messages of the FPV (image link) module; [key] is the message id. */
interface FpvDataListener : DataListener {
    fun onReceiveDataFromFPV(key: Short, data: Any)
}
