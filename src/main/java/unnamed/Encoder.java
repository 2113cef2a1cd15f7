package unnamed;

import java.io.OutputStream;

/**
 * Writes a piece of data to a stream, for the image disk cache.
 */
public interface Encoder<T> {

    /** Writes the data; false when nothing could be written. */
    boolean encode(T data, OutputStream os);

    /** A text that tells this encoder apart in cache keys. */
    String getId();
}
