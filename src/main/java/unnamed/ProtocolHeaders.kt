package unnamed

/** Values PollingViewModel sends under the remote calibration key: header ends a run, headerValue starts one. */
object ProtocolHeaders {
    const val header: Byte = 0
    const val headerValue: Byte = 1

    /** The two bytes that open the remote controller's time-sync frame (RemoterSyncEncoder): a fresh copy each call. */
    fun getHeader(): ByteArray = byteArrayOf(header, header)
}

/** optType that the gallery's delete requests hand to CameraDeleteFile: files on the drone's SD card. */
const val DELETE_OPT_TYPE: Int = 0
