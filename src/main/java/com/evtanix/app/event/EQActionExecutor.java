/*
 * Turns an EQAction into navigation or app-level behavior by switching on its class type.
 * executorAction first calls filtrate to close an open options menu, then casts the action to the
 * concrete subclass for its case. Frame jumps go through the shared EQAppFrame from
 * AppEntryHolder, and activity jumps start the action's Intent from the UI manager's current
 * activity. The remaining cases drive the exit, back, upgrade and charge-frame flows. For
 * unknown-frame jumps with switch type 1, switchFrame fills in the market and asks the frame
 * switch manager for the real frame id before the jump.
 */
package com.evtanix.app.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.EQFrameSwitchManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.ClassType;

public class EQActionExecutor implements ClassType{
    /**
     * Runs before every dispatch and does not read the action. When the UI manager's current
     * activity is a Hexin with a system menu, its options menu is closed before the page changes.
     */
    public static void filtrate(EQAction action) {
        Activity activity = null;//当前activity
        // The UI manager may be null; activity then stays null and the instanceof check below
        // fails, so no cast happens.
        if (null != MiddlewareProxy.getUiManager()) {
            activity = MiddlewareProxy.getUiManager().getActivity();
        }
        if (activity instanceof Hexin) {
            Hexin hexinActivity = (Hexin) activity;
            if (null != hexinActivity.getHexinSystemMenu() ) {
                hexinActivity.closeOptionsMenu();
            }
        }
    }

    /**
     * Each case casts action to one subclass, so an action whose class type does not match its
     * real class throws ClassCastException. Types with no case fall to default and do nothing.
     */
    public static void executorAction(EQAction action) {
        filtrate(action);
        int type = action.getClassType();
        int gotoFrameId = 0;
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        switch (type) {
            case 7501:
                EQGotoFrameAction gotoFrame = (EQGotoFrameAction) action;
                // Picks the frame-switch entry point by the action's thread flag: gotoFrame when
                // isRuningInUIThread is true, otherwise gotoFrameForNet.
                if (gotoFrame.isRuningInUIThread()) {
                    appFrame.gotoFrame(gotoFrame);
                } else {
                    appFrame.gotoFrameForNet(gotoFrame);
                }
                break;
            case 7502:
            	EQGotoActivityAction activityAction = (EQGotoActivityAction) action;
                Activity activity = null;//当前activity
                if(null != MiddlewareProxy.getUiManager()){
                    activity = MiddlewareProxy.getUiManager().getActivity();
                }
                // With no current activity there is nothing to start the Intent from, so the
                // method returns before real-time data is stopped.
                if (null == activity) {
                    return;
                }
                    //停止行情
                	MiddlewareProxy.requestStopRealTimeData();
                    // Real-time data is already stopped at this point, so it stays stopped even
                    // when the action carries no Intent.
                    Intent intent = activityAction.getIntent();
                    if (null != intent && null != activity) {
                        // setFlags replaces every flag already on the Intent with
                        // FLAG_ACTIVITY_NO_USER_ACTION alone.
                        intent.setFlags( Intent.FLAG_ACTIVITY_NO_USER_ACTION );
                        activity.startActivity(intent);
                        if( null != activity ){
                           // overridePendingTransition has to follow startActivity to apply to
                           // this transition. The new screen slides in with slide_in_up and the
                           // current one gets no exit animation (0).
                           if (Build.VERSION.SDK_INT >= 5){
                               new Object() {  
                                   public void overridePendingTransition(Activity aim,  
                                           int enterAnim, int exitAnim) {  
                                       aim.overridePendingTransition(enterAnim, exitAnim);  
                                   }  
                               }.overridePendingTransition(activity, R.anim.slide_in_up, 0);
                           }
                        }
                    }
               
                break;
            case 7510:
                EQGotoUnknownFrameAction unknownFrame = (EQGotoUnknownFrameAction) action;
                // Only switch type 1 resolves the frame by market. Any other value jumps with the
                // stored gotoFrameId unchanged.
                byte switchType = unknownFrame.getSwitchType();
                gotoFrameId = unknownFrame.getGotoFrameId();
                if (switchType == 1) {
                    String marketId = unknownFrame.getmMarketId();
                    Log.i("AM_HQ_TABLE", "executorAction():marketId="+marketId);
                    EQParam param = unknownFrame.getParam();
                    EQBasicStockInfo info = null;
                    // Only value types 1 and 21 are read as EQBasicStockInfo; for any other type,
                    // or a null param, info stays null.
                    if (param != null && (param.getValueType() == 1
                            || param.getValueType() == 21)) {
                        info = (EQBasicStockInfo) param.getValue();
                    }
                    // With a usable market id, a missing name is filled from the local DB and
                    // switchFrame picks the frame. Without one but with stock info,
                    // requestStockMarketID is called and the method returns without jumping.
                    if (HexinUtils.isMarketIdAvailable( marketId )) {
                        //检测是否需要设置股票名称
                        if ( null != info && false == info.isStockNameValiable() ) {
                            String name = MiddlewareProxy.getStockNameFromDB( info.mStockCode, info.mMarket );
                            // An empty lookup result leaves the existing name as it was.
                            if ( false == TextUtils.isEmpty( name )) {
                                info.mStockName = name;
                            }
                        }
                        gotoFrameId = switchFrame(unknownFrame);
                    }else {
                        // With neither a usable market id nor stock info, control falls through
                        // and jumps to the original gotoFrameId.
                        if (null != info) {
                            unknownFrame.requestStockMarketID( info );
                            return;
                        }
                    }
                }
                //重新设置gotoFrameId跳转frame
                unknownFrame.setGotoFrameId(gotoFrameId);
                appFrame.gotoFrame(unknownFrame);
                break;
            case 7509:
                appFrame.exitApp();
                break;
            case 7531:
                AbstractUIManager manager = MiddlewareProxy.getUiManager();
                EQGotoChargeFrameAction gotoChargeFrame = (EQGotoChargeFrameAction) action;
                // The action's param is created before the action is handed to the UI manager's
                // gotoFrame, which this case uses instead of appFrame.
                gotoChargeFrame.createAndSetParam();
                manager.gotoFrame(gotoChargeFrame);
                break;
            case 7527:
                // upgradeApp is called before exitApp.
                appFrame.upgradeApp();
                appFrame.exitApp();
                break;
            case 7522:
            	appFrame.getFilelistManager().acceptUpgradeFriendly();
            	break;        
            case 7526:
            	appFrame.getFilelistManager().refusedUpgrade();
                break;
            case 7529:
            	// Closes the download file and deletes its temporary file, then refuses the
            	// upgrade. This is the same refusal as type 7526 with download cleanup added.
            	EQDownloadManager instance = EQDownloadManager.getInstance();
    			instance.closeDownloadFile();
    			instance.deleteTempFile();
    			appFrame.getFilelistManager().refusedUpgrade();
            	break;           
            case 7504:
                appFrame.back();
                break;
            default:
                break;
        }
    }
    
    /**根据marketId切换Frame。如果有切换Frame则返回值不等于gotoFrameId，如果没有切换Frame则返回值等于gotoFrameId，
     * @return 要跳转的frameID
     */
    private static int switchFrame(EQGotoUnknownFrameAction unknownFrame) {
        // Returns the stored gotoFrameId unless three things hold: switch type is 1, the param
        // holds stock info (value type 1 or 21), and a frame switch manager exists. In that case
        // it returns the group's real frame for the stock's market.
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        int gotoFrameId = unknownFrame.getGotoFrameId();
        if (unknownFrame.getSwitchType() == 1 && unknownFrame.getParam() != null) {
            EQParam param = unknownFrame.getParam();
            int valueType = param.getValueType();
            EQBasicStockInfo info = null;
            if (valueType == 1 || valueType == 21) {
                info = (EQBasicStockInfo) param.getValue();
                //无市场类型，查询市场类型
                if (TextUtils.isEmpty(info.mMarket )) {
                    // The looked-up market is written into info so that getRealFrameFromGroup
                    // receives it instead of the empty value.
                    info.mMarket = MiddlewareProxy.getStockMarket(info.mStockCode);
                }
                EQFrameSwitchManager frameSwitchManager = appFrame.getFrameSwitchManager();
                if (frameSwitchManager != null) {
                    gotoFrameId = frameSwitchManager.getRealFrameFromGroup(gotoFrameId, info.mMarket);
                }
            }
        }
        return gotoFrameId;
    }

    @Override
    public int getClassType() {
        // The executor reports -1, a type that no case in executorAction handles.
        return -1;
    }
}
