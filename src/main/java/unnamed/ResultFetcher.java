/*
 * Maps a source plus two integers to a RawDataFetcher of results.
 */
package unnamed;

public interface ResultFetcher<T, Y> {
    RawDataFetcher<Y> fetch(T source, int first, int second);
}
