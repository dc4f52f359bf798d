/*
 * Adapts a Downsampler to the generic ResourceDecoder contract for ParcelFileDescriptor sources.
 * The Object-typed overrides cast the source and forward to typed overloads, which pass straight
 * through to the downsampler. A source of any other type fails with ClassCastException at the
 * cast.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FileDescriptorDecoder implements ResourceDecoder
{
    public final Downsampler downsampler;

    public FileDescriptorDecoder(final Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(final Object source, final Options options) {
        return this.handles((ParcelFileDescriptor) source, options);
    }

    @Override
    public Provider2 decode(final Object source, final int width, final int height, final Options options) throws IOException {
        return this.decode((ParcelFileDescriptor) source, width, height, options);
    }

    public boolean handles(final ParcelFileDescriptor parcelFileDescriptor, final Options options) {
        // options is not consulted; only the downsampler decides whether the descriptor is
        // handled.
        return this.downsampler.handles(parcelFileDescriptor);
    }
    
    public Provider2 decode(
    		final ParcelFileDescriptor parcelFileDescriptor, 
    		final int width, 
    		final int height,
    		final Options options) 
    		throws IOException {
        // width, height and options are forwarded unchanged, and an IOException from the
        // downsampler propagates to the caller.
        return this.downsampler.decode(parcelFileDescriptor, width, height, options);
    }
}
