package unnamed

/** The 4G link frame kind under the name the 4G data code uses. */
typealias MsgType = MessageType
