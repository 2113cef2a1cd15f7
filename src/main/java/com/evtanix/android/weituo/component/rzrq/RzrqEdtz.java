/*
 * Shows a margin-trading credit line and lets the user apply for a new one. When the page asks for
 * data, request() checks the login state and either shows a login toast and jumps to another
 * frame, or sends a query. The query's control reply fills the current and maximum line views
 * through MyHandler. The apply button checks the entered amount against those two shown values,
 * then a two-button dialog describes the increase or decrease, and only its OK button sends the
 * change request. Text replies other than id 3006 open a one-button dialog whose OK runs request()
 * again, so the values are queried afresh.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;

public class RzrqEdtz extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {

    /**
     * Holds the current credit line as text from the last control reply; onClick reads it back as
     * the base for validation and for the confirmation message.
     */
    private TextView tvLineOfCredit;

    /**
     * Holds the maximum credit line as text; checkCreditAvailability rejects any requested amount
     * above it.
     */
    private TextView tvMaxLineOfCredit;

    private EditText etApplyLineOfCredit;

    private Button btnApply;

    /**
     * Created in init, so it is bound to the thread that inflates the view; receive() hands
     * replies to it from whatever thread calls it.
     */
    private MyHandler mhandler;

    /**
     * Caption of the last text reply that was not id 3006; showTipDialog builds its dialog title
     * from this field.
     */
    private String title;

    private String content;

    private static final int HANDLER_CTRL_UPDATE = 1;

    private static final int HANDLER_TEXT_UPDATE = 2;

    private static final int HANDLER_LOGIN_FIRST = 4;

    private static final int FRAME_ID = 2699;

    /**
     * 信用额度调整页面ID
     */
    private static final int PAGE_CX_ID = 20034;// 信用额度调整查询

    /**
     * Same page id as the query; the two requests differ only in the text built by
     * getEdCXRequestText and getEdRequestText.
     */
    private static final int PAGE_ID = 20034;// 信用额度调整

    /*
     * 当前信用额度
     */
    private static final int LINEOFCREDIT = 6211;

    /*
     * 信用最高额度
     */
    private static final int MAXLINEOFCREDIT = 6212;

    /*
     * 申请信用融资融券额度
     */
    private static final int LINEOFCREDITKEY = 6213;

    public RzrqEdtz(Context context) {
        super(context);
    }

    public RzrqEdtz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init must run before onClick, handleCtrlStruct or clearData touch the view fields it
        // fills.
        init();
        super.onFinishInflate();
    }

    private void init() {
        mhandler = new MyHandler();
        tvLineOfCredit = (TextView) findViewById(R.id.line_of_credit);
        tvMaxLineOfCredit = (TextView) findViewById(R.id.max_line_of_credit);
        etApplyLineOfCredit = (EditText) findViewById(R.id.et_apply_line_of_credit);

        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(this);
    }

    // ////////////////////////////////////////////
    // 以下网络连接框架实现
    // ////////////////////////////////////////////
    @Override
    public void receive(StuffBaseStruct paramStuffBaseStruct) {
        // Null and any other struct type are ignored; the two known types are only passed on as
        // handler messages, so the views change on the handler's thread.
        if (paramStuffBaseStruct != null) {
            if (paramStuffBaseStruct instanceof StuffTextStruct) {
                StuffTextStruct text = (StuffTextStruct) paramStuffBaseStruct;
                Message message = mhandler.obtainMessage();
                message.what = HANDLER_TEXT_UPDATE;
                message.obj = text;
                mhandler.sendMessage(message);
                return;
            } else if (paramStuffBaseStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrl = (StuffCtrlStruct) paramStuffBaseStruct;
                Message message = mhandler.obtainMessage();
                message.what = HANDLER_CTRL_UPDATE;
                message.obj = ctrl;
                mhandler.sendMessage(message);
                return;
            }
        }
    }

    @Override
    public void request() {
        // Without a login no query is sent; the user gets a toast and is sent to frame 2602
        // instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            this.gotoWeituoLoginFirst();
        } else {
            MiddlewareProxy.request(FRAME_ID, PAGE_CX_ID, getInstanceId(), getEdCXRequestText());
            // The entry box is emptied after each query, including one run again from the tip
            // dialog.
            clearData();
        }

    }

    private void clearData() {
        this.post(new Runnable() {

            @Override
            public void run() {
                etApplyLineOfCredit.setText("");
            }
        });
    }

    @Override
    public void onRemove() {
        // Releases this component's entry in QueueManagement, from which getInstanceId takes the
        // id sent with each request.
        QueueManagement.remove(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_apply) {
            String available = tvLineOfCredit.getText().toString();// 当前额度

            String max = tvMaxLineOfCredit.getText().toString();// 最高额度

            String input = etApplyLineOfCredit.getText().toString();// 填入的申请额度
            // A non-zero result is a string resource id naming the problem; zero means the amount
            // may go on to confirmation.
            int result = checkCreditAvailability(available, max, input);
            if (result != 0) {
                showMsgDialog(0, this.getContext().getResources().getString(result));
            } else {
                showDialog(getConfirmTitle(), getContent(available, input), PAGE_ID);
            }
        }

    }

    /**
     * The sign of new minus current picks the verb, and its absolute value gives the amount. For
     * example, current 5000 and new 3000 give -2000, so the text ends "减少2000元？"; new 8000 gives
     * 3000 and "增加3000元？".
     */
    private String getContent(String available, String input) {
        StringBuilder message = new StringBuilder();
        BigDecimal changeAmount;
        message.append("操\t作 ： ").append("融资融券额度调整").append("\n");
        message.append("当前额度 ：").append(available.trim()).append("\n");
        message.append("新的额度 ：").append(input.trim()).append("\n");
        message.append("您是否确认将融资融券额度");
        BigDecimal english1 = new BigDecimal(available.toString().trim());
        BigDecimal english2 = new BigDecimal(input.toString().trim());
        changeAmount = english2.subtract(english1);
        // A zero difference has no minus sign and would read as an increase, but
        // checkCreditAvailability rejects an input equal to the current line before this is
        // reached.
        if (changeAmount.toString().startsWith("-")) {
            message.append("减少");
        } else {
            message.append("增加");
        }
        message.append(changeAmount.abs().toPlainString()).append("元？");
        message.append("\n");
        return message.toString();
    }

    private String getConfirmTitle() {
        return getResources().getString(R.string.rzrq_edtz_edtz_confirm);
    }

    /**
     * 检查额度是否合理
     * 
     * @param place1
     *            当前额度
     * @param place2
     *            最高额度
     * @param inputPlace3
     *            申请融资融券额度
     * @return 提示内容的资源ID，合理时为0
     */
    private int checkCreditAvailability(String place1, String place2, String inputPlace3) {

        // The checks run in this order and the first failure wins: empty or non-numeric input,
        // input not above zero, input equal to the current line, then input above the maximum.
        // With current 5000 and maximum 10000, input 12000 passes the first three and returns
        // rzrq_edtz_error1; input 5000 returns rzrq_edtz_error2.
        int result = 0;
        if (inputPlace3 == null || "".equals(inputPlace3) || !HexinUtils.isNumberDecimal(inputPlace3)) {
            result = R.string.rzrq_edtz_error2;

        } else {
            try {
                double in = 0;
                double max = 0;
                double now = 0;
                in = Double.parseDouble(inputPlace3);
                if (in <= 0) {
                    result = R.string.rzrq_edtz_error2;
                } else {
                    now = Double.parseDouble(place1);
                    if (in == now) {
                        result = R.string.rzrq_edtz_error2;
                    } else {
                        // The maximum is parsed only once the input differs from the current line.
                        max = Double.parseDouble(place2);
                        if (in > max) {
                            result = R.string.rzrq_edtz_error1;
                        }
                    }

                }
            } catch (NumberFormatException e) {
                // If the current or maximum text cannot be parsed, the input is not accepted.
                result = R.string.rzrq_edtz_error2;
            }
        }
        return result;
    }

    /**
     * Shows msg in a one-button notice dialog, with null shown as empty text; OK only dismisses
     * it.
     */
    public void showMsgDialog(int type, String msg) {

        String ok = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(R.string.revise_notice),
                msg == null ? "" : msg.toString(), ok);

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, and that -1 is still passed on to
     * the request.
     */
    private int getInstanceId() {
        int req = -1;
        try {
            req = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            req = -1;
            e.printStackTrace();
        }
        return req;
    }

    private void handleTextStruct(StuffTextStruct text) {
        // Replies with id 3006 are dropped without a dialog; every other text reply is stored and
        // shown.
        if (text.getId() != 3006) {
            title = text.getCaption();
            content = text.getContent();
            showTipDialog(title, content);
        }

    }

    private void handleCtrlStruct(final StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }
        // Both views are set together in one posted runnable, from fields 6211 and 6212 of the
        // reply, each passed through HexinUtils.getNonString.
        this.post(new Runnable() {

            @Override
            public void run() {
                tvLineOfCredit.setText(HexinUtils.getNonString(struct.getCtrlContent(LINEOFCREDIT)));

                tvMaxLineOfCredit.setText(HexinUtils.getNonString(struct.getCtrlContent(MAXLINEOFCREDIT)));
            }

        });

    }

    private void showTipDialog(String caption, String content) {
        String ok = getResources().getString(R.string.button_ok);
        // The dialog title comes from the title field, which handleTextStruct sets to the same
        // caption just before this call; a null title or content is shown as empty text.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(), content != null ? content.toString()
                : "", ok);

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // OK runs request() again, so a logged-in user gets a fresh query and an
                    // emptied entry box.
                    request();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    // 用户点击确定后才发送调整请求
    public void showDialog(final String title, final String content, final int pageId) {
        // The dialog is skipped only when both title and content are null; either one alone still
        // opens it.
        if (title == null && content == null) {
            return;
        }
        this.post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, "取消", "确定");

                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is read from the entry box again at this moment, so the
                        // request carries whatever the box holds when OK is pressed.
                        MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), getEdRequestText());
                        dialog.dismiss();
                    }
                });

                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    private String getEdRequestText() {
        TextParam textParam = ParamFactory.createParam();
        String inputPlace3 = etApplyLineOfCredit.getText().toString();
        String ret = null;
        // The requested amount is sent exactly as typed, under key 6213, with no scaling or
        // formatting.
        textParam.put(LINEOFCREDITKEY, inputPlace3);
        ret = textParam.parseString();
        return ret;
    }

    private String getEdCXRequestText() {

        ParamEnum key = ParamEnum.Reqtype;
        // The query carries only this fixed request type and no amount field.
        String val = "262144";
        return ParamFactory.createParam(key, val).parseString();
    }

    private void gotoWeituoLoginFirst() {
        // The toast is queued to the handler first; then the jump to frame 2602 runs with
        // setRuningInUIThread(false).
        Message m = new Message();
        m.what = HANDLER_LOGIN_FIRST;
        mhandler.sendMessage(m);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * 在主线程中处理收到的数据
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case casts msg.obj to the type that receive() stored for that what value.
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct ctrl = (StuffCtrlStruct) msg.obj;
                    handleCtrlStruct(ctrl);
                    break;
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct text = (StuffTextStruct) msg.obj;
                    handleTextStruct(text);
                    break;
                // Shows the toast for 4000 and then falls into default, which only breaks.
                case HANDLER_LOGIN_FIRST:
                    HXToast
                            .makeText(RzrqEdtz.this.getContext(), RzrqEdtz.this.getContext().getResources().getString(R.string.login_first), 4000,
                                    1).show();
                default:
                    break;
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // Only a centred title text is set, with no left or right view.
        View tv = TitleBarViewBuilder.createTextView(getContext(), getResources().getString(R.string.rzrq_edtz));
        struct.setMiddleView(tv);
        return struct;
    }

    @Override
    public int OnNotifyProcess(String needFrameList) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

}
