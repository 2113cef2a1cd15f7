/*
 * Keeps, per trading account, the stocks from one-key subscription with each stock's status, and
 * persists that map as JSON in apply_stock_data.txt under the app files directory. The single
 * instance loads the file when it is first created. addOneKeyApplyStockList adds new batches in
 * memory. When a progress dialog closes, its results come back through
 * applyStopAndRecheckApplyStockStatus, which also syncs successes to the cloud, notifies the
 * listener and writes the file. showProcessDialog starts a batch, replacing any previous
 * OneKeyApplyProcessView. Status 2 marks a stock as successfully applied.
 */
package com.evtanix.android.weituo.apply.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存股票列表的数据类
 */
public class OneKeyApplyStockDataManager {

    /**
     * Keyed by the string from ApplyCommUtil.getAccountStrByBaseAccount. The stored lists are
     * handed out to callers as they are, so edits to a returned list change the cache.
     */
    private Map<String, List<ApplyStockEntity>> mAccountApplyStockListMap = new HashMap<>();

    private OneKeyApplyStatusListener mOneKeyApplyStatusListener;

    /**
     * The view of the batch currently running. It is replaced by each showProcessDialog call.
     */
    private OneKeyApplyProcessView mOneKeyApplyProcessView;

    private OneKeyApplyStockDataManager() {
        loadDataFormLocal();
    }

    /**
     * Holder idiom: the instance, and with it the file load, is created when getInstance is first
     * called, guarded by class initialisation.
     */
    private static class OneKeyApplyStockDataManagerHolder {
        private static final OneKeyApplyStockDataManager instance =
                new OneKeyApplyStockDataManager();
    }

    public static OneKeyApplyStockDataManager getInstance() {
        return OneKeyApplyStockDataManagerHolder.instance;
    }

    /**
     * 获取一键申购结果界面list
     *
     * @return List<ApplyStockEntity>
     */
    List<ApplyStockEntity> getOneKeyApplyResultViewDataList() {
        // Returns null when there is no current account or nothing is cached for it.
        String accountStrByBaseAccount = ApplyCommUtil.getAccountStrByBaseAccount();
        if (!TextUtils.isEmpty(accountStrByBaseAccount)) {
            return mAccountApplyStockListMap.get(accountStrByBaseAccount);
        }
        return null;
    }

    /**
     * 添加一键申购的股票集合。集合中的所有股票都会添加到申购的队列中，
     * 而不能申购的股票可以再次查询的时候重新刷新状态
     *
     * @param currentAccountStockList 当前账号的申购结果列表
     * @param applyAllStockList       当前可以一键申购的股票列表
     */
    public void addOneKeyApplyStockList(List<ApplyStockEntity> currentAccountStockList,
                                        List<ApplyStockEntity> applyAllStockList) {
        String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
        // Creates and registers an empty list for an account seen for the first time, so later
        // lookups find it.
        List<ApplyStockEntity> stockList = mAccountApplyStockListMap.get(accountStr);
        if (stockList == null) {
            stockList = new ArrayList<>();
            mAccountApplyStockListMap.put(accountStr, stockList);
        }
        // 只保存今天的数据
        clearNotTodayApplyStock(stockList, currentAccountStockList);
        // Example: cache [A(2), B(0)], current list [A], batch [A', C]. Pruning leaves [A(2)];
        // then A is dropped for A' and C is appended, both with status 1, giving [A', C]. Only
        // memory changes here.
        for (ApplyStockEntity stockEntity : applyAllStockList) {
            ApplyStockEntity stockModel =
                    getApplyStockModelWithStockCode(stockList, stockEntity.mStockCode);
            if (stockModel == null) {
                // 非今日申购的股票
                stockEntity.mApplyStatus = 1;
                stockList.add(stockEntity);
            } else {
                // 存在老的数据的股票，可以直接替换申购状态；最新的申购额度是准确的必须采取最新的
                stockList.remove(stockModel);
                stockEntity.mApplyStatus = 1;
                stockList.add(stockEntity);
            }
        }
    }

    /**
     * For each given stock that the current account's cache marks with status 2, copies the cached
     * mHasApplyNumber onto it. Other stocks are left alone, as are all stocks when the account has
     * no cache.
     */
    void mergeHaveApplyNumberToCurrentList(List<ApplyStockEntity> applyAllStockList) {
        String accountStrByBaseAccount = ApplyCommUtil.getAccountStrByBaseAccount();
        if (TextUtils.isEmpty(accountStrByBaseAccount)
                || applyAllStockList == null || applyAllStockList.size() <= 0) {
            return ;
        }
        List<ApplyStockEntity> applyStockList = mAccountApplyStockListMap.get(accountStrByBaseAccount);
        for (ApplyStockEntity applyStock : applyAllStockList) {
            ApplyStockEntity stockEntity = getApplyStockModelWithStockCode(applyStockList, applyStock.mStockCode);
            if (stockEntity != null && stockEntity.mApplyStatus ==2) {
                applyStock.mHasApplyNumber = stockEntity.mHasApplyNumber;
            }
        }
    }

    /**
     * Overwrites the file with the whole map for every account, not only the one just changed.
     */
    private void saveDataToLocal() {
        String allAccountApplyDataString = buildAllAccountApplyDataString();
        File saveFile = new File(HexinApplication.getHxApplication()
                .getFilesDir(), "apply_stock_data.txt");
        HexinUtils.writeStringCache(saveFile, allAccountApplyDataString);
    }

    private void loadDataFormLocal() {
        // Cleared first so the map holds only what the file contains.
        mAccountApplyStockListMap.clear();
        File saveFile = new File(HexinApplication.getHxApplication().getFilesDir(),
                "apply_stock_data.txt");
        // A missing file yields null, which the parser treats as empty, leaving the map empty.
        String readStringCache =  saveFile.exists() ? HexinUtils.readStringCache(saveFile) : null;
        parseAllAccountApplyDataString(readStringCache);
    }

    interface OneKeyApplyStatusListener {
        void notifyApplyStatusChange();
    }

    /**
     * Only one listener is held; adding one replaces the previous one.
     */
    void addOneKeyApplyStatusListener(OneKeyApplyStatusListener onKeyApplyStatusListener) {
        mOneKeyApplyStatusListener = onKeyApplyStatusListener;
    }

    void removeOneKeyApplyStatusListener() {
        mOneKeyApplyStatusListener = null;
    }

    /**
     * 在增加数据之前先删除过期数据
     *
     * @param stockList
     *            上次申购数据缓存
     * @param newStockList
     *            当前申购数据
     */
    private void clearNotTodayApplyStock(List<ApplyStockEntity> stockList, List<ApplyStockEntity> newStockList) {
        if (stockList == null || stockList.isEmpty()) {
            return;
        }
        // Example: cache [A, B, C], current [B]. A is removed and i steps back to 0 to recheck the
        // shifted B, which is kept. C is then removed, and the loop ends with [B].
        for (int i = 0, size = stockList.size(); i < size; ++i) {
            ApplyStockEntity entity = getApplyStockModelWithStockCode(newStockList,
                    stockList.get(i).mStockCode);
            // An entry with an empty code never matches, so it is always dropped. A null
            // newStockList empties the whole cache list.
            if (entity == null) {
                stockList.remove(i);
                size = stockList.size();
                --i;
            }
        }
    }

    private ApplyStockEntity getApplyStockModelWithStockCode(List<ApplyStockEntity> stockList,
                                                             String stockCode) {
        // An empty code or a null list returns null; otherwise the first equal code wins.
        if (!TextUtils.isEmpty(stockCode) && stockList != null) {
            for (ApplyStockEntity stockEntity : stockList) {
                if (TextUtils.equals(stockEntity.mStockCode, stockCode)) {
                    return stockEntity;
                }
            }
        }
        return null;
    }

    private String buildAllAccountApplyDataString() {
        JSONObject resultObj = new JSONObject();
        Set<String> keySet = mAccountApplyStockListMap.keySet();
        for (String accountStr : keySet) {
            List<ApplyStockEntity> stockList = mAccountApplyStockListMap.get(accountStr);
            // An account whose list fails to serialise is logged and left out of the file.
            try {
                resultObj.put(accountStr, buildOneKeyApplyDataJsonArray(stockList));
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        return resultObj.toString();
    }
    private JSONArray buildOneKeyApplyDataJsonArray(List<ApplyStockEntity> stockList) {
        JSONArray stockArray = new JSONArray();
        for (ApplyStockEntity stockEntity : stockList) {
            stockArray.put(stockEntity.buildApplyStockJsonData());
        }
        return stockArray;
    }


    private void parseAllAccountApplyDataString(String applyDataString) {
        if (TextUtils.isEmpty(applyDataString)) {
            return ;
        }
        try {
            JSONObject objStockList = new JSONObject(applyDataString);
            Iterator<String> keys = objStockList.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String accountStr = keys.next();
                    // A value that is not an array throws here and is caught below, which ends the
                    // parse; accounts already read stay loaded.
                    JSONArray stockArray = objStockList.getJSONArray(accountStr);
                    List<ApplyStockEntity> stockList = parseAccountApplyData(stockArray);
                    // Accounts with no readable stocks are not added, so they do not reappear as
                    // empty entries.
                    if (!stockList.isEmpty()) {
                        mAccountApplyStockListMap.put(accountStr, stockList);
                    }
                }
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    private List<ApplyStockEntity> parseAccountApplyData(JSONArray stockArray) {
        List<ApplyStockEntity> stockList = new ArrayList<>();
        if (stockArray != null) {
            int length = stockArray.length();
            for(int i =0; i<length; i++) {
                // Each element has its own try, so a malformed entry is skipped without losing the
                // rest.
                try {
                    JSONObject stockObj = (JSONObject) stockArray.get(i);
                    ApplyStockEntity stockEntity = new ApplyStockEntity();
                    stockEntity.buildApplyStockModel(stockObj);
                    stockList.add(stockEntity);
                } catch (JSONException e) {
                    Log.printStackTrace(e);
                }

            }
        }
        return stockList;
    }

    /**
     * Merges a finished batch into the account's cache, then syncs, notifies and saves. Example:
     * cache [A(2), B(1)], batch [A(0), B(2)]. Cached A keeps its success, B is replaced by the
     * batch's B(2), and the result is [A(2), B(2)].
     */
    void applyStopAndRecheckApplyStockStatus(String accountStr, List<ApplyStockEntity> mstockApplyList) {
        for (ApplyStockEntity applyStockEntity : mstockApplyList) {
            String stockCode = applyStockEntity.mStockCode;
            List<ApplyStockEntity> stockList = mAccountApplyStockListMap.get(accountStr);
            if (stockList != null) {
                ApplyStockEntity stockEntity = getApplyStockModelWithStockCode(stockList, stockCode);
                // A cached success is never overwritten by this batch. Any other cached entry
                // gives way to the batch entity, which is appended at the end.
                if (stockEntity == null || stockEntity.mApplyStatus != 2) {
                    if (stockEntity != null) {
                        stockList.remove(stockEntity);
                    }
                    stockList.add(applyStockEntity);
                }
            } else {
                // store a copy: the caller keeps iterating and later clears its own list
                mAccountApplyStockListMap.put(accountStr, new ArrayList<>(mstockApplyList));
            }
        }
        // Sync and notify run on the merged cache, before it is written to the file.
        syncApplySuccessStocks(accountStr);
        if (mOneKeyApplyStatusListener != null) {
            mOneKeyApplyStatusListener.notifyApplyStatusChange();
        }
        saveDataToLocal();
    }

    /**
     * Collects the account's status-2 stocks and passes them to the cloud sync manager. This
     * happens only during trade time as reported by WeituoDateTimeManager, and only when there is
     * at least one success.
     */
    private void syncApplySuccessStocks(String accountStr) {
        if (TextUtils.isEmpty(accountStr)) {
            return;
        }
        List<ApplyStockEntity> applyStockEntityList = mAccountApplyStockListMap.get(accountStr);
        if (applyStockEntityList != null && applyStockEntityList.size() > 0) {
            ArrayList<ApplyStockEntity> applySuccessList = new ArrayList<>();
            for (ApplyStockEntity stockEntity : applyStockEntityList) {
                if (2 == stockEntity.mApplyStatus) {
                    applySuccessList.add(stockEntity);
                }
            }
            if (WeituoDateTimeManager.getInstance().isCurrentTimeInTrade(true)) {
                if (applySuccessList.size() > 0) {
                    CloudSyncApplyStatusManager.getInstance().setHasApplyStock(applySuccessList);
                }
            }
        }
    }

    /**
     * 一键申购的API
     *
     * @param applyStockList 所有申购列表
     * @param context 上下文
     * @param euNumber 用户的额度
     * @param euUnit 用户额度的单位
     * @param euNumberChange 是否发生了额度变化
     * @param functionId 发送的请求id
     * @param request 发送的请求类型
     * @param resParam 请求参数
     * @param canNotResult 不能申购时候的原因
     */
    public void showProcessDialog(List<ApplyStockEntity> applyStockList, Context context, int euNumber,
                                  int euUnit, boolean euNumberChange, int functionId, int request,
                                  String resParam, String canNotResult) {
        // Ending the previous view removes its client, which merges and saves that batch's results
        // before the new batch starts.
        if (mOneKeyApplyProcessView != null) {
            mOneKeyApplyProcessView.onRemove();
        }
        for (ApplyStockEntity entity : applyStockList) {
            // Every stock starts at status 1 before the request. Replies and timeouts later set it
            // to 2 or 0.
            entity.mApplyStatus = 1;
        }
        mOneKeyApplyProcessView = new OneKeyApplyProcessView(context);
        mOneKeyApplyProcessView.showProcessDialog(applyStockList, euNumber, euUnit, euNumberChange,
                functionId, request,  resParam, canNotResult);

    }
}
