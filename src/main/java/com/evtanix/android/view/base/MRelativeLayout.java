/*
 * Connects a RelativeLayout page to the middleware. Each request goes out with the page's frame
 * id, page id and a queue instance id. Replies come back through receive, which may run off the
 * main thread. receive wraps each reply in a Message whose code tells its type, and mHandler on
 * the main looper calls the matching handle*Reply, so those methods may touch views. The order is:
 * onFinishInflate binds the tagged text views, onPageFinishInflate calls initRequest, and onRemove
 * leaves the queue and drops replies still waiting.
 */
package com.evtanix.android.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;

/**
 * Base of the trade pages laid out as a RelativeLayout. It sends requests through MiddlewareProxy and
 * passes each reply to a handle*Reply method on the main thread. The text views of the layout
 * whose tag is a data id are kept in autoSetView and get the values of control replies.
 */
public class MRelativeLayout extends RelativeLayout implements Component, NetWorkClinet {

    /** 处理表格数据 */
    public static final int HANDLE_TABLE_DATA = 0x01;
    /** 处理控制信息 */
    public static final int HANDLE_CTRL_DATA = 0x02;
    /** 处理文本数据 */
    public static final int HANDLE_TEXT_DATA = 0x03;
    /** 处理资源数据 */
    public static final int HANDLE_RESOURCE_DATA = 0x04;

    /** 默认功能id */
    public int FRAME_ID = 3640;
    /** 默认页面id，-1表示未设置 */
    public int PAGE_ID = -1;
    /** 默认请求 */
    public String Default_Request = "";

    /** the text views bound to data ids (their tag) */
    protected SparseArray<TextView> autoSetView = new SparseArray<TextView>();

    /**
     * Bound to the main looper so every handle*Reply runs on the UI thread. The instanceof checks
     * drop a message whose payload does not match its code, and codes other than 1 to 4 are
     * ignored.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableDataReply((StuffTableStruct) msg.obj);
                    }
                    break;
                case HANDLE_CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlDataReply((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case HANDLE_TEXT_DATA:
                    if (msg.obj instanceof StuffTextStruct) {
                        handleTextDataReply((StuffTextStruct) msg.obj);
                    }
                    break;
                case HANDLE_RESOURCE_DATA:
                    if (msg.obj instanceof StuffResourceStruct) {
                        handleResourceDataReply((StuffResourceStruct) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MRelativeLayout(Context context) {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so all inflated children exist. Views added later in code are not
        // bound.
        collectAutoSetView(this);
    }

    private void collectAutoSetView(View view) {
        if (view instanceof TextView) {
            Object tag = view.getTag();
            // A tag such as "1234" binds the view under id 1234. A tag with any non-digit, or no
            // tag at all, is skipped, and a number too big for an int makes parseInt throw during
            // inflation. When two views share a tag, the one found later in depth-first order
            // replaces the first.
            if (tag instanceof String && TextUtils.isDigitsOnly((String) tag) && !TextUtils.isEmpty((String) tag)) {
                autoSetView.put(Integer.parseInt((String) tag), (TextView) view);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectAutoSetView(group.getChildAt(i));
            }
        }
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    /**
     * 初始化请求数据，在页面加载完成时调用
     */
    public void initRequest() {
    }

    /**
     * 获取instanceid，队列已满时返回-1
     */
    public int getInstanceId() {
        // Stays -1 when the queue is full, and that -1 is then sent as the instance id.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void receive(StuffBaseStruct obj) {
        // Any other reply type is dropped here and never reaches a handler. Message.obtain takes a
        // message from the shared pool instead of allocating one.
        int what;
        if (obj instanceof StuffTableStruct) {
            what = HANDLE_TABLE_DATA;
        } else if (obj instanceof StuffCtrlStruct) {
            what = HANDLE_CTRL_DATA;
        } else if (obj instanceof StuffTextStruct) {
            what = HANDLE_TEXT_DATA;
        } else if (obj instanceof StuffResourceStruct) {
            what = HANDLE_RESOURCE_DATA;
        } else {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Sends the default request once PAGE_ID is set.
     */
    @Override
    public void request() {
        // FRAME_ID starts at 3640, so in practice this waits for a subclass to set PAGE_ID. A
        // subclass that sets FRAME_ID to -1 also stops it.
        if (FRAME_ID != -1 && PAGE_ID != -1) {
            request0(Default_Request);
        }
    }

    /**
     * The request0 overloads send without the -1 checks that request makes. Each one fills in what
     * it is not given from FRAME_ID and PAGE_ID.
     */
    public void request0() {
        request0(Default_Request);
    }

    public void request0(String request) {
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), request);
    }

    public void request0(int pageId, String request) {
        MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), request);
    }

    public void request0(int frameId, int pageId, String request) {
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), request);
    }

    /**
     * Puts the control values into the views bound to their ids, in the colour getCtrlColor gives.
     */
    public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
        // Walks the bound views, not the reply. Reply ids with no bound view are ignored, and
        // bound views the reply lacks keep their old text.
        for (int i = 0; i < autoSetView.size(); i++) {
            int id = autoSetView.keyAt(i);
            if (ctrlData.isContainsId(id)) {
                String content = ctrlData.getCtrlContent(id);
                TextView view = autoSetView.valueAt(i);
                view.setText(content);
                // The colour is asked for per view after its text is set, so a subclass can choose
                // it from the id and the content.
                view.setTextColor(getCtrlColor(id, content));
            }
        }
    }

    /**
     * The text colour of control id showing content.
     */
    public int getCtrlColor(int ctrlId, String content) {
        // By default this is the theme's dark text colour for every id and content.
        return ThemeManager.getColor(getContext(), R.color.text_dark_color);
    }

    /**
     * Shows the text reply in a dialog with one button; true when it was shown.
     */
    public boolean handleTextDataReply(StuffTextStruct textData) {
        // Content that is empty but not null still passes this check.
        if (textData == null || textData.getContent() == null) {
            return false;
        }
        // A null or empty caption falls back to the notice string.
        String title = TextUtils.isEmpty(textData.getCaption()) ? getResources().getString(R.string.notice)
                : textData.getCaption();
        final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, textData.getContent(),
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return false;
        }
        // When the dialog has no btn_left, no dismiss listener is added here.
        View ok = dialog.findViewById(R.id.btn_left);
        if (ok != null) {
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return true;
    }

    /**
     * Empty by default, so table and resource replies do nothing unless a subclass overrides
     * these.
     */
    public void handleTableDataReply(StuffTableStruct tableData) {
    }

    public void handleResourceDataReply(StuffResourceStruct resourceData) {
    }

    public void setTextColor(TextView view, int colorRes) {
        ThemeManager.setTextColor(view, colorRes);
    }

    public void setBackgroundDrawableRes(View view, int drawableRes) {
        ThemeManager.setBackgroundDrawableRes(view, drawableRes);
    }

    @Override
    public void onPageFinishInflate() {
        initRequest();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Leaves the queue first, then removes every pending message and callback, so no reply
        // queued before removal reaches a handle*Reply method.
        QueueManagement.remove(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
