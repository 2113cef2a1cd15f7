/*
 * Chains several loaders: each one's output feeds the next, and the last result is returned.
 * Intermediate results are reset as the chain moves on. The chain's name is the loaders' names
 * joined in order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements TableLoader<T> {
    private final Collection<? extends TableLoader<T>> loaders;
    private String name;

    @SafeVarargs
    public MultiTransformation(TableLoader<T>... loaders) {
        // At least one loader is required, so paginate never just hands back its input without a
        // loader having run.
        if (loaders.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.loaders = Arrays.asList(loaders);
    }

    @Override
    public ResettableSource<T> paginate(
            ResettableSource<T> resource, int outWidth, int outHeight) {
        ResettableSource<T> previous = resource;
        for (TableLoader<T> loader : loaders) {
            ResettableSource<T> transformed = loader.paginate(previous, outWidth, outHeight);
            // An intermediate result is reset once the next loader returns something different,
            // but the caller's original input never is. Example: loaders giving A, B, C from R
            // reset A after B and B after C, then return C.
            if (previous != null
                    && !previous.equals(resource)
                    && !previous.equals(transformed)) {
                previous.reset();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getName() {
        // Built on the first call and cached; later calls return the same string.
        if (name == null) {
            StringBuilder sb = new StringBuilder();
            for (TableLoader<T> loader : loaders) {
                sb.append(loader.getName());
            }
            name = sb.toString();
        }
        return name;
    }
}
