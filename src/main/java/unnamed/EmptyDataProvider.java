/*
 * A no-op DecoderEncoderProvider whose every getter returns null. One shared instance serves all
 * type arguments, which works because the object holds no T or Z state.
 */
package unnamed;

import java.io.File;

public class EmptyDataProvider<T, Z> implements DecoderEncoderProvider<T, Z> {
    /**
     * Created once as a raw type; getInstance casts it to whatever type arguments the caller
     * needs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final DecoderEncoderProvider<?, ?> EMPTY_INSTANCE = new EmptyDataProvider();

    @SuppressWarnings("unchecked")
    public static <T, Z> DecoderEncoderProvider<T, Z> getInstance() {
        return (DecoderEncoderProvider<T, Z>) EMPTY_INSTANCE;
    }

    @Override
    public DataFetcher<File, Z> getFileDecoder() {
        return null;
    }

    @Override
    public DataFetcher<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public TypedListener<Z> getEncoder() {
        return null;
    }
}
