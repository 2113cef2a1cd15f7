/*
 * Creates EngineKey instances by passing all ten arguments through to the constructor unchanged
 * and in the same order, adding no checks or defaults of its own.
 */
package unnamed;

class EngineKeyFactory {
    EngineKeyFactory() {
    }

    public EngineKey createKey(String name, CacheKey parentKey, int width, int height, DataFetcher filterKey, DataFetcher secondaryFilterKey, TableLoader encoderKey, TypedListener decoderKey, ResourceTranscoder sizeKey, Encoder signatureKey) {
        return new EngineKey(name, parentKey, width, height, filterKey, secondaryFilterKey, encoderKey, decoderKey, sizeKey, signatureKey);
    }
}
