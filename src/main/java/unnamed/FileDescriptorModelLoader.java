package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * A model loader for handling {@link java.io.File}s by
 * translating them into {@link android.os.ParcelFileDescriptor}s through a Uri loader.
 */
public class FileDescriptorModelLoader extends FileUriLoader<ParcelFileDescriptor>
        implements VoteCallbacks<File> {

    /**
     * All loading goes through the given Uri to ParcelFileDescriptor loader, which is handed to
     * the superclass.
     */
    public FileDescriptorModelLoader(ResultFetcher<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    /**
     * Factory class for creating {@code FileDescriptorModelLoader}s backed by the
     * registered Uri to {@link android.os.ParcelFileDescriptor} loader.
     */
    public static class FileDescriptorLoaderFactory implements ViewFactory<File, ParcelFileDescriptor> {

        /**
         * Builds a new loader on each call, using whichever Uri loader the registry returns at
         * that moment.
         */
        @Override
        public ResultFetcher<File, ParcelFileDescriptor> create(Context context, TypeRegistry multiClassKeyFactory) {
            return new FileDescriptorModelLoader(
                    multiClassKeyFactory.load(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void release() {
            // Do nothing.
        }
    }
}
