/*
 * Creates a FileCache in a directory that is looked up only when create is called. The flags given
 * at construction are passed unchanged to FileCaches.open.
 */
package unnamed;

import java.io.File;

public class DiskCacheFactory implements FileCache.CacheFactory {
    private final int flags;
    private final CacheDirProvider supplier;

    public interface CacheDirProvider {
        File getDir();
    }

    public DiskCacheFactory(CacheDirProvider cacheDirSupplier, int supportedFlags) {
        this.flags = supportedFlags;
        this.supplier = cacheDirSupplier;
    }

    @Override
    public FileCache create() {
        // A null directory, or one that can't be created and isn't an existing directory, yields
        // null instead of an exception, so callers must check the result.
        File cache = this.supplier.getDir();
        if (cache == null) {
            return null;
        }
        // mkdirs returns false for a directory that already exists, hence the second test.
        if (cache.mkdirs() || (cache.exists() && cache.isDirectory())) {
            return FileCaches.open(cache, this.flags);
        }
        return null;
    }
}
