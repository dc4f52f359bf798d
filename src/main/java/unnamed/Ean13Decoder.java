/*
 * Decodes the middle of an EAN-13 barcode row. It reads six left-half digits, derives the leading
 * digit from their L or G parity pattern, finds the middle guard, then reads six right-half
 * digits. Each digit is appended to the result string, and the offset after the last digit read is
 * returned.
 */
package unnamed;

public final class Ean13Decoder extends UpcEanDecoder {
    public static final int[] FIRST_DIGIT_ENCODINGS = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    public final int[] decodeMiddleCounters = new int[4];

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }

    // The parity pattern of the first six digits encodes the leading digit
    public static void determineFirstDigit(StringBuilder resultString, int lgPatternFound) throws ScanException {
        // Each table index is the leading digit. For example, a pattern value of 11 matches index
        // 1, so '1' is inserted at the front. A value with no match throws ScanException.
        for (int d = 0; d < 10; d++) {
            if (lgPatternFound == FIRST_DIGIT_ENCODINGS[d]) {
                resultString.insert(0, (char) (d + 48));
                return;
            }
        }
        throw ScanException.getInstance();
    }

    @Override
    public int decodeMiddle(BitRow row, int[] startGuardRange, StringBuilder resultString) throws ScanException {
        // The four shared counters are cleared first. After each decodeDigit call their sum is the
        // width that digit used, and it moves the offset past the digit.
        int[] countersDecode = this.decodeMiddleCounters;
        countersDecode[0] = 0;
        countersDecode[1] = 0;
        countersDecode[2] = 0;
        countersDecode[3] = 0;
        int end = row.getSize();
        int lgPatternFound = 0;
        int rowOffset = startGuardRange[1];
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int index = UpcEanDecoder.decodeDigit(row, countersDecode, rowOffset, UpcEanDecoder.L_AND_G_PATTERNS);
            resultString.append((char) ('0' + (index % 10)));
            for (int counter : countersDecode) {
                rowOffset += counter;
            }
            // A match at index 10 or above sets bit 5 - x. If the digits at x = 2, 4 and 5 match
            // there, the bits give 8 + 2 + 1 = 11.
            if (index >= 10) {
                lgPatternFound |= 1 << (5 - x);
            }
        }
        determineFirstDigit(resultString, lgPatternFound);
        // The second element of the middle guard range is used as the start of the right-half
        // digits.
        int middleRange = UpcEanDecoder.findGuardPattern(row, rowOffset, true, UpcEanDecoder.MIDDLE_PATTERN)[1];
        for (int x2 = 0; x2 < 6 && middleRange < end; x2++) {
            int index2 = UpcEanDecoder.decodeDigit(row, countersDecode, middleRange, UpcEanDecoder.L_PATTERNS);
            resultString.append((char) (index2 + 48));
            for (int counter2 : countersDecode) {
                middleRange += counter2;
            }
        }
        return middleRange;
    }
}
