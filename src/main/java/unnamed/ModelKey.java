/*
 * Immutable holder that pairs an InputStream with a ParcelFileDescriptor; the getters return the
 * references as they were given.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class ModelKey {
    private final InputStream inputStream;
    private final ParcelFileDescriptor fileDescriptor;

    /**
     * There are no null checks, so either argument may be null. This class never closes what it
     * holds.
     */
    public ModelKey(InputStream inputStream, ParcelFileDescriptor fileDescriptor) {
        this.inputStream = inputStream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream getInputStream() {

        return inputStream;
    }

    public ParcelFileDescriptor getFileDescriptor() {

        return fileDescriptor;
    }
}
