package unnamed

/** Values PollingViewModel sends under the remote calibration key: header ends a run, headerValue starts one. */
object ProtocolHeaders {
    const val header: Byte = 0
    const val headerValue: Byte = 1
}
