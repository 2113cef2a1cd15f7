/*
 * Forwards network responses to a DataListener through a Handler. receive wraps table responses as
 * message 1 and text responses as message 2. The handler calls handleTableData or handleTextData,
 * and those call the listener. setParams must set columnIds before a table arrives, because the
 * arrays are sized from it. release drops the listener, frees the instance ID and clears pending
 * messages, and after it receive ignores all input.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.lang.ref.WeakReference;

/**
 * Base receiver that turns table and text responses into listener callbacks on the main thread.
 */
public class ProtoPageReceiver implements NetWorkClinet {
    protected int functionId;
    protected int subId;
    protected int[] columnIds;

    /**
     * The handler is made with no Looper argument, so it uses the looper of the thread that
     * constructs this receiver; release sets it to null.
     */
    protected Handler handler = new ReceiverHandler(this);

    public void setParams(int functionId, int subId, int[] columnIds) {
        this.functionId = functionId;
        this.subId = subId;
        this.columnIds = columnIds;
    }

    @Override
    public void receive(StuffBaseStruct response) {
        // The handler is read once into a local, so the null check and the send use the same
        // handler even if release runs at the same time.
        Handler h = handler;
        if (h == null) {
            return;
        }
        // Responses of any other type are dropped without a message.
        if (response instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = response;
            h.sendMessage(msg);
        } else if (response instanceof StuffTextStruct) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = response;
            h.sendMessage(msg);
        }
    }

    @Override
    public void request() {
    }

    private DataListener listener;

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the handler's queue drops responses already posted, so the listener gets no
     * callback after release.
     */
    public void release() {
        listener = null;
        InstanceIdManager.releaseInstanceId(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns -1 when the ID queue is full; the exception is printed and not rethrown.
     */
    protected int getRequestId() {
        int requestId = -1;
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    protected void handleTableData(StuffBaseStruct response) {
        if (response == null) {
            return;
        }

        StuffTableStruct tableStruct = (StuffTableStruct) response;
        int rowCount = tableStruct.getRow();
        // Column i of the result holds the data for columnIds[i], in that order. For example, 3
        // rows and 2 column IDs give 3x2 arrays.
        int columnCount = columnIds.length;
        String[][] values = new String[rowCount][columnCount];
        int[][] colors = new int[rowCount][columnCount];

        for (int i = 0; i < columnCount && i < columnIds.length; i++) {
            int columnId = columnIds[i];
            String[] columnValues = tableStruct.getData(columnId);
            int[] columnColors = tableStruct.getDataColor(columnId);
            // A column missing from the response leaves its slots null in values and 0 in colors.
            if (columnValues == null || columnColors == null) {
                continue;
            }
            // Each column returned must have at least rowCount entries, or the copy throws.
            for (int j = 0; j < rowCount; j++) {
                values[j][i] = columnValues[j];
                colors[j][i] = columnColors[j];
            }
        }

        if (listener != null) {
            listener.receiveTableData(values, colors);
        }
    }

    protected void handleTextData(StuffTextStruct response) {
        String content = response.getContent();
        // The error code is the response ID, and the same content string is passed as both content
        // and customMsg.
        int errCode = response.getId();
        String customMsg = response.getContent();
        if (listener != null) {
            listener.receiveTextData(errCode, content, customMsg);
        }
    }

    public interface DataListener {
        void receiveTableData(String[][] values, int[][] colors);

        void receiveTextData(int errCode, String content, String customMsg);
    }

    /**
     * Holds the receiver weakly so queued messages do not keep it alive; a message that arrives
     * after the receiver is collected is ignored.
     */
    static class ReceiverHandler extends Handler {
        private WeakReference<ProtoPageReceiver> ref;

        public ReceiverHandler(ProtoPageReceiver instance) {
            ref = new WeakReference<ProtoPageReceiver>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            ProtoPageReceiver instance = ref.get();
            if (instance != null) {
                switch (msg.what) {
                    case 1:
                        instance.handleTableData((StuffTableStruct) msg.obj);
                        break;
                    case 2:
                        instance.handleTextData((StuffTextStruct) msg.obj);
                        break;
                }
            }
        }
    }
}
