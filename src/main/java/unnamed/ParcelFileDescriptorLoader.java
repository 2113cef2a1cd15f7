/*
 * Loads a ParcelFileDescriptor for a Uri. Local content Uris go to ContentUriDescriptorLoader, and
 * local paths are opened from the application's assets through AssetParcelDescriptorLoader. The
 * UrlModel loader given at construction is handed to the base class. The Factory builds a loader
 * from the registry's UrlModel-to-ParcelFileDescriptor loader and has nothing to release.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Loads a {@link android.os.ParcelFileDescriptor} for a {@link android.net.Uri}.
 */
public class ParcelFileDescriptorLoader extends UriModelLoader<ParcelFileDescriptor> implements
        VoteCallbacks<Uri> {
    /**
     * @param loader the loader for {@link UrlModel}s, handed to the base class.
     */
    public ParcelFileDescriptorLoader(Context context,
                                      ResultFetcher<UrlModel, ParcelFileDescriptor> loader) {
        super(context, loader);
    }

    public static class Factory implements ViewFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ResultFetcher<Uri, ParcelFileDescriptor> create(Context context,
                                                         TypeRegistry factories) {
            return new ParcelFileDescriptorLoader(context, factories.load(UrlModel.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void release() { }
    }

    @Override
    protected RawDataFetcher<ParcelFileDescriptor> loadLocalUri(Context context, Uri uri) {
        return new ContentUriDescriptorLoader(context, uri);
    }

    @Override
    protected RawDataFetcher<ParcelFileDescriptor> loadLocalPath(Context context, String path) {
        // Only the AssetManager of the application context is passed on, not the context itself.
        return new AssetParcelDescriptorLoader(context.getApplicationContext().getAssets(), path);
    }
}
