/*
 * Copies raw packets from the session layer into a bounded queue. A worker thread, started by the
 * constructor, takes them one at a time, parses each into a StuffBaseStruct and dispatches it.
 * Parsing reads a MiniDataHead, checks the header, data and text lengths against the packet,
 * records receive timing, and hands the body to ReceiveDataProcess. Dispatch first handles some
 * text messages itself (login loss, exit, modify and self-stock sync) and returns. Otherwise it
 * delivers to the NetWorkClinet objects registered for the packet's instance id unless a subclass
 * intercepts, then answers any HUCallback registered under the same instance id. dataReceived and
 * the worker share receiveQueue and coordinate through its monitor.
 */
package com.evtanix.middleware.session.response;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.dialog.DialogBtnOnclickListener;
import com.evtanix.android.component.dialog.DialogView;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.hurequest.CallBackQueueManager;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.async.HUAsyncCallback;
import com.evtanix.middleware.connect.hurequest.async.HURequestExecutor;
import com.evtanix.middleware.data.ReceiveDataProcess;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.AMConnectionManager;
import com.evtanix.middleware.session.CommunicationDataSendNotifyListener;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.middleware.session.PackageIdsManager;
import com.evtanix.middleware.session.RequestContentRecordManager;
import com.evtanix.middleware.session.RequestTimeRecordManager;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;
import com.evtanix.util.gson.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>APP实现类，负责对组包之后的数据进行解析，发送</p>
 */
public abstract class PackageDeliverer implements DataDeliverer {

    private static final String TAG = "PackageDeliverer";

    /**
     * Starts true and is cleared by startWorkThread before the worker starts. stopWorkThread sets it back
     * to true, which ends the worker's loop.
     */
    private volatile boolean stop = true;

    /**
     * Holds copied packets waiting to be parsed; dataReceived adds and notifies under this
     * object's lock, and the worker waits and polls under the same lock.
     */
    private LinkedList<ReceiveDataStruct> receiveQueue = new LinkedList<ReceiveDataStruct>();
    /**
     * Once the queue holds 100 entries, dataReceived drops each new packet until the worker drains
     * it. The QueueFullException is caught inside dataReceived and only printed.
     */
    private static final int MAX_QUEUE_SIZE = 100;

    /**
     * 构造函数
     */
    public PackageDeliverer() {
        // The worker starts here, so no separate start call is needed. parse, dispatch and the
        // subclass's interceptDispatch all run on that worker thread.
        startWorkThread();
    }

    /**
     * 数据解析后的分发
     *
     * @param struct 已经解析好的数据包
     */
    public void dispatch(StuffBaseStruct struct) {
        // parse returns null for packets it rejects or cannot turn into a struct. Such a packet
        // reaches no client and no callback.
        if (struct == null) {
            if (Log.isNetRecordOn()) {
                Log.netRecord("info", -1, -1, -1,
                        "SimplePackageDeliverer_dispatch::info=method end");
            }
            return;
        }
        int instanceId = struct.getInstanceId();
        int packageId = struct.getPackageId();
        // Step 9 pairs with step 8 logged in parseStruct. Both are keyed by the frame id looked up
        // from the package id.
        Log.speedRecord(RequestTimeRecordManager.getInstance()
                .getFrameid(packageId), struct.getPageId(), instanceId, 9,
                "FRAME_DATA_PARSE_FINISH");
        if (Log.isNetRecordOn()) {
            Log.netRecord(
                    "info",
                    -1,
                    instanceId,
                    packageId,
                    "SimplePackageDeliverer_dispatch::info=enter"
            );
        }

        //处理心跳断开的消息
        if (struct instanceof StuffTextStruct) {
            // Only text ids 3000, 3600, 3101, 1000, 1001, 1012, 1013 and 1050 are handled here and
            // return early. Any other text struct falls through to normal client and callback
            // delivery.
            StuffTextStruct tmpStruct = (StuffTextStruct) struct;
            int textId = tmpStruct.getId();
            tmpStruct.getCaption();
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (Log.isNetRecordOn()) {
                Log.netRecord("info", -1, -1, -1,
                        "SimplePackageDeliverer_dispatch::textId=" + textId);
            }
            // For 3000, login state is cleared and the login frame opened only when no
            // reconnection is reported. Dispatch stops in both cases.
            if (3000 == textId) {
                if (!MiddlewareProxy.getmRuntimeDataManager().isReconnected()) {
                    dataManager.setLoginState(false);
                    gotoWeituoLoginFirst(tmpStruct);
                }
                return;
            } else if (3600 == textId) {
                dataManager.setLoginState(false);
                showExitDialog(tmpStruct);
                return;
            } else if (3101 == textId) {
                showModifyDialog(tmpStruct);
                return;
            } else if (textId == 1000 || textId == 1012
                    || textId == 1001 || textId == 1013
                    || textId == 1050) { // 同步自选股对话框
                // Id 1000 adds the stored sync stock to the database and 1001 deletes it. Ids
                // 1012, 1013 and 1050 only show the toast. A null data manager skips the database
                // step, but the toast is still shown.
                if (null != dataManager) {
                    if (textId == 1000) {
                        MiddlewareProxy.addSelfStockToDB(dataManager.getSyncSelfStockCode(),
                                dataManager.getSyncSelfStockName(),
                                dataManager.getSyncSelfMarketCode());
                    } else if (textId == 1001) {
                        MiddlewareProxy.deleteSelfStock(dataManager.getSyncSelfStockCode(),
                                dataManager.getSyncSelfMarketCode());
                    }
                }
                showSyncSelfStockToast(tmpStruct.getContent());
                return;
            }
        }

        // The instance id came from the mini head in parseStruct. It selects both the clients here
        // and the callback below.
        Vector<NetWorkClinet> clients = QueueManagement.getNetWorkClinet(instanceId);
        if (Log.isNetRecordOn()) {
            Log.netRecord(
                    "info",
                    -1,
                    -1,
                    -1,
                    "SimplePackageDeliverer_dispatch::getInstanceId=" + instanceId
                            + ",clients=" + clients);
        }
        Log.i("info", "SimplePackageDeliverer_dispatch::getInstanceId="
                + instanceId + ",clients=" + clients);
        if (clients != null) {
            for (NetWorkClinet client : clients) {
                if (client != null) {
                    // A true result ends the whole dispatch. Later clients are skipped and the
                    // HUCallback step below is never reached for this struct.
                    if (interceptDispatch(struct, client)) {
                        return;
                    }

                    client.receive(struct);

                    if (Log.isNetRecordOn()) {
                        Log.netRecord(
                                "info",
                                -1,
                                -1,
                                -1,
                                "SimplePackageDeliverer_dispatch::getInstanceId=" + instanceId
                                        + ",client=" + client.getClass().getSimpleName());
                    }
                }
            }
            Log.i("info", "dispatch:" + instanceId + ",packageId=" + packageId);
        } else {
            Log.i("info", "dispatch:" + instanceId + ",没有对应NetWorkClient");
        }
        // A struct with no registered callback finishes after client delivery.
        HUCallback callback = CallBackQueueManager.Companion.getMInstance().getCallback(instanceId);

        if (null != callback) {
            // Calling notify requires holding this monitor, so the whole callback step runs inside
            // the block. For async callbacks the request count is decremented before notify wakes
            // the thread waiting on the monitor.
            synchronized (HURequestExecutor.Companion.getInstance().monitor) {
                // A false result means the JSON had retcode "0" (a toast was already shown) or
                // could not be read. In that case only onFailure is called.
                if (handleJsonStruct(struct)) {
                    // A null result from the conversion, caused by a Gson failure or a null Gson
                    // result, is reported as onFailure rather than onResponse.
                    StuffBaseStruct convertStruct = convertJsonStruct(struct, callback);

                    //HUCallback是异步线程时 响应数据在子线程
                    if (callback instanceof HUAsyncCallback) {

                        if (null != convertStruct) {
                            callback.onResponse(convertStruct);
                        } else {
                            callback.onFailure();
                        }

                        HURequestExecutor.Companion.getInstance().getRequestNum().decrementAndGet();

                        HURequestExecutor.Companion.getInstance().monitor.notify();
                    } else {
                        if (null != convertStruct) {
                            GlobalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(convertStruct);
                                }
                            });
                        } else {
                            GlobalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                        }
                    }

                } else {
                    //HUCallback是异步线程时 由子线程回调onFailure()
                    if (callback instanceof HUAsyncCallback) {
                        callback.onFailure();

                        HURequestExecutor.Companion.getInstance().getRequestNum().decrementAndGet();
                        HURequestExecutor.Companion.getInstance().monitor.notify();
                    } else {
                        // 不弹出错误提示 仅仅回调, UI自行处理错误提示
                        GlobalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    }
                }

                // The callback is removed in every branch, after it has been called or its call
                // has been posted.
                CallBackQueueManager.Companion.getMInstance().remove(callback);
            }

        }

        if (Log.isNetRecordOn()) {
            Log.netRecord("info", -1, -1, -1,
                    "SimplePackageDeliverer_dispatch::info=method end");
        }
    }

    /**
     * 转换json
     */
    protected StuffBaseStruct convertJsonStruct(StuffBaseStruct struct, HUCallback callback) {
        // Non-JSON structs and empty JSON come back unchanged. The target type is the first type
        // argument of the first interface the callback's own class directly implements. For
        // example, a class declared as implementing Callback<Quote> converts the JSON into Quote.
        // If that first interface is not parameterized, the struct is also returned unchanged. A
        // class that implements no interface directly throws at index 0, which is caught and
        // yields null, as does any Gson exception.
        if (struct instanceof StuffJsonStruct) {

            String jsonResponse = ((StuffJsonStruct) struct).getJson();

            if (!TextUtils.isEmpty(jsonResponse)) {
                android.util.Log.e(TAG, "convertJsonStruct: " + jsonResponse);

                try {
                    if (callback.getClass().getGenericInterfaces()[0] instanceof ParameterizedType) {
                        Type type = ((ParameterizedType) callback.getClass().
                                getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        android.util.Log.e(TAG, "convertJsonStruct: type = " + type.toString());
                        Object result = GsonUtil.fromJson(jsonResponse, type);
                        if (null == result) {
                            return null;
                        } else {
                            // The success struct carries both the raw JSON and the converted
                            // object, so receivers can use either one.
                            StuffBaseStruct newStruct = StuffJsonStruct.success(jsonResponse, true, result);
                            return newStruct;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e(TAG, "convertJsonStruct: " + e.getMessage());
                    return null;
                }
            }
        }

        return struct;
    }

    /**
     * 校验json返回码，retcode为0时弹出提示并返回false
     */
    protected boolean handleJsonStruct(StuffBaseStruct struct) {
        // Besides retcode "0", a missing retcode key or invalid JSON also yields false, because
        // getString and the JSONObject constructor throw JSONException. For example,
        // {"retcode":"0","retmsg":"busy"} toasts "busy" and returns false, while {"retcode":"1"}
        // returns true. Non-JSON structs and empty JSON always pass.
        if (struct instanceof StuffJsonStruct) {
            String jsonResponse = ((StuffJsonStruct) struct).getJson();

            if (!TextUtils.isEmpty(jsonResponse)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if ("0".equals(jsonObject.getString("retcode"))) {
                        showSyncSelfStockToast(jsonObject.getString("retmsg"));
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 弹出提示语
     *
     * @param str 提示内容
     */
    private void showSyncSelfStockToast(String str) {
        // Without a UI manager the message is silently not shown.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            uiManager.showToast(str, true, false);
        }
    }

    private void showModifyDialog(final StuffTextStruct tmpStruct) {

        // A null content is replaced with an empty string before it reaches the dialog builder.
        final String content = (tmpStruct.getContent() == null) ? "" : tmpStruct.getContent();
        // The dialog is built inside a runnable posted through AppUtil's handler, not on the
        // worker thread that calls dispatch.
        AppUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                new DialogView.Builder(MiddlewareProxy.getCurrentActivity()).onButton(true).content(content)
                        .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                            @Override
                            public void confirmClick() {
                                // Frame 2947 is opened through the middleware action executor.
                                // Cancel does nothing.
                                EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, 2947);
                                gotoFrame.setRuningInUIThread(false);
                                MiddlewareProxy.executorAction(gotoFrame);
                            }

                            @Override
                            public void cancelClick() {
                            }

                        }).build().show();
            }
        });
    }

    /**
     * 处理掉线情况，跳转到登录界面
     *
     * @param tmpStruct 掉线消息
     */
    private void gotoWeituoLoginFirst(StuffTextStruct tmpStruct) {
        // The text struct is passed as the goto parameter, so the frame opened as 2602 receives
        // the disconnect message.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        gotoFrameAction.setParam(new EQGotoParam(0, tmpStruct));
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * 接受数据包
     *
     * @param buffer      数据
     * @param offset      偏移
     * @param datalen     数据长度
     * @param sessionType sessionType
     * @param sessionId sessionID
     */
    public void dataReceived(byte[] buffer, int offset, int datalen, int sessionType, int sessionId) {
        // Null or zero-length input is only logged, and nothing is queued.
        if (buffer == null || datalen == 0) {
            Log.e("dataReceived", "data receive is null" + sessionType);
            return;
        }
        if (Log.isNetRecordOn()) {
            Log.netRecord("info", -1, -1, -1,
                    "PackageDeliverer_dataReceived::info=enter");
        }

        try {
            synchronized (receiveQueue) {
                // The capacity check and the add happen under one lock, so concurrent callers of
                // dataReceived cannot push the queue past MAX_QUEUE_SIZE.
                if (receiveQueue.size() >= MAX_QUEUE_SIZE) {
                    throw new QueueFullException("PackageDeliverer QueueFullException");
                }
                // Only the slice is copied into a fresh array, so the queued packet does not refer
                // to the caller's buffer. For example, offset 4 and datalen 10 copy buffer[4..13]
                // into b[0..9].
                byte[] b = new byte[datalen];
                System.arraycopy(buffer, offset, b, 0, datalen);
                ReceiveDataStruct receivedataStruct = new ReceiveDataStruct();
                receivedataStruct.buffer = b;
                receivedataStruct.sessionType = sessionType;
                receivedataStruct.sessionId = sessionId;
                receiveQueue.add(receivedataStruct);
                // Wakes the worker if it is waiting on an empty queue.
                receiveQueue.notify();
                if (Log.isNetRecordOn()) {
                    Log.netRecord("info", -1, -1, -1,
                            "PackageDeliverer_dataReceived::info=receiveQueue.notify()");
                }
            }
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stopWorkThread() {
        // stop is set before the lock is taken. Clearing the queue drops every pending packet, and
        // notify wakes the waiting worker, which then finds stop set and an empty queue and exits.
        stop = true;
        synchronized (receiveQueue) {
            receiveQueue.clear();
            receiveQueue.notify();
        }
    }

    /**
     * 开启工作队列
     */
    public void startWorkThread() {
        // Each call starts another thread. Without an intervening stop, several workers would poll
        // the same queue.
        stop = false;
        Thread dataThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (!stop) {
                    synchronized (receiveQueue) {
                        // The condition is re-checked after every wake. A spurious wakeup keeps
                        // the worker waiting, while a stop request or a new packet lets it leave
                        // the loop.
                        while (!stop && receiveQueue != null
                                && receiveQueue.isEmpty()) {
                            try {
                                receiveQueue.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // An empty queue at this point means the worker woke because of a stop
                    // request. The break then ends the thread.
                    if (receiveQueue != null && !receiveQueue.isEmpty()) {
                        ReceiveDataStruct receivedataStruct;
                        // only the poll holds the queue: a dispatch that sends (and so waits for the socket)
                        // while the exit closes the socket and clears the queue would deadlock
                        synchronized (receiveQueue) {
                            // Another worker may have taken the last entry first, so a null poll
                            // result is simply skipped.
                            receivedataStruct = receiveQueue.poll();
                        }
                        if (receivedataStruct != null) {
                            StuffBaseStruct struct = parse(
                                    receivedataStruct.buffer,
                                    receivedataStruct.sessionType,
                                    receivedataStruct.sessionId);
                            if (struct != null) {
                                Log.i("PackageDeliverer", "receive " +
                                        "frameid="
                                        + struct.getFrameId() +
                                        " Pageid=" + struct.getPageId() +
                                        " instanceid=" + struct.getInstanceId()
                                        + ",requestid=" + struct.getRequestId());
                            } else {
                                Log.i("PackageDeliverer", "receive struct is null");
                            }
                            // A null struct is dispatched as well. dispatch only logs it and
                            // returns.
                            dispatch(struct);
                        }
                    } else {
                        break;
                    }
                }
            }
        }, "thread_" + "PackageDeliverer");

        dataThread.start();

    }

    /**
     * 接收Minad数据包
     */
    class ReceiveDataStruct {
        /**
         * These fields are filled by dataReceived and read once by the worker.
         */
        public int sessionType;
        public int sessionId;
        public byte[] buffer;
    }

    @Override
    public StuffBaseStruct parse(byte[] buffer, int sessionType, int sessionId) {
        // The whole array is parsed, because dataReceived already trimmed it to the packet's own
        // bytes.
        return parseStruct(buffer, 0, buffer.length, sessionType, sessionId);
    }


    /**
     * 解析
     */
    public StuffBaseStruct parseStruct(byte[] buffer, int index, int length,
                                       int sessionType, int sessionId) {
        if (buffer == null) {
            return null;
        }

        //字节数组真正的可用长度
        int realLength = buffer.length - index;
        //验证数据包内容，检查数组越界
        if ((index | length) < 0 || length > realLength) {

            // OR-ing index and length is negative if either one is. For example, a 30-byte array
            // with index 0 and length 40 gives realLength 30, which is less than 40, so the packet
            // is rejected.
            return null;
        }
        // A header that MiniDataHead cannot read rejects the packet.
        MiniDataHead miniHead = MiniDataHead.read(buffer, index, length);
        if (miniHead == null) {
            return null;
        }
        if (Log.isNetRecordOn()) {
            Log.netRecord(
                    "info",
                    -1,
                    -1,
                    -1,
                    "准备解析的packageid =" + miniHead.getId()
            );
        }
        Log.i("headType", String.valueOf(miniHead.getType()));
        //验证长度 miniHeadLength = 24,验证三部分(miniHead,data,text)的合法性
        if (miniHead.getHeadLength() < 24
                || miniHead.getHeadLength() + miniHead.getDataLength() + miniHead.getTextLength() > length) {
            // For example, head 24, data 100 and text 0 against length 110 gives 124, which
            // exceeds 110, so the packet is rejected. A head length below 24 is rejected as well.
            return null;
        }
        Log.speedRecord(RequestTimeRecordManager.getInstance()
                .getFrameid(miniHead.getId()), miniHead.getPageId(), miniHead.getInstanceId(), 8,
                "FRAME_MINIHEAD_PARSE_FINISH");
        // Receive time is recorded, and the request content record removed, only for packets whose
        // header passed the checks.
        RequestTimeRecordManager.getInstance().recordReceiveTime(miniHead.getId());
        RequestContentRecordManager.getInstance().deleteReceiveInfo(miniHead.getId());
        //实例id为8888的数据包需额外标记类型
        if (miniHead.getInstanceId() == 8888) {
            // Only packets from instance 8888 get bits 0xa OR-ed into their type, before the body
            // is processed.
            miniHead.setType(miniHead.getType() | 0xa);
        }

        // The header is passed along with the bytes after the first 24. Package and request ids
        // are attached only when a struct is produced.
        StuffBaseStruct struct = ReceiveDataProcess.processDataSegment(buffer, index + 24,
                length - 24, miniHead, sessionType);
        if (struct != null) {
            struct.setPackageId(miniHead.getId());
            struct.setRequestId(PackageIdsManager.getInstance().getRequestId(miniHead.getId()));
        }

        // The header is reported only when the registered listener is an AMConnectionManager. This
        // happens even if the body produced no struct.
        CommunicationDataSendNotifyListener sendNotifyListener = CommunicationManager.instance()
                .getDataSendNotifyListener();
        if (sendNotifyListener != null) {
            if (sendNotifyListener instanceof AMConnectionManager) {
                ((AMConnectionManager) sendNotifyListener).receiveNotify(miniHead);
            }
        }
        //网络请求成功，取消页面loading状态
        dismissWaiting(miniHead);
        // The waiting state has already been handled by dismissWaiting, whether or not a struct
        // was produced.
        return struct;
    }

    /**
     * 网络请求成功，取消页面loading状态
     */
    private void dismissWaiting(MiniDataHead miniHead) {
        // Ids Integer.MAX_VALUE and -1 leave loading states alone. Any other id cancels every
        // pending status, not only the one for this packet.
        if (miniHead.getId() != Integer.MAX_VALUE
                && miniHead.getId() != -1) {
            RequestStatusManager.instance().cancelAll();
        }
    }

    /**
     * 退出提示框
     *
     * @param tmpStruct
     */
    private void showExitDialog(final StuffTextStruct tmpStruct) {

        // Title, button text and the fallback description come from the current activity's
        // resources. Empty content uses the fallback description.
        AppUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String btnText = MiddlewareProxy.getCurrentActivity().
                        getResources().getString(R.string.button_ok);
                String title = MiddlewareProxy.getCurrentActivity().
                        getResources().getString(R.string.kfsjj_text_data_title);
                String defaultDesc = MiddlewareProxy.getCurrentActivity().
                        getResources().getString(R.string.hkustrade_weituo_disconnected);

                String desc = TextUtils.isEmpty(tmpStruct.getContent()) ? defaultDesc
                        : tmpStruct.getContent();

                final Dialog dialog = DialogFactory.getOneBtnDialog(
                        MiddlewareProxy.getCurrentActivity(),
                        title, desc, btnText);
                // The button is looked up by ok_btn in the dialog's layout. Clicking it dismisses
                // the dialog, cancels the application's quit timer and opens the login frame with
                // the same text struct.
                Button mOnBtn = (Button) dialog.findViewById(R.id.ok_btn);
                mOnBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        HexinApplication.getHxApplication().cancelQuitTimer();
                        gotoWeituoLoginFirst(tmpStruct);
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * 分发前拦截，返回true则不再继续分发
     *
     * @param struct 数据
     * @param client 接收数据的客户端
     */
    public abstract boolean interceptDispatch(StuffBaseStruct struct,
                                              NetWorkClinet client);


}
