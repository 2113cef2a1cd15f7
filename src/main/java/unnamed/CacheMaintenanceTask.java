package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

class CacheMaintenanceTask implements Callable {
    final DiskCache this$0;

    CacheMaintenanceTask(DiskCache this$0) {
        this.this$0 = this$0;
    }

    @Override
    public Object call() throws IOException {
        return runMaintenance();
    }

    public Void runMaintenance() throws IOException {
        synchronized (this.this$0) {
            // A null journal writer means the cache is closed, so nothing runs. Trimming comes
            // before the rebuild check, and the redundant-op count resets only after a rebuild.
            if (this.this$0.journalWriter != null) {
                this.this$0.trimToSize();
                if (this.this$0.journalRebuildRequired()) {
                    this.this$0.rebuildJournal();
                    this.this$0.redundantOpCount = 0;
                }
            }
        }
        return null;
    }
}
