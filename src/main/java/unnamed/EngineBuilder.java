/*
 * Fills in each unset part of an image loader and then assembles it. createEngine makes the two
 * executors first, then a size calculator that sizes both caches, then the disk cache factory. The
 * engine is built from the cache, the disk factory and both executors. The loader then takes the
 * engine, the caches, the application context and the decode format.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

import java.util.concurrent.ExecutorService;

/**
 * Builds the image loader, creating any caches, executors and the engine that were not set.
 */
public class EngineBuilder {
  private final Context context;
  private ExecutorService diskExecutor;
  private ExecutorService sourceExecutor;
  private BitmapPool memoryCache;
  private CacheRequestHandler bitmapPool;
  private FileStore.Factory memoryCacheFactory;
  private DecodeFormat format;
  private LoadEngine engine;

  public EngineBuilder(Context context) {
    // Only the application context is kept, so the builder never holds on to a short-lived context
    // such as an activity.
    this.context = context.getApplicationContext();
  }

  ImageLoader createEngine() {
    if (diskExecutor == null) {
      // Math.max keeps at least one thread even if the runtime reports zero processors; with 4
      // processors the disk executor gets 4 threads.
      final int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
      diskExecutor = new FifoPriorityThreadPoolExecutor(cores);
    }

    if (sourceExecutor == null) {
      sourceExecutor = new FifoPriorityThreadPoolExecutor(1);
    }

    CacheSizeCalculator calculator = new CacheSizeCalculator(context);

    if (memoryCache == null) {
      // Before Honeycomb no pooling is done and a NoOpBitmapPool is used instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        int size = calculator.getPoolSize();
        memoryCache = new SizedBitmapPool(size);
      } else {
        memoryCache = new NoOpBitmapPool();
      }
    }

    if (bitmapPool == null) {
      bitmapPool = new TrimmableCache(calculator.getCacheSize());
    }

    if (memoryCacheFactory == null) {
      memoryCacheFactory = new InternalDiskCacheFactory(context);
    }

    if (engine == null) {
      // This runs after the cache, factory and executors are set, because the engine takes all
      // four of them.
      engine = new LoadEngine(bitmapPool, memoryCacheFactory, sourceExecutor, diskExecutor);
    }


    if (format == null) {
      format = DecodeFormat.d;
    }
    return new ImageLoader(engine, bitmapPool, memoryCache, context, format);
  }
}
