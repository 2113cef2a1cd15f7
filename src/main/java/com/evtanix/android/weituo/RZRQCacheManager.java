/*
 * Holds raw StuffBaseStruct replies in memory for each account and data type. Each BaseAccount is
 * mapped to a small integer id by testing isMe against stored copies. An unknown account gets the
 * next id, so any lookup, even a read, registers it. Data lives in a two-level SparseArray keyed
 * first by that id and then by data type; invalidate drops one type or, with DATA_TYPE_DEFAULT,
 * the whole account.
 */
package com.evtanix.android.weituo;

import android.util.SparseArray;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class RZRQCacheManager {

    /**
     * Built lazily by double-checked locking in getInstance; volatile lets threads that skip the
     * lock see the finished instance.
     */
    private static volatile RZRQCacheManager sManager;
    private static final Object lock = new Object();
    /**
     * Last id handed out. It is incremented before use, so the first account gets 1 and no id
     * equals ACCOUNT_ID_INVALID.
     */
    private static int sAccountId = 0;

    /**
     * Account id, then data type, then raw struct.
     */
    private SparseArray<SparseArray<StuffBaseStruct>> mRawDataMap = new SparseArray<>();
    /**
     * Account id mapped to the copy made when that account was registered, used for isMe matching.
     */
    private SparseArray<BaseAccount> mAccountMap = new SparseArray<>();

    private RZRQCacheManager() {
    }

    public static RZRQCacheManager getInstance() {
        if (sManager == null) {
            synchronized (lock) {
                if (sManager == null) {
                    sManager = new RZRQCacheManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 缓存原始数据
     *
     * @param account  账户信息
     * @param dataType 数据类型
     * @param data     原始数据对象
     */
    public void setRawData(BaseAccount account, int dataType, StuffBaseStruct data) {
        // A null account yields the invalid id, and nothing is stored.
        int accountId = getAccountId(account);
        if (accountId == Constant.ACCOUNT_ID_INVALID) {
            return;
        }
        SparseArray<StuffBaseStruct> cache = null;
        if (mRawDataMap.indexOfKey(accountId) >= 0) {
            cache = mRawDataMap.get(accountId);
        } else {
            cache = new SparseArray<>();
            mRawDataMap.put(accountId, cache);
        }
        // Replaces any struct already held for this type. A null data still marks the type as
        // present for hasDataType.
        cache.put(dataType, data);
    }

    /**
     * 获取原始数据对象
     *
     * @param dataType 数据类型
     */
    public StuffBaseStruct getRawData(BaseAccount account, int dataType) {
        int accountId = getAccountId(account);
        if (accountId == Constant.ACCOUNT_ID_INVALID) {
            return null;
        }

        SparseArray<StuffBaseStruct> cache = mRawDataMap.get(accountId);
        if (cache == null) {
            return null;
        }

        // Gives null both for a missing type and for a stored null; hasDataType tells the two
        // apart.
        return cache.get(dataType);
    }

    /**
     * 默认dataType，使缓存的数据失效
     */
    public void invalidate(BaseAccount account) {
        invalidate(account, Constant.DATA_TYPE_DEFAULT);
    }

    /**
     * 使缓存的数据失效
     *
     * @param dataType 数据类型
     */
    public void invalidate(BaseAccount account, int dataType) {
        int accountId = getAccountId(account);
        if (accountId == Constant.ACCOUNT_ID_INVALID) {
            return;
        }

        // Example: invalidate(account) passes -1 and drops the account's whole map, while type 1
        // removes only that entry. Either way the account id stays registered.
        if (dataType == Constant.DATA_TYPE_DEFAULT) {
            mRawDataMap.remove(accountId);
        } else {
            SparseArray<StuffBaseStruct> cache = mRawDataMap.get(accountId);
            if (cache != null) {
                cache.remove(dataType);
            }
        }
    }

    /**
     * 是否有相应的数据类型的缓存
     *
     * @param dataType 数据类型
     */
    public boolean hasDataType(BaseAccount account, int dataType) {
        int accountId = getAccountId(account);
        if (accountId == Constant.ACCOUNT_ID_INVALID) {
            return false;
        }

        SparseArray<StuffBaseStruct> cache = mRawDataMap.get(accountId);
        if (cache == null || cache.indexOfKey(dataType) < 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取保存在StuffTableStruct类型的缓存
     *
     * @param dataType 数据类型
     */
    public String[] getValueById(BaseAccount account, int dataType, int fieldId) {
        StuffBaseStruct data = getRawData(account, dataType);
        if (data instanceof StuffTableStruct) {
            StuffTableStruct tableData = (StuffTableStruct) data;
            // Missing data and structs that are not tables both give null.
            return tableData.getData(fieldId);
        }
        return null;
    }

    /**
     * 获取帐号对应的ID，如果没有缓存此账户信息则进行缓存
     */
    private int getAccountId(BaseAccount account) {
        if (account == null) {
            return Constant.ACCOUNT_ID_INVALID;
        }

        // Linear scan with isMe against the stored copies; the first match wins.
        for (int i = 0; i < mAccountMap.size(); i++) {
            BaseAccount tmp = mAccountMap.valueAt(i);
            if (account.isMe(tmp)) {
                return mAccountMap.keyAt(i);
            }
        }
        return generateAccountId(account);
    }

    private int generateAccountId(BaseAccount account) {
        sAccountId++;

        // Stores a new BaseAccount filled by copyData, not the caller's object.
        BaseAccount cacheAccount = new BaseAccount();
        cacheAccount.copyData(account);
        mAccountMap.put(sAccountId, cacheAccount);

        return sAccountId;
    }


    /**
     * DATA_TYPE_DEFAULT shares -1 with ACCOUNT_ID_INVALID and stands for all data types in
     * invalidate.
     */
    public class Constant {
        public static final int ACCOUNT_ID_INVALID = -1;
        public static final int DATA_TYPE_DEFAULT = -1;
        public static final int DATA_TYPE_RZRQ_CREDIT_CHICANG = 1;
    }
}
