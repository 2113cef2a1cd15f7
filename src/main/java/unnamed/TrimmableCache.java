/*
 * Size-bounded cache of ResettableSource values keyed by CacheKey, where each entry weighs its
 * getSize() and evicted values go to an optional ResultCallback. Callers take entries out with
 * createRequest and shrink the cache by level through removeItem.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * 按大小限制的缓存，可根据内存整理级别清理
 */
public class TrimmableCache extends BoundedCache<CacheKey, ResettableSource<?>> implements CacheRequestHandler {
    
    private ResultCallback callback;
    
    @Override
    public ResettableSource createRequest(CacheKey cacheKey) {
        // This returns the entry and removes it in the same step, so a stored value can be taken
        // only once.
        return super.remove(cacheKey);
    }
    
    public TrimmableCache(int size) {
        super(size);
    }

    @Override
    public void setCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    protected void onEntryEvicted(CacheKey key, ResettableSource<?> oldValue) {
        // When no callback has been set, evictions are not reported anywhere.
        if(null != callback) {
            callback.onValueRemoved(oldValue);
        }
    }

    @Override
    protected int sizeOf(ResettableSource<?> oldValue) {
        return oldValue.getSize();
    }

    /**
     * 级别 >= 60 时全部清空，>= 40 时缩减到当前大小的一半
     */
    @Override
    @SuppressLint("InlinedApi")
    public void removeItem(int level) {
        if(level >= 60) {
            clearAll();
        } else if(level >= 40) {
            // For example, a current size of 1000 is trimmed to 500; levels below 40 leave the
            // cache untouched.
            trimToSize(getCurrentSize() / 2);
        }
    }
}
