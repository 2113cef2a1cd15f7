/*
 * Shows a table of stock rows in a ListView and can keep it updated through a second realtime
 * request. request() or requestByRefresh() ask MiddlewareProxy for page 2605 with the current
 * frameId. receive() turns a StuffTableStruct into StockRow objects and hands them to
 * StockListUpdateTask on the handler; a StuffTextStruct becomes an alert dialog. When the realtime
 * flag is on and frameId is 1808, parseTableData sends the joined stock codes through
 * RealtimeDataReceiver, whose replies update copies of the rows and sum three totals for
 * OnSzChangeListener. Row clicks notify OnStockSelectListener subscribers, toggle a per-row
 * function bar, or open frame 2604, and they share adapter items, selectedPosition, inTransaction
 * and the realtime flags.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.android.weituo.view.ChiCangFunctionButton;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.ZhideSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import unnamed.InstanceIdManager;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAlertTask;
import unnamed.StockListDialogClickListener;
import unnamed.StockListDialogDismissListener;
import unnamed.StockListForcedAlertTask;
import unnamed.StockListInnerAdapterTask;
import unnamed.StockListUpdateTask;
import unnamed.SzChangeData;

/**
 * 委托界面：持仓列表
 *
 */
public class WeiTuoChicangStockList extends RelativeLayout implements AdapterView.OnItemClickListener, Component, NetWorkClinet {
    /**
     * Built when the view is constructed and bound to that thread's looper; receive callbacks post
     * their row updates through it instead of touching the adapter directly.
     */
    private Handler handler = new Handler();

    /** 展示的数据集合 */
    private static final int[] columnIds = { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2108 };

    /**
     * Parsed in initViews from the string resource button_transaction_chedan; Integer.parseInt
     * throws NumberFormatException if that string is not a plain integer.
     */
    private int configuredColumnId = 0;

    /**
     * When true, item clicks go to the stock-select listeners, and text replies other than id 3000
     * raise no alert.
     */
    private boolean inTransaction = false;
    
    /** 闻交所权限值 */
    private int wenjiaosuoValue;

    private LinearLayout headerLayout;

    private TextView headerText1;

    private TextView headerText2;

    private TextView headerText3;

    private TextView headerText4;

    private ListView listView;

    private WindowManager windowManager = null;
    /** 设备信息 */
    private DisplayMetrics displayMetrics = null;

    /** 默认持仓 */
    private int frameId = 1808;
    
    /**
     * Set to true at the end of every receive call, even when parsing threw or the message was
     * text; after that, text replies other than id 3000 no longer raise an alert.
     */
    private boolean receiveDataSuccess;

    /** 供外部任务类获取列表适配器 */
    public static ChiCangAdapter getAdapter(WeiTuoChicangStockList list) {
        // Returns null after onRemove, so task classes that call this must expect a null adapter.
        return list.adapter;
    }

    /** 供外部任务类弹出提示框 */
    public static void showAlertDialog(WeiTuoChicangStockList list, String titleString, String message) {
        // Delegates to the private method so code outside this class can raise the same OK dialog
        // with the same listeners.
        list.showAlertDialog(titleString, message);
    }

    /**
     * No constructor builds child views; initViews looks them up in onFinishInflate, so this view
     * has to be inflated from a layout that has the header and list ids.
     */
    public WeiTuoChicangStockList(Context context) {
        super(context);
    }

    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    public WeiTuoChicangStockList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Created once in initViews and reused if initViews runs again; onRemove sets it to null,
     * after which getModel returns null and clicks and realtime updates do nothing.
     */
    private ChiCangAdapter adapter = null;

    /**
     * 持仓item点击监听
     *
     */
    public interface OnStockSelectListener {
        /**
         * 处理股票选择
         *
         * @param stockInfo
         */
        public void notifySelectStock(EQBasicStockInfo stockInfo);
    }

    /**
     * Null until the first addItemClickStockSelectListner call creates it.
     */
    private ArrayList<OnStockSelectListener> stockSelectListeners;

    @Override
    protected void onFinishInflate() {
        // Children are looked up before super.onFinishInflate, and inflation of the children is
        // already complete at this point, so findViewById finds them.
        initViews();

        super.onFinishInflate();
    }
    
    /**
     * 判断是否操作列表项
     * 
     */
    private int selectedPosition = -1;
    
    /**
     * Looks up the header and list views, attaches the adapter, reads the realtime flag, and sets
     * slot 9 of the static column array; the realtime receiver created here is used by
     * parseTableData, so this must run before any table reply with rows arrives.
     */
    private void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.layout_chicang_stock_header);
        
        headerText1 = (TextView) findViewById(R.id.text_chicang_stock_header1);
        headerText2 = (TextView) findViewById(R.id.text_chicang_stock_header2);
        headerText3 = (TextView) findViewById(R.id.text_chicang_stock_header3);
        headerText4 = (TextView) findViewById(R.id.text_chicang_stock_header4);
        listView = (ListView) findViewById(R.id.adapter_chicang_list_view);

        // Keeps an existing adapter so a second call does not drop the rows already shown.
        if (adapter == null) {
            adapter = new ChiCangAdapter();
        }
        // A layout without the list id still inflates; the adapter then exists but is never shown.
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // Fills displayMetrics with the default display's metrics through the application-level
        // WindowManager.
        displayMetrics = new DisplayMetrics();
        getContext();
        windowManager =
                (WindowManager) getContext().getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Without this receiver, parseTableData would fail on its first table reply while realtime
        // refresh is on.
        realtimeReceiver = new RealtimeDataReceiver();
        
        // Only the exact value 10000 turns realtime refresh on; the default 0 or any other value
        // leaves it off.
        if (MiddlewareProxy.getFunctionManager().getInt(
                "chicang_page_realtime_refresh", 0) == 10000) {
            realtimeRefreshEnabled = true;
        } else {
            realtimeRefreshEnabled = false;
        }
            

        // Slot 9 of columnIds takes this value, replacing 2108. StockRow stores slot 9 only for
        // 2108 or 2171, so with "2171" getValue(columnIds[9]) returns values[9]; with any other
        // number the cell is dropped in the switch default and getValue returns null.
        String columnIdString = getResources().getString(R.string.button_transaction_chedan);
        configuredColumnId = Integer.parseInt(columnIdString);
        columnIds[9] = configuredColumnId;

    }

    /**
     * Must run after initViews, since it dereferences the header and list fields without null
     * checks.
     */
    public void initTheme() {
    	
		wenjiaosuoValue = MiddlewareProxy.getFunctionManager().getInt(
				"wenjiaosuo", 10000);
		
		// With the default 10000 the layout's own header text stays; only a configured value of 0
		// replaces it.
		if(wenjiaosuoValue == 0 ){
			headerText3.setText("持仓/可卖");
		}
		
        int stockListTitleColor = ThemeManager.getColor(getContext(), R.color.rtf_text_color);
        headerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_grid_bg));
        headerText1.setTextColor(stockListTitleColor);
        headerText2.setTextColor(stockListTitleColor);
        headerText3.setTextColor(stockListTitleColor);
        headerText4.setTextColor(stockListTitleColor);

        // The three divider lines and the list divider all use list_divide_color so the table
        // reads as one grid.
        findViewById(R.id.scale_line_0).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.scale_line_1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.scale_line_2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.convertible_bond_selector_bg));

    }

    /**
     * Falls back to -1 when the id queue is full; callers still send their request with that id.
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
    public void receive(StuffBaseStruct message) {
        try {
            if (message instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) message;
                if (columnIds != null && columnIds.length > 0) {
                    parseTableData(struct);
                }
            } else if (message instanceof StuffTextStruct) {
                StuffTextStruct response = (StuffTextStruct) message;
                String title = response.getCaption();
                String content = response.getContent();
                int id = response.getId();
                // Id 3000 swaps the server caption and content for two fixed string resources.
                if (id == 3000) {
                    title = getResources().getString(2131168468);
                    content = getResources().getString(2131168922);
                }
                // Id 3000 always raises the forced alert. Other text raises the normal alert only
                // outside a transaction and before any earlier reply has been received.
                if (id == 3000) {
                    post(new StockListForcedAlertTask(this, title, content));
                } else if (!inTransaction && !receiveDataSuccess) {
                    post(new StockListAlertTask(this, title, content));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the try even when parsing threw, so a failed first reply still counts as
        // received.
        receiveDataSuccess = true;
    }

    /**
     * 解析持仓表格数据，并在开启实时刷新时请求行情数据
     */
    private void parseTableData(StuffTableStruct struct) {
        // For each row, every column id reads values[row] from its column. A column missing from
        // the reply leaves the cell null with color -1, and a null cell becomes "". Each column
        // must have at least rowCount entries; a shorter one throws, and receive swallows the
        // exception.
        ArrayList<StockRow> rows = new ArrayList<>();
        int rowCount = struct.getRow();
        StringBuffer stockList = new StringBuffer();
        for (int row = 0; row < rowCount; row++) {
            StockRow stockRow = new StockRow();
            for (int column = 0; column < columnIds.length; column++) {
                String[] values = struct.getData(columnIds[column]);
                int[] colors = struct.getDataColor(columnIds[column]);
                String value = null;
                int color = -1;
                if (values != null && values.length > 0) {
                    value = values[row];
                    if (value == null) {
                        value = "";
                    }
                }
                if (colors != null && colors.length > 0) {
                    color = colors[row];
                }
                stockRow.setValueAndColor(columnIds[column], value, color);
            }
            // Builds the code list from column 2102 (slot 8), each code followed by "|". Two rows
            // with codes A and B give "A|B|".
            stockList.append(stockRow.getValue(2102)).append("|");
            rows.add(stockRow);
        }
        // An empty table posts nothing, so the list keeps its previous rows.
        if (rowCount > 0) {
            handler.post(new StockListUpdateTask(this, rows));
            // Realtime only follows the default frame 1808. For two rows A and B the body is
            // "stocklist=A|B|\r\nrowcount=2". Clearing realtimeStopped lets the receiver accept
            // replies again after requestByRefresh set it.
            if (frameId == 1808 && this.realtimeRefreshEnabled) {
                realtimeReceiver.requestBody = "stocklist=" + stockList.toString() + "\r\nrowcount=" + rowCount;
                realtimeReceiver.request();
                realtimeStopped = false;
            }
        }
    }

    /**
     * A second network client with its own instance ids, so realtime replies arrive in its receive
     * and not in the outer one.
     */
    public class RealtimeDataReceiver implements NetWorkClinet {

        /**
         * Shadows the outer columnIds inside this class; calculateSzTotals reads indexes 1, 2 and
         * 9 of this array from each realtime reply.
         */
        public final int[] columnIds = { 55, 4, 10, 34818, 34821, 49, 34386, 19, 6, 34338 };

        /**
         * Empty until parseTableData sets it; while empty, request() sends nothing.
         */
        public String requestBody = "";

        /** The list this receiver belongs to. */
        public final WeiTuoChicangStockList owner = WeiTuoChicangStockList.this;

        RealtimeDataReceiver() {
        }

        @Override
        public void request() {
            // Allocates a fresh id for each call, registers the body with
            // justAddRequestToBufferForRealdata, then sends the same request for page 2250, frame
            // 1307. If the id queue is full, the exception is printed and nothing is sent.
            if (!"".equals(requestBody)) {
                try {
                    int instanceId = InstanceIdManager.allocateInstanceId(this);
                    MiddlewareProxy.justAddRequestToBufferForRealdata(
                            2250, 1307, instanceId, requestBody);
                    MiddlewareProxy.request(2250,
                            1307, instanceId, requestBody, false,
                            false);

                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void receive(StuffBaseStruct message) {
            // Drops non-table messages and any reply that arrives while realtimeStopped is true.
            if (message instanceof StuffTableStruct && !realtimeStopped) {
                StuffTableStruct dataInfo = (StuffTableStruct) message;
                if (dataInfo.getRow() > 0) {
                    // A null result, from an exception or a missing adapter, posts nothing, so the
                    // list keeps its last rows.
                    ArrayList<StockRow> rows = calculateSzTotals(dataInfo);
                    if (rows != null) {
                        handler.post(new StockListInnerAdapterTask(this, rows));

                    }
                }
            }
        }

        /**
         * Copies the adapter's current list with ArrayList.clone; the StockRow objects are shared,
         * so anything updateChicangRow changes on a row also shows in the current list. Reply row
         * i is paired with list row i, and only pairs whose codes match are counted. Any
         * exception, such as a reply with fewer rows than the list, returns null and skips the
         * listener.
         */
        private ArrayList<StockRow> calculateSzTotals(StuffTableStruct dataInfo) {
            ArrayList<StockRow> rows = null;
           
            double shangHaiTotal = 0D;
            double shenZhenTotal = 0D;
            double zhongXaoTotal = 0D;
            
            if ( dataInfo.getRow() > 0 ) {
            	String[] stockCodes = 
                    dataInfo.getData(columnIds[1]);
           
            	String[] keliupiaoshuArray = dataInfo.getData(
            			columnIds[2]);

            	String[] marketids = dataInfo.getData(
            			columnIds[9]);
           
            
            try {
            	if (getModel() == null) {
            		return null;
            	}
            	rows = (ArrayList<StockRow>) ((ArrayList<StockRow>) getModel()).clone();
            
            	for (int i = 0,len = rows.size(); i < len; i++ ) {
            		String code = stockCodes[i];
            		StockRow row = rows.get(i);
            		if (code.equals(row.getValue(2102))) {
      
            			// Market "18" adds to shenZhenTotal and "34" adds to zhongXaoTotal; any
            			// other market adds to shangHaiTotal unless the code starts with "519".
            			// Example: X in market 18 returns 10.5 and Y in market 17 returns 4,
            			// giving totals 4, 10.5 and 0.
            			if(marketids[i].equals("18")) {
            				shenZhenTotal += WeiTuoCalculateUtil.updateChicangRow(row, keliupiaoshuArray[i]);
            			} else if (marketids[i].equals("34")) {
            				zhongXaoTotal += WeiTuoCalculateUtil.updateChicangRow(row, keliupiaoshuArray[i]);
            			} else if ( !code.startsWith("519") ) {
            				shangHaiTotal += WeiTuoCalculateUtil.updateChicangRow(row, keliupiaoshuArray[i]);
            			}
            		}
            	}
            } catch (Exception e) {
            	return null;
            }
            
            // Notified only when the reply had rows and every row was processed without an
            // exception; the totals start at zero for each reply.
            if(szListener != null) {
            	szListener.notifySzChange(new SzChangeData(shangHaiTotal,
	        			shenZhenTotal, zhongXaoTotal));
            }
            }

            return rows;
        }

    }

    /**
     * Holds the list that task classes set through setItems and rebinds recycled row views. It is
     * also the click target for each row's function button.
     */
    public class ChiCangAdapter extends BaseAdapter implements ChiCangFunctionButton.FunctionClickListener {
        private List<StockRow> items;

        private ChiCangAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing before the first
            // table reply.
            int count = 0;

            if (items != null) {
                if (items.size() > 0) {
                    count = items.size();
                }

            }

            return count;
        }

        @Override
        public Object getItem(int index) {

            // Returns null for a null list or an index past the end instead of throwing.
            StockRow item =
                    items == null || items.size() <= 0 || items.size() <= index ? null : items
                            .get(index);

            return item;
        }

        @Override
        public long getItemId(int index) {

            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;

            if (items != null && items.size() >= 1 && items.size() > position) {

                // The function-button listener is attached only when a row view is first inflated;
                // recycled views keep it.
                if (convertView == null) {

                    convertView =
                            LayoutInflater
                                    .from(getContext())
                                    .inflate(
                                            com.evtanix.plat.android.ZhideSecurity.R.layout.page_weituo_chicang_stock_list_row0,
                                            null);

                    ChiCangFunctionButton functionButton =
                            (ChiCangFunctionButton) convertView
                                    .findViewById(R.id.id_function_button);
                    if (functionButton != null) {
                        functionButton.setOnChicangFunctionClickListener(this);
                    }
                }

                view = convertView;

                StockRow row = items.get(position);
                // Fills the texts before the row null check; fillRowViews itself skips a null row.
                fillRowViews(convertView, row);

                if (row != null) {

                    convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector));
                    ChiCangFunctionButton functionButton =
                            (ChiCangFunctionButton) convertView
                                    .findViewById(R.id.id_function_button);
                    View middleLine = convertView.findViewById(R.id.id_middle_line);
                    middleLine.setBackgroundColor(ThemeManager.getColor(getContext(),
                            R.color.list_divide_color));
                    // Set on every bind because a recycled view may have held another position.
                    functionButton.setPosition(position);

                    // 如果是跳转型的功能
                    if (MiddlewareProxy.getFunctionManager().getInt("is_chichang_goto_type", 0) == 10000) {
                        // Only the row at selectedPosition shows its function bar and scrolls into
                        // view; every other bound row hides a bar that was left visible.
                        if (selectedPosition == position) {
                            functionButton.setVisibility(View.VISIBLE);
                            middleLine.setVisibility(View.VISIBLE);
                            listView.smoothScrollToPosition(position);
                            functionButton.initTheme();
                        } else {
                            if (functionButton.getVisibility() == View.VISIBLE) {
                                functionButton.setVisibility(View.GONE);
                                middleLine.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
            return view;
        }

        public void setItems(List<StockRow> items) {
            this.items = items;
        }

        public List<StockRow> getItems() {
            return this.items;
        }

        @Override
        public void onFunctionClick(int position, int functionId) {
            // Position comes from the button, so a row that vanished since binding yields null and
            // the click is ignored.
            StockRow stockRow = (StockRow) getItem(position);
            if (stockRow == null) {
                return;
            }
            // Code, name and market key come from slots 0, 8 and 9 of the outer columnIds, the
            // same slots onItemClick reads. Rows without a code or name are ignored.
            String stockCode = stockRow.getValue(columnIds[0]);
            String stockName = stockRow.getValue(columnIds[8]);
            String stockKey = stockRow.getValue(columnIds[9]);
            if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockName)) {
                return;
            }
            // Cleared before acting; no rebind is requested here, so the bar closes on the next
            // getView.
            selectedPosition = -1;
            switch (functionId) {
                // Function 0 opens frame 2682 and function 1 opens frame 2604 through
                // sendOrderAction. Function 2 opens frame 2205 with a market id looked up from
                // name and code. Any other id does nothing.
                case 0:
                    sendOrderAction(2682, stockCode, stockName, stockKey);

                    break;
                case 1:
                    sendOrderAction(2604, stockCode, stockName, stockKey);
                    break;

                case 2:
                    String marketID = MiddlewareProxy.getStockMarket(stockName, stockCode);

                    EQGotoUnknownFrameAction action =
                            new EQGotoUnknownFrameAction(1, 2205, (byte) 1, marketID);
                    action.setAddToStackDirect(true);
                    EQGotoParam actionParam =
                            new EQGotoParam(
                                    1, new EQBasicStockInfo(stockCode, stockName));
                    actionParam.setUsedForAll();
                    action.setParam(actionParam);
                    MiddlewareProxy.executorAction(action);

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Appends a colon to the title, so "Error" shows as "Error:". The OK button and dismissal are
     * handled by the two helper listener classes.
     */
    private void showAlertDialog(String titleString, String message) {
        String queding = getResources().getString(R.string.button_ok);
        AlertDialog dialog =
                new AlertDialog.Builder(getContext()).setTitle(titleString + ":").setMessage(
                        message).setPositiveButton(queding, new StockListDialogClickListener(this))
                        .create();
        dialog.setOnDismissListener(new StockListDialogDismissListener(this));
        dialog.show();

    }

    private RealtimeDataReceiver realtimeReceiver;

    /**
     * True between requestByRefresh and the next parseTableData that starts realtime;
     * RealtimeDataReceiver ignores replies while it is true.
     */
    private boolean realtimeStopped;

    /**
     * Set only in initViews from the chicang_page_realtime_refresh flag.
     */
    private boolean realtimeRefreshEnabled;

    @Override
    public void request() {
        // 实时刷新模式下，数据由实时行情请求驱动
        if (frameId != 1808 || !realtimeRefreshEnabled) {
            // In realtime mode for frame 1808 this call fetches nothing; the table then comes from
            // requestByRefresh, for example through menu 6813 in parseRuntimeParam.
            requestByRefresh();
        }
    }

    /**
     * Sends an empty body for the given page and tab with this view's instance id.
     */
    public void request(int pageId, int tabId) {
        MiddlewareProxy.request(pageId, tabId, getInstanceId(), "");
    }

    public void requestByRefresh() {
        // Stops the 2250 stream and marks it stopped, so realtime replies for the old code list
        // are dropped until the new table is parsed and realtime restarts.
        if (frameId == 1808 && realtimeRefreshEnabled) {
            MiddlewareProxy.requestStopRealTimeData(2250);
            realtimeStopped = true;
        }
        MiddlewareProxy.request(2605,
                frameId, getInstanceId(), "");
    }
    
    /**
     * Unlike requestByRefresh, this leaves the realtime stream running and only swaps the page id;
     * frameId stays as set.
     */
    public void requestByRefreshByFrameid(int pageid) {
        MiddlewareProxy.request(pageid, frameId, getInstanceId(), "");
    }
    
    public void changeToXinYongChicangList() {
        // Later requests use frame 2010. With frameId no longer 1808, realtime is never started
        // and request() always goes through requestByRefresh.
        frameId = 2010; 
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A NullPointerException from a child's layout is printed and the layout pass ends there
        // without rethrowing.
        try {
            super.onLayout(changed, l, t, r, b);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any exception while measuring is printed and swallowed rather than passed to the parent.
        try {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // A child that throws while measuring is logged and skipped so the remaining children can
        // still be measured.
        try {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Stops the 2250 stream but leaves realtimeStopped unchanged; in this class only
        // parseTableData sends a new realtime request.
        MiddlewareProxy.requestStopRealTimeData(2250);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Releases this view's instance id, then detaches the adapter so the list empties;
        // getModel returns null from here on.
        InstanceIdManager.releaseInstanceId(this);
        adapter = null;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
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
        // Type 30 carries an EQMenuEventInfo; only menu 6813 triggers a refresh and other types or
        // menus are ignored.
        int type = param.getValueType();

        if (type == 30) {
            int mId = ((EQMenuEventInfo) param.getValue()).getMenuId();
            switch (mId) {
            case 6813:
                this.requestByRefresh();
                break;
            default:
                break;
            }
        }
    }
    
    
    public void setInTransaction(boolean inTransaction) {
        this.inTransaction = inTransaction;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Clicks past the end of the model, or with no model, are ignored.
        List<StockRow> items = getModel();
        String stockcode;
        String stockname;
        String stockcodeRongJuan;
        if (items != null && items.size() > 0) {
            if (position < items.size()) {
                StockRow row = items.get(position);
                stockcode = row.getValue(columnIds[0]);
                stockname = row.getValue(columnIds[8]);
                stockcodeRongJuan = row.getValue(columnIds[9]);

                // In a transaction, each listener gets an EQBasicStockInfo with slot 9 as its
                // market, in the order the listeners were added.
                if(inTransaction) {
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockcode, stockname);
                    stockInfo.mMarket = stockcodeRongJuan;
                    if(stockSelectListeners != null && stockSelectListeners.size() > 0) {
                        for(OnStockSelectListener listener : stockSelectListeners) {
                            listener.notifySelectStock(stockInfo);
                        }
                    }
                } else if (MiddlewareProxy.getFunctionManager().getInt(
                        "is_chichang_goto_type", 0) == 10000) {
                    // In goto mode a click toggles the function bar: click 2 selects 2, clicking 2
                    // again clears it to -1, and clicking 5 then moves it to 5.
                    // notifyDataSetChanged rebinds the rows so getView shows or hides each bar.
                    if (this.selectedPosition == position) {
                        this.selectedPosition = -1;
                    } else {
                        this.selectedPosition = position;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Without transaction or goto mode, a click opens frame 2604 directly.
                    sendOrderAction(2604, stockcode, stockname,
                            stockcodeRongJuan);
                }
            }
        }
        
    }
    
    private void sendOrderAction(int frameId, String stockCode, String stockName, String stockKey) {
        // Both branches pass an EQTechStockInfo with the market key under param type 21. The first
        // navigates straight to frameId; the second opens a charge frame and carries the target
        // frame inside the param via setPageNavi.
        if (HexinUtils.isSdkUserForIceCream()) {
            EQGotoFrameAction request =
                    new EQGotoPageNaviAction(0,
                            WeituoNewUtil.getPageNaviId(), frameId);
            EQTechStockInfo params2 =
                    new EQTechStockInfo(stockCode, stockName);
            params2.mMarket = stockKey;
            request.setParam(new EQGotoParam(
                    21, params2));
            MiddlewareProxy.executorAction(request);
        } else {

            EQGotoChargeFrameAction packetWithInt =
                    new EQGotoChargeFrameAction(1, WeituoNewUtil
                            .getPageNaviId(), (byte) 1, 0);
            EQTechStockInfo params2 =
                    new EQTechStockInfo(stockCode, stockName);
            params2.mMarket = stockKey;
            // 带有股号股名的请求参数
            params2.setPageNavi(WeituoNewUtil.getPageNaviId(), frameId);
            packetWithInt
                    .setParam(new EQGotoParam(21, params2));
            MiddlewareProxy.executorAction(packetWithInt);
        }
    }
    
    private List<StockRow> getModel() {
        // The adapter's list is the only row store; null both before setItems and after onRemove.
        return adapter == null ? null : adapter.getItems();
    }

    /**
     * 将一行数据填充到列表项的各个文本框中
     */
    private void fillRowViews(View view, StockRow row) {
        // count is columnIds.length - 1, so index 9 is never shown, and index 8 (column 2102) has
        // no case and leaves textView null. Only the first eight columns reach the row view. Their
        // getColor results are never null, because slots 0 to 8 are mapped, so the unboxing below
        // is safe.
        if (columnIds != null && columnIds.length > 0 && row != null) {
            int count = columnIds.length - 1;
            for (int index = 0; index < count; index++) {
                TextView textView = null;
                switch (index) {
                    case 0:
                        textView = (TextView) view.findViewById(2131563846);
                        break;
                    case 1:
                        textView = (TextView) view.findViewById(2131559522);
                        break;
                    case 2:
                        textView = (TextView) view.findViewById(2131559523);
                        break;
                    case 3:
                        textView = (TextView) view.findViewById(2131559524);
                        break;
                    case 4:
                        textView = (TextView) view.findViewById(2131559526);
                        break;
                    case 5:
                        textView = (TextView) view.findViewById(2131563847);
                        break;
                    case 6:
                        textView = (TextView) view.findViewById(2131563848);
                        break;
                    case 7:
                        textView = (TextView) view.findViewById(2131563849);
                        break;
                    default:
                        break;
                }
                String value = row.getValue(columnIds[index]);
                if (value == null) {
                    value = "";
                }
                int color = row.getColor(columnIds[index]);
                if (textView != null) {
                    textView.setText(value);
                    textView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
                }
            }
        }
    }
    
    /**
     * Stores one table row in two parallel arrays sized by columnIds.length, where slot i holds
     * the value and color of columnIds[i].
     */
    public class StockRow {
        private String[] values = null;

        private int[] colors = null;
        
        public String volume;
        public String price;
        public String code;
        public String name;
        /** The last price, market value, profit and profit ratio before WeiTuoCalculateUtil.updateChicangRow recomputes them. */
        public String xianjia;
        public String shizhi;
        public String yingkui;
        public String yingkuibi;

        public StockRow() {
            values = new String[columnIds.length];
            colors = new int[columnIds.length];
        }
        
        /**
         * Like setValueAndColor but without a case for 2108 or 2171, so slot 9 cannot be written
         * through this method.
         */
        public void setValue(int columnId, String value) {

            switch (columnId) {
            case 2103:
                values[0] = value;
                break;
            case 2125:
                values[1] = value;
                break;
            case 2147:
                values[2] = value;
                break;
            case 3616:
                values[3] = value;
                break;
            default:
                break;
            case 2117:
                values[4] = value;
                break;
            case 2121:
                values[5] = value;
                break;
            case 2122:
                values[6] = value;
                break;
            case 2124:
                values[7] = value;
                break;
            case 2102:
                values[8] = value;
                break;
            }

        }

        /**
         * Gives slots 0 to 8 the same theme color; slot 9 keeps whatever color it had.
         */
        public void applyThemeColor(int resthemecolor) {
            int themeColor = ThemeManager.getColor(getContext(), resthemecolor);
            colors[0] = themeColor;
            colors[1] = themeColor;
            colors[2] = themeColor;
            colors[3] = themeColor;
            colors[4] = themeColor;
            colors[5] = themeColor;
            colors[6] = themeColor;
            colors[7] = themeColor;
            colors[8] = themeColor;
        }

        /**
         * Slot 9 accepts either 2108 or 2171, the two ids that slot 9 of columnIds can hold once
         * initViews has run. Unknown ids fall to the default case and are dropped.
         */
        public void setValueAndColor(int columnId, String value, int color) {

            switch (columnId) {
            case 2103:
                values[0] = value;
                colors[0] = color;
                break;
            case 2125:
                values[1] = value;
                colors[1] = color;
                break;
            case 2147:
                values[2] = value;
                colors[2] = color;
                break;
            case 3616:
                values[3] = value;
                colors[3] = color;
                break;
            default:
                break;
            case 2117:
                values[4] = value;
                colors[4] = color;
                break;
            case 2121:
                values[5] = value;
                colors[5] = color;
                break;
            case 2122:
                values[6] = value;
                colors[6] = color;
                break;
            case 2124:
                values[7] = value;
                colors[7] = color;
                break;
            case 2102:
                values[8] = value;
                colors[8] = color;
                break;
            case 2108:
            case 2171:
                values[9] = value;
                colors[9] = color;
                break;
            }
        }

        /**
         * 
         * 获取某一列的值
         * 
         * @param columnId 列号
         * @return null | 该列对应的单元格值
         */
        public String getValue(int columnId) {
            String value = null;
            switch (columnId) {
            case 2103:
                value = values[0];
                break;
            case 2125:
                value = values[1];
                break;
            case 2147:
                value = values[2];
                break;
            case 3616:
                value = values[3];
                break;
            case 2117:
                value = values[4];
                break;
            case 2121:
                value = values[5];
                break;
            case 2122:
                value = values[6];
                break;
            case 2124:
                value = values[7];
                break;
            case 2102:
                value = values[8];
                break;
            case 2108:
            case 2171:
                value = values[9];
                break;
            }
            return value;
        }

        /**
         * 
         * 获取某一列的颜色值
         * 
         * @param columnId 列号
         * @return null | 该列对应的单元格颜色值
         */
        public Integer getColor(int columnId) {
            Integer color = null;
            switch (columnId) {
            case 2103:
                color = colors[0];
                break;
            case 2125:
                color = colors[1];
                break;
            case 2147:
                color = colors[2];
                break;
            case 3616:
                color = colors[3];
                break;
            case 2117:
                color = colors[4];
                break;
            case 2121:
                color = colors[5];
                break;
            case 2122:
                color = colors[6];
                break;
            case 2124:
                color = colors[7];
                break;
            case 2102:
                color = colors[8];
                break;
            }
            return color;
        }

    }
    
    /**
     * Duplicates are not checked, so a listener added twice is notified twice per click.
     */
    public void addItemClickStockSelectListner(OnStockSelectListener listener) {
        if(stockSelectListeners == null) {
            stockSelectListeners = new ArrayList<OnStockSelectListener>();
        }
        
        stockSelectListeners.add(listener);
    }
    
    /**
     * ArrayList.remove drops only the first matching entry; removing before any add does nothing.
     */
    public void removeItemClickStockSelectListner(OnStockSelectListener listener) {
        if(stockSelectListeners != null) {
            stockSelectListeners.remove(listener);
        }
    }
    
    /**
     * A single listener; each setSzListener call replaces the last one, and null turns the totals
     * callback off.
     */
    private OnSzChangeListener szListener;
    
    public void setSzListener(OnSzChangeListener szListener) {
		this.szListener = szListener;
	}
    
    /**
     * 持仓汇总数据变化时通知上级容器
     * 
     *
     */
     public interface OnSzChangeListener {
    	 /**
    	  * Called on the thread that delivers realtime replies, before the matching row update is
    	  * posted to the handler.
    	  */
    	 public void notifySzChange(SzChangeData szData);
     }
    
}
