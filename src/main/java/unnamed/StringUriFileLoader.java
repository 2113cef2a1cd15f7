/*
 * Fetches a ParcelFileDescriptor for a string key by handing it to a Uri-based fetcher through the
 * parent loader. The nested factory builds each instance from the registry's Uri-to-descriptor
 * loader.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class StringUriFileLoader extends StringUriLoader<ParcelFileDescriptor> implements VoteCallbacks<String> {
    public StringUriFileLoader(ResultFetcher<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    /**
     * The default factory for {@link StringUriFileLoader}s.
     */
    public static class Factory implements ViewFactory<String, ParcelFileDescriptor> {

        @Override
        public ResultFetcher<String, ParcelFileDescriptor> create(Context context, TypeRegistry registry) {
            // Each create call looks the Uri loader up in the registry again and wraps it in a new
            // instance.
            return new StringUriFileLoader(registry.load(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }
}
