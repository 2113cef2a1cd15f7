/*
 * Shows a user's open debt contracts as a draggable table and sends a request to extend the chosen
 * contract's term. request() sends the optional config requests and then the list request. The
 * list is fetched for the financing (0) or securities-lending (1) type set by the radio group.
 * Replies arrive in receive(), are posted to MyUIHandler, and are split by struct type: a table
 * rebuilds the list model, a control struct can raise the day limit, and a text struct shows a
 * message and resets the form. Choosing a contract by tapping a row or through parseRuntimeParam
 * fills the info panel. A valid day count then shifts the contract's due date into a projected due
 * date, which the confirm dialog shows before the apply request is sent.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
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
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RzrqHyzqApply extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component, NetWorkClinet,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Frame id passed with every MiddlewareProxy.request from this view, together with one of the
     * page ids below and the queue id from getInstanceId.
     */
    private static final int FRAME_ID = 2692;

    private static final int HYZQ_CONFIG_PAGEID = 20040;
    private static final int HYZQ_APPLY_PAGEID = 20037;
    private static final int HYZQ_WLJ_PAGEID = 20039; // 获取未了结、可申请合约列表的请求页面id
    /**
     * 静态消息常量
     */

    public static final int UPDATE_TABLE_DATA = 0x3;
    /**
     * Message codes that receive() uses to hand network structs to MyUIHandler;
     * HANDLER_LOGIN_FIRST comes from gotoWeituoLoginFirst instead.
     */
    public static final int UPDATE_CTRL_DATA = 0x4;
    public static final int UPDATE_TEXT_DATA = 0x5;
    public static final int HANDLER_LOGIN_FIRST = 0x6;
    public static final int CLEAR_DATA = 0x7;

    private static final String DEFALUT_STR = "--";

    /**
     * 未了结信息的返回：变量编号
     */
    public static final int ID_HYBH = 2135;// 合约编号
    /**
     * Column ids for reading a tapped row with model.getValueById; each hex value equals the
     * decimal in its trailing comment.
     */
    public static final int ID_STOCK_CODE = 0x836;// 证券代码2102
    public static final int ID_STOCK_NAME = 0x837;// 证券名称2103
    public static final int ID_FZJE = 0xe4e;// 负债金额3662
    public static final int ID_FZSL = 0xe4f;// 负债数量3663
    public static final int ID_FZLX = 0x3f1;// 负债利息1009
    public static final int ID_FSRQ = 2143;// 发生日期
    public static final int ID_JZRQ = 0x8e6;// 截止日期2278
    public static final int ID_FZ_TYPE = 0x83d;// 负债类型2109

    /**
     * Values of wljType, sent as field 6221 so the server returns one kind of contract.
     */
    private static final int TYPE_WLJ_RZ = 0;
    private static final int TYPE_WLJ_RQ = 1;

    private int[] columnColors;
    private int[] defaultMlds;
    private RadioGroup rgSwitch;
    private TextView tvHybh;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvFzje;
    private TextView tvFzsl;
    private TextView tvFzlx;
    private TextView tvFsrq;
    private TextView tvJzrq;
    private TextView tvYjfzjzrq;
    private EditText etZqts;
    private Button btnOk;

    private LinearLayout llytHyinfo;
    private TextView tvHyinfoLabel;//区分是融资还是融券负债信息

    private MyUIHandler handler;

    private HyInfoModel infoModel;
    private String[] table_Heads = null;
    private int wljType = TYPE_WLJ_RZ;// 0标识融资; 1标识融券

    private boolean isRequestedTips = false;//小贴士是否已经请求过
    /**
     * Upper bound for the day count; handleCtrlData can replace it at runtime with any positive
     * value from the server, so it is an instance field despite its constant-style name.
     */
    private int MAX_EXTENTION_DAY = 180;//默认的180，
    /**
     * Paging limits used by getRequestText: at most 100 rows per request, with a 20-row margin on
     * each side of the visible range.
     */
    public static final int MAX_REQUEST_COUNT = 100;//首屏、翻屏的请求数
    public static final int OFFSET = 20;//优化首屏请求参数指定

    public RzrqHyzqApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqHyzqApply(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {

        // The handler is created here on the inflating thread, and receive() depends on it, so no
        // reply can be handled before onFinishInflate has run.
        handler = new MyUIHandler();
        infoModel = new HyInfoModel();
        tvHybh = (TextView) findViewById(R.id.tv_hybh);
        etZqts = (EditText) findViewById(R.id.et_sqzqts);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvYjfzjzrq = (TextView) findViewById(R.id.tv_yjfzjzrq);

        llytHyinfo = (LinearLayout) findViewById(R.id.llyt_hyinfo);
        llytHyinfo.setVisibility(GONE);

        tvHyinfoLabel = (TextView) findViewById(R.id.tv_hyinfo_label);
        tvStockCode = (TextView) llytHyinfo.findViewById(R.id.tv_stock_code);
        tvStockName = (TextView) llytHyinfo.findViewById(R.id.tv_stock_name);
        tvFzje = (TextView) llytHyinfo.findViewById(R.id.tv_fzje);
        tvFzsl = (TextView) llytHyinfo.findViewById(R.id.tv_fzsl);
        tvFzlx = (TextView) llytHyinfo.findViewById(R.id.tv_fzlx);
        tvFsrq = (TextView) llytHyinfo.findViewById(R.id.tv_fsrq);
        tvJzrq = (TextView) llytHyinfo.findViewById(R.id.tv_jzrq);
        rgSwitch = (RadioGroup) findViewById(R.id.rg_switch);

        tvHybh.setOnClickListener(this);
        findViewById(R.id.iv_hybh).setOnClickListener(this);//点击图标同样跳转到合约编号选择页面
        btnOk.setOnClickListener(this);
        rgSwitch.setOnCheckedChangeListener(this);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入变化后校验展期天数，合法时计算预计负债截止日
                if (s != null) {
                    String inputString = s.toString();
                    if (TextUtils.isEmpty(inputString)) {
                        tvYjfzjzrq.setText(DEFALUT_STR);//这里给没有输入指定规则
                        return;
                    }

                    //只有不是空的情况下才会执行逻辑
                    int tempExtensionDay;
                    try {
                        // Digits too long for an int and non-numeric text both land in the catch,
                        // so they are rejected by the range check below.
                        tempExtensionDay = Integer.parseInt(inputString);
                    } catch (NumberFormatException e) {
                        tempExtensionDay = -1;//超出范围的数字按非法输入处理
                    }
                    // Accepted range is 1..MAX_EXTENTION_DAY inclusive: with the default 180,
                    // "180" passes and "181" or "0" shows the toast.
                    if (tempExtensionDay <= 0 || tempExtensionDay > MAX_EXTENTION_DAY) {//小于等于0或者大于最大值都是非法输入
                        Toast.makeText(getContext(), getResources().getString(R.string.rzrq_hyzq_date_invalidate) + MAX_EXTENTION_DAY + "天", Toast.LENGTH_SHORT)
                                .show();
                        // clearData sets the field to empty, which re-enters this watcher on the
                        // empty branch and leaves the end date as "--", so the recursion stops
                        // after one step.
                        clearData(false);
                        return;
                    } else {
                        //输入在合法范围内，计算预计截止日期
                        calcEndDate(tempExtensionDay);
                    }

                }
            }
        };
        etZqts.addTextChangedListener(textWatcher);

        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);// dragableListView设置adapter
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);// 设置表头不在本地排序
        header.setMhandler(mHandler);
        /**
         * 配置是否可编辑，若不可以编辑则固定为最大展期天数
         */
        if (10000 == MiddlewareProxy.getFunctionManager().getProperty(
                "rzrq_hyzq_is_extention_day_editable", 0)) {
            etZqts.setHint("");
            etZqts.setText(String.valueOf(MAX_EXTENTION_DAY));
            etZqts.setEnabled(false);

            etZqts.removeTextChangedListener(textWatcher);//如果不可以输入了，那么去掉对应的监听器
        }

    }

    /**
     * Resets the day input and the projected date; with hideToolTips true it also drops the chosen
     * contract number and hides the contract panel. When the day field is editable, setting it to
     * empty triggers the watcher, which writes "--" again.
     */
    private void clearData(boolean hideToolTips) {
        tvYjfzjzrq.setText(DEFALUT_STR);
        if (10000 == MiddlewareProxy.getFunctionManager().getProperty(
                "rzrq_hyzq_is_extention_day_editable", 0)) {
            etZqts.setText(String.valueOf(MAX_EXTENTION_DAY));
        } else {
            etZqts.setText("");
        }

        if (hideToolTips) {
            tvHybh.setText("");
            llytHyinfo.setVisibility(GONE);
        }
    }

    /***
     * 以负债截止日期为基准，加上展期天数计算预计负债截止日
     * @param extensionDate 展期天数
     */
    private void calcEndDate(int extensionDate) {
        // The base date is the contract's due date from tvJzrq, not the occurrence date, even
        // though the variable is named fsrqString.
        String fsrqString = tvJzrq.getText().toString();
        if (TextUtils.isEmpty(fsrqString)) {
            return;
        }

        // Both checks make this a no-op until a contract has been chosen, so typing days first
        // only takes effect once parseDataModel fills these views and calls back here.
        if (TextUtils.isEmpty(tvHybh.getText())) {
            return;
        }

        // The due date must be in yyyyMMdd form. Calendar.add rolls over month and year ends, so
        // the 30th of a 30-day month plus 5 days gives the 5th of the next month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date startDate = sdf.parse(fsrqString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DATE, extensionDate);
            // Calendar.MONTH is zero-based; parseDateToString adds one before padding.
            String realEndDateString = parseDateToString(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            tvYjfzjzrq.setText(realEndDateString);//日历的月份是从0开始的，格式化时要加一
        } catch (ParseException e) {
            e.printStackTrace();
            clearData(false);//时间解析失败，清空日期等数据，但保留合约信息
        }
    }

    /**
     * 将日期格式化为yyyyMMdd
     * @param year
     * @param monthOfYear 从0开始的月份
     * @param dayOfMonth
     * @return
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        // Pre-increments the zero-based month, so (year, 8, 3) becomes the year followed by "09"
        // and "03".
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(pad(++monthOfYear)).append(pad(dayOfMonth));
        return sb.toString();
    }

    /**
     * Left-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        }
        else {
            return "0" + String.valueOf(c);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hybh:
            case R.id.iv_hybh://请求跳转
                //跳转合约编号界面
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2694));
                break;
            case R.id.btn_ok://提交
                //需要对天数和合约编号做判断
                if (!TextUtils.isEmpty(etZqts.getText().toString()) && !TextUtils.isEmpty(tvHybh.getText())) {
                    showConfirmDialog();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each switch stores the new type and refetches from the start of the list, so wljType
        // must be set before sendRefreshRequest reads it.
        if (checkedId == R.id.rbtn_rzfz) {
            wljType = TYPE_WLJ_RZ;
            sendRefreshRequest();
        } else if (checkedId == R.id.rbtn_rqfz) {
            wljType = TYPE_WLJ_RQ;
            sendRefreshRequest();
        }
    }

    /**
     * 
     * 拼装 包结构
     * @return
     */
    private String getRequestText() {
        // Without a loaded model this asks for the first 100 rows. Otherwise it asks for a window
        // around the visible rows: with first visible 30 and last 45, start is 10 and count is 15
        // + 40 = 55. With first visible 5, start is clamped to 0. Count never exceeds 100.
        int start = 0, count = MAX_REQUEST_COUNT;
        if (model != null && model.rows > 0) {
            int firstPosition = listview.getFirstVisiblePosition();
            int lastPosition = listview.getLastVisiblePosition();
            start = Math.max(firstPosition - OFFSET, 0);
            count = lastPosition - firstPosition + 2 * OFFSET;
            count = Math.min(count, MAX_REQUEST_COUNT);
        }
        // Same fields as sendRefreshRequest, plus 36694 and 36695, which carry the start row and
        // the row count.
        return ParamFactory.createParam(new int[] { 36633, 36634, 6221, 36694, 36695 },
                new String[] { "", "", String.valueOf(wljType), String.valueOf(start), String.valueOf(count) }).parseString();
    }

    /**
     * **************************线程处理界面逻辑*********************
     */
    class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper thread, so the UI updates below happen off the network
            // thread that called receive().
            switch (msg.what) {
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1)
                            .show();
                    break;
                case UPDATE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct) {
                        setTableStruct((StuffTableStruct) msg.obj);
                    }
                    break;
                case UPDATE_CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlData((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case UPDATE_TEXT_DATA:
                    if (msg.obj instanceof StuffTextStruct) {
                        StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                        handleTextData(textStruct);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 刷新表格
     */
    @Override
    protected void refreshTableItems() {
        // Nothing to redraw or page before the first table reply has built a model.
        if (model == null) {
            return;
        }
        super.refreshTableItems();

        // 当刷新前表格可显示的范围越界时，需要重新发请求
        int firstPosition = listview.getFirstVisiblePosition();
        int lastPosition = listview.getLastVisiblePosition();
        int scrollPos = model.scrollPos;
        // The model holds rows scrollPos..scrollPos+rows-1. When the visible range starts before
        // that window or reaches past its end, a windowed request is sent. For example, with
        // scrollPos 0 and 100 rows, a last visible position of 100 triggers it.
        if (firstPosition < scrollPos || (lastPosition >= scrollPos + model.rows && model.rows > 0)) {
            mBusy = true;
            int pageId = HYZQ_WLJ_PAGEID;
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), getRequestText());
        }
    }

    //最初请求
    public void sendRefreshRequest() {

        // Without a login no request is sent; the user is told to log in and sent to the login
        // frame.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }

        // The first fetch carries only the type, with no paging fields, so the server's default
        // range is used.
        TextParam textParam = ParamFactory
                .createParam(new int[] { 36633, 36634, 6221 }, new String[] { "", "", String.valueOf(wljType) });
        MiddlewareProxy.request(FRAME_ID, HYZQ_WLJ_PAGEID, getInstanceId(), textParam.parseString());
    }

    private void sendApplyRequest() {

        // The contract number and occurrence date are read from the views parseDataModel filled;
        // the day count is sent as typed.
        TextParam textParam = ParamFactory.createParam(new int[] { 6218, 6214, 6217 }, new String[] {
                tvHybh.getText().toString(), tvFsrq.getText().toString(), etZqts.getText().toString() });//合约编号、负债发生日以及申请展期天数
        // The refresh is queued straight after the apply request, without waiting for its reply.
        MiddlewareProxy.request(FRAME_ID, HYZQ_APPLY_PAGEID, getInstanceId(), textParam.parseString());
        // the list asked after the application shows the contract's new due date
        sendRefreshRequest();
    }

    /**
     * 请求提示
     */

    private void sendTipsRequest() {
        // The flag is set before the switch is checked, so the tips request is tried at most once
        // per instance, even if the switch is off the first time.
        if (!isRequestedTips) {
            isRequestedTips = true;
            if (10000 == MiddlewareProxy.getFunctionManager().getProperty(
                    "rzrq_hyzq_tip_request", 0)) {//是否开启提示，加入开关控制
                TextParam textParam = new TextParam();
                textParam.put(6216, "tips");
                MiddlewareProxy.request(FRAME_ID, HYZQ_CONFIG_PAGEID, getInstanceId(), textParam.parseString());
            }
        }

    }

    private void sendMaxExtentionDayReqest() {
        // Unlike the tips request, this one is re-sent on every request() call while its switch
        // property equals 10000.
        if (10000 == MiddlewareProxy.getFunctionManager().getProperty(//是否从后台请求最大展期天数
                "rzrq_hyzq_is_max_day_from_net", 0)) {
            TextParam textParam = new TextParam();
            textParam.put(6216, "max_extention_day");
            MiddlewareProxy.request(FRAME_ID, HYZQ_CONFIG_PAGEID, getInstanceId(), textParam.parseString());
        }
    }

    /**
     * 接收数据包，转到界面线程处理
     */
    @Override
    public void receive(StuffBaseStruct netCtr) {
        // Each struct is wrapped in a message for MyUIHandler so view updates run on the handler's
        // thread; other struct types are ignored.
        Message msg;
        if (netCtr instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) netCtr;
            msg = handler.obtainMessage();
            msg.what = UPDATE_TEXT_DATA;
            msg.obj = textStruct;
            handler.sendMessage(msg);
        } else if (netCtr instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrStruct = (StuffCtrlStruct) netCtr;
            msg = handler.obtainMessage();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = ctrStruct;
            handler.sendMessage(msg);
        } else if (netCtr instanceof StuffTableStruct) {
            StuffTableStruct tableCtr = (StuffTableStruct) netCtr;
            msg = handler.obtainMessage();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = tableCtr;
            handler.sendMessage(msg);
        }
    }

    /**
     * 单行被点击，修改状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the rows held by the model are ignored, since there is no data for them.
        if (model == null || (position < model.scrollPos || position >= model.scrollPos + model.rows)) {
            return;
        }

        // Converts the list position into a row index in the model: with scrollPos 40, position 45
        // reads row 5.
        int scrollPos = model.getScrollPos();
        if (scrollPos > 0) {
            position = position - scrollPos;
        }
        infoModel.hybh = model.getValueById(position, ID_HYBH);//合约编号
        infoModel.stockCode = model.getValueById(position, ID_STOCK_CODE);
        infoModel.stockName = model.getValueById(position, ID_STOCK_NAME);
        infoModel.fzje = model.getValueById(position, ID_FZJE);//负债金额
        infoModel.fzsl = model.getValueById(position, ID_FZSL);
        infoModel.fzlx = model.getValueById(position, ID_FZLX);
        infoModel.fsrq = model.getValueById(position, ID_FSRQ);//发生日期
        infoModel.jzrq = model.getValueById(position, ID_JZRQ);//截止日期
        infoModel.fzType = model.getValueById(position, ID_FZ_TYPE);
        //然后直接找到内联控件给他们将值赋过去，然后显示出来
        parseDataModel(infoModel);

    }

    /**
     * Copies the chosen contract into the panel views that calcEndDate and sendApplyRequest later
     * read back. fzType must be non-null, because contains is called on it.
     */
    private void parseDataModel(HyInfoModel hyInfo) {
        tvStockName.setText(hyInfo.stockName);
        tvStockCode.setText(hyInfo.stockCode);
        tvFzje.setText(hyInfo.fzje);
        tvFzlx.setText(hyInfo.fzlx);
        tvFzsl.setText(hyInfo.fzsl);
        tvFsrq.setText(hyInfo.fsrq);
        tvJzrq.setText(hyInfo.jzrq);
        tvHybh.setText(hyInfo.hybh);

        // The panel title is chosen by whether the debt type text contains "融券"; any other type
        // gets the financing title.
        if (hyInfo.fzType.contains("融券")) {
            tvHyinfoLabel.setText(getResources().getString(R.string.rzrq_hyzq_fzinfo_title_rq));
        } else {
            tvHyinfoLabel.setText(getResources().getString(R.string.rzrq_hyzq_fzinfo_title_rz));
        }

        llytHyinfo.setVisibility(VISIBLE);
        //已输入展期天数时，按新合约重新计算预计截止日
        if (!TextUtils.isEmpty(etZqts.getText().toString())) {
            int tempExtensionDay = 0;//解析失败时按0天处理
            try {
                tempExtensionDay = Integer.parseInt(etZqts.getText().toString());

            } catch (Exception e) {
            }
            calcEndDate(tempExtensionDay);
        }

    }

    @Override
    public void onForeground() {
    }

    @Override
    public int OnNotifyProcess(String tag) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 0 is read, and it is cast to HyInfoModel, so the sender must pass that
        // type under 0.
        if (param.getValueType() == 0) {
            infoModel = (HyInfoModel) param.getValue();//获取到对象，然后解析注入就行了
            parseDataModel(infoModel);
        }
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void request() {
        // Order of the startup requests: the optional day-limit config, the once-only tips, then
        // the contract list.
        sendMaxExtentionDayReqest();
        sendTipsRequest();
        sendRefreshRequest();
    }

    @Override
    public void onRemove() {
        // Drops the table model and adapter, and unregisters this view from QueueManagement, where
        // getInstanceId gets its id.
        if (model != null) {
            model = null;
        }

        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }

        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 
     * 发送展期申请数据提示弹窗
     */
    private void showConfirmDialog() {
        // The dialog text is taken from the views at the time it opens; the OK button sends the
        // apply request from the views again, not from these strings.
        String okButtonText = getResources().getString(R.string.button_ok);
        String cancelButtonText = getResources().getString(R.string.button_cancel);
        String hybhString = tvHybh.getText().toString();
        String fsrqString = tvFsrq.getText().toString();
        String sqtsString = etZqts.getText().toString();
        String realEndDateString = tvYjfzjzrq.getText().toString();
        final Dialog dialog = DialogFactory
                .getTwoBtnDialog(
                        getContext(),
                        "合约展期确认",
                        new StringBuilder().append("合约编号: \t").append(hybhString).append("\n负债发生日: \t")
                                .append(fsrqString).append("\n申请展期天数: \t").append(sqtsString)
                                .append("\n预计负债截止日: \t").append(realEndDateString).append("\n是否确认以上委托?")
                                .toString(), cancelButtonText, okButtonText);

        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            // OK sends the application and then closes the dialog; Cancel only closes it.
            @Override
            public void onClick(View v) {
                sendApplyRequest();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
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
     * 获取页面id，请求数据用
     * @return
     */
    private int getInstanceId() {
        // Gives -1 when QueueManagement throws QueueFullException; callers still send their
        // request with that id.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 提示先登录，并跳转到委托登录页面
     */
    private void gotoWeituoLoginFirst() {
        // The toast goes through the handler so it shows on the handler's thread; the frame jump
        // to 2602 is run with setRuningInUIThread(false).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Builds a model from a table reply, held as values[row][column] and colors[row][column] in
     * the order of the header ids. Every header color is -1. A negative row count stops after that
     * step, and a column with no data or no colors stays null or 0 in every row. Each column's
     * arrays must hold at least row entries.
     */
    private void setTableStruct(final StuffTableStruct stuffTableStruct) {
        int row = stuffTableStruct.getRow();
        int col = stuffTableStruct.getCol();
        final String[] tableHeads = stuffTableStruct.getTableHead();
        final int[] ids = stuffTableStruct.getTableHeadId();
        if (ids == null) {
            return;
        }
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            columnColors[i] = -1;
        }
        if (row < 0) {
            return;
        }
        int[][] colors = new int[row][ids.length];
        String[][] values = new String[row][ids.length];
        for (int j = 0; j < ids.length && j < ids.length; j++) {
            final int id = ids[j];
            String[] dataResults = stuffTableStruct.getData(id);
            int[] dataColors = stuffTableStruct.getDataColor(id);
            if (dataResults == null || dataColors == null) {
                continue;
            }
            for (int i = 0; i < row; i++) {
                values[i][j] = dataResults[i];
                colors[i][j] = dataColors[i];
            }
        }

        // The window always restarts at row 0 and covers exactly the rows received, so
        // refreshTableItems compares the visible range against 0..row-1.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHeads;
        model.totalSize = row;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        this.model = model;
        // Header and list updates are posted through mHandler, after the adapter already holds the
        // new model.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(tableHeads, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The constructor fills ids and tableHeads from defaultMlds and table_Heads; setTableStruct
     * overwrites both right after construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    private void handleCtrlData(StuffCtrlStruct ctrl) {

        // Control 6219 holds the day limit. Text that is missing or not numeric leaves ctl at 0,
        // and the current limit is kept.
        String ctlString = ctrl.getCtrlContent(6219);
        int ctl = 0;
        try {
            ctl = Integer.parseInt(ctlString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (ctl > 0) {
            MAX_EXTENTION_DAY = ctl;
            // When the watcher is attached, this setText also validates the new value and
            // recomputes the projected date.
            etZqts.setText(String.valueOf(MAX_EXTENTION_DAY));
        }

    }

    /***
     * 处理文本信息：内容和标题都不为空时交给父类显示，然后清空输入和合约信息
     * @param textStruct
     */
    public void handleTextData(StuffTextStruct textStruct) {
        // The parent shows the reply only when it has both content and caption, but every text
        // reply clears the form and the chosen contract.
        if (!TextUtils.isEmpty(textStruct.getContent()) && !TextUtils.isEmpty(textStruct.getCaption())) {
            super.handleTextDataReply(textStruct);
        }
        clearData(true);

    }

    /**
     * One contract's row values as strings, filled from a tapped row or handed in through
     * parseRuntimeParam.
     */
    public static class HyInfoModel {
        String hybh;
        String stockCode;
        String stockName;
        String fzje;
        String fzsl;
        String fzlx;
        String fsrq;
        String jzrq;
        String fzType;
    }

    /**
     * These static accessors give the separate day watcher and confirm listener access to private
     * state.
     */
    public static void submit(RzrqHyzqApply apply) {
        // Sends the application directly, with no confirm dialog.
        apply.sendApplyRequest();
    }

    public static int getMaxDays(RzrqHyzqApply apply) {
        return apply.MAX_EXTENTION_DAY;
    }

    /** An invalid day count resets the input, keeping the chosen contract. */
    public static void setValid(RzrqHyzqApply apply, boolean valid) {
        // Only an invalid count does anything; a valid one leaves the form as it is.
        if (!valid) {
            apply.clearData(false);
        }
    }

    /** A valid day count gives the projected end date. */
    public static void setAmount(RzrqHyzqApply apply, int extensionDays) {
        // Has the same preconditions as calcEndDate: a chosen contract and a due date in yyyyMMdd
        // form.
        apply.calcEndDate(extensionDays);
    }

    public static TextView getHintView(RzrqHyzqApply apply) {
        // Returns the view that shows the projected due date, or "--" when there is none.
        return apply.tvYjfzjzrq;
    }
}
