package unnamed;

import android.os.ParcelFileDescriptor;

/**
 * A ResultFetcher that gives ParcelFileDescriptors for models of type T.
 */
public interface VoteCallbacks<T> extends ResultFetcher<T, ParcelFileDescriptor> {
}
