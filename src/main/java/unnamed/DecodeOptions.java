package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

public final class DecodeOptions {
    private final CacheRequestHandler arrayPool;
    private final BitmapPool memoryCache;
    private final DecodeFormat decodeFormat;
    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DecodeOptions(CacheRequestHandler arrayPool, BitmapPool memoryCache, DecodeFormat decodeFormat) {
        this.arrayPool = arrayPool;
        this.memoryCache = memoryCache;
        this.decodeFormat = decodeFormat;
    }

}
