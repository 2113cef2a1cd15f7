/*
 * Pairs two classes into one hash key. Equality and hash depend on both classes, in order.
 */
package unnamed;

/**
 * A key made of two classes; set() lets one instance be reused for lookups.
 */
public class TypePair {
    private Class<?> first;
    private Class<?> second;

    public TypePair() {
    }

    public TypePair(Class<?> first, Class<?> second) {
        set(first, second);
    }

    /**
     * An instance already stored as a map key must not be set again, or its hash changes and later
     * lookups miss it.
     */
    public void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Order matters, so (A, B) never equals (B, A). Both fields must be set first, or equals and
     * hashCode throw NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TypePair)) {
            return false;
        }
        TypePair other = (TypePair) o;
        return first.equals(other.first) && second.equals(other.second);
    }

    @Override
    public int hashCode() {
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public String toString() {
        return "TypePair{first=" + first + ", second=" + second + '}';
    }
}
