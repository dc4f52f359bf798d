/*
 * Adapts InputStream sources to ub5: a and b cast the generic source to InputStream, so any other
 * type throws ClassCastException, and forward to isSupported and decodeStream. Every stream is
 * accepted; decoding passes the stream through vu.b, builds an ImageDecoder source from it and
 * returns the uq instance's c result for the given width, height and options.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBitmapDecoder implements ub5 {
    public final uq downsampler = new uq();

    @Override
    public boolean a(Object source, bg4 options) {
        return isSupported((InputStream) source, options);
    }

    @Override
    public ob5 b(Object source, int width, int height, bg4 options) throws IOException {
        return decodeStream((InputStream) source, width, height, options);
    }

    public boolean isSupported(InputStream source, bg4 options) {
        return true;
    }

    public ob5 decodeStream(InputStream source, int width, int height, bg4 options) throws IOException {
        return downsampler.c(ImageDecoder.createSource(vu.b(source)), width, height, options);
    }
}
