/*
 * Loader that takes an Integer model and delegates the loading to a Uri-to-InputStream fetcher
 * held by its ResourceUriLoader base. The nested factory builds each loader by asking the registry
 * for that Uri fetcher.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * 以 Integer 为模型、借助 Uri 加载器得到 {@link InputStream} 的加载器。
 */
public class IntegerStreamModelLoader extends ResourceUriLoader<InputStream> implements FileModel<Integer> {

    public IntegerStreamModelLoader(Context context, ResultFetcher<Uri, InputStream> uriLoader) {
        super(context, uriLoader);
    }

    /**
     * 创建 {@link IntegerStreamModelLoader} 的 {@link ModelLoaderFactory}。
     */
    public static class IntegerStreamLoaderFactory implements ViewFactory<Integer, InputStream> {

        @Override
        public ResultFetcher<Integer, InputStream> create(Context context, TypeRegistry loaderRegistry) {
            // The registry lookup runs on every create call, so each loader gets whatever
            // Uri-to-InputStream fetcher the registry returns at that moment.
            return new IntegerStreamModelLoader(context, loaderRegistry.load(Uri.class, InputStream.class));
        }

        /**
         * The factory holds nothing of its own, so release has nothing to free.
         */
        @Override
        public void release() {
        }
    }
}
