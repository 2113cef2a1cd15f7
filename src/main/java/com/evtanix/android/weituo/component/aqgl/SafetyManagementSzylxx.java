/*
 * Lets the user view and set a short reserved message shown by the page. init binds the views and
 * reads any cached message from the application, and request() either shows that message or asks
 * the middleware for it under QUERY_PAGE_ID. Replies arrive in receive(): text id 3089 is cached
 * in the application and posted to the UI, and any other id is shown in a dialog. The edit button
 * validates the input and sends it under MODIFY_PAGE_ID. When a dialog with id 3088 is dismissed,
 * the cache is cleared, the first page is shown again and a fresh query is made.
 */
package com.evtanix.android.weituo.component.aqgl;

import unnamed.SafetyViewToggler;
import unnamed.SetTextRunnable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.DialogUtil;

/**
 * 设置防钓鱼提示信息的组件
 *
 */
public class SafetyManagementSzylxx extends LinearLayout implements Component,
        NetWorkClinet, View.OnClickListener {

    /**
     * 获取防钓鱼提示信息帧号id
     */
    public static final int QUERY_PAGE_ID = 20305;
    /**
     * 修改防钓鱼提示信息帧号id
     */
    public static final int MODIFY_PAGE_ID = 20306;
    /**
     * 所在的帧号id
     */
    public static final int FRAME_ID = 3002;

    /**
     * 防钓鱼提示信息
     */
    private TextView xxhxTv;
    /**
     * 防钓鱼提示信息的编辑框
     */
    private EditText xylxxEt;

    /**
     * 创建防钓鱼提示信息的按钮
     */
    private Button goModifyBtn;
    /**
     * 修改防钓鱼提示信息的按钮
     */
    private Button modifyBtn;
    /**
     * 初始提示内容
     */
    private LinearLayout promptLayout;
    /**
     * 防钓鱼提示信息的滚动条
     */
    private ScrollView modifySv;

    /**
     * This is read from the application in init, and cleared when a 3088 dialog is dismissed.
     */
    private String saftyMsg;

    public SafetyManagementSzylxx(Context context) {
        super(context);
    }

    public SafetyManagementSzylxx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Both buttons are wired in init, so onPageFinishInflate must run before any click reaches
        // here.
        switch (v.getId()) {
            case R.id.page_weituo_szylxx_firstpage_next:
                promptLayout.setVisibility(GONE);
                modifySv.setVisibility(VISIBLE);
                break;
            case R.id.page_weituo_szylxx_xg:
                if (!isCanModify()) {
                    return;
                }
                // The request body uses one control: id 36910 holds the typed text, so input "abc"
                // gives "ctrlcount=1\nctrlid_0=36910\nctrlvalue_0=abc".
                StringBuffer sb = new StringBuffer();
                sb.append("ctrlcount=1\nctrlid_0=36910\nctrlvalue_0=");
                sb.append(xylxxEt.getText().toString());
                // The instance id is -1 when the queue is full (see getInstanceId), and the
                // request is still sent with it.
                MiddlewareProxy.request(FRAME_ID, MODIFY_PAGE_ID, getInstanceId(), sb.toString());
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and only the first failure shows a dialog. Empty text fails first,
     * then length, then the forbidden characters.
     */
    private boolean isCanModify() {
        if (xylxxEt == null || "".equals(xylxxEt.getText().toString())) {
            DialogUtil.showDialog(getContext(), "提示", "预留信息不能为空！");
            return false;
        } else if (xylxxEt != null && xylxxEt.getText().toString().length() > 20) {
            DialogUtil.showDialog(getContext(), "提示", "预留信息长度不能超过20个字符！");
            return false;

        } else if (xylxxEt != null) {
            String intput = xylxxEt.getText().toString();
            // Rejects '#', '|', '*', '&' and the U+FFE5 character anywhere in the text.
            if (intput.contains("#") || intput.contains("|") || intput.contains("*")
                    || intput.contains("&") || intput.contains("\uffe5")) {
                DialogUtil.showDialog(getContext(), "提示", "预留信息中含有非法字符！");
                return false;
            }
        }
        return true;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Structs of any other type are silently ignored.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
            handleTextStruct(textStruct);
        }
    }

    private void handleTextStruct(StuffTextStruct struct) {
        final String title = struct.getCaption();
        final String content = struct.getContent();
        final int textId = struct.getId();
        // A 3089 reply does not open a dialog. Its content is cached in the application so init
        // can reuse it later, and is then posted to the page.
        if (textId == 3089) {
            ((HexinApplication) getContext().getApplicationContext()).setWeituoMessage(content);
            setSaftyMsg(content);
        } else {
            // Posting moves dialog creation onto the view's UI thread, whatever thread delivered
            // the struct.
            post(new Runnable() {
                @Override
                public void run() {
                    showDialog(textId, title, content);
                }
            });
        }

    }

    /**
     * 显示提示对话框
     *
     * @param textId
     * @param title
     * @param content
     */
    public void showDialog(final int textId, String title, String content) {
        // The OK button only dismisses the dialog. For id 3088 the dismiss listener below then
        // does the reset work.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title).setMessage(content)
                .setPositiveButton(
                        getContext().getResources().getString(
                                R.string.button_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        // Only id 3088 resets the page. Dialogs with other ids just close.
        if (textId == 3088) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing saftyMsg before calling request() makes request() take its query
                    // branch instead of re-showing the old cached text.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            promptLayout.setVisibility(VISIBLE);
                            modifySv.setVisibility(GONE);
                            ((HexinApplication) getContext().getApplicationContext())
                                    .setWeituoMessage(null);
                            saftyMsg = null;
                            request();
                        }
                    });
                }
            });
        }
        dialog.show();
    }

    @Override
    public void request() {
        // A non-empty cached message is shown without a network round trip. A null or empty one
        // triggers a query whose reply comes back through receive().
        if (saftyMsg == null || "".equals(saftyMsg)) {
            MiddlewareProxy.request(FRAME_ID, QUERY_PAGE_ID, getInstanceId(), "");
        } else {
            setSaftyMsg(saftyMsg);
        }

    }

    private void setSaftyMsg(final String msg) {
        // Null or empty text is dropped here, so the displayed view keeps its previous content.
        if (msg != null && !"".equals(msg)) {
            post(new SetTextRunnable(this, msg));
        }
    }

    /**
     * These static accessors hand out the private views to code that holds a page instance.
     */
    public static TextView getResultTextView(SafetyManagementSzylxx page) {
        return page.xxhxTv;
    }

    public static View getShownView(SafetyManagementSzylxx page) {
        return page.promptLayout;
    }

    public static View getHiddenView(SafetyManagementSzylxx page) {
        return page.modifySv;
    }

    /**
     * QueueManagement.getId can throw QueueFullException. In that case the stack trace is printed
     * and -1 is returned.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onPageFinishInflate() {
        // This is the only call to init, so every view field stays null until the page finishes
        // inflating.
        init();
    }

    /**
     * 绑定组件
     */
    private void init() {
        promptLayout = (LinearLayout) findViewById(R.id.page_weituo_szylxx_fristpage);
        modifySv = (ScrollView) findViewById(R.id.page_weituo_szylxx);
        goModifyBtn = (Button) findViewById(R.id.page_weituo_szylxx_firstpage_next);
        goModifyBtn.setOnClickListener(this);
        modifyBtn = (Button) findViewById(R.id.page_weituo_szylxx_xg);
        modifyBtn.setOnClickListener(this);
        xxhxTv = (TextView) findViewById(R.id.paget_weituo_xxhx_tv);
        xylxxEt = (EditText) findViewById(R.id.page_weituo_szylxx_xylxx);
        // This may be null when nothing is cached, and request() then queries the server.
        saftyMsg = ((HexinApplication) getContext().getApplicationContext()).getWeituoMessage();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // The background colour is reapplied on each foreground so it follows the current theme.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, not the action, so both the down and up events of one
        // press pass this test.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // While the edit view is showing, back is consumed and a SafetyViewToggler is posted.
            // On the first page, the event goes to the default handling.
            if (promptLayout.getVisibility() != VISIBLE) {
                post(new SafetyViewToggler(this));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
