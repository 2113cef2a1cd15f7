package unnamed;

/**
 * The full set a load needs: the model loader that turns model A into data T, the decoders and
 * encoders of DecoderEncoderProvider, and the transcoder from resource Z to R.
 */
public interface LoadProvider<A, T, Z, R> extends DecoderEncoderProvider<T, Z> {

    ResultFetcher<A, T> getModelLoader();

    ResourceTranscoder<Z, R> getTranscoder();
}
