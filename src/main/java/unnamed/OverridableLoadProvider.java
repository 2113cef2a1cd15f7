/*
 * Wraps another LoadProvider, and each getter returns a local override when one is set, falling
 * back to the delegate otherwise. Only the source decoder and source encoder have setters here, so
 * the file decoder, encoder and transcoder always come from the delegate unless set some other
 * way. copy() makes a shallow clone that shares the delegate and the current overrides, so setting
 * a field on the copy leaves the original unchanged.
 */
package unnamed;

import java.io.File;

public class OverridableLoadProvider<A, T, Z, R> implements Cloneable, LoadProvider<A, T, Z, R> {
    private final LoadProvider<A, T, Z, R> delegate;
    private DataFetcher<File, Z> fileDecoder;
    private DataFetcher<T, Z> sourceDecoder;
    private Encoder<T> sourceEncoder;
    private TypedListener<Z> encoder;
    private ResourceTranscoder<Z, R> transcoder;

    @Override
    public Object clone() {
        // Delegates to copy(), so clone() and copy() give the same result.
        return copy();
    }

    public OverridableLoadProvider(LoadProvider<A, T, Z, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ResultFetcher<A, T> getModelLoader() {
        return delegate.getModelLoader();
    }

    public void setSourceDecoder(DataFetcher<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    public void setSourceEncoder(Encoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public DataFetcher<File, Z> getFileDecoder() {
        // For example, with no file decoder set, the delegate's file decoder is returned.
        return fileDecoder != null ? fileDecoder : delegate.getFileDecoder();
    }

    @Override
    public DataFetcher<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : delegate.getSourceDecoder();
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : delegate.getSourceEncoder();
    }

    @Override
    public TypedListener<Z> getEncoder() {
        return encoder != null ? encoder : delegate.getEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : delegate.getTranscoder();
    }

    public OverridableLoadProvider<A, T, Z, R> copy() {
        try {
            // Implementing Cloneable makes Object.clone copy each field as it is, so the clone
            // refers to the same delegate and overrides.
            return (OverridableLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should be impossible.
            throw new RuntimeException(e);
        }
    }
}
