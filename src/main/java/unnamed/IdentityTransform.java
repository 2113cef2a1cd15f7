/*
 * A shared, stateless TableLoader that applies no pagination. paginate returns the given source
 * whatever page and size are asked, and one instance serves every type T.
 */
package unnamed;

public class IdentityTransform<T> implements TableLoader<T> {

    private static final TableLoader<?> EMPTY_TRANSFORM = new IdentityTransform<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransform<T> getInstance() {
        return (IdentityTransform<T>) EMPTY_TRANSFORM;
    }

    @Override
    public ResettableSource<T> paginate(ResettableSource<T> source, int currentPage, int pageSize) {
        return source;
    }

    @Override
    public String getName() {
        return "";
    }
}
