/*
 * Turns a rewindable data source into a final resource in three steps: decodeResource tries the
 * decoders in list order until one yields a result, the caller's TransformCallback adjusts it, and
 * the transcoder converts it. A scratch list from the shared ListPool collects every decoder
 * failure and goes back to the pool whatever happens. If no decoder succeeds, a DecodeException
 * carries the failure message and a copy of those errors.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DecodePath {
    public final String failureMessage;
    public final Class dataClass;
    public final List decoders;
    public final ResultTranscoder transcoder;
    public final ListPool listPool;

    public DecodePath(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, ResultTranscoder transcoder, ListPool listPool) {
        this.dataClass = dataClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
        // Built once, so every failure names the data, resource and transcode types.
        failureMessage = "Failed DecodePath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public Provider2 decode(DataSourceRewinder rewinder, int requestWidth, int requestHeight, DecodeOptions options, TransformCallback decodeCallback) throws DecodeException {
        Provider2 decodedResource;
        Provider2 bitmapSoftwareProvider;
        decodedResource = decodeResource(rewinder, requestWidth, requestHeight, options);
        bitmapSoftwareProvider = decodeCallback.transformResource(decodedResource);
        return transcoder.transcode(bitmapSoftwareProvider, options);
    }

    public final Provider2 decodeResource(DataSourceRewinder rewinder, int requestWidth, int requestHeight, DecodeOptions options) throws DecodeException {
        List acquire = (List) Checks.checkNotNull(listPool.acquire());
        try {
            return decodeWithDecoders(rewinder, requestWidth, requestHeight, options, acquire);
        } finally {
            // Releasing in finally returns the list even when decoding throws.
            listPool.release(acquire);
        }
    }

    public final Provider2 decodeWithDecoders(DataSourceRewinder rewinder, int requestWidth, int requestHeight, DecodeOptions options, List exceptions) throws DecodeException {
        Provider2 decoded = null;
        int size = decoders.size();
        for (int i = 0; i < size; i++) {
            DataDecoder decoder = (DataDecoder) decoders.get(i);
            try {
                // The source is rewound before the check and again before decoding, so bytes that
                // handles reads are not lost to decode.
                if (decoder.handles(rewinder.rewind(), options)) {
                    decoded = decoder.decode(rewinder.rewind(), requestWidth, requestHeight, options);
                }
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                if (Log.isLoggable("DecodePath", 2)) {
                    Objects.toString(decoder);
                }
                // Failures, out-of-memory included, are recorded and the next decoder is tried; a
                // decoder that handles the data but returns null also falls through.
                exceptions.add(e);
            }
            if (decoded != null) {
                break;
            }
        }

        if (decoded == null) {
            // The errors are copied because the pooled list goes back to the pool in
            // decodeResource.
            throw new DecodeException(failureMessage, new ArrayList(exceptions));
        }
        return decoded;
    }

    @Override
    public String toString() {
        return "DecodePath{"
                + " dataClass="
                + dataClass
                + ", decoders="
                + decoders
                + ", transcoder="
                + transcoder
                + '}';
    }

    /**
     * Applied to the decoded resource before it is transcoded.
     */
    public interface TransformCallback {
        Provider2 transformResource(Provider2 resource);
    }
}
