/*
 * Turns a Uri into a data fetcher according to its scheme. File, content and android.resource Uris
 * are loaded by the subclass, by path when UriHelper sees a path Uri and by Uri otherwise. Http
 * and https Uris go to the injected loader as a UrlModel.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class UriModelLoader<T> implements ResultFetcher<Uri, T> {
    private final Context context;
    private final ResultFetcher<UrlModel, T> httpLoader;

    public UriModelLoader(Context context, ResultFetcher<UrlModel, T> httpLoader) {
        this.context = context;
        this.httpLoader = httpLoader;
    }

    @Override
    public final RawDataFetcher<T> fetch(Uri uri, int width, int height) {
        String scheme = uri.getScheme();

        // Stays null for any other scheme, for a Uri with no scheme, and for http(s) when no http
        // loader was given. Callers must handle a null fetcher.
        RawDataFetcher<T> result = null;
        if (isLocalScheme(scheme)) {
            if (UriHelper.isPathUri(uri)) {
                String volumePath = UriHelper.toPath(uri);
                result = loadLocalPath(context, volumePath);
            } else {
                result = loadLocalUri(context, uri);
            }
        } else if (httpLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            result = httpLoader.fetch(new UrlModel(uri.toString()), width, height);
        }
        return result;
    }

    private static boolean isLocalScheme(String scheme) {
        return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
    }

    protected abstract RawDataFetcher<T> loadLocalUri(Context context, Uri uri);
    protected abstract RawDataFetcher<T> loadLocalPath(Context context, String volumePath);
}
