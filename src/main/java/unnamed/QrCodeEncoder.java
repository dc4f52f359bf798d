/*
 * Encodes text as a QR symbol and scales it to a requested size. encodeQr checks its input and
 * reads optional error-correction and margin hints. It then passes the encoded result to
 * scaleBitMatrix, which draws each set cell as a square block in an output matrix centred within
 * the requested width and height.
 */
package unnamed;

import java.util.Map;

public final class QrCodeEncoder {
    public static iq scaleBitMatrix(xv4 qrCodeResult, int width, int height, int margin) {
        wu bitMatrix = qrCodeResult.a();
        if (bitMatrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = bitMatrix.e();
        int matrixHeight = bitMatrix.d();
        // The output is never smaller than the symbol plus its margin on both sides, so a width or
        // height of 0 still gives that minimum.
        int outputWidth = Math.max(width, matrixWidth + (margin * 2));
        int outputHeight = Math.max(height, matrixHeight + (margin * 2));
        // Example: a 21-wide symbol with margin 4 needs 29; for 200x200 the scale is 200/29 = 6,
        // so the code covers 126 pixels and padLeft is (200-126)/2 = 37.
        int scale = Math.min(outputWidth / (matrixWidth + (margin * 2)),
                outputHeight / (matrixHeight + (margin * 2)));
        int padLeft = (outputWidth - (matrixWidth * scale)) / 2;
        int padTop = (outputHeight - (matrixHeight * scale)) / 2;
        iq newBitMatrix = new iq(outputWidth, outputHeight);
        for (int i = 0, y = padTop; i < matrixHeight; i++, y += scale) {
            int x = padLeft;
            for (int j = 0; j < matrixWidth; j++, x += scale) {
                if (bitMatrix.b(j, i) == 1) {
                    newBitMatrix.m(x, y, scale, scale);
                }
            }
        }
        return newBitMatrix;
    }

    public iq encodeQr(String contents, mk format, int width, int height,
                       Map hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != mk.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }
        // Without hints the level is L and the margin is 4.
        vf1 errorCorrectionLevel = vf1.L;
        int quietZone = 4;
        if (hints != null) {
            pe1 key;
            if (hints.containsKey(key = pe1.ERROR_CORRECTION)) {
                // Hint values are read through toString, so enum constants and plain strings both
                // work; a margin that is not numeric text throws NumberFormatException.
                errorCorrectionLevel = vf1.valueOf(hints.get(key).toString());
            }
            if (hints.containsKey(key = pe1.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(key).toString());
            }
        }
        xv4 code = te1.n(contents, errorCorrectionLevel, hints);
        return scaleBitMatrix(code, width, height, quietZone);
    }
}
