/*
 * Re-requests the latest server data for a named data-domain type and records a flag once that
 * data is saved. requestLatestDataByType maps a type string to the matching request. When withFlag
 * is true it passes this object as the listener, so completion comes back through
 * onSaveDataUpdated. requestMulData starts a batch over every key in GroupManager.MULDATA_LIST
 * under one flag. onSaveDataUpdated collects the distinct keys reported for that flag until all
 * are in, then stores the batch flag and resets.
 */
package com.evtanix.android.service.push;

import android.text.TextUtils;

import com.evtanix.android.group.GroupManager;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.UserInfo;
import com.evtanix.common.net.UserInfoQuery;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.RefreshSidClient;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 根据数据域类型重新请求服务器的最新数据
 */
public class RequestLatestManager implements PushMulDataListener {

    private static final String TAG = "RequestLatestManager";

    private static RequestLatestManager mInstance;

    private Set<String> mDataUpdated = Collections
            .synchronizedSet(new HashSet<String>());

    private String mFlagMulData = null;

    private RequestLatestManager() {

    }

    public void requestLatestDataByType(String type, String flag,
                                        boolean withFlag) {
        Log.i(TAG, "requestLatestDataByType: " + type + " " + withFlag);
        // Stays null when withFlag is false, so this manager is not told when that single request
        // completes.
        PushMulDataListener requestListener = null;
        if (withFlag) {
            requestListener = this;
        }

        // Types that match no case are ignored; "updatePrefixUp" starts a full batch instead of a
        // single request.
        switch (type) {
            case "upYybDetail":
                WeituoAccountManager.getInstance().requestYYBDetail(flag,
                        requestListener);
                break;
            case "upUdata":
                WeituoAccountManager.getInstance().requestUpUdata(flag,
                        requestListener);
                break;
            case "upSid":
                new RefreshSidClient(flag, requestListener).request();
                break;
            case "upTech":
                MyTechDataManager.getInstance().requestUpTech(flag,
                        requestListener);
                break;
            case "upUserInfo":
                requestLatestUserInfo(flag, requestListener);
                break;
            case "updatePrefixUp":
                requestMulData(flag);
                break;
        }
    }

    private void requestLatestUserInfo(String flag,
                                       PushMulDataListener listener) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A null UserInfo counts as not temporary, so the query still goes ahead; only a known
        // temporary user is skipped.
        boolean isTemporary = (userInfo != null) && userInfo.isTemporary();
        if (!isTemporary) {
            UserInfoQuery query = new UserInfoQuery(flag, listener);
            // With an empty user id the query object is built but never sent; the instance id ties
            // the server response to this query.
            if (!TextUtils.isEmpty(MiddlewareProxy.getUserId())) {
                int iid = HexinUtils.getInstanceid(query);
                query.setInstanceid(iid);
                String requestText = requestUserBindInfo(MiddlewareProxy
                        .getUserId());
                Log.i(TAG, "queryUserInfo: " + "requestText=" + requestText);
                MiddlewareProxy.request(4210, 1101, iid, requestText, true,
                        true);
            }
        }
    }

    /**
     * 获取用户绑定信息的请求字串
     **/
    private String requestUserBindInfo(String userid) {
        // For userid "123" the result is
        // "host=auth\r\nurl=verify?reqtype=query_account&fieldid=109&notcheck=1&userid=123&mode=2".
        StringBuffer sb = new StringBuffer();
        sb.append("host=auth\r\n");
        sb.append("url=");
        sb.append("verify?reqtype=query_account&fieldid=109");
        sb.append("&notcheck=1");
        sb.append("&userid=").append(userid);
        sb.append("&mode=2");
        return sb.toString();
    }

    /**
     * 请求全部的数据列表
     */
    public void requestMulData(String flag) {
        // Replacing the flag and clearing the set drops the progress of any earlier batch, and
        // callbacks that still carry the old flag are then ignored.
        mFlagMulData = flag;
        mDataUpdated.clear();
        for (String key : GroupManager.MULDATA_LIST) {
            requestLatestDataByType(key, mFlagMulData, true);
        }
    }

    @Override
    public void onSaveDataUpdated(String key, String flag) {
        if (!flag.equals(mFlagMulData)) {
            return;
        }
        mDataUpdated.add(key);
        Log.i(TAG, "onSaveDataUpdated: keyUpDated " + key);
        // The set counts each key once, so repeated reports for one key cannot finish the batch
        // early; with a five-key list, five distinct keys reported under "f1" save "f1" under
        // "<userId>_muldata_update".
        int size = mDataUpdated.size();
        if (size >= GroupManager.MULDATA_LIST.size()) {
            SPConfig.saveStringSPValue("sp_group_ad",
                    MiddlewareProxy.getUserId() + "_muldata_update", mFlagMulData);
            Log.i(TAG, "onSaveDataUpdated: spKeyMulData has been saved successfully...");
            mDataUpdated.clear();
        }
    }

    /**
     * @param flag     标志位，为空时不保存
     * @param spKey    sp文件的key
     * @param listener 不为空时交由其处理，否则直接保存到sp
     * @param type     数据类型
     */
    public void saveFlag(String flag, String spKey,
                         PushMulDataListener listener, String type) {
        // A null or empty flag is neither forwarded nor stored; otherwise a listener takes
        // precedence over the direct save.
        if (TextUtils.isEmpty(flag))
            return;
        if (listener != null) {
            listener.onSaveDataUpdated(type, flag);
        } else {
            SPConfig.saveStringSPValue("sp_group_ad", spKey, flag);
        }
    }

    /**
     * Created lazily on the first call, without locking.
     */
    public static RequestLatestManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestLatestManager();
        }
        return mInstance;
    }
}
