package unnamed;

/** Receives each packet the USB link parsers decode: its message type, sub id, packet and link. */
public interface PacketListener {
    void onPacket(byte msgType, short subId, BasePacket packet, ConnectionMode mode);

    default void deliver(byte msgType, short subId, BasePacket packet, ConnectionMode mode) {
        onPacket(msgType, subId, packet, mode);
    }
}
