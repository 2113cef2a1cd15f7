/*
 * An Encoder that writes nothing: encode always returns false without touching the stream, and one
 * shared instance serves every type.
 */
package unnamed;

import java.io.OutputStream;

public class NullEncoder<T> implements Encoder<T> {

    private static final NullEncoder<?> INSTANCE = new NullEncoder<Object>();

    @SuppressWarnings("unchecked")
    public static <T> Encoder<T> empty() {
        return (Encoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
