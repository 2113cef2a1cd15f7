/*
 * Shows a user's past new-stock subscription records for a chosen date range and status, and lists
 * the rows that come back. onPageFinishInflate binds the views and click handling and fills the
 * dates with today and the day seven days earlier. The date labels open DatePickerDialogs, the
 * status label opens a single-choice dialog, and the query button checks the range before sending
 * a request. receive turns a table reply into NewStockPurchaseItem objects and posts them to
 * PurchaseHistoryHandler, which switches between the list and the empty layout. Static accessors
 * let the separate listener classes read the date and status views and set statusCode and
 * checkedIndex.
 */
package com.evtanix.android.weituo.xgsgthree;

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
import java.util.Locale;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.HistoryPurchaseStartDateListener;
import unnamed.HistoryPurchaseEndDateListener;
import unnamed.HistoryPurchaseTypeListener;
import unnamed.HistoryPurchaseItemClickListener;
import unnamed.NewStockPurchaseItem;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import com.evtanix.util.DialogUtil;

/**
 * onPageFinishInflate must run before any click, request() or receive, because those use the views
 * and the handler it assigns. The remaining Component callbacks are empty.
 */
public class NewStockHistoryPurchaseThree extends RelativeLayout implements View.OnClickListener,Component,NetWorkClinet{

    
    private View startDateView, endDateView, statusView;
    
    private TextView startDateText, endDateText, statusText;
    
    private ListView resultList;
    
    private LinearLayout emptyLayout;
    
    //查询按钮
    private Button queryButton;
    
    private Context context;
    
    private DatePickerDialog.OnDateSetListener startDateListener, endDateListener;
    
    private AlertDialog.Builder statusDialog;
    
    /**
     * checkedIndex indexes this array, and the status dialog lists these labels.
     */
    private static final String[] statusLabels = new String[]{"申购成功","中签成功"};
    /**
     * Lines up index by index with the three values getRequestStr builds: start date, end date and
     * status code.
     */
    private static final int[] requestIds = new int[]{36633,36634,3630};
    /**
     * Sent as the third request value. It starts at 2, and inside this class only setStatusCode
     * changes it.
     */
    private int statusCode = 2;
    /**
     * The preselected row of the status dialog; it starts on the first label.
     */
    private int checkedIndex = 0;
    private DialogInterface.OnClickListener statusClickListener = new HistoryPurchaseTypeListener(this);
    
    private PurchaseHistoryHandler resultHandler;
    
    // Accessors used by the listener classes
    public static int setStatusCode(NewStockHistoryPurchaseThree page, int statusCode) {
        page.statusCode = statusCode;
        return statusCode;
    }
    
    public static TextView getStartDateText(NewStockHistoryPurchaseThree page) {
        return page.startDateText;
    }
    
    /**
     * Exposes the private formatDate, whose month argument is zero-based as in Calendar and
     * DatePickerDialog.
     */
    public static String formatDate(NewStockHistoryPurchaseThree page, int year, int month, int date) {
        return page.formatDate(year, month, date);
    }
    
    public static String[] getStatusLabels() {
        return statusLabels;
    }
    
    public static int setCheckedIndex(NewStockHistoryPurchaseThree page, int checkedIndex) {
        page.checkedIndex = checkedIndex;
        return checkedIndex;
    }
    
    public static TextView getEndDateText(NewStockHistoryPurchaseThree page) {
        return page.endDateText;
    }
    
    public static TextView getStatusText(NewStockHistoryPurchaseThree page) {
        return page.statusText;
    }
    
    class PurchaseHistoryHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            
            // what 0 (no rows) and what -1 (text reply) both hide the list and show emptyLayout.
            // what 1 shows the list and installs a new adapter when obj is an ArrayList.
            switch (msg.what) {
            
            case 0:
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            
            case 1:
                resultList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                Object obj = msg.obj;
                // If obj is not an ArrayList, the list is shown with whatever adapter it already
                // had.
                if (obj instanceof ArrayList) {
                    HistoryListAdapter adapter = new HistoryListAdapter((ArrayList<NewStockPurchaseItem>)obj);
                    resultList.setAdapter(adapter);
                }
                break;
                
            case -1:
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }
        }
        
    }
    
    /**
     * Kept in each row's tag so recycled rows reuse their child views without looking them up
     * again.
     */
    static class ViewHolder{
        TextView nameText;
        TextView codeText;
        TextView quantityText;
        TextView priceText;
        TextView timeText;
        TextView statusText;
        View rowView;
    }
    
    public class HistoryListAdapter extends BaseAdapter{
        
        public ArrayList<NewStockPurchaseItem> items;

        public HistoryListAdapter(ArrayList<NewStockPurchaseItem> items){
            this.items = items;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list shows nothing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView;
            if(convertView == null){
                // Inflated against parent without attaching, so the list's layout params apply to
                // the row.
                rowView = LayoutInflater.from(context).inflate(R.layout.view_mark_history_list_item_normal, parent,false);
                holder = new ViewHolder();
                holder.nameText = (TextView) rowView.findViewById(R.id.mark_list_history_name);
                holder.codeText = (TextView) rowView.findViewById(R.id.mark_list_history_code);
                holder.quantityText = (TextView) rowView.findViewById(R.id.mark_list_history_quantity);
                holder.priceText = (TextView) rowView.findViewById(R.id.mark_list_history_price);
                holder.timeText = (TextView) rowView.findViewById(R.id.mark_list_history_time);
                holder.statusText = (TextView) rowView.findViewById(R.id.newstock_manage_operate_status);
                holder.rowView = rowView.findViewById(R.id.newstock_manage_operate_status_label);
                rowView.setTag(holder);
            }else{
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            
            holder.nameText.setText(items.get(position).stockName);
            holder.codeText.setText(items.get(position).stockCode);
            holder.quantityText.setText(items.get(position).purchaseQuantity);
            holder.timeText.setText(items.get(position).date);
            holder.priceText.setText(items.get(position).price);
            holder.statusText.setText(items.get(position).displayText);
            // Status codes "0" and "-1" use new_stock_color2. Every other code, including the
            // empty code left by a short column, uses new_stock_color1.
            if("0".equals(items.get(position).statusCode) || "-1".equals(items.get(position).statusCode)){
                holder.statusText.setTextColor(getResources().getColor(R.color.new_stock_color2));
            }else{
                holder.statusText.setTextColor(getResources().getColor(R.color.new_stock_color1));
            }
            // A new listener is set on every bind, so a recycled row always holds the position it
            // currently shows.
            rowView.setOnClickListener(new HistoryPurchaseItemClickListener(this,position));
            return rowView;
        }
        
    }
    
    public NewStockHistoryPurchaseThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public NewStockHistoryPurchaseThree(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void onPageFinishInflate() {
        startDateText = (TextView) findViewById(R.id.newstock_manage_start_date);
        endDateText = (TextView) findViewById(R.id.newstock_manage_end_date);
        statusText = (TextView) findViewById(R.id.newstock_manage_operate_status);
       
        emptyLayout = (LinearLayout) findViewById(R.id.empty_view_container);
        queryButton = (Button) findViewById(R.id.newstock_manage_query_button);
        startDateView = findViewById(R.id.newstock_manage_start_date_label);
        endDateView = findViewById(R.id.newstock_manage_end_date_label);
        statusView = findViewById(R.id.newstock_manage_operate_status_label);
        
        queryButton.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        
        resultList = (ListView) findViewById(R.id.mark_list_history);
        resultHandler = new PurchaseHistoryHandler();
        
        startDateListener = new HistoryPurchaseStartDateListener(this);
        endDateListener = new HistoryPurchaseEndDateListener(this);
        statusDialog = new AlertDialog.Builder(context);
        // Runs last because it writes into startDateText and endDateText, which are found above.
        initDefaultDates();
    }

    /**
     * 日期选择
     * @param type 1设置开始日期，2设置结束日期
     */
    private void showDatePicker(int type){
        DatePickerDialog dialog = null;
        // A type other than 1 or 2, or date text shorter than 10 characters (parseDate returns
        // null), leaves dialog null, and nothing is shown.
        if(type == 1){
            int[] arr = parseDate(startDateText.getText().toString());
            if(arr != null && arr.length >= 3){
                // parseDate gives a one-based month, but DatePickerDialog takes a zero-based one,
                // hence the - 1; a text month of 03 opens on month index 2.
                dialog = new DatePickerDialog(getContext(), startDateListener, arr[0], arr[1] - 1, arr[2]);
            }
            
        }else if(type == 2){
            int[] arr = parseDate(endDateText.getText().toString());
            if(arr != null && arr.length >= 3){
                dialog = new DatePickerDialog(getContext(), endDateListener, arr[0], arr[1] - 1, arr[2]);
            }
        }
        
        if(dialog != null){
            dialog.show();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        //点击开始日期
        case R.id.newstock_manage_start_date_label:
            showDatePicker(1);
            break;
            
        //点击结束日期
        case R.id.newstock_manage_end_date_label:
            showDatePicker(2);
            break;
        
        //点击操作类型
        case R.id.newstock_manage_operate_status_label:
            // The builder is reused. Each tap resets the title and the items with the current
            // checkedIndex, and show() creates a new dialog from it.
            statusDialog.setTitle("请选择申购状态").setSingleChoiceItems(statusLabels, checkedIndex, statusClickListener);
            statusDialog.show();
            break;
        
        //点击查询按钮
        case R.id.newstock_manage_query_button:
            // A range that does not parse, or a start after the end, stops here with an error
            // dialog and no request.
            if(!isDateRangeValid()){
                DialogUtil.showDialog(context, "错误", "查询开始日期晚于结束日期");
                return;
            }
            // request() sends this same request but skips the range check.
            MiddlewareProxy.request(3055, 20445, getInstanceId(), getRequestStr());
            break;
            
        default:
            break;
        }
    }
    
    
    /**
     * Both texts must parse as yyyy-MM-dd; a ParseException returns false. compareTo returns 1
     * only when start is after end, so equal dates pass. A start one day after the end returns
     * false, and the same day on both returns true.
     */
    private boolean isDateRangeValid(){
        
        
        String start = startDateText.getText().toString().trim();
        String end = endDateText.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        Date startDate,endDate;
        try {
            startDate = sdf.parse(start);
            endDate = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if(startDate == null || startDate.compareTo(endDate) >= 1){
            return false;
        }
        
        return true;
    }
    
    /**
     * Reads fixed positions of a yyyy-MM-dd text: characters 0-3 as year, 5-6 as month and 8-9 as
     * day. Text shorter than 10 characters returns null. Non-digits in those positions throw
     * NumberFormatException.
     */
    private int[] parseDate(String source){
        if(!TextUtils.isEmpty(source)){
            source = source.trim();
            if(source.length() >= 10){
                return new int[]{Integer.parseInt(source.substring(0, 4)),Integer.parseInt(source.substring(5, 7)),Integer.parseInt(source.substring(8, 10))};
            }
        }
        return null;
    }
    
    /**
     * 用来格式化日期
     * 
     * @param year
     * @param month
     * @param date
     * 
     * @return yyyy-MM-dd
     */
    private String formatDate(int year, int month, int date) {
        
    	// The month arrives zero-based and is shifted by one here, so formatDate(y, 0, 5) gives
    	// y-01-05.
    	return year + "-" + padTwoDigits(month + 1) + "-"
    	+ padTwoDigits(date);
    }
    
    /**
     * 转换为申购数据需要的文本格式
     * @param source
     * @return yyyy-MM-dd
     */
    private String toDisplayDate(String source){
    	// Parses yyyyMMdd text and rebuilds it through Calendar, whose zero-based MONTH formatDate
    	// shifts back. Text that does not parse gives an empty string.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    	Date date;
		try {
			date = sdf.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
    	Calendar c = Calendar.getInstance();
    	c.setTime(date);
        return formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
    
    /**
     * 小于10的数字前面加0
     * 
     * @param day
     * @return String
     */
    private static String padTwoDigits(int day) {
        
        // For example, 7 gives "07" and 12 gives "12".
        return day >= 10 ? String.valueOf(day) : "0" + String.valueOf(day);
    }
    
    /**
     * 初始化设置查询区间的时间 开始时间：根据当前日期向前推7天的日期 ；结束时间：当前日期
     */
    private void initDefaultDates() {
        // getInitDate builds yyyyMMdd strings, and toDisplayDate turns them into the yyyy-MM-dd
        // form that parseDate and isDateRangeValid read back.
        String[] arr = getInitDate();
        String start = toDisplayDate(arr[0]);
        String end = toDisplayDate(arr[1]);
        
        startDateText.setText(start);
        endDateText.setText(end);
    }
    
    @Override
    public void request() {
        
        MiddlewareProxy.request(3055, 20445, getInstanceId(), getRequestStr());
    }
    
    /**
     * 获取instanceId
     * @return instanceId
     */
    private int getInstanceId(){
        // Returns -1 when InstanceIdManager throws QueueFullException; both callers pass the
        // result straight to MiddlewareProxy.request.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    /**
     * 获取默认日期
     * @return
     */
    private String[] getInitDate(){
        String[] initDate = new String[2];
        Calendar c = Calendar.getInstance();
        // The end date is read before the calendar moves.
        String endDate = Integer.toString(c.get(Calendar.YEAR))
                + padTwoDigits(c.get(Calendar.MONTH)+1) + padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        
        // Calendar.add rolls back across month and year boundaries, so the start is always exactly
        // seven days before the end.
        c.add(Calendar.DAY_OF_MONTH, -7);
        String startDate = Integer.toString(c.get(Calendar.YEAR))
                + padTwoDigits(c.get(Calendar.MONTH)+1) + padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        initDate[0] = startDate;
        initDate[1] = endDate;
        
        return initDate;
    }
    
    /**
     * 获取查询申购历史数据的请求参数 
     * @return
     */
    private String getRequestStr() {
        String startDate = startDateText.getText().toString().trim();
        String endDate = endDateText.getText().toString().trim();
        String type = String.valueOf(statusCode);
        
        if (startDate != null) {
            // Removes the dashes to turn the displayed yyyy-MM-dd back into yyyyMMdd before
            // sending.
            startDate = startDate.replaceAll("-", "");
        }
        if (endDate != null) {
            endDate = endDate.replaceAll("-", "");
        }
        
        String[] msgdata = new String[]{startDate,endDate,type};
        return RequestParamFactory.create(requestIds, msgdata)
                .build();
    }
    
    @Override
    public void receive(StuffBaseStruct message) {
        // A table with zero rows posts what 0 and builds no list; otherwise the built list goes
        // out in what 1. A StuffTextStruct posts what -1 with its content. Any other struct type
        // is ignored. Posting lets the handler's thread update the views.
        if(message instanceof StuffTableStruct){
            StuffTableStruct table = (StuffTableStruct) message;
            if(table.getRow() == 0){
                resultHandler.sendEmptyMessage(0);
                return;
            }
            ArrayList<NewStockPurchaseItem> list = buildStockList(table);
            Message msg1 = new Message();
            msg1.what = 1;
            msg1.obj = list;
            resultHandler.sendMessage(msg1);
        }else if(message instanceof StuffTextStruct){
            StuffTextStruct response = (StuffTextStruct) message;
            Message msg = new Message();
            msg.what = -1;
            msg.obj = response.getContent();
            resultHandler.sendMessage(msg);
        }
    }
    
    /**
     * Fetches each column once by numeric id. A missing column, or one shorter than getRow(),
     * fills that field with an empty string instead of failing, so every row yields an item.
     */
    private ArrayList<NewStockPurchaseItem> buildStockList(StuffTableStruct table){
        String[] codes = table.getData(2103);
        String[] names = table.getData(2104);
        String[] quantities = table.getData(2102);
        String[] prices = table.getData(2127);
        String[] times = table.getData(2126);
        String[] statuses = table.getData(3421);
        String[] statusCodes = table.getData(3420);
        String[] indexes = table.getData(2111);
        String[] serialIds = table.getData(2105);
        
        ArrayList<NewStockPurchaseItem> list = new ArrayList<NewStockPurchaseItem>();
        for(int i = 0 ;i < table.getRow();i ++){
            NewStockPurchaseItem item = new NewStockPurchaseItem();
            item.stockName = names != null && names.length > i ? names[i] : "";
            item.displayText = statuses != null && statuses.length > i ? statuses[i] : "";
            item.stockCode = codes != null && codes.length > i ? codes[i] : "";
            item.purchaseQuantity = quantities != null && quantities.length > i ? quantities[i] : "";
            item.date = times != null && times.length > i ? times[i] : "";
            item.statusCode = statusCodes != null && statusCodes.length > i ? statusCodes[i] : "";
            item.price = prices != null && prices.length > i ? prices[i] : "";
            item.lotNumberCount = indexes != null && indexes.length > i ? indexes[i] : "";
            item.market = serialIds != null && serialIds.length > i ? serialIds[i] : "";
            list.add(item);
        }
        
        return list;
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

}
