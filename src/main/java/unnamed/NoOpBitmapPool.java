/*
 * BitmapPool that keeps nothing. putBitmap always returns false, both getters always return null,
 * and clearMemory and trimMemory do nothing, so callers must allocate their own bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

/** Fallback bitmap pool that never retains bitmaps. */
public class NoOpBitmapPool implements BitmapPool {
    @Override
    public boolean putBitmap(Bitmap bitmap) {
        return false;
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public void trimMemory(int level) {
    }
}
