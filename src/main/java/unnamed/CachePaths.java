/*
 * Builds two cache directory paths once, when the class is first loaded, under the application's
 * cache directory.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;

public class CachePaths {
    public static String imageCacheDir;
    public static String commentCacheDir;

    static {
        // Each path ends with a separator, e.g. <cache>/lgt/img/, so callers can append a file
        // name directly.
        String cacheBaseDir = HexinApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "lgt" + File.separator;
        imageCacheDir = cacheBaseDir + "img" + File.separator;
        commentCacheDir = cacheBaseDir + "comment" + File.separator;
    }
}
