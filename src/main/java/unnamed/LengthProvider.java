package unnamed;

/** A record of the flight replay file: its id byte, its bytes, and how it reads them back. */
public interface LengthProvider {

    int getID();

    byte[] createBytes();

    void parseData(byte[] data, int index, int version);

    int getTotalLength();

    /** The length field written after the id: the total length less the 3 header bytes. */
    default short getLength() {
        return DefaultImpls.getShortLength(this);
    }

    abstract class DefaultImpls {

        public static short getShortLength(
            LengthProvider provider) {

            // Total length minus 3, narrowed to short. For example, 10 gives 7, and totals above
            // 32770 wrap around.
            return (short) (provider.getTotalLength() - 3);
        }
    }
    
}
