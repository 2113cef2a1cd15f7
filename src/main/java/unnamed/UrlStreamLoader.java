/*
 * Loader that serves URL models as InputStreams by delegating to the ResultFetcher registered for
 * UrlModel to InputStream. Its Factory builds a new loader from the TypeRegistry on each create
 * call, and its release has nothing to free.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader extends UrlModelLoaderAdapter<InputStream> {
    
    public UrlStreamLoader(ResultFetcher<UrlModel, InputStream> resultFetcher) {
        super(resultFetcher);
    }
    
    public static class Factory implements ViewFactory<URL, InputStream> {
        @Override
        public ResultFetcher<URL, InputStream> create(Context context, TypeRegistry registryFactory) {
            return new UrlStreamLoader(registryFactory.load(UrlModel.class, InputStream.class));
        }

        @Override
        public void release() {
        }
    }
}
