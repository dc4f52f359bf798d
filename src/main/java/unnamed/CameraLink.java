package unnamed;

/**
 * A parser on the controller link as UsbLinkManager drives it: the engine's bytes go in through
 * feed, and packets come out to the PacketHandler. AoaParser (UsbParser) and UsbDataParser
 * (DataParser) implement it under their own method names.
 */
public interface CameraLink {
    void feed(ByteSlice2 revBytes);

    void setPacketListener(PacketHandler listener);

    void start();

    /** Called after the flight pools are reset: drops the parser's partial flight frames. */
    void stop();

    /** Called after the camera pools are reset: drops the parser's partial camera frames. */
    void restart();

    void release();
}
