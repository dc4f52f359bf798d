package unnamed;

/**
 * Receives each packet the USB link parsers decode: its message type, sub id, packet and link.
 * A listener overrides what it handles; video listeners take only the video frames.
 */
public interface PacketListener {
    default void onPacket(byte msgType, short subId, BasePacket packet, ConnectionMode mode) {
    }

    default void deliver(byte msgType, short subId, BasePacket packet, ConnectionMode mode) {
        onPacket(msgType, subId, packet, mode);
    }
}
