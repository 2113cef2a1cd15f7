package unnamed;

import android.graphics.Bitmap;

/**
 * Keeps bitmaps that are no longer shown so that decoding can reuse them.
 */
public interface BitmapPool {

    /** Offers a bitmap to the pool; false when the pool does not keep it. */
    boolean putBitmap(Bitmap bitmap);

    /** A bitmap of that size and config with its pixels cleared, or null when none is kept. */
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    /** A bitmap of that size and config whose pixels may still hold old content, or null. */
    Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);
}
