/*
 * Holds one non-null value as a ResettableSource: get always returns that value, size is always 1,
 * and reset here changes nothing.
 */
package unnamed;

public class DataWrapper<T> implements ResettableSource<T> {

    protected final T data;

    public DataWrapper(T data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public void reset() {
    }
}
