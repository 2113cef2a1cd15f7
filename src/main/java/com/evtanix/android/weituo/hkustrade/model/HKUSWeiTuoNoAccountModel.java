/*
 * Decides whether the signed-in user must log in or bind a phone number, and queries bind info
 * from the server when no phone number is known. request runs requestDecision. For a non-temporary
 * user without a phone number, requestDecision refreshes the UI and buffers a bind query. For a
 * temporary user it executes a goto-activity action on the first call only. isNeedLogin makes
 * similar checks and sends the query at once. Replies arrive in receive, which clears the
 * in-flight flag and hands the struct to DataCallBack.
 */
package com.evtanix.android.weituo.hkustrade.model;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * 港美股外排无交易账号的model层
 */
public class HKUSWeiTuoNoAccountModel implements NetWorkClinet {
    /**
     * Counts calls to requestDecision and is never reset, so the temporary-user redirect happens
     * at most once per model.
     */
    private int mCount;
    /**
     * Set when requestBindPhoneNumber sends a query and cleared in receive, blocking a second
     * query while one is pending; requestBindMobile neither sets nor checks it.
     */
    private boolean isRequesting;

    public interface DataCallBack {
        void onDataBack(StuffBaseStruct stuffCtrlStruct);

        void notifyUIrefresh();
    }

    private DataCallBack mDataCallBack;

    public HKUSWeiTuoNoAccountModel(DataCallBack dataCallBack) {
        mDataCallBack = dataCallBack;
    }


    @Override
    public void request() {
        requestDecision();
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        isRequesting = false;
        // The constructor's callback is used without a null check, so it must be non-null.
        mDataCallBack.onDataBack(stuffBaseStruct);
    }

    /**
     * 判断用户是否绑定手机号，未绑定时查询绑定信息
     */
    protected void requestDecision() {
        final UserInfo userInfo = MiddlewareProxy.getUserInfo();
        ++mCount;
        if (!MiddlewareProxy.isUserInfoTemp()) {
            // 非临时用户
            if ((userInfo.getPhoneNum() != null && userInfo.getPhoneNum().length() != 0) || HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
                // 有手机号 注册登陆页面不显示
            } else {
                // The UI refresh happens before the query, and also when the user id turns out
                // empty and no query is sent.
                setCtrlEmpty();
                final String userId = MiddlewareProxy.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    requestBindMobile(userId);
                }
            }
        } else {
            // mCount is incremented before this check, so only the first call redirects.
            if (mCount == 1) {
                EQGotoActivityAction action = new EQGotoActivityAction(1, 0, false);
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    private void setCtrlEmpty() {
        // 刷新UI
        mDataCallBack.notifyUIrefresh();
    }

    protected void requestBindMobile(String userid) {
        String requestMsg = requestUserBindInfo(userid);
        // Uses addRequestToBuffer, the same path requestBindPhoneNumber takes when immediately is
        // false.
        MiddlewareProxy.addRequestToBuffer(4209, 1101, HexinUtils.getInstanceid(this), requestMsg);

    }

    protected String requestUserBindInfo(String userid) {
        // The message is a host line and a url line separated by CRLF, with userid appended to the
        // query string as given.
        String reqMsg = "host=auth\r\nurl=verify?reqtype=query_account&fieldid=110&notcheck=1&userid=" + userid;
        return reqMsg;
    }


    /**
     * 检查登录
     */
    public boolean isNeedLogin() {
        // Returns true and executes the goto-activity action when there is no user, a temporary
        // user, or the application reports isPayforRelogin. Returns false only when a phone number
        // is known. Otherwise it sends the bind query at once and returns true.
        boolean result = true;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTemporary() || HexinApplication.getHxApplication().isPayforRelogin()) {
            result = true;
            EQGotoActivityAction action = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(action);
        } else {
            //判断是否绑定手机号
            if (!TextUtils.isEmpty(userInfo.getPhoneNum()) || HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) { // 手机登录
                result = false;
            } else {
                requestBindPhoneNumber(true);
                result = true;
            }
        }
        return result;
    }

    public void requestBindPhoneNumber(boolean immediately) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isTemporary()) {
            String userId = userInfo.getUserid();
            String requestMsg = requestUserBindInfo(userId);
            if (TextUtils.isEmpty(requestMsg)) {
                return;
            }
            // A query already in flight makes this call a no-op, whichever path sent the earlier
            // one.
            if (isRequesting) {
                return;
            }

            isRequesting = true;
            if (immediately) {
                MiddlewareProxy.request(4209, 1101, HexinUtils.getInstanceid(this), requestMsg);
            } else {
                MiddlewareProxy.addRequestToBuffer(4209, 1101, HexinUtils.getInstanceid(this), requestMsg);
            }
        }
    }

}
