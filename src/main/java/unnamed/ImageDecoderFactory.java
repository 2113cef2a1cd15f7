package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

/**
 * Supplies the decoders and encoders used to load {@link Bitmap}s from file descriptors.
 */
public class ImageDecoderFactory implements DataLoadProvider<ParcelFileDescriptor, Bitmap> {
    private final DataFetcher<File, Bitmap> fileDecoder;
    private final FileDescriptorBitmapDecoder descriptorDecoder;
    private final BitmapEncoder bitmapEncoder;
    private final Encoder<ParcelFileDescriptor> descriptorEncoder;

    /**
     * @param bitmapPool The pool of {@link Bitmap}s handed to the decoders.
     * @param format  The format of the desired {@link Bitmap}.
     */
    public ImageDecoderFactory(BitmapPool bitmapPool, DecodeFormat format) {
        // Cached files are read as streams with the same pool and format as the source path.
        fileDecoder = new FileToStreamDecoder<Bitmap>(new StreamBitmapDecoder(bitmapPool, format));
        // Source descriptors and cached files both yield bitmaps from one pool and format.
        descriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, format);
        bitmapEncoder = new BitmapEncoder();
        // Source descriptors are not written to the cache. Only decoded bitmaps are, through
        // bitmapEncoder.
        descriptorEncoder = NullEncoder.get();
    }

    @Override
    public DataFetcher<File, Bitmap> getCacheDecoder() {
        return fileDecoder;
    }

    @Override
    public DataFetcher<ParcelFileDescriptor, Bitmap> getSourceDecoder() {
        return descriptorDecoder;
    }

    @Override
    public Encoder<ParcelFileDescriptor> getSourceEncoder() {
        return descriptorEncoder;
    }

    @Override
    public ResourceEncoder<Bitmap> getEncoder() {
        return bitmapEncoder;
    }


}
