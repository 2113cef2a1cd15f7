/*
 * Combines a stream-based loader set and a file-descriptor loader set into one provider keyed by
 * ModelKey. The cache decoder and the bitmap encoder come from the stream set alone. The source
 * encoder and the resource decoder each wrap the matching pair from both sets. All four are built
 * once in the constructor, and the getters only return them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public class StreamBitmapLoaders implements DecoderEncoderProvider<ModelKey, Bitmap> {

    private final TypedListener<Bitmap> bitmapEncoder;
    private final ModelStreamEncoder sourceEncoder;
    private final DataFetcher<File, Bitmap> cacheDecoder;
    private final ImageResourceDecoder resourceDecoder;

    public StreamBitmapLoaders(DecoderEncoderProvider<InputStream, Bitmap> streamLoaders, DecoderEncoderProvider<ParcelFileDescriptor, Bitmap> fileLoaders) {
        this.bitmapEncoder = streamLoaders.getBitmapEncoder();
        this.sourceEncoder = new ModelStreamEncoder(streamLoaders.getSourceEncoder(), fileLoaders.getSourceEncoder());
        this.cacheDecoder = streamLoaders.getCacheDecoder();
        this.resourceDecoder = new ImageResourceDecoder(streamLoaders.getResourceDecoder(), fileLoaders.getResourceDecoder());
    }

    @Override
    public DataFetcher<File, Bitmap> getCacheDecoder() {
        return cacheDecoder;
    }

    @Override
    public DataFetcher<ModelKey, Bitmap> getResourceDecoder() {
        return resourceDecoder;
    }

    @Override
    public ResourceWriter<ModelKey> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public TypedListener<Bitmap> getBitmapEncoder() {
        return bitmapEncoder;
    }
}
