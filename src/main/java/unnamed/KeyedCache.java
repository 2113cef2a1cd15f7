/*
 * Cache keys are pooled CacheKey objects made from a model, width and height. get borrows a key
 * for the lookup and gives it back to the pool. put leaves its key in the cache, because the cache
 * still refers to it. The model must be non-null, since equals and hashCode call its methods.
 */
package unnamed;

import java.util.Queue;

/**
 * Caches values keyed by a model together with a width and a height.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the cached value.
 */
public class KeyedCache<A, B> {
  private static final int DEFAULT_CACHE_SIZE = 250;
  private final LruCache<CacheKey<A>, B> cache;

  public KeyedCache() {
    this(DEFAULT_CACHE_SIZE);
  }

  public KeyedCache(int cacheSize) {
    // Storage is delegated to OwnerLruCache with the given capacity, 250 by default.
    cache = new OwnerLruCache(this, cacheSize);
  }

  public B get(A model, int width, int height) {
    CacheKey<A> key = CacheKey.obtain(model, width, height);
    B result = cache.get(key);
    // The key goes back to the pool only after the lookup, and obtain reuses it later.
    key.release();
    return result;
  }

  public void put(A model, int width, int height, B resource) {
    CacheKey<A> key = CacheKey.obtain(model, width, height);
    // The key is not released here, because the cache keeps it as its stored key. Returning it to
    // the pool would let obtain change the key while it is still in use.
    cache.put(key, resource);
  }

  static final class CacheKey<A> {
    private static final Queue<CacheKey<?>> pool = HexEncoder.createQueue(0);

    @SuppressWarnings("unchecked")
    static <A> CacheKey<A> obtain(A currentForcusView, int height, int width) {
      // A pooled key is reused when one is available. Otherwise a new one is made.
      CacheKey<A> result = (CacheKey<A>) pool.poll();
      if (result == null) {
        result = new CacheKey<A>();
      }
      // obtain's parameters are named in the opposite order to init's, so the caller's width still
      // ends up in the width field.
      result.init(currentForcusView, height, width);
      return result;
    }

    private int width;
    private int height;
    private A key;

    private CacheKey() {
    }

    private void init(A key, int width, int height) {
      this.key = key;
      this.width = width;
      this.height = height;
    }

    public void release() {
      pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
      boolean result = false;
      if (o instanceof CacheKey) {
        CacheKey<A> other = (CacheKey<A>) o;
        // Two keys are equal only if width, height and the model all match.
        result = width == other.width && height == other.height && key.equals(other.key);
      }
      return result;
    }

    @Override
    public int hashCode() {
      // Example: height 2, width 3 and a model hash of 5 give 31*(31*2+3)+5 = 2020.
      int result = height;
      result = 31 * result + width;
      result = 31 * result + key.hashCode();
      return result;
    }
  }
}
