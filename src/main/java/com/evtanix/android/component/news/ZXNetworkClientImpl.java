/*
 * Builds quote request text for a stock list, parses pushed table data into stock entries, and
 * hands them back to the owning ZXDataService. receive parses a StuffTableStruct into a map keyed
 * by stock code, then posts a Runnable through GlobalHandler that calls notifyDataReceived.
 * request copies the list into mStockInfos and builds the text with createRequestStr, which writes
 * the header rows and calls buildStocksStr for the stock and market rows. The frame id and request
 * type set by the service matter only when stopRealDataRequest runs.
 */
package com.evtanix.android.component.news;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXNetworkClientImpl implements ZXNetWorkClient {
	/**
	 * Request type values; only TYPE_ADDREQUEST_TOBUFFER makes stopRealDataRequest also remove a
	 * queued request.
	 */
	public static final int TYPE_ADDREQUEST = 0x0;
	public static final int TYPE_ADDREQUEST_TOBUFFER = 0x1;

	private static final String NEXT_ROW = "\n";

	private ZXDataService mZXDataService;
	private List<EQBasicStockInfo> mStockInfos = new ArrayList<EQBasicStockInfo>();
	/**
	 * Default until setFrameId is called; used only as the frame id argument to
	 * removeRequestStruct.
	 */
	private int mFrameId = 2201;
	private int mRequestType = TYPE_ADDREQUEST;

	public ZXNetworkClientImpl(ZXDataService ZXDataService) {
		this.mZXDataService = ZXDataService;
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		Log.d(TAG, "ZXNetworkClientImpl receive() called with: struct = ["
				+ stuffBaseStruct + "]");
		// Structs of any other type are ignored, so listeners get no notification for them.
		if (stuffBaseStruct instanceof StuffTableStruct) {
			// Parsing runs here, before posting, so the Runnable captures only the finished map.
			final Map<String, YidongStockInfo> mStockData = parsingReceivedData(stuffBaseStruct);
			GlobalHandler.post(new Runnable() {

				@Override
				public void run() {
					// A null map means no row was parsed, so no notification is sent.
					if (mZXDataService != null && mStockData != null) {
						mZXDataService.notifyDataReceived(mStockData);
					}

				}
			});
		}

	}

	/**
	 * 拼接行情请求的requestText
	 */
	@Override
	public String createRequestStr(List<EQBasicStockInfo> stockInfos) {
		StringBuffer stockCodes = new StringBuffer();
		// The header row lists the same six column ids that parsingReceivedData reads back. It
		// ends with \r\n, while the rows after it use NEXT_ROW.
		stockCodes.append("columnorder=").append(DATA_ID[0] + "").append("|")
				.append(DATA_ID[1] + "").append("|")
				.append(DATA_ID[2] + "").append("|")
				.append(DATA_ID[3] + "").append("|").append(34393 + "")
				.append("|").append(10 + "").append("\r\n");

		stockCodes.append("sortid=").append(34818 + "");
		stockCodes.append(NEXT_ROW);
		stockCodes.append("newrealtime=").append(0 + "");
		stockCodes.append(NEXT_ROW);
		stockCodes.append("sortorder=").append(0 + "");
		stockCodes.append(NEXT_ROW);
		// Uses the size of the list passed in; three stocks give rowcount=3.
		stockCodes.append("rowcount=").append(stockInfos.size() + "");
		stockCodes.append(NEXT_ROW);
		// The startrow row is left without a line end because buildStocksStr begins with NEXT_ROW.
		stockCodes.append("startrow=").append(0 + "");
		buildStocksStr(stockCodes, stockInfos);
		return stockCodes.toString();
	}

	@Override
	public void buildStocksStr(StringBuffer stockCodes,
			List<EQBasicStockInfo> stocks) {
		StringBuffer allMarkets = new StringBuffer();
		StringBuffer allStockCodes = new StringBuffer();

		String stockCode;
		String market;
		// Codes and markets are written as parallel lists, each value followed by '|'; two stocks
		// give 'code1|code2|'. An entry with an empty market is skipped, like a null entry.
		for (EQBasicStockInfo eqBasicStockInfo : stocks) {
			if (eqBasicStockInfo == null)
				continue;
			stockCode = eqBasicStockInfo.mStockCode;
			
			market = eqBasicStockInfo.mMarket;
			if (TextUtils.isEmpty(market)) {
				continue;
			}
			allStockCodes.append(stockCode);
			allStockCodes.append("|");
			allMarkets.append(market);
			allMarkets.append("|");
		}

		stockCodes.append(NEXT_ROW);
		stockCodes.append("selfstockcustom=1");
		stockCodes.append(NEXT_ROW);
		stockCodes.append("stocklist=").append(allStockCodes);
		stockCodes.append(NEXT_ROW);
		stockCodes.append("marketlist=").append(allMarkets);
		stockCodes.append(NEXT_ROW);
		// The final update=1 row gets no trailing line end.
		stockCodes.append("update=1");
	}

	@Override
	public void request(List<EQBasicStockInfo> stockInfos) {
		Log.d(TAG, "ZXNetworkClientImpl request() called");
		// Null or empty input returns before mStockInfos is touched, so the previous list stays.
		if (stockInfos == null || stockInfos.size() <= 0)
			return;
		// The stored list is replaced, not appended to.
		if (mStockInfos.size() > 0)
			mStockInfos.clear();
		mStockInfos.addAll(stockInfos);
		String requestText = createRequestStr(mStockInfos);
		if (TextUtils.isEmpty(requestText))
			return;
		Log.d(TAG, "ZXNetworkClientImpl request() called requestText "
				+ requestText);
	}

	@Override
	public Map<String, YidongStockInfo> parsingReceivedData(StuffBaseStruct data) {
		Log.d(TAG, "ZXNetworkClientImpl parsingReceivedData() called with: struct = ["
				+ data + "]");
		if (data == null || !(data instanceof StuffTableStruct)) {
			return null;
		}
		StuffTableStruct stuffTableStruct = (StuffTableStruct) data;

		// Reads the columns named in createRequestStr, plus the color array of column 34818.
		String[] dataStockName = stuffTableStruct.getData(55);
		String[] dataStockCode = stuffTableStruct.getData(4);
		String[] dataZxj = stuffTableStruct.getData(34338);
		String[] dataDm = stuffTableStruct.getData(34393);
		String[] dataZdf = stuffTableStruct.getData(34818);
		String[] dataPrice = stuffTableStruct.getData(10);
		int[] dataColor = stuffTableStruct.getDataColor(34818);

		dataStockName = AReceivedParser.checkStruct(dataStockName);
		dataStockCode = AReceivedParser.checkStruct(dataStockCode);
		dataDm = AReceivedParser.checkStruct(dataDm);
		dataZxj = AReceivedParser.checkStruct(dataZxj);
		dataZdf = AReceivedParser.checkStruct(dataZdf);
		dataColor = AReceivedParser.checkColorStruct(dataColor);
		dataPrice = AReceivedParser.checkStruct(dataPrice);
		// Keyed by stock code, so a later row with the same code replaces the earlier entry.
		Map<String, YidongStockInfo> arrayList = new HashMap<String, YidongStockInfo>();
		Context context = HexinApplication.getHxApplication()
				.getBaseContext();
		try {
			// The row count comes from the name column. If another column is shorter, the
			// IndexOutOfBoundsException ends the loop, and rows already put into the map are kept.
			for (int i = 0; i < dataStockName.length; i++) {// 转变成正负数显示
				Log.i(TAG, "parseReceiveData() zdf: " + dataStockName[i] + " : "
						+ dataZdf[i]);
				StringBuffer ceil = new StringBuffer();
				String ceiling = StringUtils.signValue(dataZdf[i], ceil);
				int tempColor = dataColor[i];
				// A color of -1 is replaced by the theme's gray text color; any other value goes
				// through getTransformedColor.
				if (tempColor == -1) {
					tempColor = ThemeManager.getColor(context,
							R.color.text_gray_color);
				} else {
					tempColor = HexinUtils.getTransformedColor(tempColor, context);
				}

				// The row index i is passed as the last constructor argument, and mPrice is set
				// afterwards from column 10.
				YidongStockInfo info = new YidongStockInfo(dataStockName[i],
						dataStockCode[i], dataZxj[i], dataDm[i], ceiling,
						tempColor, i);
				info.mPrice = dataPrice[i];
				arrayList.put(dataStockCode[i], info);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.printStackTrace(e);
		}
		// Returns null rather than an empty map, and receive relies on that to skip notifying.
		if (arrayList.size() > 0) 
			return arrayList;
		return null;
	}

	@Override
	public void stopRealDataRequest() {
		Log.d(TAG, "ZXNetworkClientImpl stopRealDataRequest() called");
		// Only the buffered request type removes a queued request, using mFrameId, 1264 and this
		// client's queue instance id.
		if (mRequestType == TYPE_ADDREQUEST_TOBUFFER) {
			// 关闭实时推送，去除缓冲队列里面的请求
			MiddlewareProxy.removeRequestStruct(mFrameId, 1264, QueueManagement.getInstanceId(this));
		}
		// Runs for both request types, after any buffered request has been removed.
		MiddlewareProxy.requestStopRealTimeData();
	}

	@Override
	public void setFrameId(int frameId) {
		this.mFrameId = frameId;
	}

	@Override
	public void setRequestType(int requestType) {
		this.mRequestType = requestType;
	}


}
