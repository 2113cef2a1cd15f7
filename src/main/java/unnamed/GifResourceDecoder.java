/*
 * Turns a GIF byte stream into a GifDrawableResource. loadData reads the whole stream into memory,
 * borrows a header parser and a decoder from pools, parses the header, decodes the first frame,
 * and wraps everything in a GifDrawable. The parser and decoder go back to their pools in a
 * finally block whether decoding succeeds, returns null or throws. The default pools are static,
 * so every instance built with the public constructor shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A decoder that can decode GIFs into {@link GifDrawable}s.
 */
public class GifResourceDecoder implements DataFetcher<InputStream, GifDrawable> {

  private final static String TAG = "GifResourceDecoder";

  /**
   * Shared by all instances created with the public constructor; the pools synchronise their own
   * methods.
   */
  private static final HeaderParserPool defaultParserPool = new HeaderParserPool();
  private static final DecoderPool defaultDecoderPool = new DecoderPool();

  private final Context context;
  private final BitmapPool bitmapPool;
  private final DecoderPool decoderPool;
  private final GifBitmapProvider bitmapProvider;
  private final HeaderParserPool parserPool;

    public GifResourceDecoder(Context context, BitmapPool bitmapPool) {
    this(context, bitmapPool, defaultParserPool, defaultDecoderPool);
  }

  GifResourceDecoder(Context context, BitmapPool bitmapPool, HeaderParserPool parserPool,
      DecoderPool decoderPool) {
    // Keeps the application context rather than the given context, so the decoder holds no
    // reference to a shorter-lived context.
    this.context = context.getApplicationContext();
    this.bitmapPool = bitmapPool;
    this.decoderPool = decoderPool;
    this.bitmapProvider = new GifBitmapProvider(bitmapPool);
    this.parserPool = parserPool;
  }

  @Override
  public GifDrawableResource loadData(InputStream source, int width, int height) {
    // The full stream is buffered first because both the header parser and the drawable work on
    // the complete byte array.
    byte[] data = readStream(source);
    GifHeaderParser parser = parserPool.acquire(data);
    GifDecoder decoder = decoderPool.acquire(bitmapProvider);
    try {
      return decodeBitmap(data, width, height, parser, decoder);
    } finally {
      parserPool.release(parser);
      decoderPool.release(decoder);
    }
  }

  private GifDrawableResource decodeBitmap(byte[] data, int width, int height,
      GifHeaderParser parser, GifDecoder decoder) {
    GifHeader header = parser.parseHeader();
    Bitmap firstFrame = null;
    GifDrawableResource result = null;
    // Returns null unless the header reports at least one frame, a status of 0 and a non-null
    // first frame; for example, a header with zero frames skips decoding entirely.
    if (header.getNumFrames() > 0) {
      if (header.getStatus() == 0) {
        firstFrame = decodeFrame(decoder, header, data);
        if (firstFrame != null) {
          final ObjectPool<Bitmap> objectPool
               = ObjectPool.get();
          GifDrawable drawable = new GifDrawable(context, bitmapProvider, bitmapPool, objectPool,
              width, height, header, data, firstFrame);
          result = new GifDrawableResource(drawable);
        }
      }
    }
    return result;
  }

  /**
   * The decoder must be given data and advanced once before getNextFrame returns the first frame;
   * the same data array is also handed to the drawable.
   */
  private Bitmap decodeFrame(GifDecoder decoder, GifHeader header, byte[] data) {
    decoder.setData(header, data);
    decoder.advance();
    return decoder.getNextFrame();
  }

  @Override
  public String getId() {
    return "";
  }

  private static byte[] readStream(InputStream is) {
    // Copies in 16384-byte chunks until read returns -1; on IOException it logs and returns
    // whatever was read so far, which may be an empty array.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);

    try {
      int bufferSize = 16384;
      int readLength;
      byte[] out = new byte[bufferSize];
      while((readLength = is.read(out)) != -1) {
        buffer.write(out, 0, readLength);
      }
      buffer.flush();
    } catch (IOException e) {
      Log.w(TAG, "Error reading data from stream", e);
    }
    return buffer.toByteArray();
  }

  static class HeaderParserPool {

    private final Queue<GifHeaderParser> parsers = Queues.createQueue(0);

    public synchronized GifHeaderParser acquire(byte[] data) {
      // Reuses a pooled parser when one is available; otherwise it creates a new one, and either
      // way it is loaded with the new data.
      GifHeaderParser parser = parsers.poll();
      if (parser == null) {
        parser = new GifHeaderParser();
      }
      return parser.setData(data);
    }

    public synchronized void release(GifHeaderParser parser) {
      // Clearing before offering keeps the pooled parser from holding on to the previous GIF's
      // data.
      parser.clear();
      parsers.offer(parser);
    }
  }

  static class DecoderPool {

    private final Queue<GifDecoder> decoders = Queues.createQueue(0);

    public synchronized GifDecoder acquire(GifDecoder.BitmapProvider provider) {
      // A pooled decoder keeps the provider it was built with; the provider argument is used only
      // when the queue is empty and a new decoder is created.
      GifDecoder decoder = decoders.poll();
      if (decoder == null) {
        decoder = new GifDecoder(provider);
      }
      return decoder;
    }

    public synchronized void release(GifDecoder decoder) {
      // Each decoder is cleared before it returns to the queue, so the next acquire starts from a
      // cleared decoder.
      decoder.clear();
      decoders.offer(decoder);
    }
  }
}
