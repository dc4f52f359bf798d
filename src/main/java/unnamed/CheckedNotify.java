/*
 * Status packet whose parsing is just the inherited StatusPacket parsing.
 */
package unnamed;

public final class CheckedNotify extends StatusPacket {
    @Override
    public void parseData(byte[] data, int offset, int length) {
        super.parseData(data, offset, length);
    }
}
