/*
 * Builds a ResultFetcher from a Context and TypeRegistry, and offers a release call.
 */
package unnamed;

import android.content.Context;

public interface ViewFactory<T, Y> {
    ResultFetcher<T, Y> create(Context context, TypeRegistry typeRegistry);

    void release();
}
