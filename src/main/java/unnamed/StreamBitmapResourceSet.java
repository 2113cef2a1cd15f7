/*
 * Bundles what is needed to load bitmaps from streams: one StreamBitmapDecoder for source data, an
 * ImageFileDecoder wrapping that same decoder for cached files, an InputStreamEncoder for source
 * data and a BitmapEncoder for results. All four are created once in the constructor and the
 * getters return those instances.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;

/**
 * Supplies the decoders and encoders used to load bitmaps from input streams.
 */
public class StreamBitmapResourceSet implements DecoderEncoderProvider<InputStream, Bitmap> {

    private final ImageFileDecoder<Bitmap> fileDecoder;
    private final StreamBitmapDecoder streamDecoder;
    private final BitmapEncoder bitmapEncoder;
    private final InputStreamEncoder streamFetcherImpl;

    public StreamBitmapResourceSet(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this.streamFetcherImpl = new InputStreamEncoder();
        this.streamDecoder = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        this.bitmapEncoder = new BitmapEncoder();
        // Built after streamDecoder so the file decoder wraps the same instance; with the order
        // swapped it would receive null.
        this.fileDecoder = new ImageFileDecoder<>(streamDecoder);
    }

    @Override
    public DataFetcher<File, Bitmap> getFileDecoder() {
        return fileDecoder;
    }

    @Override
    public DataFetcher<InputStream, Bitmap> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamFetcherImpl;
    }

    @Override
    public TypedListener<Bitmap> getEncoder() {
        return bitmapEncoder;
    }
}
