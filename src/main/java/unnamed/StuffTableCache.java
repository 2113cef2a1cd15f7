/*
 * Process-wide cache of reply structures keyed first by account and then by table id. The first
 * time an account is seen, a copy of it is registered under a new increasing integer id; later
 * lookups match stored copies with BaseAccount.isMe and reuse that id. put, get, contains and
 * getRow all go through findKeyIndex, so even a read registers an account it does not know.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.util.SparseArray;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class StuffTableCache {
    private static volatile StuffTableCache instance;
    private static final Object lock = new Object();

    /**
     * Static counter for registered accounts; the first account registered gets id 1.
     */
    private static int nextKeyId = 0;

    /**
     * 以登记的键ID作为键，对应一个SparseArray，其键为子项表的ID
     */
    private SparseArray<SparseArray<StuffBaseStruct>> stuffTables = new SparseArray<SparseArray<StuffBaseStruct>>();

    /**
     * 已登记的键及其副本，以键ID存放
     */
    private SparseArray<BaseAccount> keys = new SparseArray<BaseAccount>();

    private StuffTableCache() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built instance.
     */
    public static StuffTableCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StuffTableCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null account is ignored; a second put for the same account and id replaces the earlier
     * struct.
     */
    public void put(BaseAccount key, int id, StuffBaseStruct dataMessage) {
        int keyId = findKeyIndex(key);

        if (keyId != -1) {

            SparseArray<StuffBaseStruct> stuffTable;
            if (stuffTables.indexOfKey(keyId) >= 0) {
                stuffTable = stuffTables.get(keyId);
            } else {
                stuffTable = new SparseArray<StuffBaseStruct>();
                stuffTables.put(keyId, stuffTable);
            }

            stuffTable.put(id, dataMessage);
        }
    }

    public StuffBaseStruct get(BaseAccount key, int id) {
        int keyId = findKeyIndex(key);
        StuffBaseStruct ret = null;

        if (keyId != -1) {
            SparseArray<StuffBaseStruct> stuffTable = stuffTables.get(keyId);

            if (stuffTable != null) {
                ret = stuffTable.get(id);
            }
        }
        return ret;
    }

    public boolean contains(BaseAccount key, int id) {
        int keyId = findKeyIndex(key);
        boolean ret = false;

        if (keyId != -1) {
            SparseArray<StuffBaseStruct> stuffTable = stuffTables.get(keyId);
            ret = stuffTable != null && stuffTable.indexOfKey(id) >= 0;
        }

        return ret;
    }

    /**
     * Returns null unless the cached struct is a StuffTableStruct.
     */
    public String[] getRow(BaseAccount key, int id, int position) {
        StuffBaseStruct dataMessage = get(key, id);

        if (dataMessage instanceof StuffTableStruct) {
            return ((StuffTableStruct) dataMessage).getData(position);
        }

        return null;
    }

    private int findKeyIndex(BaseAccount key) {
        if (key != null) {
            for (int i = 0; i < keys.size(); i++) {
                BaseAccount item = keys.valueAt(i);
                // Matching uses isMe rather than equals, so any account that a stored copy accepts
                // reuses that copy's id.
                if (key.isMe(item)) {
                    return keys.keyAt(i);
                }
            }
            return registerAccount(key);
        }
        return -1;
    }

    private int registerAccount(BaseAccount account) {
        nextKeyId++;
        // The caller's object is not stored; a new BaseAccount filled by copyData is stored
        // instead.
        BaseAccount ownAccount = new BaseAccount();
        ownAccount.copyData(account);
        keys.put(nextKeyId, ownAccount);
        return nextKeyId;
    }
}
