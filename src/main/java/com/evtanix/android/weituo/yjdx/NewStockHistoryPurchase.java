/*
 * Shows a user's history of new-stock subscription records for a chosen date range and status, and
 * draws the result as a list grouped by date. onPageFinishInflate binds the views, fills in a
 * default range of the last seven days, picks the status label list and sends a first query. The
 * query button sends the same request again, but only after validateDateRange accepts the range.
 * The request string is built from the two date texts and statusCode. Replies come in through
 * receive, which hands them to PurchaseHandler, and the handler then either shows the empty hint
 * or installs a PurchaseAdapter built from the table rows.
 */
package com.evtanix.android.weituo.yjdx;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.HistoryPurchaseStartDateListener;
import unnamed.HistoryPurchaseEndDateListener;
import unnamed.HistoryPurchaseTypeListener;
import unnamed.HistoryPurchaseQueryClickListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.DialogUtil;
import unnamed.NewStockPurchaseItem;

/**
 * 新股申购-历史申购查询
 * 
 */
public class NewStockHistoryPurchase extends RelativeLayout implements Component, View.OnClickListener , NetWorkClinet{

    /** 已申购 */
    public static final String STATE_PURCHASE_SUCCESS = "T";

	/** 已配号 */
    public static final String STATE_PEIHAO_SUCCESS = "T+1";

	/** 已中签 */
    public static final String STATE_PRIZE_SUCCESS = "1";

	/** 未中签 */
    public static final String STATE_PRIZE_FAILED = "0";

	/** 认购成功 */
    public static final String STATE_BUY_SUCCESS = "2";

	/** 认购失败 */
    public static final String STATE_BUY_FAILED = "3";

    /** 申购类型 */
	private static final String[] statusTexts = { "已申购", "已配号", "已中签", "未中签" };
	/**
	 * The same first four labels followed by two more; statusIndex always indexes whichever of the
	 * two arrays currentStatusTexts points at.
	 */
	private static final String[] statusTextsWithConfirm = { "已申购", "已配号", "已中签", "未中签", "认购成功", "认购失败" };

    /** 用户操作请求字段 */
    private static final int[] requestFieldIds = {
            36633, // 起始日期
            36634, // 结束日期
            3630, // 申购状态
            };
    /** 申购类型 */
    private String statusCode = STATE_PURCHASE_SUCCESS;

    /** 申购类型文本 */
	private String[] currentStatusTexts;
	/**
	 * Index of the selected label in currentStatusTexts; used to preselect the status dialog and
	 * to fill the empty-list hint.
	 */
	private int statusIndex = 0;
    /** 开始日期文本 */
    private TextView startDateText;
    
    /** 结束日期文本 */
    private TextView endDateText;
    /** 申购类型文本 */
    private TextView statusText;
    /** 变更日期布局 */
    private View startDateLayout;
    /** 变更日期布局 */
    private View endDateLayout;
    /** 申购类状态布局 */
    private View statusLayout;
    /** 查询按钮 */
    private Button queryButton;
    /**
     * Date-set callbacks passed to DatePickerDialog in showDatePicker; created in
     * onPageFinishInflate, so showDatePicker must not run before it.
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;
    private AlertDialog.Builder statusDialogBuilder;
    private ListView listView;
    private Context context;
    private LinearLayout emptyLayout;
    private TextView emptyHintText;

    /**
     * Static accessors give private state to other classes that hold a reference to this view; the
     * setters return the value they assign.
     */
    public static int setStatusIndex(NewStockHistoryPurchase purchase, int statusIndex) {
        purchase.statusIndex = statusIndex;
        return statusIndex;
    }

    public static TextView getStartDateText(NewStockHistoryPurchase purchase) {
        return purchase.startDateText;
    }

    /**
     * Expects a 0-based month, as DatePickerDialog reports it, because joinDate adds one.
     */
    public static String formatDate(NewStockHistoryPurchase purchase, int year, int month, int day) {
        return purchase.joinDate(year, month, day);
    }

    public static String setStatusCode(NewStockHistoryPurchase purchase, String statusCode) {
        purchase.statusCode = statusCode;
        return statusCode;
    }

    public static TextView getEndDateText(NewStockHistoryPurchase purchase) {
        return purchase.endDateText;
    }

    public static String[] getStatusTexts(NewStockHistoryPurchase purchase) {
        return purchase.currentStatusTexts;
    }

    public static TextView getStatusText(NewStockHistoryPurchase purchase) {
        return purchase.statusText;
    }

    public NewStockHistoryPurchase(Context context) {
        super(context);
        this.context=context;
    }

    public NewStockHistoryPurchase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    public void onPageFinishInflate() {
        // Every view field and listener is set here, so request, click and handler code all rely
        // on this method having run first.
        startDateText = (TextView) this.findViewById(R.id.start_date_text);
        endDateText = (TextView) this.findViewById(R.id.end_date_text);
        statusText = (TextView) this.findViewById(R.id.status_text);
        emptyLayout = (LinearLayout) this.findViewById(R.id.empty_layout);
        emptyHintText = (TextView) this.findViewById(R.id.empty_hint_text);
        queryButton = (Button) this.findViewById(R.id.query_button);
        startDateLayout = this.findViewById(R.id.start_date_layout);
        endDateLayout = this.findViewById(R.id.end_date_layout);
        statusLayout = this.findViewById(R.id.status_layout);
        queryButton.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.list_view);
        // The no-argument Handler binds to the looper of the calling thread, so PurchaseHandler
        // runs its view updates on the thread that inflated the page.
        handler = new PurchaseHandler();
        startDateListener = new HistoryPurchaseStartDateListener(this);
        endDateListener = new HistoryPurchaseEndDateListener(this);
        statusDialogBuilder = new AlertDialog.Builder(context);
        initDate();
        
        // When the config value for qsid equals "302", the six-label list is used; otherwise the
        // four-label list.
        if (new HangqingConfigManager(getContext()).getConfig("qsid").equals("302")) {
			// 券商302使用带认购结果的状态列表
			currentStatusTexts = statusTextsWithConfirm;
		}
		else{
			currentStatusTexts = statusTexts;
		}
        
        
        // Initial query with the default seven-day range and statusCode "T"; it is not passed
        // through validateDateRange.
        MiddlewareProxy.request(3488, 20445, getInstanceId(), getRequestStr());
    }

    /**
     * 设置初始日期
     */
    private void initDate() {
        // getInitDate returns yyyyMMdd strings; they are converted so the text views hold
        // yyyy-MM-dd, which parseDate, validateDateRange and getRequestStr all expect.
        String[] initDate = getInitDate();
        String start = initDate[0];
        String end = initDate[1];
        start = convertDateFormat(start);
        end = convertDateFormat(end);
        startDateText.setText(start);
        endDateText.setText(end);
    }

    /**
     * Reads fixed positions of a yyyy-MM-dd text (chars 0-4, 5-7, 8-10) and returns a 1-based
     * month; returns null for empty text or text shorter than 10 chars.
     */
    private int[] parseDate(String text) {
        if (TextUtils.isEmpty(text) == false) {
            text = text.trim();
            if (text.length() >= 10) {
                int year = Integer.parseInt(text.substring(0, 4));
                int month = Integer.parseInt(text.substring(5, 7));
                int day = Integer.parseInt(text.substring(8, 10));
                return new int[] { year, month, day };
            }
        }
        return null;
    }

    private String joinDate(int year, int month, int day) {
        // Month is taken as 0-based: joinDate(year, 0, 5) gives year-01-05.
        return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
    }

    private String convertDateFormat(String date) {
        // Parses yyyyMMdd and rebuilds it through Calendar and joinDate as yyyy-MM-dd; a parse
        // failure yields "", which later makes parseDate return null.
        SimpleDateFormat formatOld = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date tmpDate = null;
        try {
            tmpDate = formatOld.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateFormat = joinDate(year, month, day);// yyyy-MM-dd 格式
        return dateFormat;
    }

    private static String padTwoDigits(int input) {
        // Left-pads values below 10 with a zero: 7 gives "07", 12 gives "12".
        return input >= 10 ? String.valueOf(input) : "0" + String.valueOf(input);
    }

    /**
     * Index 1 opens the picker for the start date and 2 for the end date. The month parsed from
     * the text is made 0-based for DatePickerDialog. If the text cannot be parsed, no dialog is
     * shown.
     */
    private void showDatePicker(int index) {
        DatePickerDialog dialog = null;
        int[] startDate;
        int[] endDate;
        if (index == 1) {
            startDate = parseDate(startDateText.getText().toString());
            if (startDate != null && startDate.length >= 3) {
                dialog = new DatePickerDialog(getContext(), startDateListener, startDate[0],
                        startDate[1] - 1, startDate[2]);
            }
        } else if (index == 2) {
            endDate = parseDate(endDateText.getText().toString());
            if (endDate != null && endDate.length >= 3) {
                dialog = new DatePickerDialog(getContext(), endDateListener, endDate[0],
                        endDate[1] - 1, endDate[2]);
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_date_layout:
            showDatePicker(1);
            break;
        case R.id.end_date_layout:
            showDatePicker(2);
            break;
        case R.id.status_layout:
            // The builder is reused on every click; the single-choice list is reset each time so
            // the current statusIndex is preselected.
            statusDialogBuilder.setTitle("请选择申购状态").setSingleChoiceItems(currentStatusTexts, statusIndex, statusClickListener);
            statusDialogBuilder.show();
            break;
        case R.id.query_button:
            // A query is sent only when the range passes all three checks; otherwise
            // validateDateRange has already shown an alert.
            boolean isValidate = validateDateRange();
            if (isValidate) {
                MiddlewareProxy.request(3488, 20445, getInstanceId(), getRequestStr());
            }
            break;
        default:
            break;
        }
    }

    /** 申购类型选择监听器 */
    private DialogInterface.OnClickListener statusClickListener = new HistoryPurchaseTypeListener(this);

    /**
     * 校验起始日期与结束日期 <br>
     * 1.开始日期不晚于结束日期 <br>
     * 2.开始日期不早于今天-365天 <br>
     * 3.结束日期不超过开始日期+30天 <br>
     * <br>
     * 
     * @return 校验通过返回true
     */
    private boolean validateDateRange() {
        // Checks run in order, and only the first failure shows a dialog. Equal start and end
        // dates pass the first check. An unparsable text returns false with no dialog.
        boolean ret = false;
        String startDateStr = startDateText.getText().toString().trim();
        String endDateStr = endDateText.getText().toString().trim();
        SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date startDate;
        Date endDate;
        try {
            startDate = finalFormat.parse(startDateStr);
            endDate = finalFormat.parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return ret;
        }
        // 日期过滤规则
        if (startDate != null && startDate.compareTo(endDate) > 0) { // 起始日期大于结束日期
            DialogUtil.showDialog(getContext(), getContext().getResources()
                    .getString(R.string.alertdialog_title), getContext().getResources().getString(
                    R.string.history_purchase_startdialog_message));
        } else {
            // 最近一年
            Calendar calendar = Calendar.getInstance();
            // The one-year bound is now minus 365 days at the current time of day, while startDate
            // is parsed at midnight. A start date exactly 365 days back is therefore earlier than
            // the bound and is rejected, so the earliest accepted start is 364 days back.
            calendar.add(Calendar.DAY_OF_MONTH, -365);
            if (startDate.compareTo(new Date(calendar.getTimeInMillis())) < 0) {
                // 起始日期早于一年前
                DialogUtil.showDialog(getContext(), getContext().getResources()
                        .getString(R.string.alertdialog_title), getContext().getResources().getString(
                        R.string.history_purchase_enddialog_message));
            } else {
                // Both dates are at midnight, so an end date 30 days after the start is accepted
                // and one 31 days after is rejected.
                calendar.setTime(startDate);
                calendar.add(Calendar.DAY_OF_MONTH, 30);
                if (new Date(calendar.getTimeInMillis()).compareTo(endDate) < 0) {
                    // 结束日期超过起始日期30天
                    DialogUtil.showDialog(getContext(), getContext().getResources()
                            .getString(R.string.alertdialog_title), getContext().getResources().getString(
                            R.string.history_purchase_withindialog_message));
                } else {
                    ret = true;
                }
            }

        }
        return ret;
    }

    /**
     * @return 起始日期和结束日期
     * @说明 返回8位日期 起始日期在结束日前七天
     */
    private String[] getInitDate() {
        // Index 1 is today and index 0 is seven days earlier, both as yyyyMMdd; Calendar.add
        // handles month and year rollover.
        String[] initRet = new String[2];
        Calendar c = Calendar.getInstance();
        // 简称年月日
        final String MMdyr = Integer.toString(c.get(Calendar.YEAR)) + padTwoDigits(c.get(Calendar.MONTH) + 1) + padTwoDigits(
                c.get(Calendar.DAY_OF_MONTH));
        initRet[1] = MMdyr;
        c.add(Calendar.DAY_OF_MONTH, -7);
        String dyr = Integer.toString(c.get(Calendar.YEAR)) + padTwoDigits(c.get(Calendar.MONTH) + 1) + padTwoDigits(
                c.get(Calendar.DAY_OF_MONTH));
        initRet[0] = dyr;
        return initRet;
    }

    public int OnNotifyProcess(String arg0) {

        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {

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
    public void parseRuntimeParam(EQParam arg0) {

    }

    /**
     * Asks InstanceIdManager for a new id on every request; returns -1 when it throws
     * QueueFullException, and the request is still sent with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void request() {

    }

    /**
     * Removes the dashes so the dates go back to yyyyMMdd before being paired with
     * requestFieldIds; statusCode is sent as it is.
     */
    private String getRequestStr() {
        String start = startDateText.getText().toString().trim();
        String end = endDateText.getText().toString().trim();
        if (start != null) {
            start = start.replaceAll("-", "");
        }
        if (end != null) {
            end = end.replaceAll("-", "");
        }
        String[] value = new String[] {
                start,
                end,
                statusCode
        };
        return RequestParamFactory.create(requestFieldIds, value).build();
    }

    /**
     * Message codes: -1 carries error text from a text reply, 0 means a table with no rows, 1
     * carries the built record list.
     */
    class PurchaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // An error both shows a dialog and switches to the empty hint, which names the
                    // currently selected status label.
                    String error = (String) msg.obj;
                    DialogUtil.showDialog(context, "提示", error);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyHintText.setText(String.format(getResources().getString(R.string.empty_list_hint),getStatusTexts(NewStockHistoryPurchase.this)[statusIndex]));
                    break;
                case 0:
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyHintText.setText(String.format(getResources().getString(R.string.empty_list_hint),getStatusTexts(NewStockHistoryPurchase.this)[statusIndex]));
                    break;
                case 1:
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // The list is replaced only when obj is an ArrayList; otherwise the list view
                    // is made visible with its previous adapter kept.
                    if (msg.obj instanceof ArrayList<?>) {
                        PurchaseAdapter adapter = new PurchaseAdapter((ArrayList<NewStockPurchaseItem>) msg.obj);
                        listView.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    PurchaseHandler handler;

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct response = (StuffTableStruct) message;
            int count = response.getRow();
            if (count == 0) {
                handler.sendEmptyMessage(0);
            } else {
                ArrayList<NewStockPurchaseItem> list = buildRecords(response);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        } else if (message instanceof StuffTextStruct){
            StuffTextStruct res = (StuffTextStruct) message;
            Message msg = new Message();
            msg.what = -1;
            msg.obj = res.getContent();
            handler.sendMessage(msg);
        }

    }

    /**
     * Reads each column by id once, then builds one item per row. Each field takes the column's
     * value at the same row index, or "" when the column is null or has fewer entries than rows,
     * so short columns never throw.
     */
    private ArrayList<NewStockPurchaseItem> buildRecords(StuffTableStruct response) {
        ArrayList<NewStockPurchaseItem> list;
        String[] dates = response.getData(2104);
        String[] statusTexts = response.getData(2103);
        String[] stockCodes = response.getData(2102);
        String[] tickets = response.getData(2127);
        String[] optInfos = response.getData(2135);
        String[] optCount = response.getData(2105);
        String[] purchaseCounts = response.getData(2126);
        String[] optAmount = response.getData(2111);
        String[] rationTexts = response.getData(3421);
        String[] rationValues = response.getData(3422);
        String[] purchaseStatusCodes = response.getData(3420);
        String[] prizeCounts = response.getData(2139);//2139
        String[] prizeAmounts = response.getData(2141);//2141
        String[] deductionPeriods = response.getData(2160);// 2160
        String[] prizeDates = response.getData(2161);// 2161
        String[] paybackDates = response.getData(2199);// 2199
        String[] statusDescs = response.getData(3423);// 3423
        String[] bachList = response.getData(3661);
        String[] isCrts = response.getData(2133);
        String[] confirmMoneys = response.getData(2164);
        String[] paybackType = response.getData(4004);
        list = new ArrayList<NewStockPurchaseItem>();
        for (int i = 0; i < response.getRow(); i++) {
            NewStockPurchaseItem bean = new NewStockPurchaseItem();
            bean.date = dates != null && dates.length > i ? dates[i] : "";
            bean.displayText = rationTexts != null && rationTexts.length > i ? rationTexts[i] : "";
            bean.stockCode = statusTexts != null && statusTexts.length > i ? statusTexts[i] : "";
            bean.stockName = stockCodes != null && stockCodes.length > i ? stockCodes[i] : "";
            bean.purchaseQuantity = purchaseCounts != null && purchaseCounts.length > i ? purchaseCounts[i] : "";
            bean.statusCode = purchaseStatusCodes != null && purchaseStatusCodes.length > i ? purchaseStatusCodes[i] : "";
            bean.price = tickets != null && tickets.length > i ? tickets[i] : "";
            bean.lotNumberCount = optAmount != null && optAmount.length > i ? optAmount[i] : "";
            bean.market = optCount != null && optCount.length > i ? optCount[i] : "";
            bean.lotteryDate = prizeCounts != null && prizeCounts.length > i ? prizeCounts[i] : "";
            bean.winDate = prizeAmounts != null && prizeAmounts.length > i ? prizeAmounts[i] : "";
            bean.remark = paybackDates != null && paybackDates.length > i ? paybackDates[i] : "";
            bean.maxQuantity = deductionPeriods != null && deductionPeriods.length > i ? deductionPeriods[i] : "";
            bean.minQuantity = prizeDates != null && prizeDates.length > i ? prizeDates[i] : "";
            bean.winDetail = rationValues != null && rationValues.length > i ? rationValues[i] : "";
            bean.issuePrice = optInfos != null && optInfos.length > i ? optInfos[i] : "";
            bean.extraDetail = statusDescs != null && statusDescs.length > i ? statusDescs[i]:"";
            bean.secondaryCode = bachList != null && bachList.length > i ? bachList[i]:"";
            bean.fundAmount = isCrts != null && isCrts.length > i ? isCrts[i]:"";
            bean.winQuantity = confirmMoneys != null && confirmMoneys.length > i ? confirmMoneys[i]:"";
            bean.extraField = paybackType != null && paybackType.length > i ? paybackType[i]:"";
            list.add(bean);
        }
        return list;
    }

    /**
     * Turns an 8-character date into yyyy-MM-dd by slicing; a value of any other length, including
     * "", is returned unchanged.
     */
    private String formatStockDate(String date) {
        if (!TextUtils.isEmpty(date) && date.length() == 8) {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }

    /**
     * 按日期分组显示申购记录
     */
   
    public class PurchaseAdapter extends BaseAdapter {
        /**
         * The TreeMap is used only to look up each date's records; display order comes from keys,
         * which keeps the dates in the order they first appear in the reply.
         */
        TreeMap<String, ArrayList<NewStockPurchaseItem>> group;

        List<String> keys;
        ArrayList<NewStockPurchaseItem> records;

        public PurchaseAdapter(ArrayList<NewStockPurchaseItem> list) {
            records = list;
            groupRecords();
        }

        /**
         * Counts date groups, not records; each list row holds every record for one date.
         */
        @Override
        public int getCount() {
            return keys != null ? keys.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            ViewHolder holder;
            if (converView == null) {
                converView = LayoutInflater.from(context).inflate(R.layout.stock_history_purchase_item,
                        parent, false);
                holder = new ViewHolder();
                holder.groupTitle = (TextView) converView.findViewById(R.id.date_text);
                holder.rowsContainer = (LinearLayout) converView.findViewById(R.id.rows_container);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }
            // The title uses the raw group key through formatStockDate, so records with an empty
            // date form one group with an empty title.
            holder.groupTitle.setText(formatStockDate(keys.get(position)));
            fillRecordRows(holder.rowsContainer, group.get(keys.get(position)));
            return converView;
        }

        /**
         * Builds a new map and key list from records; a null or empty list leaves both empty, so
         * getCount returns 0.
         */
        private void groupRecords() {
            group = new TreeMap<String, ArrayList<NewStockPurchaseItem>>();
            keys = new ArrayList<String>();
            if (records != null && records.size() > 0) {
                for (NewStockPurchaseItem item : records) {
                    if (group.containsKey(item.date) == false) {
                        group.put(item.date, new ArrayList<NewStockPurchaseItem>());
                        keys.add(item.date);
                    }
                    group.get(item.date).add(item);
                }

            }

        }

        /**
         * Clears the container first because a recycled convertView still holds the previous
         * group's rows, then inflates one inner row per record on every bind.
         */
        private void fillRecordRows(LinearLayout container, List<NewStockPurchaseItem> records) {
            container.removeAllViews();
            for (NewStockPurchaseItem item : records) {
                View view = LayoutInflater.from(container.getContext()).inflate(
                        R.layout.stock_history_purchase_item_inner, null);
                TextView name = (TextView) view.findViewById(R.id.name_text);
                TextView code = (TextView) view.findViewById(R.id.code_text);
                TextView count = (TextView) view.findViewById(R.id.count_text);
                TextView amount = (TextView) view.findViewById(R.id.amount_text);
                TextView status = (TextView) view.findViewById(R.id.status_text);
                name.setText(item.stockCode);
                code.setText(item.stockName);
                amount.setText(item.purchaseQuantity + "股");
                count.setText(item.price);
                status.setText(item.displayText);
                // Colour comes from statusCode: "-1" is blue, "0" is black, and any other value,
                // including "", is red.
                if ("-1".equals(item.statusCode)) {
                    status.setTextColor(getResources().getColor(R.color.blue));
                } else if ("0".equals(item.statusCode)) {
                    status.setTextColor(getResources().getColor(R.color.black));
                } else {
                    status.setTextColor(getResources().getColor(R.color.red));
                }
                view.setOnClickListener(new HistoryPurchaseQueryClickListener(this, item));
                container.addView(view);
            }
        }
    }

    /**
     * Caches the group title and row container on each recycled convertView so getView skips
     * findViewById after the first inflate.
     */
    static class ViewHolder {
        TextView groupTitle;
        LinearLayout rowsContainer;
    }
}
