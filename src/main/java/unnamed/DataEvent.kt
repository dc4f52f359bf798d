package unnamed

/** A device message read from its bytes, under the name the listeners of remote and drone events use. */
typealias DataEvent = BasePacket
