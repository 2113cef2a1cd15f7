/*
 * Handler for cache requests: it builds a request source for a key, processes a response source
 * for a key, and reports results through a callback.
 */
package unnamed;

public interface CacheRequestHandler {
    ResettableSource<?> processResponse(CacheKey key, ResettableSource<?> source);
    ResettableSource<?> createRequest(CacheKey key);
    void removeItem(int index);
    void reset();
    void setCallback(ResultCallback callback);

    interface ResultCallback {
        void onResult(ResettableSource<?> result);
    }
}
