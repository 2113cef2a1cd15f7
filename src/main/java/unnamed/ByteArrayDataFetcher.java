package unnamed;

import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Data fetcher that serves a byte array as an input stream.
 */
public class ByteArrayDataFetcher implements eb {

    private final byte[] data;
    private final String name;

    public ByteArrayDataFetcher(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    @Override
    public Object a(Priority priority) {
        return openStream(priority);
    }

    /**
     * Each call wraps the same array in a new stream, so every load starts at byte 0; priority is
     * ignored.
     */
    public InputStream openStream(Priority priority) {
        return new ByteArrayInputStream(data);
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public void a() {
        // no-op
    }

    @Override
    public void c() {
        // no-op
    }
}
