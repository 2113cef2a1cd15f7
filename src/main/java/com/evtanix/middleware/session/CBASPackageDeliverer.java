/*
 * Routes each parsed stuff struct to its consumer. Text struct 3000 opens frame 2602 and clears
 * the user info, and ids 1000, 1001, 1012 and 1013 handle self-stock sync with a toast. Every
 * other struct goes to each non-null client QueueManagement holds for its instance id, and a
 * struct with instance 0 and no client list opens frame 2602 if it is a type-1 resource. Parsing
 * raw bytes is not done here.
 */
package com.evtanix.middleware.session;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;

import java.util.Vector;

public class CBASPackageDeliverer extends PackageDeliverer {
	
	private AMConnectionManager connectionManager;

	
	public CBASPackageDeliverer(AMConnectionManager connectionManager){
		this.connectionManager = connectionManager;
	}

	@Override
	public void dispatch(StuffBaseStruct stuff) {
		if (stuff != null) {
			Log.speedRecord(RequestTimeRecordManager.getInstance().getFrameid(stuff.getPackageId()), stuff.getPageId(),
					stuff.getInstanceId(), 9, "FRAME_DATA_PARSE_FINISH");
			if (Log.isNetRecordOn()) {
				Log.netRecord("info", -1, stuff.getInstanceId(), stuff.getPackageId(), "SimplePackageDeliverer_dispatch::info=enter");
			}
			Log.i("SimplePackageDeliverer", "dispatch" + stuff.getInstanceId() + ",packageId="
					+ stuff.getPackageId());

			if (stuff instanceof StuffTextStruct) {
				StuffTextStruct textstuff = (StuffTextStruct) stuff;
				int contentID = textstuff.getId();
				if (Log.isNetRecordOn()) {
					Log.netRecord("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::textId=" + contentID);
				}

				// Id 3000 opens the frame before the user info is cleared, and the struct is never
				// handed to clients.
				if (contentID == 3000) {
					gotoWeituoLoginFirst(textstuff);
					XNUserInfoManager.getInstance().clearUserInfo();
					return;
				}
				else if (contentID == 1000 || contentID == 1012
						|| contentID == 1001 || contentID == 1013) {
					RuntimeDataManager rDataManager = MiddlewareProxy.getmRuntimeDataManager();
					if (rDataManager != null) {
						if (contentID == 1000) {
							MiddlewareProxy.addSelfStockToDB(rDataManager.getSyncSelfStockCode(), 
									rDataManager.getSyncSelfStockName(), rDataManager.getSyncSelfMarketCode());
						} else if (contentID == 1001) {
							MiddlewareProxy.deleteSelfStock(rDataManager.getSyncSelfStockCode(), rDataManager.getSyncSelfMarketCode());
						}
					}
					showSyncSelfStockToast(textstuff.getContent());
					return;
				}
			}
			// Every non-null client registered for the instance id receives the same struct, in
			// the vector's order.
			Vector<NetWorkClinet> clients = QueueManagement.getNetWorkClinet(stuff.getInstanceId());
			if (Log.isNetRecordOn()) {
				Log.netRecord("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId=" + stuff.getInstanceId() + ",clients=" + clients);
			}
			if (clients != null) {
				for (NetWorkClinet client : clients) {
					if (client != null) {
						client.receive(stuff);
						if (Log.isNetRecordOn()) {
							Log.netRecord("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId=" + stuff.getInstanceId() + ",client=" + client.getClass().getSimpleName());
						}
					}
				}
			}
			else if (stuff.getInstanceId() == 0 && stuff instanceof StuffResourceStruct) {
				StuffResourceStruct res = (StuffResourceStruct) stuff;
				if (res.getType() == 1) {
					gotoWeituoLoginFirst(res);
					return;
				}
			}
			
			if (Log.isNetRecordOn()) {
				Log.netRecord("info", -1, -1, -1, "SimplePackageDeliverer_dispatch::info=method end");
			}

		}
	}

	private void showSyncSelfStockToast(String content) {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null) {
			uiManager.showToast(content, true, false);
		}
	}

	private void gotoWeituoLoginFirst(StuffTextStruct textstuff) {
		// The jump to frame 2602 is not forced onto the UI thread, and the struct travels as the
		// parameter.
		EQGotoFrameAction ga = new EQGotoFrameAction(
				0, 2602);
		ga.setRuningInUIThread(false);
		ga.setParam(new EQGotoParam(0,
				textstuff));
		MiddlewareProxy.executorAction(ga);
	}

	private void gotoWeituoLoginFirst(StuffResourceStruct res) {
		EQGotoFrameAction ga = new EQGotoFrameAction(
				0, 2602);
		ga.setRuningInUIThread(false);
		ga.setParam(new EQGotoParam(0, res));
		MiddlewareProxy.executorAction(ga);
	}

	@Override
	public StuffBaseStruct parse(byte[] input, int offset, int length) {
		return null;
	}

}
