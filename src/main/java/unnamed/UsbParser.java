/*
 * Implementers supply only onReceive, setListener and the two pool resets; the default methods
 * route the CameraLink calls to them.
 */
package unnamed;

/** AOA-mode parser: the CameraLink calls under the parser's own names. */
public interface UsbParser extends CameraLink {
    void onReceive(ByteSlice2 revBytes);

    void setListener(PacketListener listener);

    void resetCameraPool();

    void resetFlightPool();

    @Override
    default void feed(ByteSlice2 revBytes) {
        onReceive(revBytes);
    }

    @Override
    default void setPacketListener(PacketHandler listener) {
        setListener(listener);
    }

    /**
     * stop resets only the flight pool and restart only the camera pool.
     */
    @Override
    default void stop() {
        resetFlightPool();
    }

    @Override
    default void restart() {
        resetCameraPool();
    }
}
