/*
 * Requests the margin position data and stores the reply in RZRQCacheManager under the logged-in
 * account. It then marks the cost cache as updated and notifies the listener. A 3-second timer
 * takes the request out of the queue and reports a timeout if no reply arrives first. Set the
 * listener before request(), because the timeout task captures the listener at that moment.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.RZRQCacheManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 融资融券持仓数据网络请求
 *
 */
public class RzrqChicangNetworkClient implements NetWorkClinet {

    // 请求超时时间
    private static final long TIME_OUT = 3 * 1000;

    /**
     * The task is replaced on each request, while the Timer is reused and never cancelled, so
     * request() can be called again.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;

    private OnRZRQChicangRequestStateListener mOnRZRQChicangRequestStateListener;

    public RzrqChicangNetworkClient() {
        mTimer = new Timer();
    }

    public void setOnRZRQChicangRequestStateListener(OnRZRQChicangRequestStateListener onRZRQChicangRequestStateListener) {
        mOnRZRQChicangRequestStateListener = onRZRQChicangRequestStateListener;
    }

    @Override
    public void receive(StuffBaseStruct response) {
        QueueManagement.remove(this);
        stopTimeoutTask();
        // The reply is cached for the account logged in when it arrives. With no login the data is
        // dropped, but the listener is still notified.
        BaseAccount curYYB = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).getLoginAccount();
        if (curYYB != null) {
            // The response is stored in slot 1 of the cache entry for that account.
            RZRQCacheManager.getInstance().setRawData(curYYB, 1, response);
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null) {
                dataManager.setRzrqChengbenCacheUpdated(true);
            }
        }
        if (mOnRZRQChicangRequestStateListener != null) {
            mOnRZRQChicangRequestStateListener.onRZRQChicangReceive();
        }
    }


    @Override
    public void request() {
        // The request is sent first, and the timeout is armed right after.
        MiddlewareProxy.request(2605, 2010,
                HexinUtils.getInstanceid(this), "", true, true);
        startTimeoutTask();
    }

    /**
     * 开启请求超时任务 -
     */
    private void startTimeoutTask() {
        // Snapshots the listener, so a later setter call does not change who gets this request's
        // timeout.
        final OnRZRQChicangRequestStateListener listener = mOnRZRQChicangRequestStateListener;
        // Cancels any earlier pending timeout, so repeated requests keep only the latest one.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // On expiry the client leaves the queue and the captured listener gets
                // onRZRQChicangTimeout; receive cancels this task when the reply comes first.
                QueueManagement.remove(RzrqChicangNetworkClient.this);
                if (listener != null) {
                    listener.onRZRQChicangTimeout();
                }
            }
        };
        mTimer.schedule(mTimerTask, TIME_OUT);
    }

    /**
     * 停止请求超时任务
     */
    private void stopTimeoutTask() {
        // Cancelling only stops a pending run; a task that has already fired is not undone.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    public interface OnRZRQChicangRequestStateListener {
        void onRZRQChicangTimeout();

        void onRZRQChicangReceive();
    }
}
