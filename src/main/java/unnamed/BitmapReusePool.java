/*
 * Interface for a pool that stores bitmaps for reuse, returns them by width, height and Config,
 * and clears or trims memory.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapReusePool {
    boolean put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);
}
