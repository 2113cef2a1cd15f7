/*
 * Memoizes SHA-256 hex digests of CacheKey objects in an LruCache constructed with size 1000. The
 * lookup and the store each lock the cache separately, and the digest is computed outside the
 * lock. Two threads that miss on the same key may both hash it, and the later put wins.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestCache
{
    private final LruCache<CacheKey, String> cache = new LruCache<>(1000);

    public String cachedDigest(CacheKey paramCacheKey)
    {
        String str;
        synchronized (this.cache)
        {
            str = this.cache.get(paramCacheKey);
        }
        if (str == null)
        {
            try
            {
                MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-256");
                // The key decides which bytes are hashed; AppSignatureHelper.HexEncoder turns the
                // resulting digest into the stored string.
                paramCacheKey.updateDigest(localMessageDigest);
                str = AppSignatureHelper.HexEncoder.toHex(localMessageDigest.digest());
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException)
            {
                localUnsupportedEncodingException.printStackTrace();
            }
            catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
            {
                localNoSuchAlgorithmException.printStackTrace();
            }
            synchronized (this.cache)
            {
                this.cache.put(paramCacheKey, str);
            }
        }
        return str;
    }
}
