package unnamed;

import android.text.TextUtils;

/**
 * Holds the first page's floating (引导点击) entry for the signed-in user. Binding another user
 * drops the entry of the previous one; with no entry the first page shows no floating node.
 */
public class FloatingEntryManager {
    private static FloatingEntryManager sInstance = null;

    private String userId = null;

    private DataEntry floatingEntry = null;

    public static synchronized FloatingEntryManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingEntryManager();
        }
        return sInstance;
    }

    public synchronized void bindUser(String userId) {
        if (!TextUtils.equals(this.userId, userId)) {
            this.userId = userId;
            this.floatingEntry = null;
        }
    }

    public synchronized DataEntry getFloatingEntry() {
        return floatingEntry;
    }
}
