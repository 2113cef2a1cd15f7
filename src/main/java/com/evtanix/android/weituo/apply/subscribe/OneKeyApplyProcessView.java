/*
 * Shows a non-cancellable progress dialog for a batch of subscription requests. It sends one
 * server request for the whole batch, then updates each stock's entry as per-stock replies or
 * timeouts arrive. The outer view owns the stock list and the dialog. The inner client consumes
 * replies in order, using receiveSize as the index of the stock it is waiting on, and runs a 20
 * second timer per stock so that a silent server still moves the batch forward. Entity objects are
 * shared with the dialog view, so status changes made here show up when the dialog is told to
 * refresh on the main thread. Dismissing the dialog tears everything down and hands the results to
 * OneKeyApplyStockDataManager.
 */
package com.evtanix.android.weituo.apply.subscribe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一键申购过程进度的view对象
 */

class OneKeyApplyProcessView {

    /**
     * Stocks of the current batch, in the order replies are expected. The client indexes into it
     * with receiveSize when a reply lacks a stock code or a timeout fires. It is cleared in
     * onRemove only after the client has passed it to the data manager.
     */
    private ArrayList<ApplyStockEntity> mstockApplyList = new ArrayList<>();

    private Context mContext;

    private HexinDialog mHexinDialog;

    private OneKeyApplyProcessDialogView mDialogView;

    private OneKeyApplyConfirmClient mOneKeyApplyConfirmClient;

    /**
     * Bound to the main looper because replies and timer ticks arrive on other threads, while the
     * dialog view must be refreshed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    OneKeyApplyProcessView(Context context){
        mContext = context;
    }

    void showProcessDialog(List<ApplyStockEntity> list, int euNumber, int euUnit,
                           boolean euNumberChange, int functionId,
                           int request, String resParam, String canNotResult) {
        // An empty or null batch shows nothing and sends no request.
        if (list == null || list.size() <= 0 ) {
            return ;
        }
        mstockApplyList.addAll(list);
        mDialogView = createDialogView();
        // The dialog gets a shallow copy of the list, so clearing mstockApplyList in onRemove
        // leaves the dialog's list intact. The entity objects stay shared and carry status updates
        // to it.
        mDialogView.setApplyStockList((ArrayList<ApplyStockEntity>) mstockApplyList.clone());
        mDialogView.setUserEDuTips(euNumber, euUnit, euNumberChange);
        mDialogView.setOneKeyResultDialogContent(canNotResult);
        mHexinDialog = DialogFactory.getDialogWithNoTitleAndBtn(mContext, mDialogView);
        // Not cancellable, so the dialog closes only through its two buttons; each of them
        // dismisses it and thereby runs onRemove.
        mHexinDialog.setCancelable(false);
        mHexinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onRemove();
            }
        });
        mHexinDialog.show();
        // The request goes out only after the dialog is shown, and it starts the first 20 second
        // timeout.
        requestOneKeyApplyConfirm(functionId, request, resParam);
    }

    /**
     * Inflates the dialog layout and wires both buttons to send a CBAS event and dismiss the
     * dialog. The check button first navigates to a page whose target depends on
     * isCurrentAccountRzrq.
     */
    private OneKeyApplyProcessDialogView createDialogView() {
        OneKeyApplyProcessDialogView dialogView = (OneKeyApplyProcessDialogView) LayoutInflater.from(mContext).inflate(R.layout.applypurchase_process_dialog, null);
        View btnOk = dialogView.findViewById(R.id.btn_ok);
        View btnCheckWeituo = dialogView.findViewById(R.id.btn_check_weituo);
        btnCheckWeituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeituoAccountUtils.isCurrentAccountRzrq()) {
                    EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 2893, 2864);
                    MiddlewareProxy.executorAction(action);
                } else {
                    EQGotoFrameAction action = new EQGotoFrameAction(1, 2610, false);
                    MiddlewareProxy.executorAction(action);
                }
                sendCBASObj("result.todaywt");
                mHexinDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定按钮
                sendCBASObj("result.quxiao");
                mHexinDialog.dismiss();
            }
        });
        return dialogView;
    }

    /**
     * 发送CBAS
     */
    private void sendCBASObj(String value) {
        HexinCBASUtil.sendStandardFunctionActionCbas(1, value, null);
    }

    private void requestOneKeyApplyConfirm(int functionId, int request, String resParam) {
        mOneKeyApplyConfirmClient = new OneKeyApplyConfirmClient();
        mOneKeyApplyConfirmClient.request(functionId, request, resParam);
    }

    /**
     * Runs from the dialog's dismiss listener. The client must be removed before the list is
     * cleared, because its remove passes mstockApplyList to the data manager for merging; clearing
     * first would hand over an empty batch. A second call finds the client and view already null
     * and only clears an empty list.
     */
    public void onRemove (){
        if (mOneKeyApplyConfirmClient != null) {
            mOneKeyApplyConfirmClient.remove();
            mOneKeyApplyConfirmClient = null;
        }
        mstockApplyList.clear();
        if (mDialogView != null) {
            mDialogView.onRemove();
        }
        mDialogView = null;

    }

    /**
     * Records the outcome for one stock on the shared entity, then asks the dialog to redraw.
     * Status 2 marks success and copies mApplyNumber into mHasApplyNumber. A code that matches no
     * entity updates nothing but still triggers a redraw.
     */
    private void notifyProsess(final String stockCode, String failTips,
                               int status, final boolean isEnd) {
        ApplyStockEntity applyStockEntity = getApplyStockModel(stockCode);
        if (applyStockEntity != null) {
            applyStockEntity.mApplyStatus = status;
            applyStockEntity.mApplyFailTips = failTips;
            if (status == 2) {
                applyStockEntity.mHasApplyNumber = applyStockEntity.mApplyNumber;
            }
        }
        if (mDialogView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because onRemove may have nulled the view
                    // between posting and running.
                    if (mDialogView != null) {
                        mDialogView.notifyProcess(isEnd);
                    }
                }
            });
        }
    }

    /**
     * Returns the first entity with an equal code, or null. TextUtils.equals also accepts null
     * codes.
     */
    private ApplyStockEntity getApplyStockModel(String stockCode) {
        for (ApplyStockEntity applyStockEntity: mstockApplyList) {
            if (TextUtils.equals(stockCode, applyStockEntity.mStockCode)) {
                return applyStockEntity;
            }
        }
        return null;
    }

    /**
     * Receives the per-stock replies to the batch request, one position at a time. Every reply or
     * timeout advances receiveSize by one. receive, remove and the timer body all lock on this
     * client, so they never interleave.
     */
    private class OneKeyApplyConfirmClient implements NetWorkClinet {

        Timer mWtlgTimer;

        TimerTask mWtlgTimerTask;

        private String mAccountStr;

        /**
         * Index of the stock whose reply or timeout is expected next. It reaches the list size
         * when the batch is finished.
         */
        int receiveSize = 0;

        @Override
        public void request() {

        }

        @Override
        public synchronized void receive(StuffBaseStruct stuffBase) {
            // Stops the pending timeout first, so it cannot also fire for the stock this reply
            // answers.
            stopWtlTimerTask();
            if (stuffBase instanceof StuffTextStruct ) {
                StuffTextStruct struct = (StuffTextStruct) stuffBase;
                String content = struct.getContent();
                int id = struct.getId();
                if (!TextUtils.isEmpty(content)) {
                    // For content "600001||reason" this yields code 600001 and that reason as
                    // failTips. Content without the separator leaves both empty.
                    String[] values = content.split("\\|\\|");
                    int status = 0;
                    String stockCode = "";
                    String failTips = "";
                    if (values.length >= 2) {
                        stockCode = values[0];
                        failTips = values[1];
                    }
                    // Only message id 3004 counts as success; any other id leaves status 0.
                    if (id == 3004) {
                        status = 2;
                    }
                    // Falls back to the stock at the current position, so a reply without a code
                    // is matched to stocks in send order.
                    if (TextUtils.isEmpty(stockCode)
                            && mstockApplyList.size() > receiveSize) {
                        stockCode = mstockApplyList.get(receiveSize).mStockCode;
                    }
                    notifyProsess(stockCode, failTips, status, isEnd() );
                }
            }
            // Runs for every received struct, even a non-text or empty one, so each struct
            // consumes one position of the batch.
            restartTimerTask();
        }

        private boolean isEnd() {
            // True while the last stock is being handled. With three stocks it holds only at
            // receiveSize 2.
            return receiveSize == mstockApplyList.size() - 1;
        }

        /**
         * Captures the account string at request time so that remove files the results under that
         * account.
         */
        public void request(int functionId, int request, String resParam) {
            MiddlewareProxy.clearRequestPageList();
            MiddlewareProxy.request(functionId,
                    request, QueueManagement.getInstanceId(this),
                    resParam, true, true, false);
            mAccountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            startTimerTask();
        }

        void startTimerTask() {
            if (mWtlgTimer == null) {
                mWtlgTimer = new Timer("OneKey_Apply_Timer");
            }
            if (mWtlgTimerTask != null) {
                stopWtlTimerTask();
            }
            mWtlgTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (OneKeyApplyConfirmClient.this) {
                        // A cancelled task may already be running and blocked on the lock.
                        // Comparing with the current task lets a superseded tick exit without
                        // marking a stock.
                        if (mWtlgTimerTask != this) {
                            return;
                        }
                        Log.d("WeituoStockApply", "one key apply confirm timeout");
                        updateApplyStockTimeOverStatus();
                        restartTimerTask();
                    }
                }
            };
            // One-shot 20000 ms delay. With two silent stocks, stock 0 is marked timed out after
            // 20 s, stock 1 after 40 s with isEnd true, and then the timer stops.
            mWtlgTimer.schedule(mWtlgTimerTask, 20000);

        }

        void restartTimerTask() {
            // Advances past the stock just answered or timed out. A new timeout is armed only
            // while stocks remain.
            receiveSize++;
            if (receiveSize < mstockApplyList.size()) {
               startTimerTask();
            } else{
                stopWtlTimerTask();
            }
        }


        private void updateApplyStockTimeOverStatus() {
            if (mstockApplyList == null
                    || mstockApplyList.size() <= receiveSize || receiveSize < 0) {
                return ;
            }
            ApplyStockEntity applyStockEntity = mstockApplyList.get(receiveSize);
            notifyProsess(applyStockEntity.mStockCode, "请求超时",
                    0, isEnd());
        }

        /**
         * Synchronized, so it waits for a receive or timeout already in progress. It unregisters
         * from the queue, stops the timer thread, then passes the captured account and the batch
         * list to the data manager to merge, sync and save.
         */
        public synchronized void remove() {
            QueueManagement.remove(this);
            stopWtlTimerTask();
            if (mWtlgTimer != null) {
                mWtlgTimer.cancel();
                mWtlgTimer = null;
            }
            OneKeyApplyStockDataManager.getInstance()
                    .applyStopAndRecheckApplyStockStatus(mAccountStr, mstockApplyList);
            mAccountStr = null;
            receiveSize = 0;
        }

        /**
         * Cancels only the pending task; the Timer thread itself is stopped in remove.
         */
        void stopWtlTimerTask() {
            if (mWtlgTimerTask != null) {
                mWtlgTimerTask.cancel();
                mWtlgTimerTask = null;
            }
        }
    }
}
