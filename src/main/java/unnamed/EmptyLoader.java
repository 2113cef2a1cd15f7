package unnamed;

/**
 * The fetcher TypeRegistry caches for a model and resource pair that has no factory. It fetches
 * nothing.
 */
public class EmptyLoader<T, Y> implements ResultFetcher<T, Y> {
    @Override
    public RawDataFetcher<Y> fetch(T source, int first, int second) {
        return null;
    }
}
