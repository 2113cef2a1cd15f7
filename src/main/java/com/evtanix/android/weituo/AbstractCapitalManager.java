/*
 * Turns trading-counter replies into capital and holdings tables for the funds page and keeps them
 * updated as quotes arrive. RequesCaptialData fetches capital, parses it into capitalDateTbale and
 * then fires RequesStockListData, whose reply becomes StockListModel rows in stockListModelList.
 * Those rows plus mDRCJStockList build a quote query that is handed to
 * PageViewConnection.requestHangqing. When quotes return, analyHangqingStockTable runs the
 * optional WeiTuoCalculateUtilInterface, rebuilds the displayed capital totals from the stored
 * server values and pushes both tables to the PageViewConnection. Replies not flagged as local
 * cache are also written, together with the held day-trade struct, into the last logged-in
 * account's snapshot cache.
 */
package com.evtanix.android.weituo;

import android.content.Context;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTDRCJDataItem;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.plugininterface.WeiTuoCalculateUtilInterface;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractCapitalManager {

	public static final String TAG = "AbstractCapitalManager";
	
	public static final String LUALOGTAG = "LualogInfo";
	public final static int LUA_FUNCITON_ERROR_CODE = -1;
	
	/**
	 * Activity taken from the UI manager in the constructor, only when both the app frame and the
	 * UI manager exist; otherwise it stays null.
	 */
	protected Context mContext;
	/**
	 *  界面刷新回调
	 */
	public PageViewConnection pageViewConnection ;
	
	
	/**
	 * 获取持仓列表数据，保存在 stockListModelList
	 * 界面显示，通过回调PageViewConnection interface 
	 *
	 */
	public class RequesStockListData implements NetWorkClinet{

		@Override
		public void request() {
			// A full queue is only printed, so no request goes out and receive is never called for
			// this client.
			try {
				MiddlewareProxy
						.request(2601,
								1808,
								QueueManagement.getId(this), "", true, false);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses the holdings reply as fresh data, so a cache save is attempted, then takes this
		 * client off the queue.
		 */
		@Override
		public void receive(StuffBaseStruct data) {
			
			analyStockListData(data, null, false);
			QueueManagement.remove(this);
		}
		
	}
	
	/**
	 * 获取资金页面数据，保存在 capitalDateTbale
	 * 界面显示，通过回调PageViewConnection interface 
	 *
	 */
	public class RequesCaptialData implements NetWorkClinet{

		@Override
		public void request() {
			try {
				MiddlewareProxy.request(2601, 1807, QueueManagement.getId(this), "", true, false);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Receiving capital starts a new holdings request, so capital is always parsed before the
		 * holdings that follow it; this client then leaves the queue.
		 */
		@Override
		public void receive(final StuffBaseStruct data) {
			//revice 数据
			analyCaptilData(data,null,false);
			
			new RequesStockListData().request();
			QueueManagement.remove(this);
		}
		
	}
	
	/**
	 * Holdings column ids read by position in analyStockListData_new: 0 feeds stockname, 9
	 * stockCode, 1 yingkui, 2 yingkuibi, 4 xianjia, 6 chenben, 7 chicang, 8 shizhi, 10 keyong and
	 * 11 needRefresh; positions 3 and 5 are not read there.
	 */
	protected static final int[] STOCKLIST_IDS = { 2103, 
		2147, 
		3616,34818,
		2124, 
		34318, 
		2122, 
		2117, 
		2125,
		2102,
		2121,
		2108
	};
	
	/**
	 * Quote column ids read by position in analyHangqingStockTable: 0 names, 1 codes, 2 prices,
	 * and 8 and 9 as the two further columns that method requires; the other positions are not
	 * read there.
	 */
	public static final int[] HANGQINGTABLE_IDS= {55,4,10,34818,
		34821,49,34386,19,
		6,34338};
	/**
	 * 行情返回时，持仓是否使用新的计算方式
	 */
	public boolean isDirectUseNewCal = true;
	
	/**
	 * 为true时资产数据要加上计算出的市值差
	 */
	public boolean isDirectCalZCInfo =false;
	
	/**
	 * Passed on to the calculation and, when true, also makes updateCaptialDataTable store the
	 * total cost under CAPITAL_KEY_ZCB.
	 */
	public boolean isNeedZCB = false;
	
	/**
	 * Offset added to a capital id to form the key of its untouched server value: 36626 is stored
	 * again under 136626. updateCaptialDataTable rebuilds the displayed totals from these copies,
	 * so repeated quote updates don't stack the difference.
	 */
	public static final int CAPITAL_GENERATE_CODE = 100000;	
	/**
	 * 资产的下标
	 */
	public static final int CAPITAL_KEY_INDEX_ZZC = 0;		//总资产下标
	/**
	 * These are positions in CAPITAL_IDS, not keys: CAPITAL_IDS[CAPITAL_KEY_INDEX_ZSZ] is 36626.
	 */
	public static final int CAPITAL_KEY_INDEX_ZYK = 1;		//总盈亏下标
	public static final int CAPITAL_KEY_INDEX_KY = 2;		//可用资产下标
	public static final int CAPITAL_KEY_INDEX_ZSZ = 3;		//总市值
	public static final int CAPITAL_KEY_INDEX_KQ = 4;		//可取下标
	public static final int CAPITAL_KEY_INDEX_ZJYE = 5;		//资金余额
	public static final int CAPITAL_KEY_INDEX_GGT = 7;		//港股通持仓
	public static final int CAPITAL_KEY_INDEX_GGTVALUE = 8;		//港股通市值
	
	/**
	 * Both keys are above every CAPITAL_IDS entry and its +100000 copy (at most 136633), so they
	 * never collide with them. The two-argument analyCaptilaData_new removes them from a caller's
	 * table before display.
	 */
	public static final int CAPITAL_KEY_ZCB = 1000001;		//总成本，用于重新计算过的资产
	public static final int CAPITAL_KEY_JRYK = 1000000;//重新计算后的今日盈亏
	
	/**
	 * 里面存的key都是在资金界面能看到的数据
	 */
	public static final int CAPITAL_IDS[] = { 36628, 
		36629,
		36625,  
		36626,
		36623,  
		36622,
		36631,  
		36632,
		36633
	};
	
	
	/**
	 * 当日成交
	 */
 	protected StuffBaseStruct drcjBaseStruct;
 	/**
 	 * 当日模型成交
 	 */
	public  Vector<DRCJModel> mDRCJStockList= new Vector<DRCJModel>();  
	
	/**
	 * Two-decimal pattern for every value written by updateCaptialDataTable, e.g. 1012.5 becomes
	 * "1012.50".
	 */
	protected DecimalFormat doubleFormat = new DecimalFormat("0.00");
	/**
	 * Replaced by a new list on each non-empty holdings parse. Quote handling works on a shallow
	 * clone, so the StockListModel objects are shared between the two.
	 */
	protected ArrayList<StockListModel> stockListModelList;
	protected byte[] lockStockListModelMap = new byte[0]; // 锁定 stockListModelList
	protected byte[] lockCaptialDateTbale = new byte[0]; // 锁定 capitalDateTbale
	/**
	 * 输出显示的字段 key -- value
	 * CAPITAL_IDS 对应的值
	 */
	protected Hashtable<Integer, String>capitalDateTbale= new Hashtable<Integer, String>();
	
	/**
	 * 默认日期--
	 */
	protected String defauleDate="--";
	
	/**
	 * 今日盈亏初始值
	 */
	public String jrykbpre = "0.00";
	
	/**
	 * Set only in the constructor when isZcbRequire is true. While it is null,
	 * calculateChiCangData returns null and quote replies change no capital totals.
	 */
	public WeiTuoCalculateUtilInterface mWeiTuoCalculateUtilInterface = null;
	/**
	 * Taken by the one-argument analyCaptilaData_new, while the two-argument form and
	 * updateCaptialDataTable take lockCaptialDateTbale.
	 */
	protected final byte[] lockCapitalDateTbale = new byte[0];
	
	/**
	 * A failed context lookup is logged and leaves mContext null. With isZcbRequire the behaviour
	 * string is recorded and a WeiTuoCalculateUtil becomes the calculator.
	 */
	public AbstractCapitalManager(boolean isZcbRequire) {
		AbstractUIManager uiManager = null;
		try {
			if(AppEntryHolder.getEQAppFrame()!=null){
				uiManager = MiddlewareProxy.getUiManager();
				if(uiManager!=null){
					mContext = uiManager.getActivity();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "TradeCaptialManager() Exception ==>" + e.getMessage());
		}
		if(isZcbRequire){
			System.out.println("com.evtanix.weituocalculateutil is not ok");
			MiddlewareProxy.saveBehaviorStr("exception_weituocalculateutilinterface_load");
			mWeiTuoCalculateUtilInterface = new WeiTuoCalculateUtil();
		}
	}
	

	/**
	 * 
	 * 获取资金数据保存,
	 * 按需要显示在界面，
	 * 保存在 capitalDateTbale
	 * 
	 * @param data 柜台返的资金数据包
	 */
	public void analyCaptilData(StuffBaseStruct data,Hashtable<Integer, String> ccTableData, boolean dataFromLocalCache) {
		// When the caller passes a table, the view shows that table, but the reply is still parsed
		// into capitalDateTbale.
		analyCaptilaData_new(data, ccTableData);
		if(dataFromLocalCache == false){//本地缓存数据不需要保存到缓存中
			saveDataToWTCacheManager(data);
		}
	}

	
	
	/**
	 * 获取资持仓数据数据保存,
	 * 按需要显示在界面，
	 * 保存在 stockListModelList
	 * @param data 柜台返的持仓列表数据包
	 * @param dataFromLocalCache 数据是否来自缓存
	 */
	public void analyStockListData(StuffBaseStruct data,Hashtable<Integer, String> ccModelData, boolean dataFromLocalCache) {
		// ccModelData is not used here; only the reply itself is parsed.
		analyStockListData_new(data);
		if(dataFromLocalCache == false){//本地缓存数据不需要保存到缓存中
			saveDataToWTCacheManager(data);
		}
	}
	
	/**
	 * 保存持仓和资金到缓存中
	 * @param data 持仓列表数据
	 * @return 是否已保存
	 */
	protected boolean saveDataToWTCacheManager(StuffBaseStruct data) {
		//保存后会将drcjBaseStruct置为null，所以需要加个判断
		if (drcjBaseStruct != null) {
			// Locks on the held day-trade struct itself. The null check is repeated inside because
			// another save may have cleared the field between the outer check and taking the lock.
			synchronized (drcjBaseStruct) {
                if (data == null || drcjBaseStruct == null) {
                    return false;
                }
        		// Both items carry this snapshot id as their type.
        		int snapshotId = WTDataCacheManager.generateSnapshotId();
        		
        		//当日成交数据
        		AbsWTDataItem drcjAbsWTDataItem = new WTDRCJDataItem();
        		if (drcjBaseStruct instanceof StuffTableStruct) {
                    // Stores the result of copy() rather than the live struct; a struct that is
                    // not a table is stored as a null payload.
                    drcjAbsWTDataItem.setPayload(((StuffTableStruct)drcjBaseStruct).copy());	
                } else {
                    drcjAbsWTDataItem.setPayload(null);
                }
        		drcjAbsWTDataItem.setType(snapshotId);
        		
        		//资金数据
        		AbsWTDataItem zhzcAbsWTDataItem = new WTZHZCDataItem();
        		if (data instanceof StuffTableStruct) {
        			zhzcAbsWTDataItem.setPayload(((StuffTableStruct)data).copy());
        		} else {
        			zhzcAbsWTDataItem.setPayload(null);
        		}
        		zhzcAbsWTDataItem.setType(snapshotId);
        		
        		Hashtable<Integer, AbsWTDataItem> absWTDataItems = new Hashtable<Integer, AbsWTDataItem>();
        		// Key 4 holds the day-trade item and key 2 the capital item.
        		absWTDataItems.put(Integer.valueOf(4), drcjAbsWTDataItem);
        		absWTDataItems.put(Integer.valueOf(2), zhzcAbsWTDataItem);
        		// The pair goes to the logged-in account's cache, as the trade pages store their replies.
        		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        		if (account != null && account.getDataCacheManager() != null) {
        			account.getDataCacheManager().setWTSnapshot(absWTDataItems);
        		}
        		
        		// After this, later saves return false until a new day-trade struct is held.
        		drcjBaseStruct = null;

                return true;
            }
        }
		// Reached when no day-trade struct is held, so nothing is cached.
		return false;
	}

	/**
	 * function:采用新的capitalDateTbale,使得数据传输更加简单化。
	 * @param data
	 * @param ccModelData 不为空时用它来刷新界面
	 */
	protected void analyCaptilaData_new(StuffBaseStruct data, Hashtable<Integer, String> ccModelData){
		// A reply that is not a table clears the table instead, so the view then gets an empty
		// table, or the caller's table if one was passed.
		if (data instanceof StuffTableStruct) {
			StuffTableStruct captialTable = (StuffTableStruct) data;
			synchronized (lockCaptialDateTbale) {
				if(capitalDateTbale==null){
					capitalDateTbale = new Hashtable<Integer, String>();
				}else{
					capitalDateTbale.clear();
				}
				for (int i = 0; i < CAPITAL_IDS.length; i++) {
					// Only ids whose first value is present are stored; the others stay absent
					// rather than being written as empty values.
					if (captialTable.getData(CAPITAL_IDS[i]) != null
							&& captialTable.getData(CAPITAL_IDS[i])[0] != null) {
						String value = String.valueOf(captialTable.getData(CAPITAL_IDS[i])[0]);
						capitalDateTbale.put(CAPITAL_IDS[i], value);
						capitalDateTbale.put(CAPITAL_IDS[i] + CAPITAL_GENERATE_CODE, value);
					}
				}
			}
		} else {
			if (capitalDateTbale != null) {
				capitalDateTbale.clear();
			}
		}
		if (pageViewConnection != null) {
			// The caller's table is shown in place of the parsed one. The recalculated
			// today-profit and total-cost keys are removed from it first, which changes the
			// caller's table.
			if (ccModelData != null) {
				ccModelData.remove(Integer.valueOf(CAPITAL_KEY_JRYK));
				ccModelData.remove(Integer.valueOf(CAPITAL_KEY_ZCB));
				pageViewConnection.updateCaptialView(ccModelData);
			} else {
				pageViewConnection.updateCaptialView(capitalDateTbale);
			}
		}
	}
	/**
	 * Unlike the two-argument form, stores String.valueOf(getExtData) for every CAPITAL_IDS key
	 * and its copy, and always pushes capitalDateTbale to the view.
	 */
	protected void analyCaptilaData_new(StuffBaseStruct data) {
		if (data instanceof StuffTableStruct) {
			StuffTableStruct captialTable = (StuffTableStruct) data;
			synchronized (lockCapitalDateTbale) {
				if(capitalDateTbale==null){
					capitalDateTbale = new Hashtable<Integer, String>();
				}else{
					capitalDateTbale.clear();
				}
				for (int i = 0; i < CAPITAL_IDS.length; i++) {
					String value = String.valueOf(captialTable.getExtData(CAPITAL_IDS[i]));
					capitalDateTbale.put(CAPITAL_IDS[i], value);
					//将最初的几个字段备用起来，在重新计算的时候要用，记住，这个可不是key
					capitalDateTbale.put(CAPITAL_IDS[i]+CAPITAL_GENERATE_CODE,value);
				}
			}
		} else {
			if (capitalDateTbale != null) {
				capitalDateTbale.clear();
			}
		}
		if (pageViewConnection != null) {
			pageViewConnection.updateCaptialView(capitalDateTbale);
		}
	}
	/**
	 * 解析资金和持仓数据，非本地缓存数据时保存到缓存中
	 */
	public void analyCaptilAndStockListData(StuffBaseStruct data,  boolean dataFromLocalCache) {

		// Capital is parsed before holdings, and a single save covers both.
		analyCaptilaData_new(data);
		analyStockListData_new(data);
		if(dataFromLocalCache == false){//本地缓存数据不需要保存到缓存中
			saveDataToWTCacheManager(data);
		}

	}

	/**
	 * 将持仓数据转换成模型保存在 stockListModelList，
	 * 并请求需要刷新的持仓和当日成交股票的行情。
	 * @param data
	 */
	protected void analyStockListData_new(StuffBaseStruct data){
		// The whole rebuild runs under lockStockListModelMap, so analyHangqingStockTable cannot
		// clone the list halfway through.
		synchronized (lockStockListModelMap) {
			if (data instanceof StuffTableStruct) {
				StuffTableStruct sourceStuffTableStruct = (StuffTableStruct) data;
				// 合并股票代码的字符串
				StringBuffer stringBuffer = new StringBuffer();
				int rowCount = sourceStuffTableStruct.getRow();
				if(rowCount>0){
					String[] mstrtmp_name = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[0]);
					String[] mstrtmp_stockcode = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[9]);
					String[] mstrtmp_yinkui = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[1]);
					String[] mstrtmp_yinkuibi = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[2]);
					String[] mstrtmp_xianjia = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[4]);
					String[] mstrtmp_chengben = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[6]);
					String[] mstrtmp_chicang= sourceStuffTableStruct
							.getData(STOCKLIST_IDS[7]);	
					String[] mstrtmp_shizhi = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[8]);
					String[] mstrtmp_keyong = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[10]);
					String[] needRefresh = sourceStuffTableStruct
							.getData(STOCKLIST_IDS[11]);
					// The number of models follows the name column. With no name column no models
					// are built, though day-trade codes can still be requested below.
					int n=mstrtmp_name==null?0:mstrtmp_name.length;
					stockListModelList= new ArrayList<StockListModel>();
					int refreshCount = 0;
					for (int i = 0 ; i < n; i++) {

						StockListModel stockListModel =new StockListModel();
						// A column is used only when its length equals the reply's row count;
						// otherwise that field keeps the model's default in every row.
						if (mstrtmp_name!=null&&mstrtmp_name.length==rowCount){
							stockListModel.stockname = mstrtmp_name[i];		
						}
						if (mstrtmp_stockcode!=null&&mstrtmp_stockcode.length==rowCount){
							stockListModel.stockCode = mstrtmp_stockcode[i];	
						}

						if (mstrtmp_yinkui!=null&&mstrtmp_yinkui.length==rowCount){
							stockListModel.yingkui = mstrtmp_yinkui[i];
							stockListModel.oldyingkui = mstrtmp_yinkui[i];	
						}
						if (mstrtmp_yinkuibi!=null&&mstrtmp_yinkuibi.length==rowCount){
							stockListModel.yingkuibi = mstrtmp_yinkuibi[i];
							stockListModel.oldyingkuibi = mstrtmp_yinkuibi[i];
						}
						if (mstrtmp_xianjia!=null&&mstrtmp_xianjia.length==rowCount){
							stockListModel.xianjia = mstrtmp_xianjia[i];
							stockListModel.oldshijia = mstrtmp_xianjia[i];	
						}

						if (mstrtmp_chengben!=null&&mstrtmp_chengben.length==rowCount){
							stockListModel.chenben = mstrtmp_chengben[i];
						}
						if (mstrtmp_chicang!=null&&mstrtmp_chicang.length==rowCount){
							stockListModel.chicang = mstrtmp_chicang[i];	
						}
						if (mstrtmp_shizhi!=null&&mstrtmp_shizhi.length==rowCount){
							stockListModel.shizhi = mstrtmp_shizhi[i];
							stockListModel.oldshizhi = mstrtmp_shizhi[i];
						}
						if (mstrtmp_keyong!=null&&mstrtmp_keyong.length==rowCount){
							stockListModel.keyong = mstrtmp_keyong[i];	
						}
						if (needRefresh!=null&&needRefresh.length==rowCount){
							stockListModel.needRefresh = needRefresh[i];	
						}else{
							/**
							 * 以防万一，默认是需要请求行情的
							 */
							stockListModel.needRefresh = "1";
						}

						stockListModelList
						.add(stockListModel);

						// Only rows the model marks for refresh add their code, and a null code
						// column adds nothing even then.
						if (stockListModel.needRefreshHQData()) {
							if(mstrtmp_stockcode!=null){
								stringBuffer.append(mstrtmp_stockcode[i]);
								refreshCount++;
								stringBuffer.append("|");
							}
						}

					}
					// The count includes the holding rows whose codes were appended, plus the
					// traded codes that are not held.
					int requestStockCount = 0;
					if(n>0){
						requestStockCount +=refreshCount;
					}
					//加上模型成交里面的个数   
	                requestStockCount += buildStockListBuffer(mstrtmp_stockcode, mDRCJStockList, stringBuffer);
	                String str = stringBuffer.toString();
	                if(str.length()>0){
						// Drops the trailing "|". Example: held codes 600000 and 000001, both
						// flagged, and day trades 600000 and 300001 give the buffer
						// 600000|000001|300001| and a count of 2 + 1 = 3. The query sent is
						// stocklist=600000|000001|300001, CRLF, rowcount=3.
						str = str.substring(0, str.length() - 1);

						Log.d("KOP", str);
	                    String str3 = "stocklist=" + str + "\r\n" + "rowcount=" + requestStockCount;
	                    if (pageViewConnection!=null) {
	                        pageViewConnection.requestHangqing(str3);
	                    }
					}else{
						// With nothing to quote, no quote reply will come back, so the new rows
						// are pushed to the view as a clone right away.
						if(pageViewConnection!=null&&pageViewConnection.isNeedUpdateStockListView()
								&&stockListModelList!=null&&stockListModelList.size()>0){
							pageViewConnection.updateStockListView((ArrayList<StockListModel>) stockListModelList.clone());
						}
					}
				}else{
					// An empty holdings reply leaves stockListModelList untouched unless there are
					// day trades. In that case the list is emptied and only the day-trade codes
					// are requested, each once.
					if(mDRCJStockList!=null&&mDRCJStockList.size()>0){
			              if(stockListModelList==null){
			                  stockListModelList= new ArrayList<StockListModel>();
			              }else{
			                  stockListModelList.clear();
			              }
			              int        rowcount = 0;
			              for (DRCJModel drcjModel : mDRCJStockList) {
			                  if (drcjModel!=null&&drcjModel.stockCode!=null&&!"".equals(drcjModel.stockCode)) {
			                	  // indexOf is a substring test on the joined codes; it is what
			                	  // skips repeated codes.
			                	  if(stringBuffer.indexOf(drcjModel.stockCode)==-1){
				                	  stringBuffer.append(drcjModel.stockCode);
				                	  stringBuffer.append("|");
				                	  rowcount++;
				                   }   
			                  }
			              }
			              String str = stringBuffer.toString();
			                if(str.length()>0){
			                    str = str.substring(0, str.length() - 1);
			                    
			                    Log.d("KOP", str);
			                    String str3 = "stocklist=" + str + "\r\n" + "rowcount=" + rowcount;
			                    if (pageViewConnection!=null) {
			                        pageViewConnection.requestHangqing(str3);
			                    }
			                }
			          }
				}

			} else {
				// A reply that is not a table empties the existing list instead of replacing it.
				if(stockListModelList!=null){
					stockListModelList.clear();			
				}
			}
		}
	}
	
	
	
	/**
	 * 把持仓中没有的当日成交股票代码追加到stringBuffer
	 * @param mstrtmp_stockcode 持仓的股票代码
	 * @param mutiDrcjStockList 当日成交模型列表
	 * @param stringBuffer 请求行情的股票代码
	 * @return 追加的股票个数
	 */
	private int buildStockListBuffer(String[] mstrtmp_stockcode,Vector<DRCJModel> mutiDrcjStockList,StringBuffer stringBuffer){
		int rowcount =0;
		if((mstrtmp_stockcode!=null)&&mutiDrcjStockList!=null&&stringBuffer!=null){
		      for (DRCJModel drcjModel : mutiDrcjStockList) {
	                  if (drcjModel!=null&&drcjModel.stockCode!=null&&!"".equals(drcjModel.stockCode)){
	                	  boolean isRefreshRequired = false;
	                	  for (String strChicangCc : mstrtmp_stockcode) {
							if(strChicangCc!=null&&!"".equals(strChicangCc)){
								if(strChicangCc.equals(drcjModel.stockCode)){
									isRefreshRequired=true;
									break;
								}
							}
						}
	                	  if(isRefreshRequired){
	                		  //持仓中已经存在，不需要重复get model map is not require
	                	  }else{
	                		  //持仓已经不存在的用模型列表的
	                		  if(stringBuffer.indexOf(drcjModel.stockCode)==-1){
	                    			rowcount++;
	                    			stringBuffer.append(drcjModel.stockCode);
	                    			stringBuffer.append("|");
	                		}
	                	  }
	                }
		      }
		 }
		return rowcount;
	}
	/**
	 *@param data 行情数据
	 */
	public void analyHangqingStockTable(StuffBaseStruct data) {
		// Anything other than a table, or a table with no rows, is ignored.
		if (data instanceof StuffTableStruct) {
			StuffTableStruct hangqingTable = (StuffTableStruct) data;
			int rowNumber = hangqingTable.getRow();
			if(rowNumber<=0){
				return;
			}
			//股票名称
			String[] tmpNames = hangqingTable
			.getData(HANGQINGTABLE_IDS[0]);
			//股票代码
			String[] tmpCodes = hangqingTable
			.getData(HANGQINGTABLE_IDS[1]);
			
			/**
			 * 现价
			 */
			String[] mxianjia = hangqingTable
					.getData(HANGQINGTABLE_IDS[2]);
			String[] mshizhanbi = hangqingTable
					.getData(HANGQINGTABLE_IDS[8]);

			/**
			 * 该字段不为空时，按isDirectUseNewCal决定这个股票是否用新的计算方式
			 */
			String[] fix_bind_zt = hangqingTable
					.getData(HANGQINGTABLE_IDS[9]);
			// All four columns must be present and sized to the row count. Names are optional and
			// go to the calculator as they are.
			if(tmpCodes!=null&&mxianjia!=null&&mshizhanbi!=null&&fix_bind_zt!=null
					&&tmpCodes.length==rowNumber&&mxianjia.length==rowNumber
					&&mshizhanbi.length==rowNumber&&fix_bind_zt.length==rowNumber){
				synchronized (lockStockListModelMap) {
					ArrayList<StockListModel> stockListModelListClone =null;
					if(stockListModelList!=null){
						// ArrayList.clone is shallow, so the surportcal marks and the calculator's
						// changes land on the same StockListModel objects that stockListModelList
						// holds.
						stockListModelListClone= (ArrayList<StockListModel>)stockListModelList.clone();
					}else{
						stockListModelListClone=null;
					}
				        if(stockListModelListClone!=null){
						  for(int i=0;i<rowNumber;i++){
							    String chicangCode = fix_bind_zt[i];
								String key = tmpCodes[i];
								boolean newCalType =false;
								// surportcal becomes 1 only when this row's value in the
								// HANGQINGTABLE_IDS[9] column is non-null and isDirectUseNewCal is
								// true; otherwise it is 0.
								if(chicangCode!=null){
									newCalType= isDirectUseNewCal;
								}
								ArrayList<StockListModel> stockListModelByCode = WeiTuoCalculateUtil.
								getModelsByCode(key, stockListModelListClone);
								for (StockListModel stockListModel : stockListModelByCode) {
							
									stockListModel.surportcal = newCalType==true?1:0;	
								}
						  }
					 }
					// The quote row count is passed as mutilCount. With no calculator the result
					// is null and the capital totals stay as they are.
					ChiCangYingKuiResult ykZCData =  calculateChiCangData(tmpNames, tmpCodes, mxianjia, mshizhanbi, stockListModelListClone, 
							mDRCJStockList,rowNumber,isNeedZCB);
					updateViewAfterReceiveHangQingData(ykZCData);
					Log.d("chicanglist", "analyHangqingStockTable pageViewConnection:"+pageViewConnection);
					// The view gets the clone, not the live list.
					if (pageViewConnection!=null&&pageViewConnection.isNeedUpdateStockListView()
						&&stockListModelListClone!=null) {
						pageViewConnection.updateStockListView(stockListModelListClone);
					}
			
				}
	
			
		}
		}
	}
	
	private void updateViewAfterReceiveHangQingData(ChiCangYingKuiResult ykZCData) {
		// A missing result, or one whose result flag is false, leaves the capital table and the
		// view unchanged.
		if(ykZCData!=null&&ykZCData.result==true){
			double jinrikuiying = ykZCData.jryk;
			updateCaptialDataTable(ykZCData.shizhicha,ykZCData.zongchengben,jinrikuiying);
		}
	}

	private void updateCaptialDataTable(double shizhicha,double zongchengben,double jinriyingkuiValue) {
		if (capitalDateTbale!= null) {
			// Reads the stored server copies, not the displayed keys, so an earlier adjustment is
			// never added twice.
			String mstrzszPre = capitalDateTbale.get(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZSZ]+CAPITAL_GENERATE_CODE);
			String mstrzzcPre= capitalDateTbale.get(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZZC]+CAPITAL_GENERATE_CODE);
			String mstrzykPre = capitalDateTbale.get(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZYK]+CAPITAL_GENERATE_CODE);
			// All three copies must be numeric; otherwise nothing is written, today's profit
			// included.
			if (HexinUtils.isNumerical(mstrzszPre)
					&& HexinUtils.isNumerical(mstrzzcPre)
					&& HexinUtils.isNumerical(mstrzykPre)) {

				double zzcValue = 0;
				double zszValue = 0;
				double zykValue = 0;
				// Example: with the flag on, a stored total-assets value of 1000 and a shizhicha
				// of 12.5 display as 1012.50. With the flag off, the copies are written back
				// unchanged and only today's profit, plus total cost when needed, change.
				if(isDirectCalZCInfo){
					zzcValue =Double.parseDouble(mstrzzcPre)+shizhicha;
					zszValue = Double.parseDouble(mstrzszPre)+shizhicha;
					zykValue =  Double.parseDouble(mstrzykPre)+shizhicha;
				}else{
					 zzcValue = Double.parseDouble(mstrzzcPre);
					 zszValue = Double.parseDouble(mstrzszPre);
					 zykValue = Double.parseDouble(mstrzykPre);
				}
				synchronized (lockCaptialDateTbale) {
					capitalDateTbale.put(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZZC],String.valueOf(doubleFormat.format(zzcValue)));
					capitalDateTbale.put(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZYK],String.valueOf(doubleFormat.format(zykValue)));
					capitalDateTbale.put(CAPITAL_IDS[CAPITAL_KEY_INDEX_ZSZ],String.valueOf(doubleFormat.format(zszValue)));
					capitalDateTbale.put(CAPITAL_KEY_JRYK, String.valueOf(doubleFormat.format(jinriyingkuiValue)));
					// Total cost is written only when isNeedZCB is set, while today's profit is
					// written on every numeric update.
					if(isNeedZCB){
						capitalDateTbale.put(AbstractCapitalManager.CAPITAL_KEY_ZCB, String.valueOf(doubleFormat.format(zongchengben)));
					}
					if (pageViewConnection!=null) {
						pageViewConnection.updateCaptialView(capitalDateTbale);
					}
				}
			}
		
		}
	}

	
	
	/**
	 * 
	 *<p>计算方法，需要其他的接口实现，这个计算结构体需要接口实现者去写
	 * 
	 *@param nameArray
	 *@param codeArray
	 *@param newPriceArray
	 *@param zhangFuFenShiArray
	 *@param stockListModelList 会根据计算结果改变
	 *@param mutilDrcjVector
	 *@param mutilCount
	 *@param isNeedZcb
	 *@return 计算结果，没有计算接口时为null
	 */
	public ChiCangYingKuiResult calculateChiCangData(String[] nameArray,String[] codeArray,String[] newPriceArray,String[] zhangFuFenShiArray,
			ArrayList<StockListModel> stockListModelList,Vector<DRCJModel> mutilDrcjVector,int mutilCount,boolean isNeedZcb){
			ChiCangYingKuiResult result = null;
	   		if(mWeiTuoCalculateUtilInterface!=null){
				// Hands every argument to the interface unchanged. The result's jryk, shizhicha
				// and zongchengben then feed updateCaptialDataTable.
				result =   
					mWeiTuoCalculateUtilInterface.calculateChiCangData(nameArray, codeArray, newPriceArray,zhangFuFenShiArray, 
							stockListModelList, mutilDrcjVector,mutilCount,isNeedZcb);
		   }
	   	return result;
	}
	
	
	
	
	
	/**
	 * 资金、持仓刷新回调接口
	 *
	 */
	public interface PageViewConnection {
		/**
		 * 更新 资金界面信息
		 * @param captialTable
		 */
		void updateCaptialView(Hashtable<Integer, String> captialTable);
		/**
		 * 资金  界面更新持仓列表
		 * @param stockListModelList
		 */
		void updateStockListView(ArrayList<StockListModel> stockListModelList);
		
		/**
		 * Receives the query built in analyStockListData_new: stocklist= followed by codes joined
		 * with "|", a CRLF, then rowcount=n.
		 */
		void requestHangqing(final String hangqingQueryString);
		
		/**
		 * Checked before each updateStockListView call this class makes.
		 */
		boolean isNeedUpdateStockListView();
	}
	/**
	 * Returns null in this class.
	 */
	protected AbsWTDataItem getCurrentAccountWtDataItem(int dataType) {
        return null;
    }

    /**
     * Returns null in this class.
     */
    public Hashtable<Integer, AbsWTDataItem> getCurrentAccountWtSnapshot() {
        return null;
    }

    /**
     * Does nothing in this class, unlike the overload taking a cache flag, which parses and saves.
     */
    public void analyCaptilAndStockListData(StuffBaseStruct data, Hashtable<Integer, String> ccModelData) {
    }

    /**
     * Does nothing in this class.
     */
    protected void analyDrcjData_new(StuffBaseStruct data) {
    }
}
