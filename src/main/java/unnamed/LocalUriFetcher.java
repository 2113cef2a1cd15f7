/*
 * Base class for fetchers that open local content by Uri through the app's ContentResolver.
 * Subclasses supply openData and close. loadData opens the resource and remembers it so cleanup
 * can close it later, and getKey identifies each load by the Uri string.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T>
    implements RawDataFetcher<T>
{
    private T data;
    private final Context context;
    private final Uri uri;

    public LocalUriFetcher(Context context1, Uri uri1)
    {
        // Holding the application context keeps the fetcher from retaining a shorter-lived
        // context, such as an activity.
        context = context1.getApplicationContext();
        uri = uri1;
    }

    protected abstract void close(T obj)
        throws IOException;

    @Override
    public void cancel()
    {
    }

    @Override
    public void cleanup()
    {
        // Does nothing if loadData was never called or returned null. A close failure is only
        // logged, at verbose level, and is not rethrown.
        if (data != null)
        {
            try
            {
                close(data);
                return;
            }
            catch (IOException ioexception)
            {
                if (Log.isLoggable("LocalUriFetcher", 2))
                {
                    Log.v("LocalUriFetcher", "failed to close data", ioexception);
                }
            }
        }
    }

    @Override
    public String getKey()
    {
        return uri.toString();
    }

    @Override
    public final T loadData(Priority priority)
        throws FileNotFoundException
    {
        // The priority argument is not used.
        ContentResolver contentresolver = context.getContentResolver();
        // The opened resource is kept in data so cleanup can close it. Each call replaces the
        // previous reference without closing it.
        data = openData(uri, contentresolver);
        return data;
    }

    protected abstract T openData(Uri uri, ContentResolver contentresolver)
        throws FileNotFoundException;
}
