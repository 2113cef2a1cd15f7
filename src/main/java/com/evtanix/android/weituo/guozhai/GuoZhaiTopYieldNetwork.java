/*
 * Requests one row of bond table data through MiddlewareProxy and passes the parsed table to a
 * Handler. addRequestToBuffer queues the request under this object's queue instance id. receive
 * copies each column listed in IDS into row-major value and colour arrays, wraps them in an
 * HQDataModel and posts it as a GUOZHAI_DATA_GET_SUCCESS message. onRemove clears the handler
 * before leaving the queue, so a reply that arrives afterwards is dropped.
 */
package com.evtanix.android.weituo.guozhai;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 
 * 获取国债最高利率
 * 
 */
public class GuoZhaiTopYieldNetwork implements NetWorkClinet {
	/** 数据拉取成功 */
	public static final int GUOZHAI_DATA_GET_SUCCESS = 10001;

	/**
	 * Set in the constructor and nulled by onRemove; notifyDataReceive sends only while it is
	 * non-null.
	 */
	private Handler mHandler;

	/**
	 * Newline-separated key=value pairs asking for one row starting at row 0.
	 */
	private final static String REQUEST_PARAM = "rowcount=1\nstartrow=0\nsortid=10\nsortorder=0\ntype=HUSHEN_BOND\n";

	/**
	 * Column ids read from the reply, in the order they are stored in each row; the same array
	 * becomes the model's ids.
	 */
	private static final int[] IDS = { 55, 10, 36015, 36016, 36017, 4, 34338 };

	public GuoZhaiTopYieldNetwork(Handler handler) {
		this.mHandler = handler;
	}

	public void receive(StuffBaseStruct rev) {
		if (rev instanceof StuffTableStruct) {
			StuffTableStruct stuff = (StuffTableStruct) rev;

			int rows = stuff.getRow();
			int cols = stuff.getCol();
			int idsLength = IDS.length;

			// Both arrays are indexed [row][position in IDS], so one row and seven ids give a 1 by
			// 7 array.
			int[][] colors = new int[rows][idsLength];
			String[][] values = new String[rows][idsLength];

			for (int i = 0; i < idsLength; ++i) {
				int id = IDS[i];
				String[] vs = stuff.getData(id);
				int[] cs = stuff.getDataColor(id);

				// A column absent from the reply leaves its slot null in values and 0 in colors
				// rather than stopping the parse.
				if (vs == null || cs == null) {
					continue;
				}

				// Each returned column must hold at least rows entries.
				for (int j = 0; j < rows; ++j) {
					values[j][i] = vs[j];
					colors[j][i] = cs[j];
				}
			}

			HQDataModel model = new HQDataModel();
			model.ids = IDS;
			model.rows = rows;
			// cols is the reply's own column count, which need not equal IDS.length.
			model.cols = cols;
			model.values = values;
			model.colors = colors;

			notifyDataReceive(model);
		}

	}
	
	/**
	 * Left empty; data is fetched only through addRequestToBuffer.
	 */
	public void request() {
		
	}

	public void addRequestToBuffer(int requestID) {
		// 国债数据通过子模型3103拿
		MiddlewareProxy.addRequestToBuffer(requestID, 3103,
				QueueManagement.getInstanceId(this), REQUEST_PARAM);
	}

	public void onRemove() {
		mHandler = null;
		QueueManagement.remove(this);
	}

	private void notifyDataReceive(HQDataModel model) {
		if (mHandler != null && model != null) {

			Message msg = new Message();
			msg.what = GUOZHAI_DATA_GET_SUCCESS;
			msg.obj = model;
			mHandler.sendMessage(msg);
		}
	}

}
