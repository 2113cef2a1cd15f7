package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Helpers of the bitmap pools and key pools: bitmap byte sizes and the queues that hold pooled
 * keys.
 */
final class HexEncoder {

    private HexEncoder() {
    }

    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<T>(size);
    }

    /**
     * The bytes the bitmap holds: its allocation from API 19 on, where a reconfigured bitmap may
     * hold more than its current size needs.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getHeight() * bitmap.getRowBytes();
    }

    public static int getBitmapSize(int width, int height, Bitmap.Config config) {
        return width * height * getBytesPerPixel(config);
    }

    /**
     * A null config counts as ARGB_8888, the config a bitmap is decoded to by default.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case ARGB_8888:
            default:
                return 4;
        }
    }
}
