/*
 * Decodes a MaxiCode symbol from an already binarized image without locating it first. The image's
 * enclosing rectangle is sampled into a fixed 30 by 33 module grid, which the shared decoder turns
 * into text and raw bytes. The result carries no corner points. When the decoder supplies a label,
 * it is attached as error-correction metadata.
 */
package unnamed;

import java.util.Map;

public final class MaxiCodeReader implements CodeReader {
    public static final ImagePoint[] NO_POINTS = new ImagePoint[0];
    public final MaxiCodeDecoder decoder = new MaxiCodeDecoder();

    // Samples the symbol's enclosing rectangle into a 30x33 grid; odd rows are shifted by half a module
    private static BitMatrix extractBitMatrix(BitMatrix image) throws ScanException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw ScanException.getInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        BitMatrix bits = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Each module is sampled at its centre. With height 330, row 0 reads pixel row (0 +
            // 165) / 33 = 5, and row 1 reads (330 + 165) / 33 = 15.
            int offsetY = ((y * height) + (height / 2)) / 33;
            for (int x = 0; x < 30; x++) {
                // With width 300, column 0 samples x = 150 / 30 = 5 on even rows and (150 + 150) /
                // 30 = 10 on odd rows, in both cases plus left.
                if (image.get(((x * width) + (width / 2) + (((y & 1) * width) / 2)) / 30 + left, top + offsetY)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Nothing to clear: no per-scan state is kept, and the decoder is reused across calls.
     */
    @Override
    public void reset() {
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image, Map hints) throws FormatException, ScanException, DecodeHintException {
        PayloadBuffer decoded = this.decoder.decode(extractBitMatrix(image.getMatrix()), hints);
        BarcodeResult barcodeResult = new BarcodeResult(decoded.getName(), decoded.getPayload(), NO_POINTS, BarcodeFormat.MAXICODE);
        String label = decoded.getLabel();
        if (label != null) {
            barcodeResult.putMetadata(ResultMetadataKey.ERROR_CORRECTION_LEVEL, label);
        }
        return barcodeResult;
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image) throws FormatException, ScanException, DecodeHintException {
        // Same as decoding with no hints.
        return decode(image, null);
    }
}
