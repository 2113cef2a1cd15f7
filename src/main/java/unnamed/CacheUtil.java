package unnamed;

import java.nio.charset.Charset;

/**
 * The charset of the cache's line files: LineReader accepts this one alone.
 */
final class CacheUtil {
    static final Charset CHARSET = Charset.forName("US-ASCII");

    private CacheUtil() {
    }
}
