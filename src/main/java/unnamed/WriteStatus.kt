package unnamed

/**
 * Status of a flow-controlled write that the link reports back (FlowWriteResult.result). 0 means no
 * result yet: FlowControllerManager clears it to 0 before each write.
 */
enum class WriteStatus(val code: Int) {
    WRITE_SUCCESS(1),
    WRITE_FAIL(2),
    WRITE_PARTIAL_DATA(3)
}
