/*
 * Runs one cache maintenance pass as a Callable. While holding the cache's own lock, it trims the
 * cache to size. When the journal needs rebuilding, it rebuilds it and zeroes the redundant-op
 * counter.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

class CacheMaintenanceTask implements Callable {
    final DiskCache cache;

    CacheMaintenanceTask(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public Object call() throws IOException {
        return runMaintenance();
    }

    public Void runMaintenance() throws IOException {
        synchronized (this.cache) {
            // A null journal writer makes the whole pass a no-op.
            if (this.cache.journalWriter != null) {
                this.cache.trimToSize();
                if (this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournal();
                    this.cache.redundantOpCount = 0;
                }
            }
        }
        return null;
    }
}
