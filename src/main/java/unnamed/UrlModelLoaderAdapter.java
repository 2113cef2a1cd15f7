/*
 * Lets a fetcher keyed by UrlModel take a plain URL: each fetch wraps the URL in a new UrlModel
 * and passes both ints through unchanged.
 */
package unnamed;

import java.net.URL;

public class UrlModelLoaderAdapter<T>
    implements ResultFetcher<URL, T>
{

    private final ResultFetcher<UrlModel, T> loader;

    public UrlModelLoaderAdapter(ResultFetcher<UrlModel, T> resultfetcher)
    {
        loader = resultfetcher;
    }

    @Override
    public RawDataFetcher<T> fetch(URL url, int i, int j)
    {
        return loader.fetch(new UrlModel(url), i, j);
    }
}
