/*
 * Network client that finds out whether the logged-in user has a bound phone and reports the
 * account state to one ResultCallback as an int code. checkAccount is the entry point: it
 * redirects temporary users, may start a query_account request through queryAccount, and then
 * reports a state based on the account list. Replies arrive in receive and end as listener codes.
 * The querying flag allows one outstanding query and is cleared only by the query_account reply.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class QueryAccountModel implements NetWorkClinet {
    private ResultCallback listener;
    private boolean querying = false;
    /**
     * Static, so it counts checkAccount calls across all instances; only the first call made while
     * the user info is temporary triggers the redirect.
     */
    private static int callCount = 0;

    /**
     * 中间件调用接口
     */
    @Override
    public void receive(StuffBaseStruct dataMsg) {
        if (dataMsg instanceof StuffTextStruct) {
            // 文字弹框
            handleTextStruct((StuffTextStruct) dataMsg);
        } else if (dataMsg instanceof StuffResourceStruct) {
            // xml
            handleXmlReply((StuffResourceStruct) dataMsg);
        }
    }

    @Override
    public void request() {
    }

    /**
     * Hands this object back to InstanceIdManager, the counterpart of allocateInstanceId in
     * getRequestId.
     */
    public void unregister() {
        InstanceIdManager.releaseInstanceId(this);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns true when the caller should stop. A missing or temporary user, or a pending exit,
     * goes to the activity action instead, and a user with no phone number whose user name is not
     * a mobile number starts an immediate query; otherwise the result is false.
     */
    public boolean needsUserInfo() {
        boolean needToQuery = false;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTemporary() || HexinApplication.getInstance().getPendingExit()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getPhoneNum()) && !HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
            needToQuery = true;
            queryAccount(true);
        }
        return needToQuery;
    }

    /**
     * Trims the account, URL-encodes it in GB2312, and builds two lines joined by CRLF; for
     * example, " ab " gives host=auth and then url=verify?...&account=ab. An empty account or an
     * encoding failure returns null.
     */
    private String buildQueryParams(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String value = null;
        try {
            value = URLEncoder.encode(account.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("host=auth\r\n");
        sb.append("url=verify?reqtype=query_account&fieldid=110&notcheck=1&account=").append(value);
        return sb.toString();
    }

    /**
     * Sends only when a parameter can be built and no query is in flight. true sends at once and
     * false adds the request to the middleware buffer; querying stays set until a query_account
     * reply arrives.
     */
    public void queryAccount(boolean isImmedicate) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTemporary()) {
            return;
        }
        String requestParam = buildQueryParams(userInfo.getUserName());
        if (!TextUtils.isEmpty(requestParam) && !querying) {
            querying = true;
            if (isImmedicate) {
                MiddlewareProxy.request(4209, 1101, getRequestId(), requestParam);
            } else {
                MiddlewareProxy.addRequestToBuffer(4209, 1101, getRequestId(), requestParam);
            }
        }
    }

    /**
     * A QueueFullException is logged, and -1 is then used as the request id.
     */
    private int getRequestId() {
        int requestId = -1;
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * 检测开户资料是否存在
     **/
    public void checkAccount() {
        // While the user info is temporary, every call returns here, and only the first counted
        // call redirects.
        callCount++;
        if (MiddlewareProxy.isUserInfoTemp()) {
            if (callCount == 1) {
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            }
            return;
        }
        if (needsUserInfo()) {
            return;
        }
        boolean needQueryAccount = false;
        long currentTime = System.currentTimeMillis();
        // Compares the stored time of the last query with now. A gap of at least 86,400,000 ms,
        // such as 90,000,000 ms, queries again, while a stored time of 0 never does; the state is
        // reported either way.
        long requestTime = SPConfig.getLongSPValue(HexinApplication.getInstance(),
                "_sp_request_time", "sp_key_request_queryaccount");
        // 距上次请求已超过一天
        long OFFSET = 1000 * 60 * 60 * 24;
        if (currentTime - requestTime >= OFFSET) {
            needQueryAccount = true;
        }
        if (needQueryAccount && requestTime != 0) {
            queryAccount(true);
        }
        notifyAccountState();
    }

    public boolean hasBoundPhone() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo != null
                && (!TextUtils.isEmpty(userInfo.getPhoneNum()) || HexinUtils.checkMobilePhonenumber(userInfo.getUserName()));
    }

    /**
     * Logs the text reply and checks the user for ids 3026, 1026 and 1013. It then reports code
     * 167 with an empty array whenever the reply has a caption and non-empty content.
     */
    private void handleTextStruct(StuffTextStruct dataMsg) {
        int pid = dataMsg.getId();
        String title = dataMsg.getCaption();
        String content = dataMsg.getContent();
        LogUtils.logError("WeituoNoAccountModel", "handleTextStruct## content=" + content + "  title=" + title);
        int State = 167;
        if (pid == 3026
                || dataMsg.getId() == 1026
                || dataMsg.getId() == 1013) {
            // For those ids, a missing or temporary user is redirected, and a user who already has
            // a phone gets the account state reported; other users get no extra action.
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo == null || userInfo.isTemporary()) {
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            } else if (HexinUtils.checkMobilePhonenumber(userInfo.getUserName())
                    || !TextUtils.isEmpty(userInfo.getPhoneNum())) {
                notifyAccountState();
            }
        }
        if (title != null && !TextUtils.isEmpty(content) && listener != null) {
            listener.onResult(State, new String[]{});
        }
    }

    /**
     * Handles only resource type 4 whose XML parses into a page of type query_account; such a
     * reply clears querying and reports one status code.
     */
    private void handleXmlReply(StuffResourceStruct dataMsg) {
        switch (dataMsg.getType()) {
            case 4:
                PageData page = new PageData();
                HexinUtils.stuffXml(new ByteArrayInputStream(dataMsg.getBuffer()), page);
                if ("query_account".equals(page.type)) {
                    querying = false;
                    String data = null;
                    Vector<HashMap<String, String>> items = page.items;
                    // 161 means no phone was found, 162 replaces it for net trade, and 163 comes
                    // with the phone as data; an empty item list leaves 161 with null data.
                    int status = 161;
                    if (items != null && items.size() > 0) {
                        data = items.get(0).get("ckmobile");
                        UserInfo info = MiddlewareProxy.getUserInfo();
                        if (info != null) {
                            // The first item's ckmobile is stored on the user info even when it is
                            // empty or null, so later hasBoundPhone and needsUserInfo calls see
                            // the new value.
                            info.setPhoneNum(data);
                        }
                        if (TextUtils.isEmpty(data)) {
                            status = 161;
                            RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                            if (manager != null && manager.isNetTrade()) {
                                status = 162;
                            }
                            data = null;
                        } else {
                            status = 163;
                        }
                    }
                    if (listener != null) {
                        listener.onResult(status, data);
                    }
                }
                break;
        }
    }

    /**
     * Reports 166 when shouldShowBindPrompt is true, otherwise 165 when any HS account exists,
     * otherwise 164; for example, two accounts with no duplicate binding give 165.
     */
    public void notifyAccountState() {
        int state = 164;
        int Count = WeituoAccountManager.getInstance().getHSAccounts().size();
        if (shouldShowBindPrompt()) {
            state = 166;
        } else if (Count > 0) {
            state = 165;
        }
        if (listener != null) {
            listener.onResult(state, null);
        }
    }

    /**
     * True only when HS accounts exist, BindingAccountManager finds duplicate bindings among them
     * for the current user id, and the current page id is not 2612.
     */
    private boolean shouldShowBindPrompt() {
        if (WeituoAccountManager.getInstance().getHSAccounts().size() > 0) {
            ArrayList<BaseAccount> opendata = WeituoAccountManager.getInstance().getHSAccounts();
            int curpageid = MiddlewareProxy.getCurrentPageId();
            if (BindingAccountManager.getInstance()
                    .hasDuplicateBindings(MiddlewareProxy.getUserId(), opendata)) {
                if (curpageid != 2612) {
                    return true;
                }
            }
        }
        return false;
    }
}
