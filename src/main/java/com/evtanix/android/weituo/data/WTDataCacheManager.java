/*
 * Holds one cached result per query category in memory for one broker account, links their type
 * values so funds and today's trades form a matching snapshot, and mirrors each item to its own
 * serialized file. setData routes each incoming item through a per-category helper that compares
 * it with the cached one, then stores it and writes it out on a pool thread. Changes to one
 * category flag or drop dependent entries, which later keeps getData and getWTSnapshot from
 * handing out mismatched data. On a cache miss for the holdings list, analyCacheData may start a
 * single quote request.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoNetworkClientFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.flashorder.chicang.ChicangNetWorkClient;
import com.evtanix.android.weituo.flashorder.chicang.HSHqNetworkClient;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Keeps at most one item per TYPE_KEY in mItems, keyed by item.getCategory(), and mirrors each item to
 * a file per user, broker and account. isWTZCDataInvalidate marks the funds and today's-trades
 * snapshot as unusable.
 */
public class WTDataCacheManager extends AbsWTDataCacheManager implements ChicangNetWorkClient.OnReceiveChicangDataListener{
	
	/**持仓列表*/
	public static final int TYPE_KEY_CCLB = 1;
	/**账户总资产*/
	public static final int TYPE_KEY_ZHZC = 2;
	/**成动列表最近一个交易日*/
	public static final int TYPE_KEY_CDLB = 3;
	/**当日成交*/
	public static final int TYPE_KEY_DRCJ = 4;
	
	/**
	 * Hashtable, so single get/put calls are thread-safe, and neither keys nor values may be null.
	 */
	private Map<Integer,AbsWTDataItem> mItems = new Hashtable<Integer, AbsWTDataItem>();
	private BaseAccount mAccount = null;
	
	/**
	 * Replaced on every cache miss in analyCacheData, even when no request is sent;
	 * notifyDataArrival acts on whichever client was stored last.
	 */
	NetWorkClinet mNetworkClient = null;
	
	public WTDataCacheManager(BaseAccount account){
		mAccount = account;
	}


	@Override
	public synchronized AbsWTDataItem getData(int key) {
		// While the flag is set, every key, not only funds and trades, reads as missing.
		if(!isWTZCDataInvalidate){
			return mItems.get(key);
		}
		return null;
	}
	
	@Override
	public List<WeiTuoChicangStockListNew.StockListItem> analyCacheData(int type,int key) {
		List<WeiTuoChicangStockListNew.StockListItem> stockList = new ArrayList<WeiTuoChicangStockListNew.StockListItem>();
		AbsWTDataItem item = getData(key);
		StuffBaseStruct stuff = item != null && item.getPayload() != null ? item.getPayload() : null;
		if(stuff!= null){
			int[] ids = WeituoNetworkClientFactory.getIDSByType(type);
			if(item instanceof WTCCLBDataItem){
				stockList = parseCCLBStockList(stuff, ids);
			}
		}else{
			mNetworkClient = WeituoNetworkClientFactory.createClient(type);
			if(mNetworkClient!= null && !mHasRequested){
				// Only an HSHqNetworkClient is registered and started, and only once per manager
				// because mHasRequested then stays true.
				if(mNetworkClient instanceof HSHqNetworkClient){
					((HSHqNetworkClient) mNetworkClient).setListener(this);
					mNetworkClient.request();
					mHasRequested = true;
				}
			}
		}
		return stockList;
	}

	
	
	/**
	 * 持仓列表解析
	 * @param stuff
	 * @param ids
	 */
	protected List<WeiTuoChicangStockListNew.StockListItem> parseCCLBStockList(StuffBaseStruct stuff,int[] ids){
		// The payload must be a StuffTableStruct, or the cast throws ClassCastException.
		if(stuff!= null && WeiTuoUtil.getArraySize(ids) >0 ){
			StuffTableStruct tableStuff = (StuffTableStruct)stuff;
			List<WeiTuoChicangStockListNew.StockListItem> stockList = new ArrayList<WeiTuoChicangStockListNew.StockListItem>();
			int rowSize = tableStuff.getRow();
			for (int i = 0; i < rowSize; i++) {
				WeiTuoChicangStockListNew.StockListItem item = new WeiTuoChicangStockListNew.StockListItem();
			    for (int j = 0; j < ids.length; j++) {
	              // Columns may be shorter than the row count: if column b has two entries, rows 2
	              // and later get a null value for b, a null cell becomes "", and a missing color
	              // becomes -1.
	              String data[] = tableStuff.getData(ids[j]);
	              int[] color = tableStuff.getDataColor(ids[j]);
	              String dataStr = null;
	              if(WeiTuoUtil.getArraySize(data) >i){
	            	  dataStr = data[i] == null?"":data[i];
	              }
	              int dataColor = WeiTuoUtil.getArraySize(color) >i? color[i] : -1;
	              item.setValue(ids[j], dataStr, dataColor);
			    }
			    stockList.add(item);
			}
			return stockList;
		}
		return null;
	}


	/**
	 * 保存数据到缓存，并根据数据类型更新快照状态
	 **/
	@Override
	public synchronized void setData(AbsWTDataItem item) {
		if(item == null){
			return;
		}
		boolean isNeedSync = false;
		long serviceTime = WeituoDateTimeManager.getInstance().getServiceTime();
		// The timestamp comes from the service clock and is set before the helper runs.
		item.setTimestamp(serviceTime);
		// The cast assumes the category matches the item's class; a mismatch throws
		// ClassCastException. The helpers run before the put below, so they still see the previous
		// item of the same category in mItems.
		switch (item.getCategory()) {
		case TYPE_KEY_CCLB://持仓
			isNeedSync = setCCLBData( (WTCCLBDataItem)item);
			break;
		case TYPE_KEY_ZHZC://资金
			isNeedSync = setZHZCData((WTZHZCDataItem)item);
			break;
		case TYPE_KEY_CDLB://成动列表 暂没有快照计算
			isNeedSync = setCDLBData((WTCDLBDataItem)item);
			break;
		case TYPE_KEY_DRCJ://当日成交
			isNeedSync = setDRCJData((WTDRCJDataItem)item);
			break;
		default:
			break;
		}
		
		// An item with a category outside the four keys skips every helper but is still cached and
		// written.
		mItems.put(item.getCategory(), item);
		if(item instanceof WTZHZCDataItem){//资金保存快照
			// saveToLocal writes on a pool thread; other types are handed over as the live cached
			// object, which may be changed again before it is serialized.
			saveToLocal(((WTZHZCDataItem) item).copy());
		}else{
			saveToLocal(item);	
		}
		// Only the ZHZC and CCLB helpers can return true.
		if(isNeedSync){
			//同步数据 到 xcs 服务器
			syncWTDaTaToXCSServer();
		}
	}
	
	/**
	 * 根据新数据 和 旧数据 做响应的设置
	 * @param item
	 */
	private boolean setDRCJData(WTDRCJDataItem item){
		// Always returns false.
		boolean isNeedSync = false;
		AbsWTDataItem oldDrcjItem = mItems.get(TYPE_KEY_DRCJ);
		AbsWTDataItem oldZHZCItem = mItems.get(TYPE_KEY_ZHZC);
		// When unchanged, the new item adopts the funds entry's type so getWTSnapshot can match
		// the two. Example: old ZHZC 5, old DRCJ 5, new DRCJ 7 fails the first test but passes the
		// second, and the new item becomes 5. If neither test passes, the flag keeps its current
		// value.
		if(item.isChangedFrom(oldDrcjItem)){
			isWTZCDataInvalidate = true;
		}else{
			if(oldZHZCItem != null && oldZHZCItem.getType() >= item.getType() ){//资金快照id 不小于 当前数据 则数据有效
				isWTZCDataInvalidate = false;
				item.setType(oldZHZCItem.getType());
			}else if(oldZHZCItem != null && oldDrcjItem != null && oldZHZCItem.getType() < item.getType()
					&& oldZHZCItem.getType() == oldDrcjItem.getType()){//资金与旧当日成交快照id一致 则数据有效
				isWTZCDataInvalidate = false;
				item.setType(oldZHZCItem.getType());
			}
		}
		return isNeedSync;
	}
	
	/**
	 * 根据新数据 和 旧数据 做响应的设置
	 * @param item
	 */
	private boolean setCDLBData(WTCDLBDataItem item){
		// The cast throws ClassCastException if some other item class was stored under
		// TYPE_KEY_CDLB.
		WTCDLBDataItem oldCdlbItem=  (WTCDLBDataItem) mItems.get(TYPE_KEY_CDLB);
		AbsWTDataItem oldDrcjItem = mItems.get(TYPE_KEY_DRCJ);
		// A changed list drops the funds and holdings entries, so no snapshot can be formed until
		// new funds data is stored.
		if(item.isChangedFrom(oldCdlbItem)){
			isWTZCDataInvalidate = true;
			if(oldDrcjItem != null){
				oldDrcjItem.setFlag(true);
			}
			mItems.remove(TYPE_KEY_ZHZC);
			mItems.remove(TYPE_KEY_CCLB);
		}else{
			if(oldCdlbItem != null){
				item.setType(oldCdlbItem.getType());
			}
		}
		boolean isNeedSync = false;
		return isNeedSync;
	}
	
	/**
	 * 根据新数据 和 旧数据 做响应的设置
	 * @param item
	 */
	private boolean setZHZCData(WTZHZCDataItem item){
		AbsWTDataItem oldDrcjItem = mItems.get(TYPE_KEY_DRCJ);
		WTZHZCDataItem oldZhzc = (WTZHZCDataItem)mItems.get(TYPE_KEY_ZHZC);
		// Cleared before any comparison, so any funds update makes the cache readable again.
		isWTZCDataInvalidate = false;
		// Compared against the old item before it is replaced.
		boolean isNeedSync = item.isChanageToXcsServer(oldZhzc);
		if(item.isChangedFrom(oldZhzc)){
			if(oldDrcjItem != null){
				oldDrcjItem.setFlag(true);
			}
		}else{
			if(oldZhzc != null){
				item.setType(oldZhzc.getType());
			}
		}
		// The holdings entry is given the funds payload and type, so analyCacheData for the
		// holdings key parses this payload. setData writes only the funds item to disk, not this
		// holdings entry.
		WTCCLBDataItem oldCclb = (WTCCLBDataItem) mItems.get(TYPE_KEY_CCLB);
		if( oldCclb != null){
			oldCclb.setPayload(item.getPayload());
			oldCclb.setType(item.getType());
		}else{
			oldCclb = new WTCCLBDataItem();
			oldCclb.setType(item.getType());
			oldCclb.setPayload(item.getPayload());
		}
		mItems.put(TYPE_KEY_CCLB, oldCclb);
		return isNeedSync;
	}
	
	private boolean setCCLBData(WTCCLBDataItem item){
		WTCCLBDataItem oldCcItem = (WTCCLBDataItem) mItems.get(TYPE_KEY_CCLB);
		AbsWTDataItem oldDrcjItem = mItems.get(TYPE_KEY_DRCJ);
		// Any holdings update makes the cache readable again.
		isWTZCDataInvalidate = false;
		boolean isNeedSync = item.isChanageToXcsServer(oldCcItem);
		// A changed list removes the funds entry, so getWTSnapshot returns null until funds are
		// stored again.
		if(item.isChangedFrom(oldCcItem)){
			if(oldDrcjItem != null){
				oldDrcjItem.setFlag(true);
			}
			mItems.remove(TYPE_KEY_ZHZC);
		}else{
			if(oldCcItem != null){
				item.setType(oldCcItem.getType());
				// An unchanged item keeps the previous parsed stockList, not one built from its
				// own payload.
				item.setStockList(oldCcItem.stockList);
			}
		}
		return isNeedSync;
	}
	
	
	@Override
	public synchronized Map<Integer, AbsWTDataItem> getWTSnapshot(boolean checkInvalidate) {
		AbsWTDataItem zhzcItem = mItems.get(TYPE_KEY_ZHZC);
		AbsWTDataItem drcjItem = mItems.get(TYPE_KEY_DRCJ);
		// Both entries must exist with equal type values; the returned map holds the same objects
		// that are cached, not copies.
		if(zhzcItem == null || drcjItem == null){
			return null;
		}else if(zhzcItem.getType() != drcjItem.getType()){
			return null;
		}
		Hashtable<Integer, AbsWTDataItem> items = new Hashtable<Integer, AbsWTDataItem>(); 
		items.put(TYPE_KEY_DRCJ, mItems.get(TYPE_KEY_DRCJ));
		items.put(TYPE_KEY_ZHZC, mItems.get(TYPE_KEY_ZHZC));
		
		// With checkInvalidate false, neither the flag nor the WTFlagManager check is applied.
		if(checkInvalidate){
			if(isWTZCDataInvalidate || !WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal()){//数据已失效或不能使用新算法 则不返回快照
				items = null;
			}
		}
		return items;
	}

	@Override
	public synchronized void setWTSnapshot(Map<Integer, AbsWTDataItem> wtSnapshot) {
		if(wtSnapshot== null){
			return;
		}
		AbsWTDataItem zhzcItem = wtSnapshot.get(TYPE_KEY_ZHZC);
		AbsWTDataItem drcjItem = wtSnapshot.get(TYPE_KEY_DRCJ);
		// Both keys are required; putAll then also stores any other entries present in the map.
		if(zhzcItem == null || drcjItem == null){
			return;
		}
		long serviceTime = WeituoDateTimeManager.getInstance().getServiceTime();
		zhzcItem.setTimestamp(serviceTime);
		drcjItem.setTimestamp(serviceTime);
		mItems.putAll(wtSnapshot);
		// The holdings entry is rebuilt from the funds item, as in setZHZCData.
		WTCCLBDataItem cclbDataItem = new WTCCLBDataItem();
		cclbDataItem.setType(zhzcItem.getType());
		cclbDataItem.setPayload(zhzcItem.getPayload());
		cclbDataItem.setTimestamp(serviceTime);
		mItems.put(TYPE_KEY_CCLB, cclbDataItem);
		
		saveToLocal(zhzcItem);
		saveToLocal(drcjItem);
		saveToLocal(cclbDataItem);
		
		// Cleared only after the items are stored and their writes are queued.
		isWTZCDataInvalidate = false;
	}


	@Override
	public void readCacheFromLocal() {
		// mAccount is needed because the file names include its broker id and account.
		if(mAccount == null){
			return;
		}
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if(userInfo == null){
			return ;
		}
		String userid = userInfo.getUserid();
		if(userid == null){
			return ;
		}
		try {
			// Not synchronized and does not touch the invalidate flag; files are read in the order
			// holdings, list, trades, funds, and a missing, oversized or unreadable file leaves
			// that key unchanged.
			Object cclbObj = readObjFromLocal(generateCacheFileName(userid,TYPE_KEY_CCLB));
			if(cclbObj instanceof WTCCLBDataItem){
				mItems.put(TYPE_KEY_CCLB, (AbsWTDataItem) cclbObj);
			}
			
			Object cdlbObj = readObjFromLocal(generateCacheFileName(userid,TYPE_KEY_CDLB));
			if(cdlbObj instanceof WTCDLBDataItem){
				WTCDLBDataItem itemCDLB = (WTCDLBDataItem) cdlbObj;
				// An entry from an earlier day is kept, but with its payload cleared.
				if(!isLastSyncTimeCurrentDate(itemCDLB.getTimestamp())){//上一次同步时间 不是当前 重置数据
					itemCDLB.setPayload(null);
				}
				mItems.put(TYPE_KEY_CDLB, itemCDLB);
			}
			
			Object drcjObj = readObjFromLocal(generateCacheFileName(userid,TYPE_KEY_DRCJ));
			if(drcjObj instanceof WTDRCJDataItem){
				WTDRCJDataItem itemDRCJ = (WTDRCJDataItem) drcjObj;
				mItems.put(TYPE_KEY_DRCJ, itemDRCJ);
			}
			Object zhzcObj = readObjFromLocal(generateCacheFileName(userid,TYPE_KEY_ZHZC));
			if(zhzcObj instanceof WTZHZCDataItem){
				mItems.put(TYPE_KEY_ZHZC, (AbsWTDataItem) zhzcObj);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void saveToLocal(final AbsWTDataItem tempItem) {
		if(mAccount == null || tempItem == null){
			return;
		}
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if(userInfo == null){
			return;
		}
		// The user id is taken now on the caller's thread, so the file name keeps this user even
		// if the login changes before the pool task runs.
		final String userid = userInfo.getUserid();
		if(userid == null ){
			return ;
		}
		
		//在线程池中写入本地文件
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				if(tempItem != null){
					saveObjToLocal(tempItem, generateCacheFileName(userid, tempItem.getCategory()));
				}
			}
		});

	}
	
	/**
	 * 从缓存文件加载对象 注意 读取缓存文件 不要超过 对象能存储的大小 写入的和读出的大小 要一致
	 * @param filename
	 * @return
	 */
	private Object readObjFromLocal(String filename){
		if(filename == null){
			return null;
		}
		ObjectInputStream objectInputStream = null;
		InputStream  fileInput = null;
		Object obj = null;
		// Files live under the app cache directory in the wt_cache folder.
		String fileName = HexinApplication.getHxApplication().getCacheDir()+File.separator+WT_CACHE+File.separator+filename;
		File file = new File(fileName);
		if(!file.exists()){
			return obj;
		}
		try{
			fileInput =new FileInputStream(fileName) ;
		    // available() gives the file size for a local FileInputStream; anything above 204,800
		    // bytes is deleted and read as missing.
		    if (fileInput.available() > 200 * 1024) {//超过200K 删除缓存文件
                file.delete();
                return null;
            }
			objectInputStream = new ObjectInputStream(fileInput);
			// Any failure while reading or deserializing leaves obj null, so callers see a missing
			// entry.
			obj = objectInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fileInput != null){
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(objectInputStream!= null){
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * 将对象写入缓存文件 
	 * @param obj
	 * @param filename
	 */
	private void saveObjToLocal(Object obj,String filename )
	{
		if(filename == null){
			return;
		}
		String fileName = HexinApplication.getHxApplication().getCacheDir()+File.separator+WT_CACHE+File.separator+filename;
		ObjectOutputStream objectOutputStream =  null;
		OutputStream  fileOutput = null;
		// Creates the folder before opening the file; FileOutputStream replaces an existing file.
		ensureWTCacheExist();
		try {
			 fileOutput = new FileOutputStream(fileName);
			 objectOutputStream = new ObjectOutputStream(fileOutput);
			 objectOutputStream .writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(fileOutput!= null){
					fileOutput.close();
				}
				if(objectOutputStream!= null){
					objectOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 确保 交易通 缓存 文件夹存在 减少错误异常
	 */
	private void ensureWTCacheExist(){
		String pathName= HexinApplication.getHxApplication().getCacheDir()+File.separator+WT_CACHE;
		File cacheFold = new File(pathName);
		if(!cacheFold.exists()){
			cacheFold.mkdirs();
		}
	}
	
	/**
	 * 获取 当前用户的缓存数据文件名
	 * @param type 委托请求类型
	 * @param userid 行情用户id
	 * @return
	 */
	private String generateCacheFileName(String userid,int type){
		if(userid == null){
			return null;
		}
		// Assumes mAccount is non-null; both callers check it first.
		return generateCacheFileName(userid,type,mAccount.getQsId(),mAccount.getAccount());
	}
	

	/**
	 * 获取缓存数据的最近同步时间
	 * @param type
	 * @return
	 */
	public long obtainCacheDataTime(int type){
		// Returns 0 when nothing usable is cached.
		long time = 0;
		AbsWTDataItem item = null;
		switch (type) {
		case WTDataCacheManager.TYPE_KEY_CCLB:
			// Goes through getData, so while the cache is flagged invalid this also returns 0.
			item = (WTCCLBDataItem) getData(WTDataCacheManager.TYPE_KEY_CCLB);
			if(item!= null && item.getPayload()!= null){
				time = item.getTimestamp();
			}
			break;
		case WTDataCacheManager.TYPE_KEY_DRCJ:
			// Trades time only counts when a checked snapshot can be formed.
			Map<Integer, AbsWTDataItem> snapItems = getWTSnapshot(true);
			if(snapItems!= null){
				item = snapItems.get(WTDataCacheManager.TYPE_KEY_DRCJ);
				if(item != null){
					time = item.getTimestamp();
				}
			}
			break;
		case WTDataCacheManager.TYPE_KEY_ZHZC:
			item = (WTZHZCDataItem) getData(WTDataCacheManager.TYPE_KEY_ZHZC);
			if(item!= null && item.getPayload()!= null){
				time = item.getTimestamp();
			}
			break;
		// TYPE_KEY_CDLB and unknown types always give 0.
		default:
			break;
		}
		return time;
	}
	
	
	/**
	 * 获取 最近的 时间 及查询持仓时间 和 查询资金时间 最大的那个
	 * @return
	 */
	public long obtainRecentlyCacheTime(){
		long cclbTime = obtainCacheDataTime(TYPE_KEY_CCLB);
		long zhzcTime = obtainCacheDataTime(TYPE_KEY_ZHZC);
		// Example: holdings at 1000 and funds at 1500 give 1500; if both are flagged invalid the
		// result is 0.
		long rTime = cclbTime > zhzcTime ? cclbTime :zhzcTime;
		return rTime;
	}
	
	/**
	 * 交易日内上次同步在9:30之前而当前已过9:30，或超过设定的刷新间隔时，需要刷新
	 * @param lastTime
	 * @return 是否需要请求更新
	 */
	public boolean isNeedRefresh(long lastTime) {
		boolean isNeddRefresh = false;
		// A zero time from an empty or invalid cache never asks for a refresh here.
		if(lastTime <= 0){
			return false;
		}
		WeituoDateTimeManager manager = WeituoDateTimeManager.getInstance();
		if( manager.isTradeDay(true) && manager.isBeforeNineHalfOclock(lastTime) && !manager.isBeforeNineHalfOclock(WeituoDateTimeManager.getInstance().getServiceTime())){
			isNeddRefresh = true;
		}else if(isSatisfySetTimeInterval(lastTime)){//超过 刷新间隔 则可以刷新
			isNeddRefresh = true;
		}
		return isNeddRefresh;
	}
	
	/**
	 * 是否 超过 持仓刷新间隔
	 * @param lastTime
	 * @return
	 */
	public Boolean isSatisfySetTimeInterval(long lastTime) {
		if(lastTime <=0){
			return false;
		}
		// The difference must be strictly greater: service time 10000, last 4000 and interval 6000
		// give false.
		boolean result = WeituoDateTimeManager.getInstance().getServiceTime() - lastTime > WTFlagManager.getInstance().obtainRequestRefreshInterval();
		return result;
	}

	/**
	 * 请求成功
	 */
	@Override
	public void notifyDataArrival(List<WeiTuoChicangStockListNew.StockListItem> pankouStuffLists) {
		// Clears the quote-refresh state on the client that analyCacheData stored last.
		if(mNetworkClient instanceof HSHqNetworkClient){
			//重置 要查询行情状态
			((HSHqNetworkClient) mNetworkClient).isNeedRefreshHQ = false;
		}
	}


	/**
	 * 同步数据到 xcs 服务器，当前为空实现
	 */
	private void syncWTDaTaToXCSServer(){
	}
	

	@Override
	public void notifyDataUpdate(List<WeiTuoChicangStockListNew.StockListItem> pankouStuffLists) {
		
	}

}
