/*
 * Decodes an InputStream into a Bitmap resource by handing the stream, target size and decode
 * format to a BitmapDecodeStrategy and wrapping the result with the same BitmapPool. Its id joins
 * a fixed prefix, the strategy id and the format name, built once and then cached.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

/**
 * Decodes a {@link android.graphics.Bitmap} from an {@link java.io.InputStream}.
 */
public class StreamBitmapDecoder implements DataFetcher<InputStream, Bitmap> {

    private BitmapPool bitmapPool;
    private DecodeFormat decodeFormat;
    /**
     * Built on the first getId call and reused afterward.
     */
    private String cacheKey;
    private final BitmapDecodeStrategy bitmapDecoder;

    public StreamBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        // Uses BitmapDecodeStrategy.DEFAULT as the strategy.
        this(BitmapDecodeStrategy.DEFAULT, bitmapPool, decodeFormat);
    }

    public StreamBitmapDecoder(BitmapDecodeStrategy bitmapDecoder, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this.bitmapDecoder = bitmapDecoder;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

    @Override
    public ResettableSource<Bitmap> loadData(InputStream inputStream, int width, int height) {
        // width and height are the requested target size, passed straight to the strategy.
        return BitmapResource.obtain(bitmapDecoder.decode(inputStream, bitmapPool, width, height, decodeFormat), bitmapPool);
    }

    @Override
    public String getId() {
        if (cacheKey == null) {
            // No separators are inserted: a strategy id S with format PREFER_RGB_565 yields the
            // prefix, then S, then PREFER_RGB_565.
            cacheKey = "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap"
                    + bitmapDecoder.getId() + decodeFormat.name();
        }
        return cacheKey;
    }
}
