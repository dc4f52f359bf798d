/*
 * Routes a drawable resource to one of two transcoders by its runtime type. A BitmapDrawable has
 * its bitmap wrapped in a new holder tied to bitmapPool and sent to bitmapTranscoder. A
 * BitmapProvidingDrawable is passed on unchanged to drawableTranscoder, and any other drawable
 * yields null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Hands BitmapDrawables and BitmapProvidingDrawables on to their own transcoders.
 */
public final class DrawableTranscoderChain implements Transcoder {
    public final BitmapCache bitmapPool;
    public final Transcoder drawableTranscoder;
    public final Transcoder bitmapTranscoder;

    /**
     * The constructor takes the bitmap transcoder before the drawable transcoder, which is the
     * reverse of the field order.
     */
    public DrawableTranscoderChain(
            BitmapCache bitmapPool,
            Transcoder bitmapTranscoder,
            Transcoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public ResourceHolder transcode(
            ResourceHolder toTranscode, TranscodeOptions options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(
                    BitmapResourceHolder.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof BitmapProvidingDrawable) {
            return drawableTranscoder.transcode(identity(toTranscode), options);
        }

        return null;
    }

    public static ResourceHolder identity(ResourceHolder toConvert) {
        return toConvert;
    }
}
