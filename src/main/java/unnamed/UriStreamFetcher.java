package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an InputStream on a local uri (file, content or android.resource) through the content
 * resolver.
 */
public class UriStreamFetcher extends LocalUriFetcher<InputStream> {

    public UriStreamFetcher(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    protected InputStream openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        return contentResolver.openInputStream(uri);
    }

    @Override
    protected void close(InputStream data) throws IOException {
        data.close();
    }
}
