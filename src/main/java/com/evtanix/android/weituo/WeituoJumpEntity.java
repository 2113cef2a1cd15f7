/*
 * Carries one trading jump target: a purpose type fixed at construction, a stock info that may be
 * replaced later, an optional web operation string, jump ids per business type and a per-type
 * account-list map. The jump-id map is created on the first putJumpId. Until then getJumpId
 * returns null, just as it does for a type that was never put. The account-list map is stored and
 * returned as given, and is null until set.
 */
package com.evtanix.android.weituo;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.JumpId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易的跳转实体,用来保存交易所某个业务的目标信息
 * 
 *
 */
public class WeituoJumpEntity {
    
    /**交易目的类型**/
    private int mWtPurposeType;
    /**股票信息**/
    private EQBasicStockInfo mStockInfo;
    /**json操作**/
    private String mWebOperation;
    /**对各种业务的跳转id**/
    private Map<Integer, JumpId> mJumpIdMap;
    /**委托类型-账户预加载列表**/
    private Map<Integer, List<BaseAccount>> mTargetAccountListMap;
    
    /**
     * 构造函数
     * 
     * @param wtPurposeType 目的类型
     * @param stockInfo     股票信息
     */
    public WeituoJumpEntity(int wtPurposeType, EQBasicStockInfo stockInfo){
        mWtPurposeType = wtPurposeType;
        mStockInfo = stockInfo;
    }

    public int getWtPurposeType() {
        return mWtPurposeType;
    }

    public void setStockInfo(EQBasicStockInfo stockInfo) {
        this.mStockInfo = stockInfo;
    }

    public EQBasicStockInfo getStockInfo() {
        return mStockInfo;
    }
    
    public void setWebOperation(String operation) {
        this.mWebOperation = operation;
    }

    public String getWebOperation() {
        return mWebOperation;
    }
    
    /**
     * Putting the same type again replaces the earlier jump id; HashMap also accepts a null key or
     * value.
     */
    public void putJumpId(Integer weituoType, JumpId jumpId) {
        if (mJumpIdMap == null) {
            mJumpIdMap = new HashMap<Integer, JumpId>();
        }
        mJumpIdMap.put(weituoType, jumpId);
    }
    
    public JumpId getJumpId(Integer weituoType) {
        
        if (mJumpIdMap == null) {
            return null;
        }
        return mJumpIdMap.get(weituoType);
    }

    /**
     * Keeps the caller's map reference itself. Later changes the caller makes to that map show
     * through getTargetAccountListMap.
     */
    public void setTargetAccountListMap(Map<Integer, List<BaseAccount>> accountListMap) {
        this.mTargetAccountListMap = accountListMap;
    }
    
    public Map<Integer, List<BaseAccount>> getTargetAccountListMap(){
        return mTargetAccountListMap;
    }
    
}
