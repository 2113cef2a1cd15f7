/*
 * Base for a screen component that sends requests through MiddlewareProxy and receives replies as
 * table, control or text structures. receive wraps each reply in a Message tagged with a HANDLE_
 * constant and posts it to mHandler, which unpacks it and calls the matching handle*Reply method
 * that subclasses override. Requests are addressed by FRAME_ID, PAGE_ID and an instance id from
 * QueueManagement, and onRemove takes the component out of that queue and drops pending messages.
 */
package com.evtanix.android.view.base;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Subclasses must implement initRequest and override the handle*Reply methods they need; the other
 * interface methods are empty.
 */
public abstract class NetComponent implements NetWorkClinet, Component {

    /**
     * 处理表格数据
     */
    public static final int HANDLE_TABLE_DATA = 0x01;
    /**
     * 处理控制信息
     */
    public static final int HANDLE_CTRL_DATA = 0x02;
    /**
     * 处理文本数据
     */
    public static final int HANDLE_TEXT_DATA = 0x03;

    /**
     * 业务处理handler
     */
    protected MyHandler mHandler = new MyHandler();
    /**
     * 默认功能id
     */
    public int FRAME_ID = 3640;
    /**
     * 默认页面id，-1表示未设置
     */
    public int PAGE_ID = -1;
    /**
     * 默认请求
     */
    public String Default_Request = "";

    public NetComponent() {
        // initRequest runs from this constructor, before subclass field initializers and
        // constructor bodies, so it can rely only on fields declared in this class such as
        // FRAME_ID and PAGE_ID.
        onPageFinishInflate();
    }
    /**
     * 实例init
     */
    @Override
    public void onPageFinishInflate() {
        initRequest();
    }

    /**
     * 初始化请求数据
     */
    public abstract void initRequest();

    /**
     * 获取instanceid，队列已满时返回-1
     */
    public int getInstanceId() {
        int id = -1;
        try {
            // An id of -1 is returned when QueueManagement throws QueueFullException; the request
            // methods pass it on unchanged.
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void receive(StuffBaseStruct obj) {// 网络回调

        // Replies of any other type are dropped silently. Posting to mHandler moves handling to
        // the thread whose Looper the handler was created on, which for the no-argument Handler
        // constructor is the thread that constructed this component.
        if (obj instanceof StuffTableStruct) {

            StuffTableStruct tableData = (StuffTableStruct) obj;
            Message msg = new Message();
            msg.what = HANDLE_TABLE_DATA;
            msg.obj = tableData;
            mHandler.sendMessage(msg);

        }
        else if (obj instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlData = (StuffCtrlStruct) obj;
            Message msg = new Message();
            msg.what = HANDLE_CTRL_DATA;
            msg.obj = ctrlData;
            mHandler.sendMessage(msg);
        }
        else if (obj instanceof StuffTextStruct) {
            StuffTextStruct textData = (StuffTextStruct) obj;
            Message msg = new Message();
            msg.what = HANDLE_TEXT_DATA;
            msg.obj = textData;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 请求方法
     */
    @Override
    public void request() {
        // With the defaults FRAME_ID 3640 and PAGE_ID -1 nothing is sent, so a subclass must
        // assign PAGE_ID before request does anything.
        if (FRAME_ID != -1 && PAGE_ID != -1) {
            request0(Default_Request);
        }
    }

    /**
     * 发送网络请求
     */
    public void request0() {
        request0(Default_Request);
    }

    /**
     * 发送网络请求
     */
    public void request0(String request) {
        // Each overload fetches the instance id anew at call time and differs only in which of
        // FRAME_ID and PAGE_ID it replaces.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), request);
    }

    /**
     * 发送网络请求
     */
    public void request0(int pageId, String request) {
        MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), request);
    }

    /**
     * 发送网络请求
     */
    public void request0(int frameId, int pageId, String request) {
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), request);
    }

    @Override
    public int OnNotifyProcess(String notifyInfo) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        // A null token removes every queued message, so no handle*Reply runs for a reply posted
        // before removal but not yet handled.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * 解析运行时参数
     */
    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    /**
     * 容器消息处理
     * 
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case checks the object's type again before casting, so a message with a
            // mismatched obj is ignored rather than failing.
            switch (msg.what) {
                case HANDLE_TABLE_DATA:// 表格数据
                    if (msg.obj instanceof StuffTableStruct) {
                        StuffTableStruct tableData = (StuffTableStruct) msg.obj;

                        handleTableDataReply(tableData);

                    }
                    break;
                case HANDLE_CTRL_DATA:// 控制指令

                    if (msg.obj instanceof StuffCtrlStruct) {
                        StuffCtrlStruct ctrlData = (StuffCtrlStruct) msg.obj;

                        handleCtrlDataReply(ctrlData);

                    }

                    break;
                case HANDLE_TEXT_DATA:// 文本数据
                    if (msg.obj instanceof StuffTextStruct) {
                        StuffTextStruct textData = (StuffTextStruct) msg.obj;
                        handleTextDataReply(textData);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理控制信息
     */
    public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {

    }

    /**
     * 处理文本数据
     * 
     */
    public void handleTextDataReply(StuffTextStruct textData) {

    }

    /**
     * 处理table数据 业务方法,子类需要重写
     */
    public void handleTableDataReply(StuffTableStruct tableData) {

    }

}
