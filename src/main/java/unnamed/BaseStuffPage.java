/*
 * Base for pages that send requests through MiddlewareProxy and take the replies back on the main
 * thread. A subclass sets functionId, requestCode and requestParam in initRequest. request() then
 * allocates a request id from InstanceIdManager and sends the request. receive() wraps each table,
 * control or text reply in a Message for uiHandler, which hands it to onTableData, onCtrlData or
 * onError on the main looper. onRemove releases the id and drops messages still queued at that
 * point.
 */
package unnamed;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.param.EQParam;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public abstract class BaseStuffPage implements Component, NetWorkClinet {
    /**
     * Message.what codes shared by receive and PageHandler; text replies use RECEIVE_ERROR_DATA
     * and reach onError.
     */
    public static final int RECEIVE_TABLE_DATA = 1;
    public static final int RECEIVE_CTRL_DATA = 2;
    public static final int RECEIVE_ERROR_DATA = 3;

    /**
     * Bound to the main looper, so the on* hooks run on the UI thread whatever thread calls
     * receive.
     */
    protected PageHandler uiHandler = new PageHandler(Looper.getMainLooper());
    public int functionId = 3640;
    /**
     * -1 means no request, and request() sends nothing until initRequest sets a real code; with
     * the defaults functionId 3640 and requestCode -1 the check in request fails.
     */
    public int requestCode = -1;
    public String requestParam = "";

    public abstract void initViews();

    public BaseStuffPage() {
        // initViews is called from this constructor, before a subclass's own field initializers
        // run, so an override must not rely on subclass fields being set.
        onPageFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        // Clears every message still queued on uiHandler, so replies that were posted but not yet
        // handled never reach the hooks.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public int registerRequest() {
        int requestId = -1;
        try {
            // If allocation throws QueueFullException, -1 is returned and the request is not
            // sent.
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Any other StuffBaseStruct subtype is ignored; each match posts one Message carrying the
        // struct, handled in sendMessage order on the main queue.
        if (dataMessage instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) dataMessage;
            Message message = new Message();
            message.what = RECEIVE_TABLE_DATA;
            message.obj = tableStruct;
            uiHandler.sendMessage(message);
        } else if (dataMessage instanceof StuffCtrlStruct) {
            Message message = new Message();
            message.what = RECEIVE_CTRL_DATA;
            message.obj = dataMessage;
            uiHandler.sendMessage(message);
        } else if (dataMessage instanceof StuffTextStruct) {
            Message message = new Message();
            message.what = RECEIVE_ERROR_DATA;
            message.obj = dataMessage;
            uiHandler.sendMessage(message);
        }
    }

    class PageHandler extends Handler {
        public PageHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            // obj is type-checked again before the cast; unknown what values fall through the
            // switch and are dropped.
            switch (message.what) {
                case RECEIVE_TABLE_DATA:
                    if (message.obj instanceof StuffTableStruct) {
                        onTableData((StuffTableStruct) message.obj);
                    }
                    break;
                case RECEIVE_CTRL_DATA:
                    if (message.obj instanceof StuffCtrlStruct) {
                        onCtrlData((StuffCtrlStruct) message.obj);
                    }
                    break;
                case RECEIVE_ERROR_DATA:
                    if (message.obj instanceof StuffTextStruct) {
                        onError((StuffTextStruct) message.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main thread and is empty by default; a subclass overrides only the reply kinds
     * it needs.
     */
    public void onTableData(StuffTableStruct tableStruct) {
    }

    public void onCtrlData(StuffCtrlStruct ctrlDataReply) {
    }

    public void onError(StuffTextStruct errorResponse) {
    }

    @Override
    public void request() {
        initRequest();
        if (functionId != -1 && requestCode != -1) {
            sendRequest(requestParam);
        }
    }

    public void sendRequest(String param) {
        // Each send takes a fresh id; when allocation fails (-1) the request is dropped and this
        // page reports nothing.
        int requestId = registerRequest();
        if (requestId != -1) {
            MiddlewareProxy.request(functionId, requestCode, requestId, param);
        }
    }

    /**
     * Uses the arguments instead of the fields, so a page can send another kind of request without
     * changing functionId or requestCode; the id is still allocated for this page.
     */
    public void sendRequest(int functionId, int requestCode, String param) {
        int requestId = registerRequest();
        if (requestId != -1) {
            MiddlewareProxy.request(functionId, requestCode, requestId, param);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /**
     * Hook run at the start of each request, where a request class sets functionId, requestCode
     * and requestParam from its owner's current state. Empty by default.
     */
    public void initRequest() {
    }
}
