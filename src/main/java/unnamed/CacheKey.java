package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A key of the image caches: equal keys (equals and hashCode) find the same memory entry, and the
 * bytes a key adds to a digest name its disk cache file.
 */
public interface CacheKey {

    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
