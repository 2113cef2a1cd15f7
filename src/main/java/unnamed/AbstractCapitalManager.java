/*
 * Keeps a trading account's capital figures and held-stock list, and pushes both to a
 * CapitalListener. CapitalBaseReceiver requests the capital table and stores it. It then starts
 * CapitalRealtimeReceiver, which either fills a few capital entries from a control reply
 * (useJsdMode) or rebuilds the stock list. Listed stocks are searched through StockSearchClient,
 * and CapitalHandler turns the results into a quote request string for the listener.
 * analyzeHangqingTable takes a quote table and shifts the capital figures by the calculator's
 * profit result. capitalValues and stockList are shared by these paths and are written under
 * capitalLock and stockLock.
 */
package unnamed;

import com.evtanix.android.weituo.data.WTFlagManager;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTDRCJDataItem;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.plugininterface.WeiTuoCalculateUtilInterface;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractCapitalManager {

	/**
	 * Column ids read by updateStockList by position: 0 stockname, 9 stockCode, 1 yingkui, 2
	 * yingkuibi, 4 xianjia, 6 chenben, 7 chicang, 8 shizhi, 10 keyong, 12 tradeMarket; positions
	 * 3, 5 and 11 are not read in this class.
	 */
	protected static final int[] stockListFieldIds = new int[] {
		2103,
		2147,
		3616,
		34818,
		2124,
		34318,
		2122,
		2117,
		2125,
		2102,
		2121,
		3108,
		2167
	};
	
	/**
	 * Column ids read by analyzeHangqingTable by position: 0 names, 1 codes, 2 prices, 8 counts
	 * and 9 market types; the other positions are not read here.
	 */
	public static final int[] chiCangFieldIds = new int[] {
		55,
		4,
		10,
		34818,
		34821,
		49,
		34386,
		19,
		6,
		34338
	};

	/**
	 * Capital ids; each is stored in capitalValues under its own key and again under id + 100000,
	 * e.g. 36628 and 136628. Positions 0, 1 and 3 are the ones shifted by profit deltas and filled
	 * in jsd mode.
	 */
	public static final int[] capitalFieldIds = new int[] {
		36628,
		36629,
		36625,
		36626,
		36623,
		36622,
		36631,
		36632,
		36633
	};

	protected Context context;

	/**
	 * Two-decimal format for every adjusted figure, e.g. 1025.5 becomes "1025.50".
	 */
	protected DecimalFormat priceFormat = new DecimalFormat("0.00");

	protected ArrayList<StockListModel> stockList;

	/**
	 * DRCJ entries whose stocks are searched as well when the stock table lacks them; they are
	 * also handed to the calculator.
	 */
	public Vector<DRCJModel> drcjModels = new Vector<DRCJModel>();

	/**
	 * Capital figures keyed by capital id, by id + 100000, by 1000000 for the calculator's jryk
	 * (or the zxsz value in jsd mode) and by 1000001 for total cost; writes happen under
	 * capitalLock.
	 */
	protected Hashtable<Integer, String> capitalValues = new Hashtable<Integer, String>();

	protected String emptyValue = "--";

	public String defaultPrice = "0.00";

	public CapitalListener listener;

	/**
	 * Zero-length arrays used only as monitors: stockLock guards rebuilding and snapshotting
	 * stockList, capitalLock guards writes to capitalValues.
	 */
	protected byte[] stockLock = new byte[0];

    protected byte[] capitalLock = new byte[0];

    /**
     * Reply held until buildDataItems pairs it with a capital reply; while it is null,
     * buildDataItems returns false.
     */
    protected StuffBaseStruct pendingStruct;

    public boolean autoRefresh = true;

	/**
	 * Bound to the main looper, so stock search results are handled on the main thread.
	 */
	private Handler handler = new CapitalHandler(this, Looper.getMainLooper());

	private StockSearchClient stockListUpdater;

	/**
	 * Set when the function switch weituo_firstpage_realtime_refresh reads 10000; it makes the
	 * capital reply go through refreshCapitalValues and lets applyYingKuiDelta add the profit
	 * delta.
	 */
	private boolean realtimeRefresh;

	/**
	 * When true, applyYingKuiDelta adds the delta whatever realtimeRefresh and the branch flag
	 * say.
	 */
	public boolean useRawValues = false;

	/**
	 * When true, the calculator's total cost is stored under key 1000001; it is also passed to
	 * calculateChiCang.
	 */
	public boolean showTotalCost = false;

	public WeiTuoCalculateUtilInterface calculator = null;

	/**
	 * Set when weituo_firstpage_dryk_for_jsd reads 10000; it switches CapitalRealtimeReceiver to
	 * the 22600 control request and reply.
	 */
	protected boolean useJsdMode;

	public AbstractCapitalManager (boolean withCalculator){
		// Context is taken only when an app frame and a UI manager exist; any exception is logged
		// and context stays null.
		try {
			if (AppEntryHolder.getEQAppFrame() != null){
				AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
				if (uiManager != null){
					context = uiManager.getActivity();
				}
			}
		} catch (Exception e) {
			LogUtils.logError("AbstractCapitalManager", "TradeCaptialManager() Exception ==>" + e.getMessage());
		}

		// Without this flag calculator stays null, so calculateChiCang returns null and quote
		// tables never shift the capital figures.
		if (withCalculator){
			Object instantiate = null;
			if (instantiate != null && instantiate instanceof WeiTuoCalculateUtilInterface){
				calculator = (WeiTuoCalculateUtilInterface) instantiate;
			}else{
				MiddlewareProxy.saveBehaviorStr("exception_weituocalculateutilinterface_load");
				calculator = new WeiTuoCalculateUtil();
			}
		}
		// Search results from this client come back as messages on handler.
		stockListUpdater = new StockSearchClient(handler);
		boolean refresh = MiddlewareProxy.getFunctionManager().getFunctionValue(
				"weituo_firstpage_realtime_refresh", 0) == 10000;
		if (refresh){
			realtimeRefresh = true;
		}else{
			realtimeRefresh = false;
		}

		boolean useJsdForRealtime = MiddlewareProxy.getFunctionManager().getFunctionValue(
				"weituo_firstpage_dryk_for_jsd", 0) == 10000;
		if (useJsdForRealtime){
			useJsdMode = true;
		}else{
			useJsdMode = false;
		}
	
	}

	/**
	 * Linear search of the current stock list. It returns "" when the list is null or empty or no
	 * model has the code, and CapitalHandler then skips that stock.
	 */
	String getTradeMarket(String stockcode){
		if (stockList != null && stockList.size() > 0){
			for (int i = 0; i < stockList.size(); i++) {
				StockListModel model = stockList.get(i);
				if (model != null && TextUtils.equals(model.stockCode, stockcode)){
					return model.tradeMarket;
				}
			}
		}
		return "";
	}

	/**
	 * First step of a refresh: requests the capital table and, once it arrives, stores it and
	 * chains the realtime request.
	 */
	public class CapitalBaseReceiver implements NetWorkClinet{

		@Override
		public void receive(StuffBaseStruct data) {
			// Realtime mode stores the values and builds items without notifying the listener;
			// otherwise refreshCapital notifies it.
			if (realtimeRefresh) {
				refreshCapitalValues(data);
			} else {
				refreshCapital(data, null, false);
			}
			
			// The second request starts only after the capital reply was applied, so capitalValues
			// is filled before the stock list or jsd values arrive.
			new CapitalRealtimeReceiver().request();
			InstanceIdManager.releaseInstanceId(this);
		}

		@Override
		public void request() {
			try {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				MiddlewareProxy.request(2601, 1807, instanceId, "", true, false);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Second step of a refresh: in jsd mode it reads four values from a control reply into
	 * capitalValues; otherwise it rebuilds the stock list from the table reply.
	 */
	public class CapitalRealtimeReceiver implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct data) {
            if(useJsdMode){ //金算盘使用的 行情
                if (data == null) {
                    return;
                }
                String zxjg = "";
                String zxsz = "";
                String zcfz = "";
                String zjzh = "";
                if (data instanceof StuffCtrlStruct) {
                    StuffCtrlStruct ctrlReply = (StuffCtrlStruct) data;
                    zcfz = ctrlReply.getCtrlContent(5001);
                    zxsz = ctrlReply.getCtrlContent(5002);
                    zjzh = ctrlReply.getCtrlContent(5000);
                    zxjg = ctrlReply.getCtrlContent(2234);
                }

                // Only the plain keys are written here, not the id + 100000 copies, so
                // applyYingKuiDelta and shiftCapitalValues still start from the table values.
                synchronized (capitalLock) {
                    if (capitalValues != null) {
                        // Control 2234 goes to capital position 0, 5000 to position 3, 5001 to
                        // position 1 and 5002 to key 1000000, each formatted to two decimals.
                        capitalValues.put(capitalFieldIds[0], HexinUtils.formatStringWithDot(zxjg, 2));
                        capitalValues.put(capitalFieldIds[3], HexinUtils.formatStringWithDot(zjzh, 2));
                        capitalValues.put(capitalFieldIds[1], HexinUtils.formatStringWithDot(zcfz, 2));
						capitalValues.put(1000000, HexinUtils.formatStringWithDot(zxsz, 2));

                        if (listener != null) {
                            listener.updateCaptialView(capitalValues);
                        }
                    }
                }
            }else{
                refreshStockList(data, null, false);
            }
            InstanceIdManager.releaseInstanceId(this);
        }

        @Override
        public void request() {
            int instanceId;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
                if(useJsdMode){//金算盘使用的 行情
                    MiddlewareProxy.request(2601, 22600, instanceId, "", true, false);
                }else{
                    MiddlewareProxy.request(2601, 1808, instanceId, "", true, false);
                }
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

    }

	/**
	 * Stores the capital table and notifies the listener, passing jsdValuetable instead of
	 * capitalValues when one is given, then builds data items unless onlyCleanStockList is true.
	 */
	public void refreshCapital(StuffBaseStruct data, Hashtable<Integer, String> jsdValuetable, boolean onlyCleanStockList ) {
		updateCapitalFromTable(data, jsdValuetable);
		if (!onlyCleanStockList) {
			// 构建资金板块和左上角股票列表
			buildDataItems(data);
		}
	}

	/**
	 * Rebuilds the stock list from data, then builds data items unless onlyCleanStockList is true;
	 * jsdValuetable is not read.
	 */
	public void refreshStockList(StuffBaseStruct data, Hashtable<Integer, String> jsdValuetable, boolean onlyCleanStockList ) {
		updateStockList(data);
		if (!onlyCleanStockList){
			// 构建资金板块和左上角股票列表
			buildDataItems(data);
		}
	}
	
	public void onCapitalData(StuffBaseStruct data, Hashtable<Integer, String> jsdValuetable) {
	
	}

	/**
	 * 构建左上角的数据：账户总资产和左上角的账户资金列表
	 */
	public void refreshStockAndCapital(StuffBaseStruct data, boolean onlyCleanStockList) {
		// Capital is stored first, so the listener sees the new figures before the stock search
		// starts.
		updateCapitalValues(data);
		updateStockList(data);
		if (!onlyCleanStockList){
			// 构建资金板块和左上角股票列表
			buildDataItems(data);
		}
	}

    /**
     * Unlike updateCapitalFromTable, this reads extension data and stores an entry for every
     * capital id with no null check. Non-table data clears the figures, and the listener is told
     * in both cases.
     */
    protected void updateCapitalValues(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct sts = (StuffTableStruct) data;
            synchronized (capitalLock) {
                if (capitalValues == null) {
                    capitalValues = new Hashtable<Integer, String>();
                } else {
                    capitalValues.clear();
                }
                for (int i = 0; i < capitalFieldIds.length; i++) {
                    String value = String.valueOf(sts.getExtData(capitalFieldIds[i]));
                    capitalValues.put(capitalFieldIds[i], value);
                    capitalValues.put(capitalFieldIds[i] + 100000, value);
                }
            }
        }else{
				if (capitalValues != null) {
					capitalValues.clear();
            }
        }
        if (listener != null) {
            listener.updateCaptialView(capitalValues);
        }
    }

    /**
     * 构建资金板块数据、左上角股票列表
     */
    protected boolean buildDataItems(StuffBaseStruct data) {
    	// Items are built only while a reply is pending; the check before the lock avoids
    	// synchronizing on null.
    	if(pendingStruct==null){
    		return false;
    	}
        synchronized (pendingStruct) {
        	if(data==null || pendingStruct == null ){
        		return false;
        	}
            // One id, kept as the items' timestamp, is shared by both items built from this pair of
            // replies.
            int id = WeiTuoDataManager.nextId();

            // The pending reply becomes the DRCJ item and data becomes the capital item; each gets
            // a copy of its table, or null when the reply is not a table.
            WTDRCJDataItem drcj = new WTDRCJDataItem();
            if (pendingStruct instanceof StuffTableStruct) {
                drcj.setPayload(((StuffTableStruct) pendingStruct).copy());
            } else {
                drcj.setPayload(null);
            }
            drcj.setTimestamp(id);

            WTZHZCDataItem capitalItem = new WTZHZCDataItem();
            if (data instanceof StuffTableStruct) {
                capitalItem.setPayload(((StuffTableStruct) data).copy());
            } else {
                capitalItem.setPayload(null);
            }
            capitalItem.setTimestamp(id);

            Hashtable<Integer, AbsWTDataItem> items = new Hashtable<Integer, AbsWTDataItem>();
            items.put(4, drcj);
            items.put(2, capitalItem);
            // Clearing pendingStruct uses each held reply for one build only; later calls return
            // false until another reply is held.
            pendingStruct = null;
            return true;
        }
    }

    /**
     * Clears and refills the figures from the first cell of each capital column. Ids whose column
     * or first cell is null get no entry.
     */
    protected void updateCapitalFromTable(StuffBaseStruct data, Hashtable<Integer, String> jsdvaluetable) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct sts = (StuffTableStruct) data;
            synchronized (capitalLock) {
                if (capitalValues == null) {
                    capitalValues = new Hashtable<Integer, String>();
                } else {
                    capitalValues.clear();
                }
                for (int i = 0; i < capitalFieldIds.length; i++) {
                    if (sts.getData (capitalFieldIds[i]) != null && sts.getData (capitalFieldIds[i])[0]!=null) {
                        String value = String.valueOf(sts.getData (capitalFieldIds[i])[0]);
                        capitalValues.put(capitalFieldIds[i], value);
                        capitalValues.put(capitalFieldIds[i] + 100000, value);
                    }
                }
            }
        } else {
                if (capitalValues != null) {
					capitalValues.clear();
                }
        }
        if (listener != null) {
			// A caller-supplied table goes to the listener in place of capitalValues, after keys
			// 1000000 and 1000001 are removed from the caller's own table.
			if (null != jsdvaluetable) {
				jsdvaluetable.remove(1000000);
				jsdvaluetable.remove(1000001);
				listener.updateCaptialView(jsdvaluetable);
			}else {
				listener.updateCaptialView(capitalValues);
			}
        }
    }

    /**
     * Fills the figures the same way as updateCapitalFromTable but does not tell the listener; it
     * only goes on to buildDataItems.
     */
    public void refreshCapitalValues(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct sts = (StuffTableStruct) data;
            synchronized (capitalLock) {
                if (capitalValues == null) {
                    capitalValues = new Hashtable<Integer, String>();
                } else {
                    capitalValues.clear();
                }
                for (int i = 0; i < capitalFieldIds.length; i++) {
                    if (sts.getData (capitalFieldIds[i]) != null && sts.getData (capitalFieldIds[i])[0]!=null) {
                        String value = String.valueOf(sts.getData (capitalFieldIds[i])[0]);
                        capitalValues.put(capitalFieldIds[i], value);
                        capitalValues.put(capitalFieldIds[i] + 100000, value);
                    }
                }
            }
        } else {
                if (capitalValues != null) {
                    capitalValues.clear();
                }
        }
        buildDataItems(data);
		
    }

    
    
    protected void onStructChanged(StuffBaseStruct data){
		return;
	}

	/**
	 * Rebuilds stockList from a table reply and starts a stock search for each model that needs
	 * quotes, plus DRCJ stocks missing from the table. When nothing needs searching, the listener
	 * gets a copy of the list instead.
	 */
	protected void updateStockList(StuffBaseStruct data) {

		synchronized (stockLock) {
			if (data instanceof StuffTableStruct) {
				StuffTableStruct sts = (StuffTableStruct) data;
				StringBuffer stockCodes = new StringBuffer();
				ArrayList<StockListModel> autoRefreshList = new ArrayList<StockListModel>();
				String[] stockname = null;
				String[] codes = null;
				String[] yingkui = null;
				String[] yingkuibi = null;
				String[] shijiajia = null;
				String[] chengben = null;
				String[] chicang = null;
				String[] shizhi = null;
				String[] keyong = null;
				String[] zghqx = null;

				int rowCount = sts.getRow();
				if (rowCount > 0) {
					stockname = sts.getData(stockListFieldIds[0]);
					codes = sts.getData(stockListFieldIds[9]);
					yingkui = sts.getData(stockListFieldIds[1]);
					yingkuibi = sts.getData(stockListFieldIds[2]);
					shijiajia = sts.getData(stockListFieldIds[4]);
					chengben = sts.getData(stockListFieldIds[6]);
					chicang = sts.getData(stockListFieldIds[7]);
					shizhi = sts.getData(stockListFieldIds[8]);
					keyong = sts.getData(stockListFieldIds[10]);
					zghqx = sts.getData(stockListFieldIds[12]);
					// The row count comes from the name column, and a column whose length differs
					// from rowCount is left unset in every model; e.g. 3 rows with 2 codes leave
					// stockCode null.
					int length = stockname != null ? stockname.length : 0;
					stockList = new ArrayList<StockListModel>();
					for (int i = 0; i < length; i++) {
						StockListModel model = new StockListModel();
						if (stockname != null && stockname.length == rowCount) {
							model.stockname = stockname[i];
						}
						if (codes != null && codes.length == rowCount) {
							model.stockCode = codes[i];
						}
						if (yingkui != null && yingkui.length == rowCount) {
							model.yingkui = yingkui[i];
							model.oldyingkui = yingkui[i];
						}
						if (yingkuibi != null && yingkuibi.length == rowCount) {
							model.yingkuibi = yingkuibi[i];
							model.oldyingkuibi = yingkuibi[i];
						}
						if (shijiajia != null && shijiajia.length == rowCount) {
							model.xianjia = shijiajia[i];
							model.oldshijia = shijiajia[i];
						}
						if (chengben != null && chengben.length == rowCount) {
							model.chenben = chengben[i];
						}
						if (chicang != null && chicang.length == rowCount) {
							model.chicang = chicang[i];
						}
						if (shizhi != null && shizhi.length == rowCount) {
							model.shizhi = shizhi[i];
							model.oldshizhi = shizhi[i];
						}
						if (keyong != null && keyong.length == rowCount) {
							model.keyong = keyong[i];
						}
						if (zghqx != null && zghqx.length == rowCount) {
							model.tradeMarket = zghqx[i];
						}
						model.needRefresh = "1";
						stockList.add(model);
						if (model.needRefreshHQData()) {
							// Codes are joined with "|", and appendUnmatchedDrcj uses this buffer
							// as the set of codes already queued.
							stockCodes.append(model.stockCode);
							stockCodes.append("|");
							autoRefreshList.add(model);
						}
					}
					// Adds DRCJ stocks whose codes are absent from the table and not yet queued.
					appendUnmatchedDrcj(codes, drcjModels, stockCodes, autoRefreshList);
					if (stockCodes.toString().length() > 0) {
						sendStockList(autoRefreshList);
					} else {
						if (listener != null && listener.isNeedUpdateStockListView()) {
							if (stockList != null && stockList.size() > 0) {
								// A clone is passed so that later rebuilds of stockList leave the
								// listener's list alone; the models inside are shared.
								listener.updateStockListView((ArrayList<StockListModel>) stockList.clone());
                            }
                        }
					}

				} else if(drcjModels != null && drcjModels.size()>0){
					// With an empty table the list is emptied and only DRCJ stocks are searched.
					// They are not added to stockList, so getTradeMarket finds no market for them.
					if (stockList == null) {
						stockList = new ArrayList<StockListModel>();
					} else {
						stockList.clear();
					}
					for (DRCJModel temp: drcjModels){
						if (temp != null && !TextUtils.isEmpty(temp.stockCode) && stockCodes.indexOf(temp.stockCode) ==-1) {
							stockCodes.append(temp.stockCode);
							stockCodes.append("|");
							StockListModel selfModel = new StockListModel();
							selfModel.stockname  = temp.stockName;
							selfModel.stockCode  = temp.stockCode;
							autoRefreshList.add(selfModel);
						}
					}
					sendStockList(autoRefreshList);

				}
			} else {
				// Non-table replies empty the list; in realtime mode the current capital figures
				// are sent again.
				if (null != stockList) {
					stockList.clear();
				}
				if (realtimeRefresh && listener != null) {
					listener.updateCaptialView(capitalValues);
				}
			}
		}

	}


	/**
	 * 代码|市场代码|
	 */
	public void buildHangqingRequest(StringBuffer stockcode,
			StringBuffer stockMarketID, int size) {
		// Both buffers end with "|", which is cut off. E.g. "A|B|" and "m1|m2|" with size 2 give
		// stocklist=A|B, marketlist=m1|m2 and rowcount=2 on CRLF-separated lines. Nothing is sent
		// when either buffer is empty.
		String stocksCode = stockcode.toString();
		String keyMarketID = stockMarketID.toString();

		if (stocksCode.length() > 0 && keyMarketID.length() > 0) {
			StringBuffer parm = new StringBuffer();

			stocksCode = stocksCode.substring(0, stocksCode.length() - 1);
			String marketId = keyMarketID.substring(0, keyMarketID.length() - 1);
			parm.append("stocklist");
			parm.append("=");
			parm.append(stocksCode);
			parm.append("\r\n");

			parm.append("marketlist");
			parm.append("=");
			parm.append(marketId);
			parm.append("\r\n");

			parm.append("rowcount");
			parm.append("=");
			parm.append(size);
			if (listener != null) {
				listener.requestHangqing(parm.toString());
			}
		}
	}

	/**
	 * 查询股票的市场信息，结果由 handler 处理
	 */
	public void sendStockList(ArrayList<StockListModel> sList) {
		// Only code and name go to the search; CapitalHandler fills in the market from the
		// results.
		ArrayList<EQBasicStockInfo> mStockList = new ArrayList<EQBasicStockInfo>();
		for (StockListModel model : sList) {
			String code = model.stockCode;
			String name = model.stockname;
			mStockList.add(new EQBasicStockInfo(name, code));
		}
		stockListUpdater.searchStocks(mStockList, "");
	}

	/**
	 * Appends each DRCJ code that is non-empty, absent from codes and not yet in the buffer, adds
	 * a bare model for the search and returns how many were added. Nothing happens unless
	 * WeiTuoHelper.allNonNull accepts all four arguments.
	 */
	private int appendUnmatchedDrcj(final String[] codes, final Vector<DRCJModel> dcrjModles,
			final StringBuffer stringBuffer, final ArrayList<StockListModel> autoRefreshList) {
		int count = 0;
		if (WeiTuoHelper.allNonNull(codes, dcrjModles, stringBuffer, autoRefreshList)) {
			for (DRCJModel item : dcrjModles) {
				if (item != null && !TextUtils.isEmpty(item.stockCode)) {
					boolean isContain = false;
					for (String code : codes) {
						if (TextUtils.isEmpty(code)) {
							continue;
						}
						if (code.equals(item.stockCode)) {
							isContain = true;
							break;
						}
					}
					if (!isContain && stringBuffer.indexOf(item.stockCode) == -1) {
						stringBuffer.append(item.stockCode);
						stringBuffer.append("|");
						final StockListModel selfModel = new StockListModel();
						selfModel.stockCode = item.stockCode;
						selfModel.stockname = item.stockName;
						autoRefreshList.add(selfModel);
						count++;
					}
				}
			}
		}
		return count;

	}

	/**
	 * Applies a quote table: marks matching list models with surportcal, lets the calculator
	 * compute holding profit, shifts the capital figures by its result and sends the list to the
	 * listener.
	 */
	public void analyzeHangqingTable(StuffBaseStruct data) {
		if (data instanceof StuffTableStruct) {
			int rowCount = -1;
			StuffTableStruct sts = (StuffTableStruct) data;
			rowCount = sts.getRow();
			if (rowCount > 0) {
				String[] stockNme = sts.getData(chiCangFieldIds[0]);
				String[] stockCodeArray = sts.getData(chiCangFieldIds[1]);
				String[] stockPriceArray = sts.getData(chiCangFieldIds[2]);
				String[] stockCnt = sts.getData(chiCangFieldIds[8]);
				String[] markettypes = sts.getData(chiCangFieldIds[9]);

				// Every column used must exist and, except names, match rowCount; otherwise the
				// table is ignored.
				if (stockNme != null && stockCodeArray != null && stockPriceArray != null
						&& stockCnt != null && markettypes != null && stockCodeArray.length == rowCount
						&& stockPriceArray.length == rowCount
						&& stockCnt.length == rowCount && markettypes.length == rowCount) {
					synchronized (stockLock) {
						ArrayList<StockListModel> snapList = null;
						if (stockList != null) {
							// A shallow clone, so the list stays fixed for this pass while its
							// models are shared with stockList, and surportcal lands on them too.
							snapList = (ArrayList<StockListModel>) stockList.clone();
						}
						if (snapList != null) {
							for (int i = 0; i < rowCount; i++) {
								String ausedmarketlist = markettypes[i];
								ArrayList<StockListModel> tempArray = WeiTuoCalculateUtil.getStocksNeedRefresh(stockCodeArray[i],
										snapList);
								for (StockListModel currentModel : tempArray) {
									// surportcal is 1 when isExcludedMarket accepts the row's
									// market type and 0 otherwise; every model with the row's code
									// gets it.
									currentModel.surportcal = WeiTuoCalculateUtil.isExcludedMarket(ausedmarketlist) ? 1 : 0;
								}
							}
						}
						// snapList is null here when no stock list was built; the calculator
						// receives it as it is.
						applyChiCangResult(calculateChiCang(stockNme, stockCodeArray, stockPriceArray, stockCnt, snapList, drcjModels,
								rowCount, showTotalCost));
						LogUtils.logDebug("chicanglist","analyHangqingStockTable pageViewConnection:"+listener);
						if (listener != null && listener.isNeedUpdateStockListView()) {
							if (snapList != null) {
								listener.updateStockListView(snapList);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only a result whose result flag is true changes the figures.
	 */
	private void applyChiCangResult(ChiCangYingKuiResult result) {
		if (result != null) {
			if (result.result) {
				double shizhicha = result.shizhicha;
				double zongchengben = result.zongchengben;
				double jryk = result.jryk;
				applyYingKuiDelta(shizhicha, zongchengben, jryk);
			}
		}
	}

	/**
	 * Works from the id + 100000 copies of positions 3, 0 and 1 and needs all three to be numeric.
	 * In realtime, raw or new-calculation mode the delta is added, e.g. 1000.00 with delta 25.5
	 * becomes 1025.50; otherwise the copies are only reformatted. Both key sets are overwritten,
	 * so a later call starts from the adjusted values.
	 */
	private void applyYingKuiDelta(double yingkuicha,
			double zongchengben, double jryk) {
		if (capitalValues != null) {
			String total_value = capitalValues.get(capitalFieldIds[3] + 100000);
			String fund_cady = capitalValues.get(capitalFieldIds[0] + 100000);
			String keyongliusd = capitalValues.get(capitalFieldIds[1] + 100000);
			if (HexinUtils.isNumerical(total_value)
					&& HexinUtils.isNumerical(fund_cady)
					&& HexinUtils.isNumerical(keyongliusd)) {

				double fcady = 0;
				double keyliu = 0;
				double totalvalue = 0;

				// The branch's new-calculation flag is read only when both flags before it are false.
				if (realtimeRefresh || useRawValues || WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal()) {
					fcady = Double.parseDouble(fund_cady)
							+ yingkuicha;
					totalvalue = Double.parseDouble(total_value)
							+ yingkuicha;
					keyliu = Double.parseDouble(keyongliusd) + yingkuicha;


				} else {

					fcady = Double.parseDouble(fund_cady);
					totalvalue =Double.parseDouble(total_value);
					keyliu = Double.parseDouble(keyongliusd);
				}


				synchronized (capitalLock) {
					capitalValues.put(capitalFieldIds[0],
							String.valueOf(priceFormat.format(fcady)));
					capitalValues.put(capitalFieldIds[1],
							String.valueOf(priceFormat.format(keyliu)));
					capitalValues.put(capitalFieldIds[3],
							String.valueOf(priceFormat.format(totalvalue)));
					// jryk is stored under 1000000 in either mode; total cost is stored only with
					// showTotalCost.
					capitalValues.put(1000000, String.valueOf(priceFormat.format(jryk)));
					if(showTotalCost){
						capitalValues.put(1000001, String.valueOf(priceFormat.format(zongchengben)));
					}
					capitalValues.put(capitalFieldIds[0] + 100000,
							String.valueOf(priceFormat.format(fcady)));
					capitalValues.put(capitalFieldIds[1] + 100000,
							String.valueOf(priceFormat.format(keyliu)));
					capitalValues.put(capitalFieldIds[3] + 100000,
							String.valueOf(priceFormat.format(totalvalue)));

					if (listener != null) {
						listener.updateCaptialView(capitalValues);
					}
				}
			}
		}
	}

	/**
	 * Adds offset to positions 0, 1 and 3, starting from their id + 100000 copies, writes both key
	 * sets and returns the capitalValues table itself; e.g. 500.00 with offset -10 becomes 490.00.
	 * A missing or non-numeric value makes parsing throw, and null is returned with nothing
	 * changed. Null is also returned when capitalValues is null.
	 */
	public Hashtable<Integer, String> shiftCapitalValues(double offset) {
		Hashtable<Integer, String> ret = null;
		if (capitalValues != null) {
			String total_value = capitalValues.get(capitalFieldIds[3] + 100000);
			String fund_cady = capitalValues.get(capitalFieldIds[0] + 100000);
			String keyongliusd = capitalValues.get(capitalFieldIds[1] + 100000);

			double fcady = 0;
			double keyliu = 0;
			double totalvalue = 0;

			try {
				fcady = Double.parseDouble(fund_cady);
				totalvalue = Double.parseDouble(total_value);
				keyliu = Double.parseDouble(keyongliusd);
				fcady += offset;
				totalvalue += offset;
				keyliu += offset;
			} catch (Exception e) {
				return ret;
			}
			synchronized (capitalLock) {
				capitalValues.put(capitalFieldIds[0] + 100000,
						String.valueOf(priceFormat.format(fcady)));
				capitalValues.put(capitalFieldIds[1] + 100000,
						String.valueOf(priceFormat.format(keyliu)));
				capitalValues.put(capitalFieldIds[3] + 100000,
						String.valueOf(priceFormat.format(totalvalue)));
				capitalValues.put(capitalFieldIds[0],
						String.valueOf(priceFormat.format(fcady)));
				capitalValues.put(capitalFieldIds[1],
						String.valueOf(priceFormat.format(keyliu)));
				capitalValues.put(capitalFieldIds[3],
						String.valueOf(priceFormat.format(totalvalue)));

				if (listener != null) {
					listener.updateCaptialView(capitalValues);
				}
			}
			ret = capitalValues;
		}
		return ret;
	}

	/**
	 * Delegates to calculator, with diskFutrue as its last argument; returns null when no
	 * calculator was set up.
	 */
	public ChiCangYingKuiResult calculateChiCang(String[] stocknameArray,
			String[] stockCodeArray, String[] stockPriceArray,
			String[] stockCnt, ArrayList<StockListModel> snapList,
			Vector<DRCJModel> drcjModels, int rowCount, boolean diskFutrue) {
			return this.calculator != null ? this.calculator.calculateChiCangData(stocknameArray, stockCodeArray, stockPriceArray, stockCnt,
					 snapList, drcjModels, rowCount,diskFutrue) : null;
	}

	

	/**
	 * View callbacks: capital figures, stock list copies, whether the list view wants updates, and
	 * the quote request string built by buildHangqingRequest.
	 */
	public interface CapitalListener {
		void updateCaptialView(Hashtable<Integer, String> chiCang);
		void updateStockListView(ArrayList<StockListModel> chiCang);
		boolean isNeedUpdateStockListView();
		void requestHangqing(String params);
	}
	
	
	


	// Does nothing here; DrcjCapitalManager overrides it to request its data
	public void refresh() {
	}

	// Does nothing here; DrcjCapitalManager overrides it to drop its data
	public void reset(boolean clearListener) {
	}
}
