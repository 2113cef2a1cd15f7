/*
 * Base fetcher for one asset path: loadData opens the asset through the subclass hook and
 * remembers the result, and cleanup hands that same result to the close hook. The path also serves
 * as the key. Subclasses only supply how to open and close their type.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.IOException;

/**
 * Fetches data of type T from a file in the app's assets; cleanup closes what loadData opened.
 */
public abstract class AssetPathLoader<T> implements RawDataFetcher<T> {
    private final AssetManager assetManager;
    private final String path;
    /**
     * Set by loadData; while no load has returned it is null, so cleanup does nothing.
     */
    private T data;

    public AssetPathLoader(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.path = path;
    }

    @Override
    public T loadData(Priority priority) throws IOException {
        data = loadFromAsset(assetManager, path);
        return data;
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            closeAsset(data);
        } catch (IOException e) {
            // A failed close is never rethrown; it is logged only when verbose logging is on for
            // this tag.
            if (Log.isLoggable("AssetPathLoader", Log.VERBOSE)) {
                Log.v("AssetPathLoader", "failed to close data", e);
            }
        }
    }

    @Override
    public String getKey() {
        return path;
    }

    @Override
    public void cancel() {
    }

    protected abstract T loadFromAsset(AssetManager assetManager, String path) throws IOException;

    protected abstract void closeAsset(T data) throws IOException;
}
