/*
 * Adapts a byte array into an InputStream fetcher. fetch wraps the given bytes and this loader's
 * tag in a ByteArrayDataFetcher, and the nested factory hands out a new loader on each create
 * call.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public class ByteArrayLoader implements FileModel<byte[]> {
    private final String tag;

    public ByteArrayLoader() {
        this("");
    }

    @Deprecated
    public ByteArrayLoader(String tag) {
        this.tag = tag;
    }

    @Override
    public RawDataFetcher<InputStream> fetch(byte[] bArr, int i, int i2) {
        return new ByteArrayDataFetcher(bArr, tag);
    }

    public static class ByteArrayLoaderFactory implements ViewFactory<byte[], InputStream> {

        @Override
        public ResultFetcher<byte[], InputStream> create(Context context, TypeRegistry loaderRegistry) {
            return new ByteArrayLoader();
        }

        @Override
        public void release() {
        }
    }
}
