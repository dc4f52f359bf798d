/*
 * Wraps another PixelSource and maps each byte value v to 255 - v, both for the full buffer and
 * for single rows. Size, losslessness and copying all defer to the wrapped source.
 */
package unnamed;

public final class InvertedPixelSource extends PixelSource {

    public final PixelSource source;

    public InvertedPixelSource(PixelSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    @Override
    public byte[] invertedBytes() {
        byte[] bytes = source.invertedBytes();
        int size = getWidth() * getHeight();
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            // Masking with 0xFF reads the byte as 0 to 255 first, so 10 becomes 245 and the byte
            // -1 (255) becomes 0.
            result[i] = (byte) (255 - (bytes[i] & 0xFF));
        }
        return result;
    }

    @Override
    public byte[] readInverted(int y, byte[] row) {
        byte[] result = source.readInverted(y, row);
        int width = getWidth();
        for (int i = 0; i < width; i++) {
            // Inverts the first width entries in place, inside the array the source returned.
            result[i] = (byte) (255 - (result[i] & 0xFF));
        }
        return result;
    }

    @Override
    public PixelSource getSource() {
        return source;
    }

    @Override
    public boolean isLossless() {
        return source.isLossless();
    }

    @Override
    public PixelSource copy() {
        return new InvertedPixelSource(source.copy());
    }
}
