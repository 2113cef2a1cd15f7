/*
 * Supplies DiskCacheFactory with a directory: the app's internal cache dir, or a child of it named
 * subDirName when that is non-null. A null cache dir yields null, and the child File is not
 * created here.
 */
package unnamed;

import android.content.Context;

import java.io.File;

class InternalCacheDirProvider implements DiskCacheFactory.CacheDirProvider {
    final Context context;
    final String subDirName;

    InternalCacheDirProvider(Context context, String dirName) {
        this.context = context;
        subDirName = dirName;
    }

    @Override
    public File getDir() {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        } else {
            return subDirName != null ? new File(cacheDir, subDirName) : cacheDir;
        }
    }
}
