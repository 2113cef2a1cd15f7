/*
 * LRU cache owned by a KeyedCache. Each entry that leaves the cache has its key cast to
 * KeyedCache.CacheKey and released, so every key must be a CacheKey.
 */
package unnamed;

class OwnerLruCache extends LruCache {
   final KeyedCache owner;

   OwnerLruCache(KeyedCache keyedCache, int n) {
      super(n);
      this.owner = keyedCache;
   }

   @Override
   protected void onEntryRemoved(Object o, Object o1) {
      this.releaseKey(((KeyedCache.CacheKey) o), o1);
   }

   protected void releaseKey(KeyedCache.CacheKey cacheKey, Object o) {
      cacheKey.release();
   }
}
