/*
 * AssetLoader variant that opens an asset as a ParcelFileDescriptor through AssetManager.openFd
 * and closes that descriptor when released.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class ParcelFileDescriptorFetcher extends AssetLoader {
    public ParcelFileDescriptorFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void close(Object data) throws IOException {
        // Data that is not a ParcelFileDescriptor fails here with ClassCastException.
        this.closeDescriptor((ParcelFileDescriptor)data);
    }

    public void closeDescriptor(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override
    public ParcelFileDescriptor loadData(AssetManager assetManager, String assetPath) throws IOException {
        // openFd throws an IOException for assets stored compressed, so only uncompressed assets
        // load this way.
        return assetManager.openFd(assetPath).getParcelFileDescriptor();
    }
}
