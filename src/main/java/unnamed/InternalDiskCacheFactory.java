/*
 * Puts a DiskCacheFactory cache inside context.getCacheDir() through InternalCacheDirProvider; the
 * one-argument constructor supplies a fixed folder name and size argument.
 */
package unnamed;

import android.content.Context;

public final class InternalDiskCacheFactory extends DiskCacheFactory {
    public InternalDiskCacheFactory(Context context) {
        this(context, "image_manager_disk_cache", 262144000);
    }

    public InternalDiskCacheFactory(Context context, String imageManager, int i) {
        super(new InternalCacheDirProvider(context, imageManager), i);
    }
}
