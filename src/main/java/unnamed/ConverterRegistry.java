/*
 * Maps a pair of classes to a DecoderEncoderProvider; find falls back to EmptyDataProvider's
 * instance for unregistered pairs, so it never returns null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConverterRegistry {
    /**
     * Reused for every lookup across all registries, so set and get must stay inside
     * synchronized(lookupKey).
     */
    private static final TypePair lookupKey = new TypePair();
    private final Map<TypePair, DecoderEncoderProvider<?, ?>> converters = new HashMap<TypePair, DecoderEncoderProvider<?, ?>>();

    public <T, Z> void register(Class<T> resourceClass, Class<Z> dataClass,
            DecoderEncoderProvider<T, Z> converter) {
        // Stores a new key because lookupKey is mutated on each lookup; re-registering a pair
        // replaces the old provider.
        converters.put(new TypePair(resourceClass, dataClass), converter);
    }

    @SuppressWarnings("unchecked") /** Assume that a DataProvider for type T will produce data of type Z */
    public <T, Z> DecoderEncoderProvider<T, Z> find(Class<T> resourceClass, Class<Z> dataClass) {
        DecoderEncoderProvider<T, Z> result;
        synchronized (lookupKey) {
            lookupKey.set(resourceClass, dataClass);
            result = (DecoderEncoderProvider<T, Z>) converters.get(lookupKey);
        }
        if (result == null) {
            result = (DecoderEncoderProvider<T, Z>) EmptyDataProvider.getInstance();
        }
		return result;
    }
}
