/*
 * Maps pairs of model class and resource class to ViewFactory instances and caches the
 * ResultFetcher each factory creates. load checks the cache first. On a miss it looks for an exact
 * factory, then falls back to one registered for a supertype or interface of the model class. It
 * caches either the new fetcher or a shared empty marker when nothing is found. register clears
 * the whole cache, and every public method is synchronized on the registry.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TypeRegistry {

    /**
     * Marker cached for pairs that have no factory, so repeated misses skip the search; load turns
     * it back into null.
     */
    private static final ResultFetcher EMPTY_LOADER = new EmptyLoader();

    private final Context context;
    private final Map<Class, Map<Class, ViewFactory>> loaderFactories
            = new HashMap<Class, Map<Class, ViewFactory>>();
    private final Map<Class, Map<Class, ResultFetcher>> resourceCache
            = new HashMap<Class, Map<Class, ResultFetcher>>();

    public TypeRegistry(Context context) {
        // Only the application context is kept, and it is the one handed to factories.
        this.context = context.getApplicationContext();
    }

    public synchronized <T, Y> ViewFactory<T, Y> register(Class<T> modelClass, Class<Y> resourceClass,
            ViewFactory<T, Y> factory) {
        // Cleared on every registration, including replacements, because any cached fetcher or
        // empty marker may now resolve differently.
        resourceCache.clear();

        Map<Class, ViewFactory> resourceFactories = loaderFactories.get(modelClass);
        if (resourceFactories == null) {
            resourceFactories = new HashMap<Class, ViewFactory>();
            loaderFactories.put(modelClass, resourceFactories);
        }

        ViewFactory<T, Y> previous = resourceFactories.put(resourceClass, factory);

        // Example: if factory F is registered under both A and B and A's entry is replaced, F is
        // still found under B, so null is returned.
        if (previous != null) {
            // the replaced factory counts as removed only if no model class still uses it
            for (Map<Class, ViewFactory> currentFactories : loaderFactories.values()) {
                if (currentFactories.containsValue(previous)) {
                    previous = null;
                    break;
                }
            }
        }

        return previous;
    }

    public synchronized <T, Y> ResultFetcher<T, Y> load(Class<T> modelClass, Class<Y> resourceClass) {
        ResultFetcher<T, Y> result = getCachedLoader(modelClass, resourceClass);
        if (result != null) {
            if (EMPTY_LOADER.equals(result)) {
                result = null;
            }
            return result;
        }

        final ViewFactory<T, Y> factory = findFactory(modelClass, resourceClass);
        if (factory != null) {
            // A fetcher is created at most once per pair until the next register clears the cache.
            result = factory.create(context, this);
            cacheLoader(modelClass, resourceClass, result);
        } else {
            markEmpty(modelClass, resourceClass);
        }

        return result;
    }

    private <T, Y> void markEmpty(Class<T> modelClass, Class<Y> resourceClass) {
        cacheLoader(modelClass, resourceClass, (ResultFetcher<T, Y>) EMPTY_LOADER);
    }

    private <T, Y> void cacheLoader(Class<T> modelClass, Class<Y> resourceClass,
                                       ResultFetcher<T, Y> result) {
        Map<Class, ResultFetcher> resourceToLoaders = resourceCache.get(modelClass);
        if (resourceToLoaders == null) {
            resourceToLoaders = new HashMap<Class, ResultFetcher>();
            resourceCache.put(modelClass, resourceToLoaders);
        }
        resourceToLoaders.put(resourceClass, result);
    }

    private <T, Y> ResultFetcher<T, Y> getCachedLoader(Class<T> modelClass, Class<Y> resourceClass) {
        Map<Class, ResultFetcher> resourceToLoaders = resourceCache.get(modelClass);
        return resourceToLoaders != null ? (ResultFetcher<T, Y>) resourceToLoaders.get(resourceClass) : null;
    }

    private <T, Y> ViewFactory<T, Y> findFactory(Class<T> modelClass, Class<Y> resourceClass) {
        Map<Class, ViewFactory> resourceToFactories = loaderFactories.get(modelClass);
        ViewFactory<T, Y> result =
                resourceToFactories != null ? (ViewFactory<T, Y>) resourceToFactories.get(resourceClass) : null;
        if (result == null) {
            // When several registered supertypes match, the HashMap's iteration order decides
            // which one wins, for example Object versus an interface of the model class.
            for (Class<? super T> registeredModelClass : loaderFactories.keySet()) {
                if (registeredModelClass.isAssignableFrom(modelClass)) {
                    resourceToFactories = loaderFactories.get(registeredModelClass);
                    if (resourceToFactories != null) {
                        result = (ViewFactory<T, Y>) resourceToFactories.get(resourceClass);
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
