package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most maxSize entries; a get or put makes an entry the newest, and a put beyond the
 * bound evicts the eldest entries, each reported through onEntryRemoved.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> cache = new LinkedHashMap<K, V>(100, 0.75f, true);
    private final int maxSize;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public V get(K key) {
        return cache.get(key);
    }

    /**
     * Returns the value the key held before, or null. The replaced value is not reported as
     * removed; only evicted entries are.
     */
    public V put(K key, V value) {
        V previous = cache.put(key, value);
        trimToSize(maxSize);
        return previous;
    }

    private void trimToSize(int size) {
        Iterator<Map.Entry<K, V>> iterator = cache.entrySet().iterator();
        while (cache.size() > size && iterator.hasNext()) {
            Map.Entry<K, V> eldest = iterator.next();
            iterator.remove();
            onEntryRemoved(eldest.getKey(), eldest.getValue());
        }
    }

    /**
     * Called for every evicted entry; does nothing here.
     */
    protected void onEntryRemoved(K key, V value) {
    }
}
