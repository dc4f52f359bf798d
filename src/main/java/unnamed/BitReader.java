/*
 * Reads unsigned bit fields of 1 to 32 bits from a byte array, most significant bit first, and
 * never past the array end. The read position is the pair bytePosition and bitOffset. bitOffset
 * counts the bits already consumed in the current byte and drops back to 0 whenever a byte is
 * finished.
 */
package unnamed;

public final class BitReader {
    public final byte[] data;
    public int bytePosition;
    public int bitOffset;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /**
     * Example: a 4-byte array with bytePosition 1 and bitOffset 3 leaves (4 - 1) * 8 - 3 = 21
     * bits.
     */
    public int bitsRemaining() {
        return (this.data.length - this.bytePosition) * 8 - this.bitOffset;
    }

    public int getBitOffset() {
        return this.bitOffset;
    }

    public int getBytePosition() {
        return this.bytePosition;
    }

    public int readBits(int numBits) {
        // A count of zero, a negative count, more than 32, or more than the bits left throws
        // IllegalArgumentException carrying the requested count.
        if (numBits > 0 && numBits <= 32 && numBits <= this.bitsRemaining()) {
            int value = 0;
            if (this.bitOffset > 0) {
                // Finish the partially consumed byte first
                int availableInCurrent = 8 - this.bitOffset;
                int bitsNeeded = Math.min(numBits, availableInCurrent);
                int shift = availableInCurrent - bitsNeeded;
                // Parsed as (255 >> (8 - bitsNeeded)) << shift. With bitOffset 3 and numBits 2,
                // availableInCurrent is 5 and shift is 3, so the mask is 3 << 3 = 0x18, selecting
                // the two bits right after those already read.
                int mask = 255 >> 8 - bitsNeeded << shift;
                value = (this.data[this.bytePosition] & mask) >> shift;
                numBits -= bitsNeeded;
                this.bitOffset += bitsNeeded;
                if (this.bitOffset == 8) {
                    this.bitOffset = 0;
                    ++this.bytePosition;
                }
            }

            if (numBits > 0) {
                for (; numBits >= 8; numBits -= 8) {
                    // Masking with 255 keeps a negative byte from sign-extending into the higher
                    // bits of value.
                    value = value << 8 | this.data[this.bytePosition] & 255;
                    ++this.bytePosition;
                }

                if (numBits > 0) {
                    int shift = 8 - numBits;
                    // Keeps the top numBits bits of the next byte; for example, 3 bits gives shift
                    // 5 and mask 0xE0. bytePosition stays on that byte and bitOffset records the
                    // partial use.
                    int mask = 255 >> shift << shift;
                    value = value << numBits | (this.data[this.bytePosition] & mask) >> shift;
                    this.bitOffset += numBits;
                }
            }

            return value;
        } else {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }
    }
}
