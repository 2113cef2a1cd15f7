/*
 * Keeps raw reply structures in memory per account and per data type, behind a lazily created
 * singleton. Each BaseAccount maps to a small integer id, found by checking stored copies with
 * isMe. An unseen account gets the next id on its first lookup, so any read, write, check or
 * invalidate registers it. Data sits in a two-level SparseArray keyed by account id and then data
 * type. updateCacheData fills the DATA_TYPE_HKUS_CHICANG slot for the last selected account and
 * then calls setHKUSChengbenCacheUpdated(true).
 */
package com.evtanix.android.weituo.hkustrade.viewinterface;

import android.util.SparseArray;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class HKUSCacheManager {

    public class Constant {
        /**
         * -1 marks "no id" and is returned only for a null account. Real ids start at 1 because
         * sAccountId is incremented before use.
         */
        public static final int ACCOUNT_ID_INVALID = -1;
        public static final int DATA_TYPE_HKUS_CHICANG = 1;
    }

    /**
     * Maps an id to a stored copy of an account and is searched linearly by getAccountId. This
     * class adds entries but never removes them.
     */
    private SparseArray<BaseAccount> mAccountMap;

    private SparseArray<SparseArray<StuffBaseStruct>> mRawDataMap;


    private static final Object lock = new Object();

    private static int sAccountId = 0;

    private static volatile HKUSCacheManager sHKUSCacheManager;

    private HKUSCacheManager() {
        mAccountMap = new SparseArray<>();

        mRawDataMap = new SparseArray<>();
    }


    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance. The second check inside lock stops two threads from each creating one.
     */
    public static HKUSCacheManager getInstance(){
        if (sHKUSCacheManager == null) {
            synchronized (lock) {
                if (sHKUSCacheManager == null) {
                    sHKUSCacheManager = new HKUSCacheManager();
                }
            }
        }
        return sHKUSCacheManager;
    }

    /**
     * Creates the inner map on first use for the account and replaces any earlier value for that
     * dataType. A null account stores nothing.
     */
    public void setRawData(BaseAccount account, int dataType, StuffBaseStruct rawData){
        int accountId = getAccountId(account);

        if (accountId == Constant.ACCOUNT_ID_INVALID){
            return;
        }

        SparseArray<StuffBaseStruct> valueMap;

        if (mRawDataMap.indexOfKey(accountId) >= 0){
            valueMap = mRawDataMap.get(accountId);
        }else {
            valueMap = new SparseArray<>();
            mRawDataMap.put(accountId, valueMap);
        }

        valueMap.put(dataType, rawData);
    }

    /**
     * Returns null for a null account, for an account with nothing stored, or for a type that is
     * absent. The lookup still registers an account it has not seen before.
     */
    public StuffBaseStruct getRawData(BaseAccount account, int dataType){

        int accountId = getAccountId(account);

        if (accountId == Constant.ACCOUNT_ID_INVALID){
            return null;
        }

        SparseArray<StuffBaseStruct> valueMap = mRawDataMap.get(accountId);

        if (valueMap == null){
            return null;
        }
        return valueMap.get(dataType);

    }

    /**
     * Stores rawData only when its getAccount() matches the last selected account by isMe, so a
     * reply for any other account is dropped rather than cached.
     */
    public void updateCacheData(StuffBaseStruct rawData){
        if (rawData == null){
            return;
        }

        BaseAccount currentAccount = WeituoAccountManager.getInstance().getLastSelectAccount();

        if (currentAccount != null
                && currentAccount.isMe(rawData.getAccount())) {

            setRawData(currentAccount, Constant.DATA_TYPE_HKUS_CHICANG, rawData);

            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setHKUSChengbenCacheUpdated(true);
            }
        }
    }

    /**
     * Here -1 means every data type, so the whole inner map for the account is removed. For that
     * reason -1 cannot serve as a real data type.
     */
    public void invalidate(BaseAccount account){
        invalidate(account, -1);
    }

    public void invalidate(BaseAccount account, int dataType){
        int accountId = getAccountId(account);

        if (accountId == Constant.ACCOUNT_ID_INVALID){
            return;
        }

        if (dataType == -1){
            mRawDataMap.remove(accountId);
        }else {
            SparseArray<StuffBaseStruct> valueMap = mRawDataMap.get(accountId);
            if (valueMap != null){
                valueMap.remove(dataType);
            }
        }
    }

    public boolean hasDataType(BaseAccount account, int dataType){
        int accountId = getAccountId(account);

        if (accountId == Constant.ACCOUNT_ID_INVALID){
            return false;
        }

        SparseArray<StuffBaseStruct> valueMap = mRawDataMap.get(accountId);

        return valueMap != null && valueMap.indexOfKey(dataType) >= 0;
    }

    /**
     * Returns getData(id) only when the cached value is a StuffTableStruct. Otherwise it returns
     * null, including when nothing is cached.
     */
    public String[] getValueById(BaseAccount account, int dataType, int id){
        StuffBaseStruct rawData = getRawData(account, dataType);

        if (rawData instanceof StuffTableStruct){
            return ((StuffTableStruct) rawData).getData(id);
        }


        return null;
    }

    /**
     * An account that is not found is registered with a fresh id, so even read-only callers grow
     * mAccountMap. The caller's isMe is tested against each stored copy, and when several match,
     * the lowest id wins.
     */
    private int getAccountId(BaseAccount account){
        if (account == null){
            return Constant.ACCOUNT_ID_INVALID;
        }
        for (int i = 0; i < mAccountMap.size(); i ++){
            BaseAccount currentAccount = mAccountMap.valueAt(i);
            if (account.isMe(currentAccount)){
                return mAccountMap.keyAt(i);
            }

        }

        int accountId = generateAccountId(account);

        return accountId;
    }

    private int generateAccountId(BaseAccount account) {
        sAccountId ++;

        // The map keeps a new BaseAccount filled by copyData, not the caller's object.
        BaseAccount localAccount = new BaseAccount();
        localAccount.copyData(account);

        mAccountMap.put(sAccountId, localAccount);

        return sAccountId;
    }
}
