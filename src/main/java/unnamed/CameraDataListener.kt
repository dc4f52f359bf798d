package unnamed

/** Receives each decoded camera message: its sub-message id, whether it succeeded, and its bean. */
interface CameraDataListener : DataListener {
    fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any)
}
