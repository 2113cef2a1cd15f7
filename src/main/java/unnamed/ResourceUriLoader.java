/*
 * Turns an Android resource id into an android.resource URI built from the resource's package,
 * type and entry names. It then hands that URI, with the requested width and height, to the
 * wrapped URI fetcher. An id that cannot be resolved gives null instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

public class ResourceUriLoader<T> implements ResultFetcher<Integer, T> {
    private final Resources resources;
    private final ResultFetcher<Uri, T> uriLoader;

    public ResourceUriLoader(Context context, ResultFetcher<Uri, T> uriLoader) {
        this(context.getResources(), uriLoader);
    }

    public ResourceUriLoader(Resources resources, ResultFetcher<Uri, T> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public RawDataFetcher<T> fetch(Integer resourceId, int width, int height) {
        RawDataFetcher<T> result = null;
        Uri uri = null;
        try {
            uri = Uri.parse("android.resource://" + this.resources.getResourcePackageName(resourceId.intValue()) + '/' + this.resources.getResourceTypeName(resourceId.intValue()) + '/' + this.resources.getResourceEntryName(resourceId.intValue()));
        } catch (Resources.NotFoundException e) {
            // Level 5 is Log.WARN, so the warning is written only when that tag allows warnings.
            if (Log.isLoggable("ResourceLoader", 5)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + resourceId, e);
            }
        }
        if (uri != null) {
            return this.uriLoader.fetch(uri, width, height);
        }
        return result;
    }
}
