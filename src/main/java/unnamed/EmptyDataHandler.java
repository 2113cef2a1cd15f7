package unnamed;

import java.io.OutputStream;

/**
 * DataHandler that writes nothing to the OutputStream and always returns false.
 *
 * A single shared instance is returned for any type parameter.
 */
public class EmptyDataHandler<T> implements TypedListener<T> {
    /**
     * One instance serves every T because no field or return value depends on T.
     */
    private static final EmptyDataHandler<?> EMPTY = new EmptyDataHandler<Object>();

    @SuppressWarnings("unchecked")
    public static <T> EmptyDataHandler<T> getEmpty() {
        return (EmptyDataHandler<T>) EMPTY;
    }

    @Override
    public boolean encode(ResettableSource<T> data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        // The tag is always empty.
        return "";
    }
}
