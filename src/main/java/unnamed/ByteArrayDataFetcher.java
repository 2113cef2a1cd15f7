/*
 * Serves an in-memory byte array to a Glide loader as an InputStream, keyed by the name given at
 * construction.
 */
package unnamed;

import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Data fetcher that serves a byte array as an input stream.
 */
public class ByteArrayDataFetcher implements RawDataFetcher<InputStream> {

    private final byte[] data;
    private final String name;

    public ByteArrayDataFetcher(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    @Override
    public InputStream loadData(Priority priority) {
        return openStream(priority);
    }

    public InputStream openStream(Priority priority) {
        // Each call wraps the same array in a new stream, so every load starts from the first
        // byte; the priority is ignored.
        return new ByteArrayInputStream(data);
    }

    @Override
    public String getKey() {
        return name;
    }

    /**
     * Nothing to release: a ByteArrayInputStream holds no system resources.
     */
    @Override
    public void cleanup() {
        // no-op
    }

    @Override
    public void cancel() {
        // no-op
    }
}
