package unnamed;

import java.io.InputStream;

/**
 * read always returns -1, so the stream is at its end from the start.
 */
public class EmptyInputStream extends InputStream {
    @Override
    public int read() {
        return -1; // every read reports end of stream
    }

    @Override
    public long skip(long n) {
        // No bytes exist, so none are ever skipped.
        return 0;
    }
}
