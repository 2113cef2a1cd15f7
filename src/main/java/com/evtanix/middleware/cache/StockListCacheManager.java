/*
 * Caches code, name and market rows from the hx_stocklist table in a Hashtable, filling it on
 * demand from the database. The constructor preloads the codes from
 * MiddlewareProxy.getSelfCodeList() in one IN query. Lookups check the map first, then run a query
 * with quote-escaped literals and store any hit. Map keys are the plain code, or "code_market"
 * when a lookup has a valid market id. A separate list, matched by code plus name, is filled only
 * by updateStockInfoWithName and read by getStockInfoByCodeAndName. destory clears and drops the
 * map: afterwards some methods recreate an empty map and others return null.
 */
package com.evtanix.middleware.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 股票列表缓存管理
 * 
 */
public class StockListCacheManager {
	// 下划线
	private static final String FLAG_UNDERLINE = "_";
	/**
	 * Created inside the synchronized getInstance.
	 */
	private static StockListCacheManager instance = null;
	/**
	 * Preload, checkAndAddSelfStockToCache and the single-argument lookups use the code as key;
	 * lookups with a valid market use "code_market", so one stock can sit under two keys.
	 */
	private Hashtable<String, SimpleStockModel> mStockListMap = null;
	
	/**
	 * Not loaded from the database; filled only by updateStockInfoWithName.
	 */
	private ArrayList<SimpleStockModel> mStockListArrayList = null;
	

	/**
	 * Mutable record; updateStockInfo and updateStockInfoWithName change fields of cached
	 * instances in place.
	 */
	class SimpleStockModel
	{
		public String code;
		public String name;
		public String market;
	}

	private StockListCacheManager() {
		mStockListArrayList = new ArrayList<SimpleStockModel>();
		initStockListCacheFromDB();
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, so the value stays inside a quoted SQL literal: O'X becomes
		// O''X.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 初始化缓存
	 */
	private void initStockListCacheFromDB() {
		Hashtable<String, SimpleStockModel> map = new Hashtable<String, SimpleStockModel>();
		// Only the first row of the returned array is used as the code list.
		String[][] codeList = MiddlewareProxy.getSelfCodeList();
		
		if(codeList != null && codeList.length > 0){
		    
		    StringBuffer sql = new StringBuffer();
	        sql.append("select code, name, market from hx_stocklist where code in (");
	        
	        // For codes {"600000","000001"} the text ends with in ('600000','000001'); the last
	        // item closes the parenthesis.
	        for(int i = 0; i < codeList[0].length; i++){
	            if(i == codeList[0].length -1){
    	            sql.append("'" + escapeSql(codeList[0][i]) + "'");
    	            sql.append(")");
	            }
	            else{
    	            sql.append("'" + escapeSql(codeList[0][i]) + "'");
    	            sql.append(",");
	            }
	        }
	        Cursor cursor = null;
	        try {
	            cursor = MiddlewareProxy.queryWithSql(sql.toString());
	        } catch (Exception e) {}
	        
	        if(cursor != null){
	            while (cursor.moveToNext()) {
	                SimpleStockModel stockModel = createSimpleStockModel(cursor);
	                // Keyed by code alone, so if a code appears in several markets, the row read
	                // last is the one kept.
	                map.put(stockModel.code, stockModel);
	            }
	            cursor.close();
	        }
		}
        mStockListMap = map;
	}
	
	/**
	 * Column indexes follow the select list order code, name, market used by every query here.
	 */
	private SimpleStockModel createSimpleStockModel(Cursor cursor)
	{
	    SimpleStockModel stockModel = new SimpleStockModel();
        stockModel.name = cursor.getString(1);
        stockModel.code = cursor.getString(0);
        stockModel.market = cursor.getString(2);
        
        return stockModel;
	}
	
	/**
	 * 从数据库中查询
	 * 
	 * @param code
	 * @return
	 */
	private SimpleStockModel queryEntityFromDBByCode(String code) {
		String sql = "select code, name, market from hx_stocklist where code = '"
				+ escapeSql(code) + "'";
		Cursor cursor = null;
		try {
			cursor = MiddlewareProxy.queryWithSql(sql);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SimpleStockModel stockModel = createSimpleStockModel(cursor);
					return stockModel;
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 从数据库中查询
	 * 
	 * @param code
	 * @return
	 */
	private SimpleStockModel queryEntityFromDBByCode(String code,String marketId) {
	    // Adds the market filter only when isMarketIdAvilidate accepts the id; otherwise the first
	    // row with that code in any market is returned.
	    String sql = "select code, name, market from hx_stocklist where code = '"
            + escapeSql(code) + "'";
        Cursor cursor = null;
        try {
            if(isMarketIdAvilidate(marketId)){
                sql = "select code, name, market from hx_stocklist where code = '"
                    + escapeSql(code) + "' and market = '" + escapeSql(marketId) + "'";
            }
            cursor = MiddlewareProxy.queryWithSql(sql);
            if (cursor != null && cursor.moveToNext()) {
        
                SimpleStockModel stockModel = createSimpleStockModel(cursor);
                                
                return stockModel;
                
             }
            
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
	}
	
	
	
	
	
	
	 


	
	
	
	/**
	 * 检查并且更新缓存
	 * 
	 * @param info
	 */
	public boolean checkAndAddSelfStockToCache(EQBasicStockInfo info) {
		// Returns true only when a new entry was stored; an existing entry for the code is left
		// unchanged.
		if(info==null||info.mStockCode==null||"".equals(info.mStockCode)){
			return false;
		}
		if (mStockListMap == null) {
			mStockListMap = new Hashtable<String, SimpleStockModel>();
		}
		SimpleStockModel stockModel = mStockListMap.get(info.mStockCode);
		if(stockModel==null){
			SimpleStockModel newInstance = new SimpleStockModel();
			newInstance.code = info.mStockCode;
			newInstance.market = info.mMarket;
			newInstance.name = info.mStockName;
			mStockListMap.put(newInstance.code, newInstance);
			return true;
		}
		return false;
	}
	
	
	
	

	/**
	 * 根据代码获取信息
	 * 
	 * @param code
	 *            代码
	 * @return
	 */
	public String getStockName(String code) {
		// 如果hashtable已关闭，则hashtable为空
		if (mStockListMap == null) {
			mStockListMap = new Hashtable<String, SimpleStockModel>();
		}

		// 如果 代码有效
		if (code != null && !"".equals(code)) {
			// 先从内存查找
			// 如果内存没有再去数据库查找
			SimpleStockModel stockModel = mStockListMap.get(code);
			if (stockModel != null) {
				return stockModel.name;
			}

			// A null market makes the query match on code only; the hit is stored under the row's
			// code, which equals the queried code.
			stockModel = queryEntityFromDBByCode(code,null);
			if (stockModel != null) {
				mStockListMap.put(stockModel.code, stockModel);
				return stockModel.name;
			}
		}

		return null;
	}
	
	/**
     * 根据代码和市场获取信息
     * 
     * @param code
     *            代码
     * 
     * @param marketId
     *            市场ID
     * @return
     */
    public String getStockName(String code,String marketId) {

        // Unlike the single-argument version, this does not recreate a map dropped by destory.
        if (mStockListMap == null) {
            return null;
        }

        // 如果 代码有效
        if (code != null && !"".equals(code)) {
            
            String key = code;
            if(isMarketIdAvilidate(marketId)){
                // Code "600000" with market "1" gives key "600000_1".
                key = code + FLAG_UNDERLINE + marketId;
            }
            // 先从内存查找
            // 如果内存没有再去数据库查找
            SimpleStockModel stockModel = mStockListMap.get(key);
            if (stockModel != null) {
                return stockModel.name;
            }
            
            stockModel = queryEntityFromDBByCode(code,marketId);
            if (stockModel != null) {
                // Stored under the composite key, so the single-argument lookups keyed by code
                // alone do not see it.
                mStockListMap.put(key, stockModel);
                return stockModel.name;
            }
        }

        return null;
    }
	
	/**
	 * A market id counts as valid when it is non-empty and not "-1", "0" or the text "null".
	 */
	private boolean isMarketIdAvilidate(String marketid) {
        return !TextUtils.isEmpty(marketid)
                && !"-1".equals(marketid)
                && !"0".equals(marketid)
                && !"null".equals(marketid);

    }
	
	/**
     * 用传入的信息更新缓存中已有股票的市场和名称
     * 
     * @param stockInfo
     */
    public void updateStockInfo(EQBasicStockInfo stockInfo) {
        // 如果 代码有效
        if (stockInfo != null && stockInfo.mStockCode != null && !"".equals(stockInfo.mStockCode)) {
            // Only the entry under the plain code key is updated; entries under "code_market" keys
            // keep their old market and name.
            if(mStockListMap!=null){
                SimpleStockModel stockModel = mStockListMap.get(stockInfo.mStockCode);
                if (stockModel != null) {
                    stockModel.market = stockInfo.mMarket;
                    stockModel.name = stockInfo.mStockName;
                    mStockListMap.put(stockInfo.mStockCode, stockModel);
                }
            }
        }

    }
    
    /**
     * 根据代码及市场获取信息
     * 
     * @param stockInfo
     *            
     * @return
     */
    public EQBasicStockInfo getStockInfo(EQBasicStockInfo stockInfo) {
        if (mStockListMap == null) {
            return null;
        }
        EQBasicStockInfo guzhiStockInfo = null;
        // The key uses the stock's own market check, while the database query applies
        // isMarketIdAvilidate to the same market.
        if(stockInfo!=null && stockInfo.isStockCodeValiable()) {
            String key = stockInfo.mStockCode;
            if(stockInfo.isMarketIdValiable()){
                key = stockInfo.mStockCode + FLAG_UNDERLINE + stockInfo.mMarket;
            }
            
            // 先从内存查找
            // 如果内存没有再去数据库查找
            SimpleStockModel stockModel = mStockListMap.get(key);
            if (stockModel != null) {
                // The result takes its name and market from the cache and its code from the input.
                guzhiStockInfo = new EQBasicStockInfo(stockModel.name,stockInfo.mStockCode,stockModel.market);
                return guzhiStockInfo;
            }
            
            stockModel = queryEntityFromDBByCode(stockInfo.mStockCode,stockInfo.mMarket);
            if (stockModel != null) {
                mStockListMap.put(key, stockModel);
                guzhiStockInfo = new EQBasicStockInfo(stockModel.name,stockInfo.mStockCode,stockModel.market);
                return guzhiStockInfo;
            }
            
            return null;
        }else {
            return null;
        }

        
        
    }
    
    /**
     * 根据代码以及股票名称获取信息
     * 
     * @param stockInfo
     *            
     * @return
     */
    public EQBasicStockInfo getStockInfoByCodeAndName(EQBasicStockInfo stockInfo) {
        if (mStockListArrayList == null) {
            return null;
        }
        EQBasicStockInfo guzhiStockInfo = null;
        if(stockInfo!=null && stockInfo.isStockCodeValiable()) {
            
            // 从内存查找
            SimpleStockModel stockModel = null;
            
            // Linear search on exact code and name; market is ignored, and the first match wins.
            for (SimpleStockModel tmpStock:mStockListArrayList) {
                if (tmpStock!=null&&TextUtils.equals(tmpStock.code, stockInfo.mStockCode)&&TextUtils.equals(tmpStock.name, stockInfo.mStockName)) {
                    stockModel = tmpStock;
                    break;
                }
            }
            
            
            if (stockModel != null) {
                guzhiStockInfo = new EQBasicStockInfo(stockModel.name,stockModel.code,stockModel.market);
                return guzhiStockInfo;
            }else {
                
                return null;
            }
            
        }else {
            return null;
        }

        
        
    }
    
    /**
     * 更新行情中股指股信息
     * 
     * @param stockInfo
     */
    public void updateStockInfoWithName(EQBasicStockInfo stockInfo) {
        // Needs non-empty code and name and a market accepted by isMarketIdAvilidate.
        if (stockInfo==null||mStockListArrayList==null||TextUtils.isEmpty(stockInfo.mStockCode)||TextUtils.isEmpty(stockInfo.mStockName)||!isMarketIdAvilidate(stockInfo.mMarket)) {
            return;
        }
        boolean isContainStockIndex = false;
        // An entry with the same code and name only has its market overwritten; otherwise a new
        // one is appended, so this method keeps one entry per code and name pair.
        for (int i = 0; i < mStockListArrayList.size(); i++) {
            SimpleStockModel simpleStockModel = mStockListArrayList.get(i);
            if (simpleStockModel!=null&&
                    TextUtils.equals(simpleStockModel.code, stockInfo.mStockCode)&&
                    TextUtils.equals(simpleStockModel.name, stockInfo.mStockName)) {
                mStockListArrayList.get(i).market = stockInfo.mMarket;
                isContainStockIndex = true;
                break;
            }
        }
        if (!isContainStockIndex) {
            SimpleStockModel simpleStockModel =new SimpleStockModel();
            simpleStockModel.code = stockInfo.mStockCode;
            simpleStockModel.name = stockInfo.mStockName;
            simpleStockModel.market = stockInfo.mMarket;
            mStockListArrayList.add(simpleStockModel);
        }
        

    }
    
    /**
     * 根据代码查询市场ID
     * 
     * @param code
     *            代码
     * @return
     */
    public String getStockMarket(String code) {
        // 如果hashtable已关闭，则hashtable为空
        if (mStockListMap == null) {
            // Recreates a map dropped by destory, as getStockName(String) does.
            mStockListMap = new Hashtable<String, SimpleStockModel>();
        }

        // 如果 代码有效
        if (code != null && !"".equals(code)) {
            // 先从内存查找
            // 如果内存没有再去数据库查找
            SimpleStockModel stockModel = mStockListMap.get(code);
            if (stockModel != null) {
                return stockModel.market;
            }

            stockModel = queryEntityFromDBByCode(code,null);
            if (stockModel != null) {
                // Stored under the plain code, so getStockName(String) can then answer from
                // memory.
                mStockListMap.put(stockModel.code, stockModel);
                return stockModel.market;
            }
        }

        return null;
    }
    
    /**
     * 删除缓冲中对应的sstockInfo对象
     * @param code
     */
    public void deleteStockByCode(String code) {
        // Removes only the plain-code key; entries under "code_market" keys stay cached.
        if (mStockListMap == null) {
            mStockListMap = new Hashtable<String, SimpleStockModel>();
        }
        if (code != null && !"".equals(code)) {
            if (mStockListMap.containsKey(code)) {
                mStockListMap.remove(code);
            }
        }
    }
	
	/**
	 * 清空缓存
	 */
	public void destory() {
		// The list used for code and name matches is not touched, and the map is not reloaded from
		// the database afterwards.
		if (mStockListMap != null) {
			mStockListMap.clear();
			mStockListMap = null;
		}
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public synchronized static StockListCacheManager getInstance() {
		// Static synchronized, so concurrent first calls construct only one instance.
		if (instance == null) {
			instance = new StockListCacheManager();
		}
		return instance;
	}
}
