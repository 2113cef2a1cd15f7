/*
 * Groups the getters for the decoders and encoders used on T and Z.
 */
package unnamed;

import java.io.File;

public interface DecoderEncoderProvider<T, Z> {
  DataFetcher<File, Z> getFileDecoder();
  DataFetcher<T, Z> getSourceDecoder();
  Encoder<T> getSourceEncoder();
  TypedListener<Z> getEncoder();
}
