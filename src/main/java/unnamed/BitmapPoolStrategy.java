/*
 * Pool strategy interface: it takes, creates and releases bitmaps, builds keys from two ints and a
 * config or from a bitmap, and reports sizes.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapPoolStrategy {
    Bitmap takeBitmap();

    Bitmap createBitmap(int i, int i2, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    String keyFor(int i, int i2, Bitmap.Config config);

    String keyOf(Bitmap bitmap);

    int sizeOf(Bitmap bitmap);
}
