/*
 * Turns a string into a Uri and passes it, with the two int arguments unchanged, to a wrapped Uri
 * fetcher. Empty input returns null. Strings starting with a slash, and strings that parse without
 * a scheme, become file Uris. Anything else keeps its parsed form.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class StringUriLoader<T>
    implements ResultFetcher<String, T>
{

    private final ResultFetcher<Uri, T> uriLoader;

    public StringUriLoader(ResultFetcher<Uri, T> resultfetcher)
    {
        uriLoader = resultfetcher;
    }

    @Override
    public RawDataFetcher<T> fetch(String s, int i, int j)
    {
        Uri uri;
        if(TextUtils.isEmpty(s))
            return null;
        if(s.startsWith("/"))
            uri = toFileUri(s);
        else
            uri = Uri.parse(s);
        // For example, "images/a.png" parses with no scheme and is rebuilt as a file Uri, while a
        // string with a scheme such as content: is passed through as parsed.
        if(uri.getScheme() == null)
            uri = toFileUri(s);
        return uriLoader.fetch(uri, i, j);
    }

    private static Uri toFileUri(String s)
    {
        return Uri.fromFile(new File(s));
    }
}
