/*
 * Keeps an ordered, per-user list of stock entries in memory and stores it as a JSON array in a
 * file named after the current user id. The singleton constructor loads that file, or falls back
 * to a string-array resource when no usable file content exists. Add, delete and move change the
 * list while holding a lock on the list object. Each of them can also write the whole list back
 * through saveGuzhiDataToLocalFile, and obtainGuzhiList hands callers a copy. Adds are refused
 * once the list holds COUNT_FULL entries, deletes are refused at COUNT_ATLEST, and outcomes are
 * reported as RESULT_CODE_* ints or booleans.
 */
package com.evtanix.middleware;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGuzhiDataManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UserGuzhiDataManager mInstance;
    /**
     * Application context, used for the default resource array and for file reads and writes.
     */
    private Context mContext;
    /**
     * Also the monitor for every locked section here; initGuzhiList replaces the reference instead
     * of clearing the list.
     */
    private ArrayList<EQBasicStockInfo> mGuzhiDataList;
    
    private static final String TAG = "UserGuzhiDataManager";
    /**
     *文件格式为user_guzhi_data_userid.dat
     * 
     */
    private static final String FILENAME_PREFIX = "user_guzhi_data_%s.dat";
    private static final String UTF_8 = "utf-8";
    
    // 最多添加个数
    public static final int COUNT_FULL = 7;
    // 最少个数
    public static final int COUNT_ATLEST = 1;
    
    /**
     * Returned by delGuzhiInfo when only COUNT_ATLEST entries remain.
     */
    public static final int RESULT_CODE_ATLEST = 2;
    public static final int RESULT_CODE_FULL = 1;
    public static final int RESULT_CODE_ERROR = -1;
    public static final int RESULT_CODE_SUCCESS = 0;
    
    /**
     * The load and save code share these three keys, so the stored format depends on them staying
     * equal.
     */
    private static final String JSON_KEY_SIMPLENAME = "simplename";
    private static final String JSON_KEY_CODE = "stockcode";
    private static final String JSON_KEY_MARKET = "marketid";

    public static UserGuzhiDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserGuzhiDataManager();
        } 
        return mInstance;
    }
    
    /**
     * Loading happens here, so the first getInstance call reads the file or the resource.
     */
    private UserGuzhiDataManager() {
        this.mContext = HexinApplication.getHxApplication();
        initGuzhiList();
    }
    
    /**
     * Needs non-empty code, name and market; a stock already present (same code and market)
     * returns RESULT_CODE_ERROR, not a separate code.
     */
    public int addGuzhiInfo(EQBasicStockInfo stock, boolean isSave2File) {
        if (stock == null || TextUtils.isEmpty(stock.mStockCode)
        		|| TextUtils.isEmpty(stock.mStockName)
        		|| TextUtils.isEmpty(stock.mMarket)) {
            return RESULT_CODE_ERROR;
        }
        if (mGuzhiDataList == null) {
            return RESULT_CODE_ERROR;
        }
        if (containThisGuzhi(stock)) {
            return RESULT_CODE_ERROR;
        }
        synchronized (mGuzhiDataList) {
            // With 7 entries already present the add is refused and nothing is saved.
            if (mGuzhiDataList.size() == COUNT_FULL) {
                return RESULT_CODE_FULL;
            }
            mGuzhiDataList.add(stock);
            if (isSave2File) {
                // Runs while the lock is held; the save method locks the same list again, which
                // Java monitors allow because they are reentrant.
                saveGuzhiDataToLocalFile();
            }
        }
        return RESULT_CODE_SUCCESS;
    }
    
    /**
     * 删除股指股
     * @param stock
     * @return
     */
    public int delGuzhiInfo(EQBasicStockInfo stock, boolean isSave2File) {
    	// The log is built before validation, so a null stock logs null for all three fields.
    	String log = "UserGuzhiDataManager_delGuzhiInfo:stockname = " + (stock != null ? stock.mStockName : null)
    	        + ", stockcode=" + (stock != null ? stock.mStockCode : null)
    	        + ",marketid=" + (stock != null ? stock.mMarket : null);
    	Log.v(TAG, log);
    	if (stock == null || TextUtils.isEmpty(stock.mStockCode))
    	{
    		return RESULT_CODE_ERROR;
    	}
    	if (mGuzhiDataList == null || mGuzhiDataList.size() <= 0) {
    	    return RESULT_CODE_ERROR;
    	}
    	synchronized (mGuzhiDataList) {
            int guzhiSize = mGuzhiDataList.size();
            // Refuses when one entry is left, so this method can never empty the list.
            if (guzhiSize == COUNT_ATLEST) {
                return RESULT_CODE_ATLEST;
            }
            for(int i = 0; i < guzhiSize; i++){
                EQBasicStockInfo stockInfo = mGuzhiDataList.get(i);
                // The code must match, and the market is compared only when the caller's market id
                // is valid; otherwise the first entry with that code is removed whatever its
                // market.
                if(TextUtils.equals(stockInfo.mStockCode, stock.mStockCode)
                        && ((stock.isMarketIdValiable() && TextUtils.equals(stockInfo.mMarket, stock.mMarket))
                                || (!stock.isMarketIdValiable()))
                        ){
                	// Returning right after the removal keeps the loop from reading indexes that
                	// have shifted down.
                	mGuzhiDataList.remove(i);
                    if (isSave2File) {
                        saveGuzhiDataToLocalFile();
                    }
                    return RESULT_CODE_SUCCESS;
                }
            }
        }
        return RESULT_CODE_ERROR;
    }
    
    /**
     * 移动股指股
     * @param stock
     * @param newIndex
     * @return
     */
    public boolean moveGuzhiInfo(EQBasicStockInfo stock, int newIndex, boolean isSave2File) {
        // The name must be non-empty even though only code and market are used to find the entry.
        if (stock == null || TextUtils.isEmpty(stock.mStockCode)
        	|| TextUtils.isEmpty(stock.mStockName)
        	|| TextUtils.isEmpty(stock.mMarket)) {
            return false;
        }
        
        if (mGuzhiDataList == null || mGuzhiDataList.size() <= 0) {
            return false;
        }
        
        synchronized (mGuzhiDataList) {
        	int guzhiSize = mGuzhiDataList.size();
        	// Clamps the target into range: with 5 entries, 9 becomes 4 and -3 becomes 0.
        	if (newIndex < 0) {
        		newIndex = 0;
        	}
        	if(newIndex >= guzhiSize){
        		newIndex = guzhiSize - 1;
        	}
            for(int i = 0; i < guzhiSize; i++){
                EQBasicStockInfo stockInfo = mGuzhiDataList.get(i);
                if(TextUtils.equals(stockInfo.mStockCode, stock.mStockCode)
                	&& TextUtils.equals(stockInfo.mMarket, stock.mMarket)){
                    
                    if (i == newIndex) {
                        // false here means no move was needed, and nothing is saved; false is also
                        // returned when the stock is not found.
                        return false;
                    }
                    // Removes, then inserts at the clamped index, which is still valid on the
                    // shortened list: [A,B,C,D] moving A to 2 gives [B,C,D], then [B,C,A,D].
                    mGuzhiDataList.add(newIndex, mGuzhiDataList.remove(i));
                    if (isSave2File) {
                        saveGuzhiDataToLocalFile();
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Rebuilds the list if it is null, then returns a new list holding the same element objects;
     * reordering it leaves the stored order alone. Returns null if the list could not be built.
     */
    public ArrayList<EQBasicStockInfo> obtainGuzhiList() {
        
        if (mGuzhiDataList == null) {
            initGuzhiList();
        }
        ArrayList<EQBasicStockInfo> tmplist = null;
        if (mGuzhiDataList != null) {
            synchronized(mGuzhiDataList) {
                tmplist = new ArrayList<EQBasicStockInfo>(mGuzhiDataList.size());
                tmplist.addAll(mGuzhiDataList); 
            }
        }
        
        return tmplist;
    }
    
    /**
     * 获取当前股指股的个数
     * @return
     */
    public int getGuzhiListSize() {
    	if (mGuzhiDataList != null) {
    		return mGuzhiDataList.size();
    	}
    	return 0;
    }
    
    /**
     * 获取当前股指股所在的位置，如果不在则返回-1
     * @return
     */
    public int getGuzhiPosition(EQBasicStockInfo stockinfo) {
        // Starts at -1 and is incremented before each comparison, so the first element reports 0.
        int position = -1;
    	
        if (stockinfo == null || TextUtils.isEmpty(stockinfo.mStockCode) || TextUtils.isEmpty(stockinfo.mMarket)) {
        	return position;
        }
        
        if (mGuzhiDataList != null) {
            synchronized (mGuzhiDataList) {
                for (EQBasicStockInfo guzhi : mGuzhiDataList) {
                	position++;
                    if(TextUtils.equals(guzhi.mStockCode, stockinfo.mStockCode)
                            && TextUtils.equals(guzhi.mMarket, stockinfo.mMarket)){
                        return position;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Matches on both code and market; input without a code or a market counts as not contained.
     */
    public boolean containThisGuzhi(EQBasicStockInfo stockinfo) {
        boolean isContain = false; 
        
        if (stockinfo == null || TextUtils.isEmpty(stockinfo.mStockCode) || TextUtils.isEmpty(stockinfo.mMarket)) {
           return isContain; 
        }
        if (mGuzhiDataList != null) {
            synchronized (mGuzhiDataList) {
                for (EQBasicStockInfo guzhi : mGuzhiDataList) {
                    if(TextUtils.equals(guzhi.mStockCode, stockinfo.mStockCode)
                            && TextUtils.equals(guzhi.mMarket, stockinfo.mMarket)){
                        return true;
                    }
                }
            }
        }
        return isContain;
    }
    
    /**
     * 重置股指股
     */
    public void resetGuzhiList() {
        // Reads again for whatever user id is current now, because the file name is derived from
        // it.
        initGuzhiList();
    }
    
    /**
     * A non-null file result wins; otherwise the resource defaults are used, which are null only
     * if the resource array is null.
     */
    private void initGuzhiList() {
        ArrayList<EQBasicStockInfo> localFileData = loadLocalFilesGuzhiData(); 
        if (localFileData == null) {
            mGuzhiDataList = loadDefaultGuzhiData();
        } else {
            mGuzhiDataList = localFileData;
        }
    }
    
    private ArrayList<EQBasicStockInfo> loadDefaultGuzhiData() {
        ArrayList<EQBasicStockInfo> defaultList = null;
        // Each item is split on ':' into name, code and market; items that do not give exactly
        // three parts are skipped.
        String[] defaultGuzhi = mContext.getResources().getStringArray(R.array.default_guzhi);
        
        if (defaultGuzhi != null) {
            int size = defaultGuzhi.length;
            defaultList = new ArrayList<EQBasicStockInfo>(size);
            for (int i = 0; i < size; i++) {
                String guzhi = defaultGuzhi[i];
                // 存储格式：名称：代码：市场ID
                String[] itemInfos = HexinUtils.split(guzhi, ":");
                if(itemInfos != null && itemInfos.length == 3){
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo(itemInfos[0], itemInfos[1], itemInfos[2]);
                    defaultList.add(stockInfo);
                }
            }
        }
        return defaultList;
    }
    
    /**
     * Returns null when there is no user id, the file is missing or empty, the array is empty, or
     * parsing fails. Any of these makes initGuzhiList fall back to the defaults.
     */
    private ArrayList<EQBasicStockInfo> loadLocalFilesGuzhiData() {
        ArrayList<EQBasicStockInfo> localsList = null;
        String filename = getFilenameByCurrentUser();
        if (filename == null) {
            return null;
        }
        byte[] buffer = FileConfig.getFileBuffer(mContext, filename);
        
        if (buffer != null && buffer.length > 0) {
            try {
                String content = new String(buffer, UTF_8);
                JSONArray contentArr = new JSONArray(content);
                int size = contentArr.length();
                if (size > 0) {
                    // 全部解析成功后才采用
                    ArrayList<EQBasicStockInfo> parsedList = new ArrayList<EQBasicStockInfo>();
                    for (int i = 0; i < size; i++) {
                        // The cast throws for any element that is not an object; the catch then
                        // leaves localsList null, so a half-parsed list is never used. optString
                        // yields "" for absent keys.
                        JSONObject jsonObject = (JSONObject) contentArr.get(i);
                        EQBasicStockInfo guzhi = new EQBasicStockInfo(
                                jsonObject.optString(JSON_KEY_SIMPLENAME), 
                                jsonObject.optString(JSON_KEY_CODE),
                                jsonObject.optString(JSON_KEY_MARKET));
                        parsedList.add(guzhi);
                    }
                    localsList = parsedList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localsList;
    }
    
    /**
     * Writes nothing and returns false when the list is null or empty, so the file keeps its
     * earlier content; null elements are skipped.
     */
    public boolean saveGuzhiDataToLocalFile() {
        if(mGuzhiDataList != null && mGuzhiDataList.size() > 0){
            synchronized (mGuzhiDataList) {
                int size = mGuzhiDataList.size();
                JSONArray jsonArray = new JSONArray();
                try{
                    for(int i = 0; i < size; i++){
                        EQBasicStockInfo stockinfo = mGuzhiDataList.get(i);
                        if(stockinfo != null){
                            JSONObject jsonObject = new JSONObject();
                            // putOpt skips null values, so a null field is left out and later
                            // loads back as "" through optString.
                            jsonObject.putOpt(JSON_KEY_CODE, stockinfo.mStockCode);
                            jsonObject.putOpt(JSON_KEY_SIMPLENAME, stockinfo.mStockName);
                            jsonObject.putOpt(JSON_KEY_MARKET, stockinfo.mMarket);

                            jsonArray.put(jsonObject);
                        }
                    }
                    if(jsonArray.length() > 0){
                        byte[] buffer = jsonArray.toString().getBytes(UTF_8);
                        FileConfig.saveFileBuffer(mContext, buffer, getFilenameByCurrentUser());
                        return true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
    /**
     * Returns null when no user id is set, and loading then reports no local data.
     */
    private String getFilenameByCurrentUser() {
        String userid = MiddlewareProxy.getUserId();
        String filename = null;
        if (!TextUtils.isEmpty(userid)) {
            filename = String.format(FILENAME_PREFIX, userid);
        }
        return filename;
    }
}
