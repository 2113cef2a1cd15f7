/*
 * Gets an authorization value for a web page. requestAuthorization parses the page's JSON and
 * keeps its transaction id and force-login flag. On the GlobalHandler it then either opens frame
 * 2931 or sends an encoded JSON identity payload through MiddlewareProxy. The reply arrives in
 * receive, which passes the authorization, the key version and the stored transaction id to the
 * GetAuthorizationJSInterface singleton. tradeId and forceLogin are shared across these calls, so
 * a second request made before the reply changes the id that reply carries.
 */
package com.evtanix.android.component.open.model;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.component.open.webjs.GetAuthorizationJSInterface;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationModel implements NetWorkClinet {

    private Context mContext;
    /**
     * Returned with every result, including empty ones.
     */
    private String tradeId = "";
    /**
     * A value of 1 requires a logged-in user before a request is sent. The value is also sent as
     * loginStatus.
     */
    private int forceLogin = 0;

    public AuthorizationModel(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // A control reply carries the results in controls 2105 and 2106. A text reply is answered
        // with empty values so the page still gets its transaction id. Other struct types get no
        // answer.
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct struct = (StuffCtrlStruct) stuffBaseStruct;
            String authorization = struct.getCtrlContent(2105);
            String keyVersion = struct.getCtrlContent(2106);
            GetAuthorizationJSInterface.getInstance().handleResultInfo(authorization, keyVersion, tradeId);
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            GetAuthorizationJSInterface.getInstance().handleResultInfo("", "", tradeId);
        }
    }

    public void requestAuthorization(String content) {
        // Without a context, nothing is parsed or sent and the page gets no result.
        if (mContext == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            // optInt and optString return 0 and "" for missing keys, so a payload without
            // forceLogin does not force login.
            forceLogin = object.optInt("forceLogin");
            tradeId = object.optString("transactionId");
            GlobalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (forceLogin == 1) {
                        if (MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                            requestLoginAuthorization();
                        } else {
                            // When login is forced and the user is logged out, frame 2931 opens
                            // instead of a request being sent, and no result reaches the page.
                            EQGotoFrameAction action = new EQGotoFrameAction(1, 2931);
                            action.setRuningInUIThread(false);
                            MiddlewareProxy.executorAction(action);
                        }
                    } else {
                        requestLoginAuthorization();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestLoginAuthorization() {
        JSONObject requsetObject = BuildRequestSuccessfulJson();
        String cont = requsetObject.toString().trim();
        byte[] data = cont.getBytes();
        String requestStr = Base64.encodeToString(data, 2);
        String urlEncodeStr = URLEncoder.encode(requestStr);
        MiddlewareProxy.request(2688,
                26875, getInstanceid(), "ctrlcount=1\n"
                        + "ctrlid_0=3421\n" + "ctrlvalue_0=" + urlEncodeStr);
    }

    /**
     * A logged-in user is identified by the current account. The fund account is the current name,
     * or the current account when no name is set. Otherwise the user-info name is used. A
     * millisecond timestamp and a 16-length random salt are always added, and a JSON error yields
     * an empty object rather than null.
     */
    public JSONObject BuildRequestSuccessfulJson() {
        JSONObject successfulJson = null;
        try {

            Date date = Calendar.getInstance().getTime();

            AccountInfo accountInfo = AccountInfo.Companion.getInstance();
            successfulJson = new JSONObject();

            if (MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                successfulJson.put("identity", MiddlewareProxy.getCurrentAccount());
                String currentName = accountInfo.getCurrentName();

                if (TextUtils.isEmpty(currentName)) {
                    successfulJson.put("fundAccount", MiddlewareProxy.getCurrentAccount());
                } else {
                    successfulJson.put("fundAccount", accountInfo.getCurrentName());
                }
            } else {
                successfulJson.put("identity", MiddlewareProxy.getUserInfo()
                        .getUserName());
            }
            successfulJson.put("loginStatus", forceLogin);

            successfulJson.put("timestamp", date.getTime());
            successfulJson.put("randomSalt", HexinUtils.getRandom_16(16));

        } catch (JSONException e) {
            e.printStackTrace();
            successfulJson = new JSONObject();
        }
        return successfulJson;
    }

    protected int getInstanceid() {
        // Stays -1 when the queue is full, and the request is still sent with that id.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

}
