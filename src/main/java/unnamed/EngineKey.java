/*
 * Builds a cache key that identifies a resource by its name, a parent key, a width and height, and
 * six optional parts. Each part is compared by its getId or getName string, not by object
 * identity. equals, hashCode and the digest update must agree for the key to work in hash maps and
 * digest-based lookups. The hash code, the description string and the delegate key are each
 * computed on first use and then reused. A null name or parentKey makes equals, hashCode and
 * updateDigest throw, so both must be set.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

class EngineKey implements CacheKey {
    private final String name;
    private final CacheKey parentKey;
    private final int width;
    private final int height;
    private final DataFetcher filterKey;
    private final DataFetcher secondaryFilterKey;
    private final TableLoader encoderKey;
    private final TypedListener decoderKey;
    private final ResourceTranscoder sizeKey;
    private final Encoder signatureKey;
    /**
     * A value of 0 means "not yet computed", so a key whose real hash is 0 is recomputed on every
     * call.
     */
    private int cachedHash;
    private String description;
    /**
     * Built lazily from name and parentKey only, so two keys that differ only in size or in the
     * optional parts share an equal delegate.
     */
    private CacheKey delegate;

    public EngineKey(String name, CacheKey parentKey, int width, int height, DataFetcher filterKey, DataFetcher secondaryFilterKey, TableLoader encoderKey, TypedListener decoderKey, ResourceTranscoder sizeKey, Encoder signatureKey) {
        this.name = name;
        this.parentKey = parentKey;
        this.width = width;
        this.height = height;
        this.filterKey = filterKey;
        this.secondaryFilterKey = secondaryFilterKey;
        this.encoderKey = encoderKey;
        this.decoderKey = decoderKey;
        this.sizeKey = sizeKey;
        this.signatureKey = signatureKey;
    }

    /**
     * Returns the same DigestKey instance on every call once it has been created.
     */
    public CacheKey getDelegate() {
        if (this.delegate == null) {
            this.delegate = new DigestKey(this.name, this.parentKey);
        }
        return this.delegate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EngineKey engineKey = (EngineKey) obj;
        // A null part equals only a null part. The XOR is true when exactly one side is null, and
        // getName or getId is reached only when both sides are non-null.
        if (!this.name.equals(engineKey.name) || !this.parentKey.equals(engineKey.parentKey) || this.height != engineKey.height || this.width != engineKey.width || ((this.encoderKey == null ^ (engineKey.encoderKey == null)) || (this.encoderKey != null && !this.encoderKey.getName().equals(engineKey.encoderKey.getName())))) {
            return false;
        }
        if ((this.secondaryFilterKey == null ^ (engineKey.secondaryFilterKey == null)) || (this.secondaryFilterKey != null && !this.secondaryFilterKey.getId().equals(engineKey.secondaryFilterKey.getId()))) {
            return false;
        }
        if ((this.filterKey == null ^ (engineKey.filterKey == null)) || (this.filterKey != null && !this.filterKey.getId().equals(engineKey.filterKey.getId()))) {
            return false;
        }
        if ((this.decoderKey == null ^ (engineKey.decoderKey == null)) || (this.decoderKey != null && !this.decoderKey.getId().equals(engineKey.decoderKey.getId()))) {
            return false;
        }
        if ((this.sizeKey == null ^ (engineKey.sizeKey == null)) || (this.sizeKey != null && !this.sizeKey.getId().equals(engineKey.sizeKey.getId()))) {
            return false;
        }
        if ((this.signatureKey == null ^ (engineKey.signatureKey == null)) || (this.signatureKey != null && !this.signatureKey.getId().equals(engineKey.signatureKey.getId()))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step computes h = h * 31 + field. For example, if name hashes to 1 and parentKey to
        // 2, the first two steps give 1 * 31 + 2 = 33. The int arithmetic wraps silently on
        // overflow.
        if (this.cachedHash == 0) {
            this.cachedHash = this.name.hashCode();
            this.cachedHash = (this.cachedHash * 31) + this.parentKey.hashCode();
            this.cachedHash = (this.cachedHash * 31) + this.width;
            this.cachedHash = (this.cachedHash * 31) + this.height;
            // A null part adds 0. This matches equals, which treats two null parts as equal.
            this.cachedHash = (this.cachedHash * 31) + (this.filterKey != null ? this.filterKey.getId().hashCode() : 0);
            this.cachedHash = (this.cachedHash * 31) + (this.secondaryFilterKey != null ? this.secondaryFilterKey.getId().hashCode() : 0);
            this.cachedHash = (this.cachedHash * 31) + (this.encoderKey != null ? this.encoderKey.getName().hashCode() : 0);
            this.cachedHash = (this.cachedHash * 31) + (this.decoderKey != null ? this.decoderKey.getId().hashCode() : 0);
            this.cachedHash = (this.cachedHash * 31) + (this.sizeKey != null ? this.sizeKey.getId().hashCode() : 0);
            EngineKey engineKey = this;
            engineKey.cachedHash = (engineKey.cachedHash * 31) + (this.signatureKey != null ? this.signatureKey.getId().hashCode() : 0);
        }
        return this.cachedHash;
    }

    @Override
    public String toString() {
        if (this.description == null) {
            // Null parts show as empty quotes, for example 'id'+''+... The string is built once
            // and cached, so the parts' ids are assumed not to change after construction.
            this.description = "EngineKey{" + this.name + '+' + this.parentKey + "+[" + this.width + 'x' + this.height + "]+'" + (this.filterKey != null ? this.filterKey.getId() : "") + '\'' + '+' + '\'' + (this.secondaryFilterKey != null ? this.secondaryFilterKey.getId() : "") + '\'' + '+' + '\'' + (this.encoderKey != null ? this.encoderKey.getName() : "") + '\'' + '+' + '\'' + (this.decoderKey != null ? this.decoderKey.getId() : "") + '\'' + '+' + '\'' + (this.sizeKey != null ? this.sizeKey.getId() : "") + '\'' + '+' + '\'' + (this.signatureKey != null ? this.signatureKey.getId() : "") + '\'' + '}';
        }
        return this.description;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // ByteBuffer is big-endian by default. For example, width 100 and height 50 become the
        // bytes 00 00 00 64 00 00 00 32.
        byte[] array = ByteBuffer.allocate(8).putInt(this.width).putInt(this.height).array();
        // The parent's bytes go first, then the name, then the size, then the parts in a fixed
        // order. Changing the order changes every digest produced.
        this.parentKey.updateDigest(messageDigest);
        messageDigest.update(this.name.getBytes("UTF-8"));
        messageDigest.update(array);
        // A null part is fed in as an empty string, which adds no bytes to the digest.
        messageDigest.update((this.filterKey != null ? this.filterKey.getId() : "").getBytes("UTF-8"));
        messageDigest.update((this.secondaryFilterKey != null ? this.secondaryFilterKey.getId() : "").getBytes("UTF-8"));
        messageDigest.update((this.encoderKey != null ? this.encoderKey.getName() : "").getBytes("UTF-8"));
        messageDigest.update((this.decoderKey != null ? this.decoderKey.getId() : "").getBytes("UTF-8"));
        messageDigest.update((this.signatureKey != null ? this.signatureKey.getId() : "").getBytes("UTF-8"));
    }
}
