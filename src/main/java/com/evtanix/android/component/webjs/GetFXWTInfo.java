/*
 * Answers a page's request for trading accounts by building one JSON object and passing it
 * straight to onActionCallBack. The object starts with code "-1". It is returned early in three
 * cases: YKManager reports a failed init with a message, there is no user, or the resolved user id
 * is empty. Otherwise code becomes "0", user fields are added, and a "wtaccount" array is built
 * from the first six accounts the manager lists. Each account is mapped through YKAccountFactory,
 * and any it cannot map is dropped. The context taken from the WebView supplies the broker-name
 * resource.
 */
package com.evtanix.android.component.webjs;

import unnamed.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.LogUtils;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.ykfx.YKManager;
import unnamed.ZhfxLoginManager;
import com.evtanix.android.weituo.yyb.BaseAccount;

/**
 * 获取当前已登录的 最新的 并同时在JobStore里面存储的账号信息
 */
public class GetFXWTInfo extends BaseJavaScriptInterface {

    /**
     * This limits the indexes inspected (0–5), not the entries kept, so skipped accounts can leave
     * fewer than six in the array.
     */
    public static final int MAX_ZCFX_NUM = 6;//最多返回6个账号

    private Context mContext;

    @Override
    public void onEventAction(WebView webview, String eventName, String eventContent) {
        super.onEventAction(webview, eventName, eventContent);
        LogUtils.logInfo("ykfx_", "GetFXWTInfo onEventAction");
        // Stored before buildSupportWTInfo runs, because that method reads a string from its
        // resources.
        mContext = webview.getContext();

        JSONObject jsonObject = buildSupportWTInfo();
        onActionCallBack(jsonObject);
    }

    private JSONObject buildSupportWTInfo() {
        JSONObject json = new JSONObject();
        try {
            // Set first so every early return below reports failure; only reaching the account
            // list changes it to "0".
            json.put("code", "-1");
            // When init has not succeeded but there is no fail message, processing continues to
            // the user lookup instead of returning.
            if (!YKManager.getInstance().isInitRequestSuccess()) {
                String initYkFailedMessage = YKManager.getInstance().getInitFailMessage();
                if (!TextUtils.isEmpty(initYkFailedMessage)) {
                    //盈亏监听库初始化失败则应该直接返回数据json
                    json.put("error_msg", initYkFailedMessage);
                    return json;
                }
            }
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo == null) {
                return json;
            }
            String userId = userInfo.getUserId();
            // A config value of exactly 10000 replaces the user id with the newest trading
            // account's ZJZH, if that account exists and the field is non-empty. The default 0
            // keeps the user's own id.
            int param = MiddlewareProxy.getFunctionManager().getIntValue(
                    "zhfx_use_phonenumber_or_customerid", 0);
            if (param == 10000) {
                //如果需要使用手机号登录，则获取手机号。
                BaseAccount newestAccount = WeituoAccountManager.getInstance().getNewestAccount();
                if (newestAccount != null && !TextUtils.isEmpty(newestAccount.getZJZH())) {
                    userId = newestAccount.getZJZH();
                }
            }

            String userName = userInfo.getUserName();
            // This check comes after the possible override, so a non-empty ZJZH can stand in for
            // an empty user id.
            if (TextUtils.isEmpty(userId)) {
                return json;
            }
            final java.util.List<BaseAccount> accountInfoList = YKManager.getInstance().getZHFXAccountInfo();
            json.put("code", "0");
            json.put("userid", userId);
            json.put("username", userName);
            json.put("ifundId", "");
            JSONArray array = new JSONArray();
            // Example: with seven accounts where the second one maps to null, indexes 0–5 are
            // checked and five objects are added, then index 6 breaks the loop.
            for (int i = 0; i < accountInfoList.size(); i++) {
                if (i < MAX_ZCFX_NUM) {
                    BaseAccount accountInfo = accountInfoList.get(i);
                    YKAccount jobInfo = YKAccountFactory.getInstance().getYKAccountByAccount(accountInfo);
                    if (jobInfo != null) {
                        JSONObject accountObj = new JSONObject();
                        accountObj.put("qsid", jobInfo.mQsId);
                        // Every entry gets the same broker name from resources, and islogin,
                        // version and terminal are fixed values rather than read from the account.
                        accountObj.put("qsname", mContext.getResources().getString(R.string.et_name));
                        accountObj.put("wtid", jobInfo.mWtId);
                        accountObj.put("zjzh", jobInfo.mAccount);
                        accountObj.put("gdxm", accountInfo.getTrueName());
                        accountObj.put("islogin", 1);
                        accountObj.put("version", "2.0");
                        accountObj.put("terminal", "2");
                        accountObj.put("starttime", jobInfo.mStartDate);
                        accountObj.put("endtime", jobInfo.mEndDate);
                        accountObj.put("accountnaturetype", accountInfo.getAccountNatureType());
                        accountObj.put("accounttype", accountInfo.getAccountTypeInteger());
                        array.put(accountObj);
                    }
                } else {
                    break;
                }
            }
            // Logs the number of entries actually kept, which can be lower than the manager's list
            // size.
            LogUtils.logInfo("ykfx_", "GetFXWTInfo account size = " + array.length());
            json.put("wtaccount", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Looks up broker info by id and returns "" when none is found.
     */
    private String getQsNameWithQsId(String qsId) {
        WeituoYYBInfo tradeAccount = WeituoAccountManager.getInstance().getYYBInfoById(qsId);
        return tradeAccount != null ? tradeAccount.qsname : "";
    }

    private int isThisAccountLogin(BaseAccount accountInfo) {
        // Returns 1 when the given account matches either the last logged-in trading account or
        // the current ZHFX account, compared by account, type and nature type. It returns 0
        // otherwise, including for null input.
        BaseAccount currentActiveAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        BaseAccount currentZhfxAccount = ZhfxLoginManager.getInstance().getAccount();
        boolean isLoginZhfx = accountInfo != null && currentZhfxAccount != null
                && accountInfo.isMe(currentZhfxAccount.getAccount(), currentZhfxAccount.getAccountType(),
                currentZhfxAccount.getAccountNatureType());

        boolean isCurrent = (accountInfo != null
                && currentActiveAccount != null)
                && accountInfo.isMe(currentActiveAccount.getAccount(), currentActiveAccount.getAccountType()
                , currentActiveAccount.getAccountNatureType());
        if (isCurrent || isLoginZhfx) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
    }
}
