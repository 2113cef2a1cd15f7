/*
 * Shows a form whose rows (label, hint, input type) come from resource arrays, and keeps each
 * row's text in the parallel values array. request() asks the server for existing data. The reply
 * reaches receive(), goes through MessageHandler to the handler's thread, and applyResponse copies
 * it into values before the list redraws. The next button runs validateInput and, if it passes,
 * sends slots 4 to 8 back. initViews (run from onPageFinishInflate) must come first, since it
 * creates the handler, adapter and arrays every other method reads; applyTheme fills the colours
 * the rows use.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.SendCodeClickListener;
import unnamed.TitleBarViewFactory;
import unnamed.XxqrCloseListener;
import unnamed.XxqrTextWatcher;

public class MicroLoanPermissionOpenXXQR extends LinearLayout implements View.OnClickListener,
        Component, ComponentContainer, NetWorkClinet {
    private FieldAdapter adapter;

    private ListView listView;

    private Button submitButton;

    private MicroLoanPermissionOpenTopC titleBar;

    /**
     * labels, values and hints are read by the same index as types, so index i in each describes
     * one row. values is sized to labels.length in initViews, and an entry stays null until the
     * user or applyResponse fills it.
     */
    private String[] labels, // label
            values, // value
            hints;

    /**
     * 输入框类型信息
     */
    private int[] types;

    /**
     * 字段项
     */
    class FieldItem {
        /**
         * type picks the row layout in getView: 0 is read-only text, 1 a plain input, 2 an input
         * marked with a red (*), and 3 a marked input with a send-code button.
         */
        private String label, hint;

        private int type;

        public FieldItem(String label, int type, String hint) {
            super();
            this.label = label;
            this.type = type;
            this.hint = hint;
        }

    }

    /**
     * 表单列表适配器
     */
    public class FieldAdapter extends BaseAdapter {
        private Context context;

        /**
         * Replaced as a whole by setItems rather than changed in place.
         */
        private ArrayList<FieldItem> items = new ArrayList<FieldItem>();

        /** The page, for the row's watcher and send-code listener. */
        public final MicroLoanPermissionOpenXXQR page = MicroLoanPermissionOpenXXQR.this;

        public FieldAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the array into a new list, swaps it in and notifies the ListView; a null array
         * leaves the current items and the list unchanged.
         */
        public void setItems(FieldItem[] array) {
            if (array != null) {
                ArrayList<FieldItem> temp = new ArrayList<FieldItem>();
                for (int i = 0; i < array.length; i++) {
                    temp.add(array[i]);
                }

                items = temp;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FieldItem item = items.get(position);
            String label = item.label;
            // The label is rendered as HTML so that a coloured required mark can be appended for
            // types 2 and 3.
            final StringBuffer labelBuffer = new StringBuffer(label);

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.microloan_permit_open_xxqr_list_item, parent, false);

            TextView tv1 = (TextView) convertView.findViewById(R.id.welcome_txt);// 文本
            TextView tv2 = (TextView) convertView.findViewById(R.id.note_txt);// 提示
            EditText input = (EditText) convertView.findViewById(R.id.edit_txt);// 输入框
            Button sendCodeBtn = (Button) convertView.findViewById(R.id.sendcode_btn);// 发送验证码按钮
            LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.layer_money);// 输入框与发送验证码按钮的外层布局
            // Only positions inside the labels array get the type-based layout and a label; a
            // position beyond it keeps the layout's defaults.
            if (position < labels.length) {
                if (item.type == 0) {
                    tv2.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                } else if (item.type == 1) {
                    tv2.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    input.setVisibility(View.VISIBLE);
                    sendCodeBtn.setVisibility(View.GONE);
                    input.setHint(item.hint);
                } else if (item.type == 2) {
                    tv2.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    input.setVisibility(View.VISIBLE);
                    sendCodeBtn.setVisibility(View.GONE);
                    input.setHint(item.hint);
                    labelBuffer.append("<font color='#FF0000'>(*)</font>");
                } else if (item.type == 3) {
                    tv2.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    input.setVisibility(View.VISIBLE);
                    sendCodeBtn.setVisibility(View.VISIBLE);
                    input.setHint(item.hint);
                    labelBuffer.append("<font color='#FF0000'>(*)</font>");
                }
                // With textGravity 1 the layout's own gravity is kept; any other value forces left
                // alignment.
                if (textGravity != 1) {
                    input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); // 输入框设置成靠左
                }
                tv1.setText(Html.fromHtml(labelBuffer.toString()));
            }

            // The colour fields are filled by applyTheme; before the first onForeground they are
            // still 0.
            convertView.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.register_bg));
            tv1.setTextColor(textColor);
            tv2.setTextColor(textColor);
            input.setTextColor(textColor);
            input.setHintTextColor(hintColor);
            sendCodeBtn.setTextColor(buttonTextColor);
            sendCodeBtn.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.microloan_selector));
            // The read-only text and the input both show the same slot, so one values entry serves
            // every row type.
            tv2.setText(values[position]);
            input.setText(values[position]);
            // The watcher and the send-code listener get the row position (the button through its
            // tag), so they can tie an event to its values slot.
            input.addTextChangedListener(new XxqrTextWatcher(this, position));
            // 记录按钮所在行
            sendCodeBtn.setTag(position);
            sendCodeBtn.setOnClickListener(new SendCodeClickListener(this));
            return convertView;
        }

        /**
         * 验证码倒计时任务
         */
        public class CountdownTask extends TimerTask {
            private Button v;

            public CountdownTask(Button v) {
                this.v = v;
            }

            /**
             * Runs on the Timer's thread, so it only changes countdownSeconds and posts a what=4
             * message; MessageHandler sets the button text. A null button just resets the count.
             * Each tick takes one off; when the count drops below 1 (from 1 to 0) it goes back to
             * 60 and the timer is cancelled, and that last message makes the handler show 获取验证码
             * again.
             */
            @Override
            public void run() {
                if (v == null) {
                    countdownSeconds = 60;
                } // endif -- v is null
                else {
                    countdownSeconds--;
                    if (countdownSeconds < 1) {
                        countdownSeconds = 60;
                        countdownTimer.cancel();
                    } // endif -- countdownSeconds < 1
                    Message msg = new Message();
                    msg.obj = v;
                    msg.what = 4;
                    handler.sendMessage(msg);
                } // endif -- v is not null
            } // end run()
        }// end class CountdownTask
    }// end class FieldAdapter

    /**
     * Handles messages from receive() and CountdownTask on the looper of the thread that ran
     * initViews. what 1 goes to action 3440, 2 shows the text in a dialog, 3 applies response
     * data, and 4 updates the countdown button.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3440));
                    break;
                case 2:
                    if (message.obj != null) {
                        showAlter(message.obj.toString());
                    }
                    break;
                case 3:// 数据刷新
                    if (message.obj instanceof StuffCtrlStruct) {
                        applyResponse((StuffCtrlStruct) message.obj);
                    }
                    break;
                case 4:// 设置发送验证码按钮状态
                    Button btn = (Button) message.obj;
                    // Exactly 60 means the countdown is idle (not started or just reset), so the
                    // default label shows; any other count shows the seconds left, e.g. 59S.
                    if (countdownSeconds == 60)
                        btn.setText("获取验证码");
                    else
                        btn.setText(countdownSeconds + "S");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until initViews; receive() and CountdownTask both post to it.
     */
    private MessageHandler handler;

    /**
     * Read from resources and used by strict validation and getMobileIndex; validateInput's
     * non-strict checks use their own local index 5 instead.
     */
    private int mobileIndex; // 联系电话

    private String tipText;

    /**
     * 输入框对齐方式，非 1 时靠左
     */
    private int textGravity;

    /**
     * Chosen in initViews from an integer resource; in validateInput it replaces the fixed phone
     * checks with type-based required checks.
     */
    private boolean strictMode; // true:严格模式 false：非严格模式

    /**
     * Shared by the timer thread, which counts it down, and the handler, which shows it; 60 means
     * idle.
     */
    private int countdownSeconds = 60; // 倒计时秒

    /**
     * Set from outside through setCountdownTimer and cancelled by CountdownTask when the count
     * runs out.
     */
    private Timer countdownTimer = null; // 倒计时定时器

    /**
     * These three colours are set in applyTheme and read by getView for every row it builds.
     */
    private int textColor;
    private int hintColor;
    private int buttonTextColor;

    /**
     * These static accessors read or write the page's private fields directly and give the helper
     * listener classes access to the countdown, values, mobile index and instance id.
     */
    public static int getCountdownSeconds(MicroLoanPermissionOpenXXQR page) {
        return page.countdownSeconds;
    }

    public static Timer setCountdownTimer(MicroLoanPermissionOpenXXQR page, Timer timer) {
        page.countdownTimer = timer;
        return timer;
    }

    public static String[] getValues(MicroLoanPermissionOpenXXQR page) {
        return page.values;
    }

    public static int getMobileIndex(MicroLoanPermissionOpenXXQR page) {
        return page.mobileIndex;
    }

    /**
     * Each call goes through getInstanceId, which asks InstanceIdManager for an id again.
     */
    public static int fetchInstanceId(MicroLoanPermissionOpenXXQR page) {
        return page.getInstanceId();
    }

    public static Timer getCountdownTimer(MicroLoanPermissionOpenXXQR page) {
        return page.countdownTimer;
    }

    public MicroLoanPermissionOpenXXQR(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public MicroLoanPermissionOpenXXQR(Context mContext) {
        super(mContext);
    }

    /**
     * Runs once the layout is inflated, the point where the findViewById calls in initViews can
     * find their views.
     */
    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // Created before any request can be sent, because receive() posts every reply to it.
        handler = new MessageHandler();

        titleBar = (MicroLoanPermissionOpenTopC) findViewById(R.id.titlebar);
        titleBar.setStep(0);
        listView = (ListView) findViewById(R.id.list);
        submitButton = (Button) findViewById(R.id.nextButton);
        submitButton.setOnClickListener(this);

        // 提取资源文件配置数据
        Resources res = getContext().getApplicationContext().getResources();
        labels = res.getStringArray(R.array.microloan_permit_open_xxqr_labels);
        hints = res.getStringArray(R.array.microloan_permit_open_xxqr_hints);
        types = res.getIntArray(R.array.microloan_permit_open_xxqr_type);

        // The items loop reads types[i] and hints[i] for every label, so those arrays must be at
        // least as long as labels or it throws ArrayIndexOutOfBoundsException.
        values = new String[labels.length];
        FieldItem[] items = new FieldItem[labels.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new FieldItem(labels[i], types[i], hints[i]);
        }
        adapter = new FieldAdapter(getContext());
        adapter.setItems(items);
        listView.setAdapter(adapter);

        // 联系电话位置
        mobileIndex = getResources().getInteger(
                R.integer.microloan_permit_open_xxqr_mobile_index);
        // Loaded here but not read by any code in this class.
        tipText = getResources().getString(R.string.microloan_permit_open_xxqr_tip);
        textGravity = getResources().getInteger(R.integer.microloan_xxqr_infocontent_gravity);
        // 是否为严格模式，0 ： 非严格模式，其他 ： 严格模式（按输入框类型校验必填项）
        if (getResources().getInteger(R.integer.microloan_xxqr_strict_mode) == 0) {
            strictMode = false;
        } else {
            strictMode = true;
        }
    }

    /**
     * 申请instanceid
     */
    private int getInstanceId() {
        // Binds an id to this page; on QueueFullException the stack trace is printed and -1 is
        // returned, which callers pass on unchanged to the request.
        int instanceId = -1;
        try {
            // 绑定host的instanceid
            instanceId = InstanceIdManager
                    .allocateInstanceId(MicroLoanPermissionOpenXXQR.this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // The theme is applied again each time the page comes to the foreground, so colour changes
        // made while it was hidden are picked up.
        applyTheme();
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Sets the colour fields getView uses; nothing here notifies the adapter, so rows already
        // built keep their old colours until getView builds them again.
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.register_bg));
        titleBar.initTheme();

        /*
         * 参数：list间隔线，label颜色，提示语颜色，input颜色，hint颜色, 提交按钮颜色
		 */
        int listDivider = ThemeManager.getColor(getContext(),
                R.color.microloan_register_list_divider);
        int bottomDivider = ThemeManager.getColor(getContext(),
                R.color.global_line);
        textColor = ThemeManager.getColor(getContext(),
                R.color.register_text);
        hintColor = ThemeManager.getColor(getContext(),
                R.color.register_hint_text);
        buttonTextColor = ThemeManager.getColor(getContext(),
                R.color.new_blue_font);

        findViewById(R.id.row_layer).setBackgroundColor(
                listDivider);// 上面分割线上颜色
        ((TextView) findViewById(R.id.tipText)).setTextColor(textColor);// 选填字样颜色

        listView.setDivider(new ColorDrawable(bottomDivider));// 设置listview间隔
        // The list divider is one pixel high and uses the same colour as the four dividing-line
        // views below.
        listView.setDividerHeight(1);

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.microloan_gold_button));// 提交按钮背景色

        // The four dividing-line views must exist in the layout, since findViewById's result is
        // used without a null check.
        findViewById(R.id.dividingLineView1).setBackgroundColor(bottomDivider);
        findViewById(R.id.dividingLineView2).setBackgroundColor(bottomDivider);
        findViewById(R.id.dividingLineView3).setBackgroundColor(bottomDivider);
        findViewById(R.id.dividingLineView4).setBackgroundColor(bottomDivider);
    }

    /**
     * Gives back the instance id bound to this page so the manager can reuse it.
     */
    @Override
    public void onRemove() {
        // 释放instanceid
        InstanceIdManager.releaseInstanceId(this);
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
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig.setMiddleView(TitleBarViewFactory.createTextView(
                getContext(), "权限开通"));
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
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

    @Override
    public void onClick(View v) {
        // Only the next button is handled; any other view's click is ignored.
        if (v.getId() == R.id.nextButton) {
            if (validateInput()) {// 校验
                // Both modes send the entered data; the reply's 3004 then goes on to action 3440.
                // Control ids pair with slots 4..8: 36854→values[4], 3021→values[5],
                // 36855→values[6], 36856→values[7], 36857→values[8]. applyResponse reads the
                // same ids back into the same slots. An unfilled slot (strict mode checks only
                // the type 2/3 rows) is sent as an empty value.
                String str = "ctrlcount=5\r\nctrlid_0=36854\r\nctrlvalue_0=%s\r\nctrlid_1=3021\r\nctrlvalue_1=%s\r\n" +
                        "ctrlid_2=36855\r\nctrlvalue_2=%s\r\nctrlid_3=36856\r\nctrlvalue_3=%s\r\nctrlid_4=36857\r\nctrlvalue_4=%s";
                // A null slot is swapped for an empty string before formatting, because
                // String.format would write the text "null" for it.
                str = String.format(str, values[4] == null ? "" : values[4], values[5] == null ? "" : values[5],
                        values[6] == null ? "" : values[6], values[7] == null ? "" : values[7], values[8] == null ? "" : values[8]);
                // Sent only after validation passes; the server's reply comes back through
                // receive().
                MiddlewareProxy.request(2601, 21535, getInstanceId(), str.toString());
            }
        }

    }

    /**
     * 校验输入 true:通过 false:不通过
     */
    private boolean validateInput() {
        // Builds at most one error message; an empty message at the end means the input passes.
        StringBuffer msg = new StringBuffer("");
        // 手机号、应急联系人姓名、应急联系人手机号所在位置
        int mobileIndex = 5, emergencyNameIndex = 7, emergencyMobileIndex = 8;
        // The fixed checks run in order and stop at the first failure: phone in slot 5 present and
        // valid, then emergency name in slot 7, then emergency phone in slot 8 present and valid,
        // and last that slots 5 and 8 differ. Two identical valid numbers give the same-number
        // message.
        if (values[mobileIndex] == null || values[mobileIndex].equals("")) {
            msg.append("手机号不能为空!");
        } else {
            if (!HexinUtils.checkMobilePhonenumber(values[mobileIndex])) { // 手机号格式有误
                msg.append("手机号格式有误!");
            } else {
                if (values[emergencyNameIndex] == null
                        || values[emergencyNameIndex].equals("")) {
                    msg.append("应急联系人姓名不能为空!");
                } else if (values[emergencyMobileIndex] == null
                        || values[emergencyMobileIndex].equals("")) {
                    msg.append("应急联系人手机号不能为空!");
                } else if (!HexinUtils
                        .checkMobilePhonenumber(values[emergencyMobileIndex])) {
                    msg.append("应急联系人手机号格式有误!");
                } else {
                    if (values[mobileIndex].equals(values[emergencyMobileIndex])) {
                        msg.append("应急联系人手机号和手机号不能是同一个!");
                    }
                }
            }
        }
        // 严格模式
        if (strictMode) {
            // Strict mode drops the result above and checks each type 2 or 3 row in order. An
            // empty row gives '<label>不能为空', and the row at the configured mobileIndex must also
            // pass the phone check. The loop stops at the first failing row, so only one message
            // appears.
            msg = new StringBuffer("");
            for (int i = 0; i < types.length; i++) {
                if (types[i] == 2 || types[i] == 3) {
                    if (values[i] == null || values[i].length() < 1) {
                        msg = new StringBuffer(labels[i]).append("不能为空");
                        break;
                    } else if (i == this.mobileIndex && !HexinUtils.checkMobilePhonenumber(values[i])) {
                        msg = new StringBuffer(labels[i]).append("格式有误");
                        break;
                    }
                }
            }
        }

        // A non-empty message shows a dialog and blocks the submit; an empty one lets onClick
        // send.
        if (!msg.toString().equals("")) {
            showAlter(msg.toString());
            return false;
        }
        return true;
    }

    /**
     * Does no UI work itself and only turns the reply into a handler message: text with id 3004
     * becomes what=1 (go to action 3440), other text what=2 (show it), control data what=3
     * (applyResponse). Other struct types are dropped.
     */
    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTextStruct) {
            Message handlerMsg = Message.obtain();
            handlerMsg.what = 2;
            handlerMsg.obj = ((StuffTextStruct) message).getContent();
            if (((StuffTextStruct) message).getId() == 3004) {
                handlerMsg.what = 1;
            }
            handler.sendMessage(handlerMsg);
        } else if (message instanceof StuffCtrlStruct) {
            StuffCtrlStruct data = (StuffCtrlStruct) message;
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * 根据返回值显示数据
     */
    private void applyResponse(StuffCtrlStruct data) {
        // Copies each non-empty control content, trimmed, into its fixed slot 0 to 8. A missing or
        // empty content leaves the slot as it was, so a partial reply keeps what the user typed.
        // The list is then refreshed so the rows redraw from values.
        if (data != null) {
            String key = data.getCtrlContent(36849);
            if (key != null && !key.equals("")) {
                key = key.trim();
                values[0] = key;
            }
            key = data.getCtrlContent(36850);
            if (key != null && !key.equals("")) {
                key = key.trim();
                values[1] = key;
            }
            key = data.getCtrlContent(3765);
            if (key != null && !key.equals("")) {
                key = key.trim();
                try {
                    // For slot 2, a numeric 0 shows as 身份证 and any other number keeps its digits
                    // (e.g. "1" stays "1"); text that is not a number is also shown as 身份证.
                    if (Integer.parseInt(key) == 0) {//证件类型 0 身份证
                        key = "身份证";
                    }
                    values[2] = key;
                } catch (NumberFormatException e) {
                    key = "身份证";
                    values[2] = key;
                    e.printStackTrace();
                }
            }
            key = data.getCtrlContent(3766);
            if (key != null && !"".equals(key)) {
                // 直接显示数据
                key = key.trim();
                values[3] = key;
            }
            key = data.getCtrlContent(36854);
            if (key != null && !"".equals(key)) {
                key = key.trim();
                values[4] = key;
            }
            key = data.getCtrlContent(3021);
            if (key != null && !"".equals(key)) {
                key = key.trim();
                values[5] = key;
            }
            key = data.getCtrlContent(36855);
            if (key != null && !"".equals(key)) {
                key = key.trim();
                values[6] = key;
            }
            key = data.getCtrlContent(36856);
            if (key != null && !"".equals(key)) {
                key = key.trim();
                values[7] = key;
            }
            key = data.getCtrlContent(36857);
            if (key != null && !"".equals(key)) {
                key = key.trim();
                values[8] = key;
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 提示框
     */
    public void showAlter(String msg) {
        // One-button dialog; the button with id btn_left gets an XxqrCloseListener holding the
        // dialog. Used for validation errors and for server text from MessageHandler.
        final Dialog dlg = DialogFactory.createSingleButtonDialog(
                getContext(), "提示", msg, "确定");

        View cancelButton = dlg.findViewById(R.id.btn_left);
        cancelButton.setOnClickListener(new XxqrCloseListener(this, dlg));

        dlg.show();
    }

    /**
     * Sends no control string; the reply reaches applyResponse through receive() and the handler,
     * and fills the form.
     */
    public void request() {
        // 请求开户基本信息
        MiddlewareProxy.request(2601, 21534, getInstanceId(), null);
    }
}
