/*
 * Loader whose Factory builds it as an Integer-keyed fetcher of ParcelFileDescriptor values. It
 * passes along the Uri-keyed fetcher for the same result type that the registry supplies. The
 * factory holds no state, so release has nothing to free.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class UriFileDescriptorLoader extends ResourceUriLoader<ParcelFileDescriptor> implements VoteCallbacks<Integer>
{
    public UriFileDescriptorLoader(Context context, ResultFetcher<Uri, ParcelFileDescriptor> fetcher)
    {
        super(context, fetcher);
    }
    
    public static class Factory implements ViewFactory<Integer, ParcelFileDescriptor>
    {
        @Override
        public ResultFetcher<Integer, ParcelFileDescriptor> create(Context context, TypeRegistry registry)
        {
            return new UriFileDescriptorLoader(context, registry.load(Uri.class, ParcelFileDescriptor.class));
        }
        
        @Override
        public void release()
        {
        }
    }
}
