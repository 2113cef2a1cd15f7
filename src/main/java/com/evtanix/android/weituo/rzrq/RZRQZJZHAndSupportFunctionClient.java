/*
 * Asks the server for the margin fund account of the last-selected account and whether it supports
 * credit IPO subscription, with a 20-second timer that drops the request if no reply comes.
 * requestRZRQSupport records the callback and account, starts the timer, and then sends. receive
 * stops the timer, leaves the manager's list, parses the GBK JSON reply, and stores the support
 * flag on the account. A supplied callback is invoked once and cleared; without one, a non-empty
 * fund account is written onto the account and, if that account is still selected, IPO sync and
 * auto-apply are triggered.
 */
package com.evtanix.android.weituo.rzrq;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.RZRQSupportApplyRequestCallBack;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.apply.model.AutoApplyStockManager;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RZRQZJZHAndSupportFunctionClient implements NetWorkClinet {

    private static final String KEY_ZJZH = "zjzh";
    private static final String KEY_RZRQZJZH = "rzrqzjzh";
    private static final String KEY_SUPPORT_APPLY = "supportCreditIPOTrade";
    private static final int FLAG_SUPPORT = 1;

    /**
     * Cleared and refilled on each reply with raw JSON values; opt keeps their JSON types, so
     * supportCreditIPOTrade has to arrive as a JSON integer for the cast in handleRZRQData.
     */
    private Map<String, Object> mRzrqDataMap = new HashMap<String, Object>();

    private TimerTask mOverTimerTask;
    /**
     * Each client has one Timer, cancelled on reply or timeout. A cancelled java.util.Timer
     * rejects new schedules, so each client serves a single request.
     */
    private Timer mTimer;

    /**
     * Captured at send time, and used by the manager to find and remove this client.
     */
    private BaseAccount mRequestAccount;

    private RZRQSupportApplyRequestCallBack mRZRQSupportApplyRequestCallBack;
    private WeituoJumpEntity mWeituoJumpEntity;

    public RZRQZJZHAndSupportFunctionClient() {
        mTimer = new Timer();
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Leaving the queue, the timer and the manager list happens before parsing, so even a
        // failed parse lets a new request for the same account be created.
        QueueManagement.remove(this);
        if (mOverTimerTask != null) {
            mOverTimerTask.cancel();
        }
        mTimer.cancel();
        mTimer.purge();
        if (mRequestAccount != null) {
            RZRQZJZHAndSupportFunctionManager.getInstance().removeRZRQZJZHAndSupportFunctionClient(mRequestAccount);
        }
        if (data instanceof StuffResourceStruct) {
            byte[] buffer = ((StuffResourceStruct) data).getBuffer();
            try {
                // The reply bytes are decoded as GBK before they are parsed as JSON.
                String content = new String(buffer, "GBK");
                JSONObject result = new JSONObject(content);
                Log.d("WeituoStockApply", "RZRQZJZHAndSupportFunctionClient receive " + result.toString());
                mRzrqDataMap.clear();
                Iterator<String> iterator = result.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = result.opt(key);
                    mRzrqDataMap.put(key, value);
                }
                handleRZRQData(mRzrqDataMap);
            } catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            } catch (JSONException e) {
                // On a JSON error, or on a reply that is not a resource struct, the account's
                // support flag is set to 0 and any waiting callback still fires, so callers are
                // not left waiting.
                e.printStackTrace();
                ApplyCommUtil.setAccSupportApplyFlag(mRequestAccount, 0);
                if (mRZRQSupportApplyRequestCallBack != null) {
                    mRZRQSupportApplyRequestCallBack.onRZRQSupportApplyReceived(mWeituoJumpEntity);
                    mRZRQSupportApplyRequestCallBack = null;
                }
            }
        } else {
            ApplyCommUtil.setAccSupportApplyFlag(mRequestAccount, 0);
            if (mRZRQSupportApplyRequestCallBack != null) {
                mRZRQSupportApplyRequestCallBack.onRZRQSupportApplyReceived(mWeituoJumpEntity);
                mRZRQSupportApplyRequestCallBack = null;
            }
        }
    }

    private void handleRZRQData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        String rzrqZjzh = (String) map.get(KEY_RZRQZJZH);
        // 是否支持新股申购的标志，FLAG_SUPPORT表示支持自动申购
        int supportApply = (Integer) map.get(KEY_SUPPORT_APPLY);
        // The flag is stored on the account before the callback check, so it is set on both paths.
        ApplyCommUtil.setAccSupportApplyFlag(mRequestAccount, supportApply);
        // When a caller is waiting, only the callback runs; the reply's fund account is not
        // written and auto-apply does not start.
        if (mRZRQSupportApplyRequestCallBack != null) {
            mRZRQSupportApplyRequestCallBack.onRZRQSupportApplyReceived(mWeituoJumpEntity);
            mRZRQSupportApplyRequestCallBack = null;
            return;
        }
        if (!TextUtils.isEmpty(rzrqZjzh)) {
            setRequestRZRQAccountZjzh(rzrqZjzh);
            initRZRQNewStockApply(supportApply);
        }
    }

    private void initRZRQNewStockApply(int supportApply) {
        // Looks up the selection under 119, while requests use 64. Auto-apply starts only when
        // that account isMe the requested one and the flag equals FLAG_SUPPORT (1).
        BaseAccount curYYB = WeituoAccountUtils.getLastSelectAccount(119);
        //如果选中的两融账户和请求的两融账户为同一账户，且新股申购为支持自动申购的
        if (curYYB != null && curYYB.isMe(mRequestAccount)) {
            /**
             * 如果支持
             */
            if (supportApply == FLAG_SUPPORT) {
                Log.d("WeituoStockApply", "RZRQZJZHAndSupportFunctionClient cloud and auto init");
                /**
                 * 由于mRequestAccount即为当前选中的两融账户，所以可以直接使用CloudSyncApplyStatusManager和AutoApplyStockManager
                 */
                CloudSyncApplyStatusManager.getInstance().requestHasApplyStock();
                AutoApplyStockManager.getInstance().handleAutoApplyStocksEvent();
            }
        }
    }


    private void setRequestRZRQAccountZjzh(String rzrqZjzh) {
        // Only these two account types take the fund account. The step-two type is updated only
        // when its nested margin account exists; other types are left unchanged.
        if (mRequestAccount instanceof AccountRZRQStepOne) {
            AccountRZRQStepOne accountRZRQStepOne = (AccountRZRQStepOne) mRequestAccount;
            accountRZRQStepOne.setZJZH(rzrqZjzh);
        } else if (mRequestAccount instanceof AccountRZRQStepTwo) {
            AccountRZRQStepTwo accountRZRQStepTwo = (AccountRZRQStepTwo) mRequestAccount;
            if (accountRZRQStepTwo.getRzrqAccount() != null) {
                accountRZRQStepTwo.getRzrqAccount().setRzrqZjzh(rzrqZjzh);
            }
        }
    }

    @Override
    public void request() {
        // Sends with no callback, so the reply path writes the fund account and may start
        // auto-apply.
        requestRZRQSupport(null, null);
    }

    public void requestRZRQSupport(RZRQSupportApplyRequestCallBack callBack, WeituoJumpEntity weituoJumpEntity) {
        this.mRZRQSupportApplyRequestCallBack = callBack;
        this.mWeituoJumpEntity = weituoJumpEntity;
        // Fixes the target account at send time, so selecting another account later does not
        // change where the result goes.
        this.mRequestAccount = WeituoAccountUtils.getLastSelectAccount(64);
        // The timeout is armed before the request is sent.
        startOvertimeTask();
        MiddlewareProxy.request(
                2832,
                20190,
                QueueManagement.getInstanceId(this), "", true, true, false);
    }

    /**
     * The manager uses this to avoid a second pending request for the same account; it returns
     * false before any request has been made.
     */
    public boolean isSameRequestClient(BaseAccount rzrqAccount) {
        return mRequestAccount != null && mRequestAccount.isMe(rzrqAccount);
    }

    /**
     * 开启请求超时任务 -
     */
    private void startOvertimeTask() {
        //增加取消的超时任务
        mOverTimerTask = new TimerTask() {
            // On timeout the client leaves the queue and, by identity, the manager list. No
            // callback is invoked and the account's support flag is left unchanged.
            @Override
            public void run() {
                /**
                 * 超时取消请求
                 */
                QueueManagement.remove(RZRQZJZHAndSupportFunctionClient.this);
                RZRQZJZHAndSupportFunctionManager.getInstance().removeRZRQZJZHAndSupportFunctionClient(
                        RZRQZJZHAndSupportFunctionClient.this);
                mTimer.cancel();
            }
        };
        //超时定时器20s
        mTimer.schedule(mOverTimerTask, 20000);
    }
}
