/*
 * Decodes one still frame from a video file descriptor with MediaMetadataRetriever and returns it
 * as a Bitmap, for use as a Glide-style decoder identified by build. A frame time of zero or more
 * asks for the frame at that time in microseconds; the default of -1 uses the retriever's
 * no-argument getFrameAtTime.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;

public class VideoFrameDecoder implements ParamBuilder<ParcelFileDescriptor> {
    private static final MediaRetrieverFactory defaultFactory = new MediaRetrieverFactory();
    private int frameTimeMicros;
    private MediaRetrieverFactory retrieverFactory;

    public VideoFrameDecoder() {
        this(defaultFactory, -1);
    }

    VideoFrameDecoder(MediaRetrieverFactory factory, int frameTimeMicros) {
        this.retrieverFactory = factory;
        this.frameTimeMicros = frameTimeMicros;
    }

    public Bitmap decode(ParcelFileDescriptor resource, BitmapRecycler bitmapPool, int outWidth, int outHeight,
                         DecodeFormat decodeFormat) throws IOException {
        MediaMetadataRetriever retriever = retrieverFactory.create();
        Bitmap result;
        try {
            retriever.setDataSource(resource.getFileDescriptor());

            if (frameTimeMicros >= 0) {
                result = retriever.getFrameAtTime(frameTimeMicros);
            } else {
                result = retriever.getFrameAtTime();
            }
        } finally {
            // Runs even when setDataSource throws: the retriever is released and the descriptor
            // closed, so callers must not use the descriptor after decode.
            retriever.release();
            resource.close();
        }
        return result;
    }

    @Override
    public String build() {
        return "VideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }

    /**
     * Creates retrievers; the package-private constructor can take a different factory.
     */
    static class MediaRetrieverFactory {
        public MediaMetadataRetriever create() {
            return new MediaMetadataRetriever();
        }
    }
}
