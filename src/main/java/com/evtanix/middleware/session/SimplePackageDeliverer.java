/*
 * Routes each parsed StuffBaseStruct to its destination. Text items with certain ids are handled
 * here and stop: id 3000 starts a relogin flow and clears the stored user info, while ids 1000,
 * 1001, 1012 and 1013 sync the self-stock list and show a toast. Every other item goes to each
 * NetWorkClinet registered in QueueManagement under its instance id. If no client list exists and
 * the instance id is 0, a resource item of type 1 opens the login frame instead. parse always
 * returns null, so this class only dispatches.
 */
package com.evtanix.middleware.session;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.WeituoNaviStatusControl;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;

import java.util.Vector;

/**
 * 包分发控制类
 */
public class SimplePackageDeliverer extends PackageDeliverer {

    private AMConnectionManager connectionManager = null;

    public SimplePackageDeliverer(AMConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void dispatch(StuffBaseStruct stuff) {
        // A null item is ignored silently, with no logging.
        if (stuff != null) {
        	// Records stage 9 (FRAME_DATA_PARSE_FINISH) of the request timing, with the frame id
        	// looked up by the item's package id.
        	Log.speedRecord(RequestTimeRecordManager.getInstance().getFrameid(stuff.getPackageId()),stuff.getPageId(),stuff.getInstanceId(),9,"FRAME_DATA_PARSE_FINISH");
            if(Log.isNetRecordOn()){
                int frameId = -1;
                Log.netRecord("info", frameId, stuff.getInstanceId(), stuff.getPackageId(), 
                        "SimplePackageDeliverer_dispatch::info=enter");
            }
            Log.i("SimplePackageDeliverer", "dispatch" + stuff.getInstanceId()
                    + ",packageId=" + stuff.getPackageId());
            // The text special cases below return early, so registered clients never receive text
            // items with ids 3000, 1000, 1001, 1012 or 1013.
            if (stuff instanceof StuffTextStruct) {
                StuffTextStruct tdf = (StuffTextStruct) stuff;
                int textId = tdf.getId();
                if(Log.isNetRecordOn()){
                    int frameId = -1;
                    Log.netRecord("info", frameId, -1, -1, "SimplePackageDeliverer_dispatch::textId="+textId);
                }
                if(textId==3000){//3000表示重新登陆请求
                    // When this check is true, the method returns before any relogin action and
                    // does not clear the user info.
                    if(SecurityIdManager.isSpecifiedSecurity("339")){
                        return;
                    }
                    if (MiddlewareProxy.isGmgAndHgMode()) {
                        WeituoNaviStatusControl.getInstance().reLoginFromServer(tdf);
                    }else{
                        gotoWeituoLoginFirst(tdf);
                    }
                    // Runs after the relogin action has been handed off, in both the GmgAndHg mode
                    // branch and the default branch.
                    XNUserInfoManager.getInstance().clearUserInfo();
                    return;
                }else if(textId==1000||textId==1012||textId==1001||textId==1013){
                    RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                    if(manager!=null){
                        if(textId==1000){
                            MiddlewareProxy.addSelfStockToDB(manager.getSyncSelfStockCode(),manager.getSyncSelfStockName(),manager.getSyncSelfMarketCode());
                        }else if(textId==1001){
                            MiddlewareProxy.deleteSelfStock(manager.getSyncSelfStockCode(),manager.getSyncSelfMarketCode());
                        }
                    }
                    showSyncSelfStockToast(tdf.getContent());
                    return;
                }
            }
            
            Vector<NetWorkClinet> clients = QueueManagement
                    .getNetWorkClinet(stuff.getInstanceId());
            if(Log.isNetRecordOn()){
                int frameId = -1;
                Log.netRecord("info", frameId, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId="+stuff.getInstanceId()+",clients="+clients);
            }
            if (clients != null) {
                // Every non-null client receives the same item object; null entries are skipped.
                for (NetWorkClinet nc : clients) {
                    if (nc != null) {
                        nc.receive(stuff);
                        if(Log.isNetRecordOn()){
                            int frameId = -1;
                            Log.netRecord("info", frameId, -1, -1, "SimplePackageDeliverer_dispatch::getInstanceId="+stuff.getInstanceId()+",client="+nc.getClass().getSimpleName());
                        }
                    }
                }
            } else if(stuff.getInstanceId()==0){
                if(stuff instanceof StuffResourceStruct){
                    StuffResourceStruct tdf = (StuffResourceStruct)stuff;
                    int type = tdf.getType();
                    if(type==1){
                        gotoWeituoLoginFirst(tdf);
                        return;
                    }
                }
            }
            if(Log.isNetRecordOn()){
                int frameId = -1;
                Log.netRecord("info", frameId, -1, -1, "SimplePackageDeliverer_dispatch::info=method end");
            }
        }
    }
    
    private void showSyncSelfStockToast(String str){
        AbstractUIManager uiFramework = MiddlewareProxy.getUiManager();
        // Without a UI manager the message is dropped with no toast.
        if(uiFramework!=null){
            uiFramework.showToast(str, true, false);
        }
    }
    
    private void gotoWeituoLoginFirst(StuffTextStruct textStuff){
        // Builds a goto-frame action whose parameter wraps the text item and marks it not to run
        // on the UI thread, then passes it to MiddlewareProxy to execute.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        EQGotoParam param = new EQGotoParam(0, textStuff);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
    
    private void gotoWeituoLoginFirst(StuffResourceStruct resourceStuff){
        // Same steps as the text overload, except the parameter wraps a resource item.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        EQGotoParam param = new EQGotoParam(0, resourceStuff);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
    
    @Override
    public StuffBaseStruct parse(byte[] data, int packetFlag, int sessionType) {
        // Always returns null; this deliverer does not parse raw packets.
        return null;
    }
}
