/*
 * Answers a web page's request for login state plus an RSA-encrypted bundle of user details.
 * onEventAction parses the JSON message into a JsMessage, then either replies at once or, for a
 * "login" call whose info type is not logged in, starts a login screen or executes a goto-frame
 * action that carries the callback URL. getCallBackData builds the reply, attaching getParam's
 * encrypted string only when the status is "1". Replies reach the page through callBackData, and
 * getFullAccount may instead hand delivery to a ResultMessageReceiver query.
 */
package com.evtanix.android.component.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ClientInfoProvider;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.ui.framework.TabUIManager;
import unnamed.LogUtils;
import unnamed.RsaCallbackRunnable;
import unnamed.RsaPublicKeyHolder;
import unnamed.ResultMessageReceiver;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WebCallbackListener;

public class GetUserInfoByRsa extends BaseJavaScriptInterface {
    /**
     * Keys read from the page's message by parseJsMessage.
     */
    private final static String KEY_INFO_TYPE = "info_type";
    private final static String KEY_CALL_TYPE= "call_type";
    private final static String KEY_CALLBACK_URL = "callback_url";

    /**
     * Top-level keys of the reply built by getCallBackData, which also uses KEY_HARDWARE there.
     */
    private final static String KEY_QSID = "qs_id";
    private final static String KEY_STATUS = "login_status";

    /**
     * Keys for the object that gets encrypted come from string resources through
     * HexinApplication.getInstance() during class initialization, so that instance must exist
     * before this class is first touched.
     */
    private final static String KEY_ACCOUNT = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_account);
    private final static String KEY_PWD = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_pwd);
    private final static String KEY_MOBILENUM = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_mobilemum);
    private final static String KEY_HARDWARE = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_hardware);
    private final static String KEY_CHANNEL = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_channel);
    private final static String KEY_IP = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_IP);
    private final static String KEY_VERSION = HexinApplication.getInstance()
            .getResources().getString(R.string.rsa_param_version);
    private final static String KEY_PARAM = "param";


    /**
     * Values of info_type; TYPE_DEFAULT is what parseJsMessage fills in when the key is missing,
     * and it matches neither hq nor wt, so getLoginStatus returns "0" for it.
     */
    private final static String TYPE_DEFAULT = "default";
    private final static String TYPE_HQ_INFO = "hq";
    private final static String TYPE_WT_INFO = "wt";

    /**
     * Values of call_type; a missing key defaults to fetch.
     */
    private final static String CALLTYPE_LOGIN = "login";
    private final static String CALLTYPE_FETCH = "fetch";

    /**
     * Values sent as login_status; only LOGIN_STATUS makes getCallBackData include the encrypted
     * param.
     */
    private final static String LOGIN_STATUS = "1";
    private final static String UNLOGIN_STATUS = "0";

    private boolean isNeedGetFullAccount = false;
    
    @Override
    public void onEventAction(WebView webView, String event, String message) {
        super.onEventAction(webView, event, message);
        JsMessage jsMessage = parseJsMessage(message);

        // Null means an empty message or invalid JSON, and the page then gets no reply at all.
        if(jsMessage==null){
            return;
        }
        // For a login call whose info type is neither hq nor wt, both branches are skipped and
        // nothing is sent back.
        if(CALLTYPE_LOGIN.equals(jsMessage.callType)){
            if (TYPE_HQ_INFO.equals(jsMessage.infoType)) {
                // Not logged in: LoginAndRegisterActivity is started for result with request code
                // 2 and the callback URL as the "url" extra; the cast requires the WebView's
                // context to be an Activity, and no reply is posted from here.
                if(!getHqLoginStatus()){
                    Context context = webView.getContext();
                    Intent hqLoginIntent = new Intent(context, LoginAndRegisterActivity.class);
                    hqLoginIntent.putExtra("url", jsMessage.callbackUrl);
                    ((Activity) context).startActivityForResult(hqLoginIntent, 2);
                }else{
                    // Already logged in: reply now; a null username makes getParam read the stored
                    // account.
                    callBackData(webView, getCallBackData(jsMessage.infoType, null));
                }

            } else if (TYPE_WT_INFO.equals(jsMessage.infoType)) {
                if(!getLoginStatus(TYPE_WT_INFO).equals(LOGIN_STATUS)){

                    // The outer request targets the frame id from the to_weituoyyb_resultcode
                    // integer resource and carries, as EQGotoParam 53, a second action aimed back
                    // at the focused page.
                    EQGotoFrameAction request=new EQGotoFrameAction(1,HexinApplication.getInstance().getResources().getInteger(R.integer.to_weituoyyb_resultcode));
                    AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                    // -1 is used when there is no UI manager or no focused page.
                    int from = -1;
                    if (uiManager != null && uiManager.getCurFocusPage() != null) {
                        from = uiManager.getCurFocusPage().getId();
                    }
                    EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, from);
                    // The callback URL rides on the return action as an EQParam with id 64; that
                    // same action is also stored via setWeiTuoJumpPageAction before the outer
                    // request is executed.
                    EQParam runtimeParam = new EQParam(64, jsMessage.callbackUrl);
                    actionRequest.setParam(runtimeParam);
                    EQGotoParam ap = new EQGotoParam(53,actionRequest);
                    MiddlewareProxy.getmRuntimeDataManager().setWeiTuoJumpPageAction(actionRequest);
                    request.setParam(ap);
                    request.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(request);
                }else{
                    // Logged in: when network_hall_get_full_account equals 10000 the reply goes
                    // through getFullAccount's query instead of being built here.
                    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
                    if (functionManager != null
                            && functionManager.getValue("network_hall_get_full_account",0) == 10000) {
                        getFullAccount(webView, jsMessage.infoType);
                    }else{
                        callBackData(webView, getCallBackData(jsMessage.infoType, null));
                    }
                }
            }

        }else if(CALLTYPE_FETCH.equals(jsMessage.callType)){
            // Fetch replies immediately for any info type; for a type other than hq or wt the
            // status is "0" and param is empty.
            callBackData(webView, getCallBackData(jsMessage.infoType, null));
        }

    }

    /**
     * 获取全账号去我的资产，请求查询
     * @param webView
     * @param type
     */
    private void getFullAccount(WebView webView, String type){
        // When weituo_first_support_multi_account equals 10000, a last login account exists and
        // the UI manager is a TabUIManager whose FLAG_MULTI_ACCOUNT reads 4010, the flag is set to
        // true and the method returns, so no query runs and nothing is posted to the page from
        // here.
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null
                && functionManager.getValue("weituo_first_support_multi_account",0) == 10000
                && WeituoAccountManager.getInstance().getLastLoginAccount() != null) {
            AbstractUIManager uiManage = MiddlewareProxy.getUiManager();
            if(uiManage instanceof TabUIManager &&
                    4010 == ((TabUIManager) uiManage).getFlag(TabUIManager.FLAG_MULTI_ACCOUNT)){
                ((TabUIManager) uiManage).setFlag(TabUIManager.FLAG_MULTI_ACCOUNT, true);
                return;
            }
        }

        // Otherwise a query is sent with isRzrqLoginState as its first argument; the
        // WebCallbackListener keeps this interface, the info type and the WebView for delivering
        // the result.
        boolean invokeMarginQuery= MiddlewareProxy.getmRuntimeDataManager().isRzrqLoginState();
        ResultMessageReceiver receiver=new ResultMessageReceiver();
        receiver.requestQuery(invokeMarginQuery, new WebCallbackListener(this,type,webView));
    }

    public final JSONObject getCallBackData(String infoType,String username){
        HangqingConfigManager configReader2=new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_STATUS,getLoginStatus(infoType));
            json.put(KEY_QSID,configReader2.getConfig("qsid"));
            json.put(KEY_HARDWARE,MiddlewareProxy.getHdInfo());
            json.put(KEY_PARAM, LOGIN_STATUS.equals(getLoginStatus(infoType)) ? getParam(infoType, username) : "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * hq uses getHqLoginStatus, wt uses RuntimeDataManager.isLoginState with a null manager
     * counting as logged out, and every other type yields "0".
     */
    private String getLoginStatus(String type){
        String ret = UNLOGIN_STATUS;
        if(TYPE_HQ_INFO.equals(type)){
            boolean isHqLogin = getHqLoginStatus();
            ret = isHqLogin ? LOGIN_STATUS : UNLOGIN_STATUS;
        } else if(TYPE_WT_INFO.equals(type)){
            boolean isWtLogin = MiddlewareProxy.getmRuntimeDataManager() != null &&
                    MiddlewareProxy.getmRuntimeDataManager().isLoginState();
            ret = isWtLogin ? LOGIN_STATUS : UNLOGIN_STATUS;
        }
        return ret;
    }

    /**
     * Returns null for empty input or malformed JSON; missing keys become "default", "fetch" and
     * an empty callback URL.
     */
    private JsMessage parseJsMessage(String message) {
        JsMessage jsMessage = null;
        if(!TextUtils.isEmpty(message)){
            try {
                JSONObject json = new JSONObject(message);
                jsMessage = new JsMessage();
                jsMessage.infoType = json.optString(KEY_INFO_TYPE, TYPE_DEFAULT);
                jsMessage.callType = json.optString(KEY_CALL_TYPE, CALLTYPE_FETCH);
                jsMessage.callbackUrl =  json.optString(KEY_CALLBACK_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsMessage;
    }

    /**
     * Holder filled only by parseJsMessage.
     */
    class JsMessage{
        String infoType;
        String callType;
        String callbackUrl;
    }
    
    private boolean getHqLoginStatus(){
        UserInfo hqUI = MiddlewareProxy.getUserInfo();
        // Logged in means a UserInfo exists and is not temporary.
        boolean ret = hqUI!=null && !hqUI.isTemporary();
        return ret;
    }
    
    /**
     * The plain JSON holds the mobile number from the UserInfo user id, empty when there is no
     * UserInfo; for wt it adds the account, taken from ClientInfoProvider when username is null,
     * and the stored password. When get_userinfo_by_rsa_get_param_extend equals 10000 it also adds
     * channel, hardware, version and an empty IP.
     */
    private String getParam(String type,String username)throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String phoneNumber =  MiddlewareProxy.getUserInfo()!=null ? MiddlewareProxy.getUserInfo().getUserId() : "";
        jsonObject.put(KEY_MOBILENUM, phoneNumber);
        
        if(TYPE_WT_INFO.equals(type)){
            ClientInfoProvider wtInfos=ClientInfoProvider.getInstance((Context) null);
            if(username == null){
                username = wtInfos.getWeiTuoAccount();
            }
            jsonObject.put(KEY_ACCOUNT, username);
            jsonObject.put(KEY_PWD, wtInfos.getWeiTuoPasswordJY());
        }
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null
                && functionManager.getValue("get_userinfo_by_rsa_get_param_extend",0) == 10000 ){
            jsonObject.put(KEY_CHANNEL, "THS");
            jsonObject.put(KEY_HARDWARE, MiddlewareProxy.getHdInfo());
            jsonObject.put(KEY_VERSION,
                MiddlewareProxy.getmRuntimeDataManager().getVersionName());
            jsonObject.put(KEY_IP, "");

        }
        // Base64 with DEFAULT flags wraps its output in lines, so newlines are stripped to send
        // one continuous string; a failed encryption stays as "".
        String encryptedStr = rsaEncode(jsonObject.toString().getBytes());
        if (!TextUtils.isEmpty(encryptedStr)) {
            encryptedStr = encryptedStr.replaceAll("\n", "");
        } else {
            encryptedStr = "";
        }
        return encryptedStr;
    }

    /**
     * Encrypts in chunks no larger than RsaPublicKeyHolder.maxEncryptBlock with the key from
     * h5_pubkey.dat and concatenates each doFinal output. Example: with a block of 100, 250 bytes
     * go as 100, 100 and 50. Null content or any exception gives "", the exception only being
     * logged.
     */
    private String rsaEncode(byte[] content) {
        String result = "";
        if (content == null) {
            return result;
        }
        try {

            String keyFile = "h5_pubkey.dat";
            RsaPublicKeyHolder holder = new RsaPublicKeyHolder(keyFile);
            Cipher cipher = holder.createCipher();
            int num = RsaPublicKeyHolder.maxEncryptBlock;
            int length = content.length;
            int offset = 0;
            byte[] buf;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while (length - offset > 0) {
                if (length - offset > num) {
                    buf = cipher.doFinal(content, offset, num);
                } else {
                    buf = cipher.doFinal(content, offset, length - offset);
                }
                outStream.write(buf);
                // offset grows by a full block even after the short last chunk; that ends the loop
                // because offset then reaches or passes length.
                offset += num;
            }
            byte[] encryptedData = outStream.toByteArray();
            outStream.close();
            result = Base64.encodeToString(encryptedData, Base64.DEFAULT);

        } catch (Exception e) {
            LogUtils.logDebug("rsaEncode", e.getMessage());
        }

        return result;
    }

    /**
     * 触发调用回到页面
     * @param callbackData
     */
    public void callBackData(WebView webView,JSONObject callbackData) {
        // A null WebView drops the reply; otherwise RsaCallbackRunnable is posted so it runs on
        // the WebView's message queue whatever thread called this.
        if (webView != null) {
            Runnable jsCallback = new RsaCallbackRunnable(this, callbackData);
            webView.post(jsCallback);
        }
    }
}
