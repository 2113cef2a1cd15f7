/*
 * Base client for list queries. initClient stores the frame, page and column ids. receive routes
 * table and text replies through UIHandler to parseStuffTableData or parseStuffTextData, which
 * deliver results to a single WeituoDataReceiveCallBack. Table parsing builds row-by-column value
 * and color grids in mIds order. onRemove detaches the callback, leaves the queue and discards the
 * handler, after which replies are ignored.
 */
package com.evtanix.android.weituo.networkclient;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.lang.ref.WeakReference;

public class WeituoBaseListNetoworkClient implements NetWorkClinet {

    protected static final int HANDLER_PARSE_TABLE_DATA = 1;

    protected static final int HANDLER_PASER_TEXT_DATA = 2;

    protected int mFrameId;

    protected int mPageId;

    protected int[] mIds;

    protected WeituoDataReceiveCallBack mReceiveCallback;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the client, so
     * construction needs a thread with a looper.
     */
    protected Handler mHandler = new UIHandler(this);

    /**
     * Must be called before a table reply is parsed, because parseStuffTableData reads mIds.
     */
    public void initClient(int frameId, int pageId, int[] ids) {
        mFrameId = frameId;
        mPageId = pageId;
        mIds = ids;
    }

    public interface WeituoDataReceiveCallBack {

		void receiveTextData(int pageId, String content, String reqCtrl);

		void receiveTableData(String[][] strings, int[][] results);

        /**
         * 接受列表数据
         */
		void recevieTableData(AndroidColumnDragableTableModel model);
    }

    static class UIHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a removed client alive.
         */
        private WeakReference<WeituoBaseListNetoworkClient> mBaseNetworkClient;

        public UIHandler(WeituoBaseListNetoworkClient baseNetworkClient) {
            mBaseNetworkClient = new WeakReference<WeituoBaseListNetoworkClient>(baseNetworkClient);
        }

        @Override
        public void handleMessage(Message msg) {
            WeituoBaseListNetoworkClient baseNetworkClient = mBaseNetworkClient.get();
            if (baseNetworkClient == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_PARSE_TABLE_DATA:// 解析列表数据
                {
                    StuffTableStruct stuff = (StuffTableStruct) msg.obj;
                    baseNetworkClient.parseStuffTableData(stuff);
                }
                    break;

                case HANDLER_PASER_TEXT_DATA:// 解析text数据
                {
                    StuffTextStruct stuffText = (StuffTextStruct) msg.obj;
                    baseNetworkClient.parseStuffTextData(stuffText);
                }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Read once into a local because onRemove sets mHandler to null. Reply types other than
        // table and text are ignored.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        if (stuff instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = HANDLER_PARSE_TABLE_DATA;
            msg.obj = stuff;
            handler.sendMessage(msg);
        } else if (stuff instanceof StuffTextStruct) {
            Message msg = new Message();
            msg.what = HANDLER_PASER_TEXT_DATA;
            msg.obj = stuff;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {

    }

    public void request(boolean record) {

    }

    public void addDataReceiveDataCallBack(WeituoDataReceiveCallBack callBack) {
        this.mReceiveCallback = callBack;
    }

    /**
     * 用于回收资源
     */
    public void onRemove() {
        // The callback is cleared and the client leaves the queue first. Then queued messages are
        // removed and the handler is nulled, so a later receive returns early.
        mReceiveCallback = null;
        QueueManagement.remove(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Returns -1 when the queue is full.
     */
    protected int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 解析表格数据
     */
    protected void parseStuffTableData(StuffBaseStruct data) {
        // The cast relies on UIHandler passing only StuffTableStruct replies here.
        if (data != null) {
            StuffTableStruct tableStruct = (StuffTableStruct) data;
            int row = tableStruct.getRow();
            int idsLength = mIds.length;
            int[][] result = new int[row][idsLength];
            String[][] title = new String[row][idsLength];
            for (int i = 0; i < idsLength; i++) {
                if (i >= mIds.length) {
                    break;
                }
                int id = mIds[i];
                String[] temp = tableStruct.getData(id);
                int[] color = tableStruct.getDataColor(id);
                // A column with no data or colors stays null and 0 in every row. Example: with row
                // 2 and mIds {a, b}, title[1][0] is the second value of column a.
                if (temp == null || color == null) {
                    continue;
                }
                for (int j = 0; j < row; j++) {
                    title[j][i] = temp[j];
                    result[j][i] = color[j];
                }
            }

            if (mReceiveCallback != null) {
                mReceiveCallback.receiveTableData(title, result);
            }
        }
    }

    protected void parseStuffTextData(StuffTextStruct stuffText) {
        // The struct's id is passed as pageId and its caption as reqCtrl.
        String content = stuffText.getContent();
        int id = stuffText.getId();
        String reqCtrl = stuffText.getCaption();
        if (mReceiveCallback != null) {
            mReceiveCallback.receiveTextData(id, content, reqCtrl);
        }
    }
}
