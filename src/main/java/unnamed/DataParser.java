/*
 * Adapts a parser to the CameraLink calls. feed repacks the slice's array, start and count for
 * onReceive, setPacketListener forwards to setListener, and stop and restart each clear one
 * buffer: flight and camera respectively.
 */
package unnamed;

/** USB-mode parser: the CameraLink calls under the parser's own names. */
public interface DataParser extends CameraLink {
    void onReceive(ByteSlice revBytes);

    void setListener(PacketListener listener);

    void resetCameraBuffer();

    void resetFlightBuffer();

    @Override
    default void feed(ByteSlice2 revBytes) {
        onReceive(new ByteSlice(revBytes.bytes(), revBytes.start(), revBytes.count()));
    }

    @Override
    default void setPacketListener(PacketHandler listener) {
        setListener(listener);
    }

    @Override
    default void stop() {
        resetFlightBuffer();
    }

    @Override
    default void restart() {
        resetCameraBuffer();
    }
}
