/*
 * Sends a keep-login binding request for one trading account and turns the reply into a stored
 * TokenInfo. keepLoginbindingWeiTuo first records the account context in fields. It then builds a
 * request buffer with the inherited builders, sends it through MiddlewareProxy, and arms a
 * 10-second timer on the main looper. receive later consumes the reply, cancels that timer and
 * leaves the request queue. parseSuccData combines the reply's wt_token and time with the saved
 * fields, and TokenManager keeps and persists the result under the current user.
 */
package com.evtanix.android.weituo.keeplogin;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeituoBindingClient;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.WeiTuoBindingManager;
import com.evtanix.android.weituo.yyb.WeiTuoPluginManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenClient extends WeituoBindingClient {

    private String mWtId;

    private String mQsId;

    /**
     * Account snapshot saved by keepLoginbindingWeiTuo before the request goes out; parseSuccData
     * reads strAccount and strAccountType from it when the reply arrives.
     */
    private TransLoginInfo mTransLoginInfo;

    private int mAccountNatureType;

    // request timeout in milliseconds
    public static final int OVER_TIME = 10 * 1000;

    /**
     * Bound to the main looper, so the timeout Runnable, and the receive(null) call it makes, run
     * on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public TokenClient() {

    }

    /**
     * Handles the binding response; a null struct means the request timed out.
     */
    @Override
    public void receive(StuffBaseStruct structFromMiddleware) {
        // Passing null drops every callback queued on this handler, so a reply within OVER_TIME
        // cancels the pending receive(null).
        mHandler.removeCallbacksAndMessages(null);
        // Runs on both the reply path and the timeout path; a null struct fails the instanceof
        // check below, so a timeout does only this cleanup.
        QueueManagement.remove(this);
        if (structFromMiddleware instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) structFromMiddleware;
            byte[] data = resourceStruct.getBuffer();
            JSONObject jsonObject;
            try {
                // The buffer is decoded with the platform default charset; malformed JSON ends in
                // the catch and nothing is stored.
                jsonObject = new JSONObject(new String(data));
                TokenInfo newKeepLoginInfo = parseSuccData(jsonObject);
                if (newKeepLoginInfo != null) {
                    // The live time is the keep-during flag parsed as an integer, which
                    // isAvailuable treats as minutes.
                    newKeepLoginInfo.mLiveTime = Integer.parseInt(WTFlagManager.getInstance().getKeepDuringTime());
                    // Replaces any entry for the same account and then writes the user's whole
                    // list to file, so memory and disk match after each successful reply.
                    TokenManager.getInstance().addBindingWTAccount(MiddlewareProxy.getUserId(), newKeepLoginInfo);
                    TokenManager.getInstance().saveBindingWTInfoToCache(MiddlewareProxy.getUserId());
                }

            } catch (JSONException e) {
                Log.printStackTrace(e);
            }

        }

    }

    /**
     * Builds the token record from the reply plus the fields saved by keepLoginbindingWeiTuo;
     * optString means a missing wt_token or time still yields a record instead of an exception.
     */
    private TokenInfo parseSuccData(JSONObject jsonObject) {
        TokenInfo weituoBindingInfo = null;
        if (jsonObject != null) {
            String token = jsonObject.optString("wt_token");
            String time = jsonObject.optString("time");
            // The binding key comes from YKBindingAccountsManager's last binding, not from the
            // reply.
            String bindingKey = YKBindingAccountsManager.getInstance().getLastBindingKey();
            weituoBindingInfo = new TokenInfo(mQsId, mTransLoginInfo.strAccount, token, bindingKey, time,
                    mAccountNatureType, mWtId, mTransLoginInfo.strAccountType);
        }
        return weituoBindingInfo;
    }

    /**
     * Stores the request context in fields first, since parseSuccData needs it when the
     * asynchronous reply arrives.
     */
    public void keepLoginbindingWeiTuo(TransLoginInfo transLoginInfo, WeituoYYBInfo weituoYYBInfo,
                                       int accountNatureType, String logFlag, String qsid, String wtid,
                                       WeiTuoBindingManager.WeituoBindingStateListener weituoBindingLisetener) {
        int requestId = 2657;
        mAccountNatureType = accountNatureType;
        mTransLoginInfo = transLoginInfo;
        mQsId = qsid;
        mWtId = wtid;

        // Writes the plugin version onto the caller's TransLoginInfo, so the passed object is
        // changed and the version also goes into the request buffer.
        transLoginInfo.strPluginVersion = WeiTuoPluginManager.getInstance().getWeituoLoginPluginVersion(weituoYYBInfo.qsid);
        WeiTuoPluginManager.getInstance().putQsidAndQsName(weituoYYBInfo.qsid, weituoYYBInfo.qsname);
        byte[] data;
        // Nature type 6 uses the longer builder, which also takes strRzrqAccount and strRzrqPwd;
        // every other type uses the standard builder with strAnnouncement.
        if (mAccountNatureType == 6) {
            data = buildRzrqBindingRequestBuffer(transLoginInfo.strAccount, transLoginInfo.strPwdJY,
                    transLoginInfo.strPwdTX, transLoginInfo.strYyb, transLoginInfo.strAccountType,
                    transLoginInfo.strDynamicToken, transLoginInfo.strYybinfo, HexinUtils.getInstanceid(this) + "",
                    logFlag, transLoginInfo.strRzrqAccount, transLoginInfo.strRzrqPwd, null, null,
                    transLoginInfo.strPluginVersion, WTFlagManager.getInstance().getKeepDuringTime());

        } else {
            data = buildRequestBuffer(transLoginInfo.strAccount, transLoginInfo.strPwdJY, transLoginInfo.strPwdTX,
                    transLoginInfo.strYyb, transLoginInfo.strAccountType, transLoginInfo.strDynamicToken,
                    transLoginInfo.strYybinfo, HexinUtils.getInstanceid(this) + "", transLoginInfo.strAnnouncement,
                    logFlag, transLoginInfo.strPluginVersion, WTFlagManager.getInstance().getKeepDuringTime());
        }

        // Request id chosen by nature type: 2 gives 2658, 6 gives 2659, and any other value keeps
        // 2657.
        if (accountNatureType == 2) {
            requestId = 2658;
        } else if (accountNatureType == 6) {
            requestId = 2659;
        }

        // A null buffer skips the send, but the timeout below is still armed, so receive(null)
        // still runs after OVER_TIME.
        if (data != null) {
            MiddlewareProxy.request(requestId, 1864, 65536, data, 0,
                    data.length, true, true, true);
        }
        // After OVER_TIME (10,000 ms) this calls receive(null) to dequeue the client, unless a
        // reply has already removed the callback.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                receive(null);
            }
        }, OVER_TIME);
    }

}
