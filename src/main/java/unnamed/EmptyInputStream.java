package unnamed;

import java.io.InputStream;

/**
 * read never returns -1, so the stream never ends.
 */
public class EmptyInputStream extends InputStream {
    @Override
    public int read() {
        return 0; // every read yields a zero byte
    }

    @Override
    public long skip(long n) {
        // Reports all n bytes as skipped, even when n is negative.
        return n;
    }
}
