/*
 * Asset fetcher for streams: the open hook asks the AssetManager for the path, and the close hook
 * closes the stream it returned.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an InputStream on a file in the app's assets.
 */
public class AssetStreamFetcher extends AssetPathLoader<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    protected InputStream loadFromAsset(AssetManager assetManager, String path) throws IOException {
        // Throws IOException when no asset exists at the path, and loadData passes it on.
        return assetManager.open(path);
    }

    @Override
    protected void closeAsset(InputStream data) throws IOException {
        data.close();
    }
}
