/*
 * Adapts a Uri-based ResultFetcher to File models: each file becomes a file Uri through
 * Uri.fromFile, and width and height pass through unchanged.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public class FileUriLoader<T> implements ResultFetcher<File, T> {
    private final ResultFetcher<Uri, T> uriLoader;

    public FileUriLoader(ResultFetcher<Uri, T> resultFetcher) {
        this.uriLoader = resultFetcher;
    }

    @Override
    public RawDataFetcher<T> fetch(File model, int width, int height) {
        return this.uriLoader.fetch(Uri.fromFile(model), width, height);
    }
}
