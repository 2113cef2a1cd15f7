/*
 * Declares the network side of the news quote feed. It covers building request text from a stock
 * list, turning a received struct into a map keyed by stock code, and stopping the real-time push.
 */
package com.evtanix.android.component.news;

import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.List;
import java.util.Map;

/**
 *网络请求和消息接收者
 *
 */
public interface ZXNetWorkClient extends NetWorkClinet {
	static final String TAG = "ZXNetWorkClient";

	/**
	 * The four column ids written first in the columnorder row of the request text.
	 */
	public static int[] DATA_ID = new int[] { 55, 4, 34338, 34818 };

	public void request(List<EQBasicStockInfo> stocks);
	public String createRequestStr(List<EQBasicStockInfo> stocks);
	public void buildStocksStr(StringBuffer stockCodes,
			List<EQBasicStockInfo> stocks);

	public Map<String, YidongStockInfo> parsingReceivedData(StuffBaseStruct data);

	public void stopRealDataRequest();

	public void setFrameId(int frameId);
	public void setRequestType(int requestType);
}
