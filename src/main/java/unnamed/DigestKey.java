/*
 * A cache key that puts a string in front of another CacheKey. Two keys are equal only when both
 * the string and the wrapped key are equal, and the hash is the key's hash times 31 plus the inner
 * hash. updateDigest feeds the string's UTF-8 bytes before the wrapped key's data, so the order of
 * wrapping changes the digest.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

class DigestKey implements CacheKey {

    private final CacheKey inner;
    private final String key;

    public DigestKey(String key, CacheKey inner) {
        this.key = key;
        this.inner = inner;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if ( this != o ) {
            if ( o == null || getClass() != o.getClass() ) {
                result = false;
            } else {
                DigestKey that = (DigestKey) o;
                if ( !key.equals( that.key ) ) {
                    result = false;
                } else if ( !inner.equals( that.inner ) ) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + inner.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update( key.getBytes( "UTF-8" ) );
        inner.updateDigest( messageDigest );
    }
}
