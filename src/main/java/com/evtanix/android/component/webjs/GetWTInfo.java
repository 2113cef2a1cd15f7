/*
 * Answers a web page with details of the current trading account. onEventAction reads the user and
 * current account, looks up the matching WeituoYYBInfo, and sends either an object with only code
 * "0" or a full object with code "1" through onActionCallBack. After a full reply it clears the
 * runtime manager's current account, so a second call before it is set again gets the error reply.
 */
package com.evtanix.android.component.webjs;

import com.evtanix.android.weituo.data.WTFlagManager;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * 获取委托相关资料
 *
 */
public class GetWTInfo extends BaseJavaScriptInterface{
    
    /**
     * Keys of the reply JSON.
     */
    private static final String CODE ="code";
    private static final String QSID="qsid";
    private static final String WTID="wtid";
    private static final String USERID="userid";
    private static final String USERNAME="username";
    private static final String ACCOUNT="account";
    private static final String ISLOGIN="islogin";
    private static final String ISAUTOSYNC="isautosync";  
    private static final String GOTOYKFXFROM = "gotoykfxfrom";
    
    /**
     * Constants for the gotoykfxfrom value; the reply itself passes through whatever getGotoSource
     * returns, or 0 when there is no runtime manager.
     */
    public static final int GOTOYKFXFROM_CHICANG = 0;
    public static final int GOTOYKFXFROM_JIAOYI = 1;
      
    
    /**
     * code is sent as a string such as "1", while islogin and isautosync are sent as the ints 1 or
     * 0.
     */
    private static final int CODE_ERROR = 0;
    private static final int CODE_SUCCESS = 1;
    
    

    @Override
    public void onEventAction(WebView webView, String event, String message) {
        super.onEventAction(webView, event, message);
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        BaseAccount currentAccount = null ;
        int gotoYkfxFrom = 0;
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if(runtimeDataManager != null){
            currentAccount = runtimeDataManager.getCurrentAccount();
            gotoYkfxFrom = runtimeDataManager.getGotoSource();
        }
        WeituoYYBInfo tradeAccount = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(currentAccount);
        // Any missing piece gives the error reply, and the current account is then left untouched.
        if(userInfo== null|| userInfo.getUserId()==null||tradeAccount==null||currentAccount==null){
            onActionCallBack(getResponseJsonObj(null,CODE_ERROR));
            return;
        }
        final boolean islogin=ChiCangSyncManagerUtil.isTheCurrentAccount(currentAccount);
        String qsid = tradeAccount.qsid;
        // isautosync is the WTFlagManager setting for this account's qsid.
        final boolean isautosync=WTFlagManager.getInstance().isSyncWTDataToXCS(qsid);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(CODE, ""+CODE_SUCCESS);
            jsonObject.put(QSID, qsid);
            jsonObject.put(WTID, tradeAccount.wtid);
            jsonObject.put(USERID, userInfo.getUserId());
            jsonObject.put(USERNAME, userInfo.getUserName());
            jsonObject.put(ACCOUNT, currentAccount.getAccount());
            jsonObject.put(ISLOGIN, islogin?1:0);
            jsonObject.put(ISAUTOSYNC, isautosync?1:0);
            jsonObject.put(GOTOYKFXFROM, gotoYkfxFrom); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes out before the account is cleared; a JSONException while filling is only
        // printed and whatever was put so far is sent.
        onActionCallBack(jsonObject);
        if(runtimeDataManager != null){
			runtimeDataManager.setCurrentAccount(null);
		}
    }
    
    /**
     * 回调数据 .
     * @param jsModule
     * @param responseCode
     * @return
     */
    protected JSONObject getResponseJsonObj(String jsModule, int responseCode) {

        // Holds only the code, as a string such as "0".
        JSONObject obj = new JSONObject();
        try {
            obj.put(CODE, "" + responseCode);// 错误码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
