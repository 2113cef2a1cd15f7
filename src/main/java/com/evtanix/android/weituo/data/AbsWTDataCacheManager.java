/*
 * Defines the shared contract for per-account caches of trading query results: subclasses store
 * and fetch items by integer key, build and accept a snapshot map, and load or persist items as
 * local files. Helpers build each cache file name from user, broker, account and query type, and
 * check whether a stored timestamp falls on today's calendar date. A class-wide counter hands out
 * snapshot ids. While the invalidate flag is set, subclasses can refuse cached data.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public abstract class AbsWTDataCacheManager {
	
	
	/**
	 * Public so callers can read or reset it; while it is true, a cache miss in the subclass sends
	 * no network request.
	 */
	public boolean mHasRequested = false;
	
	/**缓存文件夹名*/
	protected final static String WT_CACHE = "wt_cache";
	//数据快照id  比如: 持仓 + 资金 获取后 集成一个WTDataItem 对象 设置唯一一个id ，如果再下次自驱动时，能获取到此id对应的WTDataItem对象 就可以复用，不需要
	//重新请求这些数据了
	protected static int mAutoIncreaseSnapshotId = 0;
	/**
	 * Set by setWTZCDataInvalidate or by subclass logic, and cleared again when fresh data is
	 * stored.
	 */
	protected boolean isWTZCDataInvalidate = false;
	
	public abstract AbsWTDataItem getData(int key);
	public abstract void setData(AbsWTDataItem item);
	
	/**
	 * Locks on the class, so callers on different threads and different instances never receive
	 * the same value; the first call returns 0, and after Integer.MAX_VALUE the counter wraps to
	 * negative values.
	 */
	public static synchronized int generateSnapshotId(){
		return mAutoIncreaseSnapshotId++;
	}
	
	public void setWTZCDataInvalidate(){
		isWTZCDataInvalidate = true;
	}
	
	/**
	 * 获取委托快照
	 * @param checkInvalidate 是否需要检查快照内的数据是否快过期
	 * @return
	 */
	public abstract Map<Integer,AbsWTDataItem> getWTSnapshot(boolean checkInvalidate);
	
	/**
	 * 设置委托快照（资金 + 当日成交）
	 * @param wtSnapshot
	 */
	public abstract void setWTSnapshot(Map<Integer,AbsWTDataItem> wtSnapshot);
	
	/**
	 * 将缓存的数据读到内存后，开始分析缓存中的有效数据
	 */
	public abstract List<WeiTuoChicangStockListNew.StockListItem> analyCacheData(int type,int key);
	
	/**
	 * 读取存储在文件中的数据到缓存中
	 */
	public abstract void readCacheFromLocal();
	
	/**
	 * 将缓存数据存储到本地文件
	 * @param tempItem
	 */
	public abstract void saveToLocal(AbsWTDataItem tempItem);
	
	/**
	 * 根据 委托查询类型 获取 当前qs ，当前用户的缓存数据文件名
	 * @param userid 行情用户id
	 * @return
	 */
	public static String generateCacheFileName(String userid,int wtType,String qsId,String accountId){
		// A null qsId or accountId is not rejected here and ends up in the name as the text null.
		if(userid == null){
			return null;
		}
		// For example, user "u1", broker "q", account "a" and type 1 give "u1_q_a_1.dat".
		return userid+"_"+qsId+"_"+accountId+"_"+wtType+".dat";
	}
	
	/**
	 * 时间戳 判断是否是 当前日期
	 * @param timestamp
	 * @return
	 */
	public static boolean isLastSyncTimeCurrentDate(long timestamp){
		boolean isCurrentDate = false;
		Calendar c = Calendar.getInstance();
		int cYear = c.get(Calendar.YEAR);
		int cMonth = c.get(Calendar.MONTH);
		int cDay = c.get(Calendar.DAY_OF_MONTH);
		// The same Calendar is reused, so today's fields must be read before it is moved to the
		// timestamp; both dates use the default time zone.
		c.setTimeInMillis(timestamp);
		int tarYear = c.get(Calendar.YEAR);
		int tarMonth = c.get(Calendar.MONTH);
		int tarDay = c.get(Calendar.DAY_OF_MONTH);
		
		if(cYear == tarYear && cMonth == tarMonth && cDay == tarDay){
			isCurrentDate = true;
		}
		return isCurrentDate;
	}
	
}
