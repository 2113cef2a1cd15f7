/*
 * Immutable holder for an array pool, a memory cache and a Glide DecodeFormat, together with a
 * Handler bound to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

public final class DecodeOptions {
    private final fj arrayPool;
    private final eu memoryCache;
    private final DecodeFormat decodeFormat;
    /**
     * Bound to the main Looper, so messages posted through it run on the UI thread whichever
     * thread builds the object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DecodeOptions(fj arrayPool, eu memoryCache, DecodeFormat decodeFormat) {
        this.arrayPool = arrayPool;
        this.memoryCache = memoryCache;
        this.decodeFormat = decodeFormat;
    }

}
