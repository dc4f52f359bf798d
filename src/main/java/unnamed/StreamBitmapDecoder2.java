/*
 * Decodes a bitmap from an InputStream through the downsampler, wrapping the source first. The
 * stream is buffered, unless already buffered, then wrapped to catch read exceptions and limited.
 * ExceptionCallback links those wrappers to the decode so a failed read discards the bitmap. The
 * finally block always releases the exception wrapper, while the buffered stream is released only
 * when this method created it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder2 implements ResourceDecoder {

    public final ArrayPool byteArrayPool;
    public final Downsampler downsampler;

    public  StreamBitmapDecoder2(Downsampler downsampler, ArrayPool byteArrayPool){
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }


    /**
     * The source must be an InputStream; any other type throws ClassCastException at the cast.
     */
    @Override
    public boolean handles(Object source, Options options) {
        return handlesStream((InputStream) source, options);
    }

    @Override
    public Provider2 decode(Object source, int width, int height, Options options) throws IOException {
        return decodeStream((InputStream) source, width,height,options);
    }

    public Provider2 decodeStream(InputStream source, int width, int height, Options options) throws IOException {
        final RecyclableBufferedInputStream bufferedStream;
        final boolean ownsBufferedStream;
        // A stream that is already buffered is reused and stays owned by the caller.
        if (source instanceof RecyclableBufferedInputStream) {
            bufferedStream = (RecyclableBufferedInputStream) source;
            ownsBufferedStream = false;
        } else {
            bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
            ownsBufferedStream = true;
        }
        final ExceptionCatchingStream exceptionStream = ExceptionCatchingStream.obtain(bufferedStream);
        LimitedInputStream invalidatingStream = new LimitedInputStream(exceptionStream);
        // The callback receives the same buffered and exception-catching streams that the
        // downsampler reads through, so it can inspect their state during decoding.
        final ExceptionCallback callback = new ExceptionCallback(bufferedStream, exceptionStream);

        try{
            return downsampler.decode(invalidatingStream, width, height, options, callback);

        }finally {
            exceptionStream.release();
            if(ownsBufferedStream){
                // only release the buffered stream that was created here
                bufferedStream.release();
            }
        }

    }

    // Puts the decoded bitmap back into the pool when reading the stream failed.
    public static class ExceptionCallback implements Downsampler.DecodeCallbacks {
        public final RecyclableBufferedInputStream stream;
        public final ExceptionCatchingStream exceptionCatcher;

        public ExceptionCallback(RecyclableBufferedInputStream stream, ExceptionCatchingStream exceptionCatcher) {
            this.stream = stream;
            this.exceptionCatcher = exceptionCatcher;
        }

        /**
         * When a read failed, the decoded bitmap, if any, goes back to the pool before the
         * recorded exception is rethrown, so a bitmap from a broken stream is never returned.
         */
        @Override
        public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
            IOException e = exceptionCatcher.getException();
            if (e != null) {
                if (downsampled != null) {
                    bitmapPool.put(downsampled);
                }
                throw e;
            }
        }

        @Override
        public void onObtainBounds() {
            stream.fixMarkLimit();
        }
    }

    public boolean handlesStream(InputStream source, Options options) {
        return this.downsampler.handles(source);
    }


}
