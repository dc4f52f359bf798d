package unnamed

/**
 * A message from the drone or the remote controller that is read from its bytes. Subclasses
 * override [parse] (or [decode], which reads the same way).
 */
abstract class DataEvent {
    /** Reads the fields from [len] bytes of [data] starting at [start]. */
    open fun parse(data: ByteArray, start: Int, len: Int) {}

    open fun decode(data: ByteArray, solt: Int, len: Int) = parse(data, solt, len)
}
