/*
 * Wraps a stream so that, after mark(n), reads, skips and available() are capped to n more bytes.
 * reset() rewinds the underlying stream and removes the cap. Integer.MIN_VALUE means no cap.
 * clampToLimit trims each request and consumeLimit subtracts what was actually transferred.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        int i = this.limit;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(i, super.available());
    }

    /**
     * Returns -1 once the cap is used up. Otherwise it returns len, lowered to the remaining cap;
     * e.g. limit 5 and len 8 give 5.
     */
    public final long clampToLimit(long len) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        return (i != Integer.MIN_VALUE && len > ((long) i)) ? i : len;
    }

    public final void consumeLimit(long actualLen) {
        int i = this.limit;
        // A read of 3 bytes against a limit of 5 leaves 2. A -1 end-of-stream result leaves the
        // limit untouched.
        if (i != Integer.MIN_VALUE && actualLen != -1) {
            this.limit = i - ((int) actualLen);
        }
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.limit = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int c = super.read();
        consumeLimit(1L);
        return c;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int effectiveLen = (int) clampToLimit(len);
        if (effectiveLen == -1) {
            return -1;
        }
        int amount = super.read(b, off, effectiveLen);
        consumeLimit(amount);
        return amount;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long n) throws IOException {
        long effectiveLen = clampToLimit(n);
        // An exhausted cap reports 0 bytes skipped rather than -1, as skip never signals end of
        // stream.
        if (effectiveLen == -1) {
            return 0L;
        }
        long skipped = super.skip(effectiveLen);
        consumeLimit(skipped);
        return skipped;
    }
}
