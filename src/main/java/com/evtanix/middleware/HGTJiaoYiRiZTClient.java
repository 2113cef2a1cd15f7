/*
 * Requests a trading-status table through MiddlewareProxy. In receive, it stores the status and an
 * update time in the runtime data manager and passes both to an optional OnReceiveJiaoYiZT
 * listener. Every request method registers this client with QueueManagement through getInstanceid,
 * and removeFromQueue unregisters it. The market type parameter is HGT or SGT, with SGT as the
 * fallback.
 */
package com.evtanix.middleware;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 获取沪股通交易日状态
 */
public class HGTJiaoYiRiZTClient implements NetWorkClinet {
	/***
	 * 交易状态
	 */
	public interface OnReceiveJiaoYiZT {
		public void onReceiveZT(String data);//交易状态

		public void onReceiveZTUpdateTime(long updateTime);//交易状态更新时间戳
	}

	private OnReceiveJiaoYiZT onReceiveJiaoYiZT = null;

	public void setOnReceiveJiaoYiZT(OnReceiveJiaoYiZT onReceiveJiaoYiZT) {
		this.onReceiveJiaoYiZT = onReceiveJiaoYiZT;
	}

	public int getInstanceid() {
		try {
			// Registers again on every call; if QueueManagement throws QueueFullException, the
			// trace is printed and the previous instanceid is returned, which is 0 before any
			// success.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	public int instanceid;

	@SuppressWarnings("static-access")
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
			// Only the first value of column 34405 is used; a missing or empty column skips both
			// the store and the listener.
			String data[] = stuffTableStruct.getData(34405);
			if (data != null && data.length > 0) {
				String temdata = data[0];
				if (MiddlewareProxy.getmRuntimeDataManager() != null) {
					MiddlewareProxy.getmRuntimeDataManager()
							.setHGTJiaoYiZT(temdata);
				}
				if (onReceiveJiaoYiZT != null) {
					onReceiveJiaoYiZT.onReceiveZT(temdata);
				}
			}
			String updateTimeStr[] = stuffTableStruct.getData(34407);
			if (updateTimeStr != null && updateTimeStr.length > 0) {
				String tempupdateTimeStr = updateTimeStr[0];
				long time = 0;
				if (tempupdateTimeStr != null) {
					try {
						// The value is read as seconds and scaled to milliseconds, so "1500" gives
						// 1500000; a parse failure or a null value keeps time at 0.
						time = Long.parseLong(tempupdateTimeStr) * 1000;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				// The stored update time is the local clock at receipt, and the parsed value only
				// decides whether it is stored; the listener still receives time even when it is
				// 0.
				if (time != 0 && MiddlewareProxy.getmRuntimeDataManager()!=null) {

						MiddlewareProxy.getmRuntimeDataManager()
								.setHGTJiaoYiZTUpdateTime(
										System.currentTimeMillis());
				}
				if (onReceiveJiaoYiZT != null) {
					onReceiveJiaoYiZT.onReceiveZTUpdateTime(time);
				}
			}
		}

	}

	public void requestForTHS_GGT() {
		MiddlewareProxy.addRequestToBuffer(2324, 1344, getInstanceid(), "");
	}

	@Override
	public void request() {
		String parm = String.format("markettype=%s", "SGT");
		MiddlewareProxy.addRequestToBuffer(2324,
				1344, getInstanceid(), parm);
	}

	/**
	 * 传入标识
	 *
	 * @param requestId
	 */
	public void requestByFrameId(int requestId, String type) {
		String parm = String.format("markettype=%s", type);
		MiddlewareProxy.addRequestToBuffer(requestId,
				1344, getInstanceid(), parm);
	}

	/**
	 * 沪港通交易状态请求主题内容
	 * @param temMarketID
	 */
	public void requestNow(String temMarketID) {
		// "73" maps to HGT and "153" to SGT; any other number, a non-numeric string or null falls
		// back to SGT.
		temMarketID = getMarketType(temMarketID);
		String parm = String.format("markettype=%s", temMarketID);
		MiddlewareProxy.request(2324,
				1344, getInstanceid(), parm);
	}

	/**
	 * 根据传入ID，返回沪港通或深港通子主题标识
	 * @param temMarketID
	 * @return
	 */
	private String getMarketType(String temMarketID) {
		try {
			int marketId = Integer.parseInt(temMarketID);
			if (marketId == 73) {
				return "HGT";
			} else if (marketId == 153) {
				return "SGT";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "SGT";
	}

	public void removeFromQueue() {
		QueueManagement.remove(this);
	}

}
