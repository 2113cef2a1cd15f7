/*
 * Turns a UrlModel into an HttpStreamFetcher, first swapping the model for an equal one already
 * held in an optional cache so repeated requests share one instance.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public class ImageStreamModelLoader implements FileModel<UrlModel> {
    private final KeyedCache<UrlModel, UrlModel> cache;

    public static class Factory implements ViewFactory<UrlModel, InputStream> {
        /**
         * One cache, built with 500, is shared by every loader this factory creates.
         */
        private final KeyedCache<UrlModel, UrlModel> cache = new KeyedCache<>(500);

        @Override
        public ResultFetcher<UrlModel, InputStream> create(Context context, TypeRegistry typeRegistry) {
            return new ImageStreamModelLoader(this.cache);
        }

        @Override
        public void release() {
        }
    }

    public ImageStreamModelLoader() {
        // With no cache, fetch passes the given model straight to the fetcher.
        this(null);
    }

    public ImageStreamModelLoader(KeyedCache<UrlModel, UrlModel> aCache) {
        this.cache = aCache;
    }

    @Override
    public RawDataFetcher<InputStream> fetch(UrlModel model, int width, int height) {
        if (this.cache != null) {
            // Width and height are ignored; the cache key always uses 0 and 0, so one entry serves
            // every requested size.
            UrlModel result = this.cache.get(model, 0, 0);
            if (result == null) {
                this.cache.put(model, 0, 0, model);
            } else {
                model = result;
            }
        }
        return new HttpStreamFetcher(model);
    }
}
