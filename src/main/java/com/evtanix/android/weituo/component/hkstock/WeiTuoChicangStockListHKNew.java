/*
 * Shows a list of stock holdings. It sends a table request through MiddlewareProxy, turns each
 * returned table row into a StockListItem holding the ten fields listed in IDS, and shows those
 * items in a ListView through the inner adapter. receive handles two kinds of reply. A table reply
 * replaces the list, and the swap is posted through mHandler. A text reply either opens an alert
 * or sets the list's empty-view text, also through a posted Runnable. Tapping a row does one of
 * two things. In transaction mode it passes the stock to the registered listeners; otherwise it
 * runs a goto-frame action with the stock's name, code and market. init runs from onFinishInflate
 * and must come before initTheme, because initTheme uses the views that init finds without
 * checking them for null. onRemove takes the view out of QueueManagement and drops the adapter.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日持仓第二版，不带tabwidget
 */
public class WeiTuoChicangStockListHKNew extends RelativeLayout implements Component, NetWorkClinet,
        AdapterView.OnItemClickListener {
    /**
     * Set in initTheme from the "wenjiaosuo" property, with 10000 as the default. Only the value 0
     * changes anything: it relabels the holdings column header.
     */
    private int wjstype;
    /**
     * Field ids to read from each table row, in display order. The position of each id is the
     * index held in the constants stockname to stockMarket (0 to 9). StockListItem stores each id
     * at that same index, for example 3616 is IDS[3] and is stored in slot 3. Reordering this
     * array means updating the switches in StockListItem and setItemData as well.
     */
    private final static int[] IDS = { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2167 };

    private LinearLayout titleBarLayout;

    private ListView stockListView;

    private MyAdapter adapter;

    /**
     * Each of these constants is an index into IDS. For example, IDS[stoceKode] is 2102 and
     * IDS[stockMarket] is 2167.
     */
    private final static int stockname = 0;

    private final static int shizhi = 1;

    private final static int yingkui = 2;

    private final static int yingkuibi = 3;

    private final static int chicang = 4;

    private final static int keyong = 5;

    private final static int chenben = 6;

    private final static int xianjia = 7;

    private final static int stoceKode = 8;

    private final static int stockMarket = 9;

    /**
     * A text reply with this id opens an alert with local strings instead of being shown as the
     * empty-list text.
     */
    private static final int TEXTID = 3000;

    private static final int DIALOGID_1 = 1;

    /**
     * Both market codes are compared with the IDS[stockMarket] value in setItemData to choose the
     * badge image for the row.
     */
    private static final String GGT_MARKET_CODE = "8";

    private static final String SGT_MARKET_CODE = "9";

    private TextView shizhiView;

    private TextView yingkuiView;

    private TextView chicangandcanuseView;

    private TextView chengbenandnewpriceView;

    private TextView mEmptyTextView;

    // adapter获取数据时用此方法返回的mode;
    private List<StockListItem> getModel() {
        // Returns null once onRemove has cleared the adapter, so callers must check for null.
        if (adapter == null) {
            return null;
        }
        return adapter.getDatas();
    }

    public WeiTuoChicangStockListHKNew(Context context) {
        super(context);
    }

    public WeiTuoChicangStockListHKNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangStockListHKNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isReceiveDataSuccess() {
        // Becomes true after the first call to receive of any kind, even if handling that reply
        // threw.
        return receiveDataSuccess;
    }

    @Override
    protected void onFinishInflate() {
        // The children have already been inflated when this runs, so init can find them by id
        // before the superclass callback.
        init();
        super.onFinishInflate();
    }

    private void init() {
        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);

        shizhiView = (TextView) findViewById(R.id.shizhi);

        yingkuiView = (TextView) findViewById(R.id.yingkui);

        chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);

        chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);

        stockListView = (ListView) findViewById(R.id.stockcodelist);

        mEmptyTextView = (TextView) findViewById(R.id.empty_textview);

        // The guard means a repeated init keeps the existing adapter and the data it holds.
        if (adapter == null) {
            adapter = new MyAdapter();
        }

        if (stockListView != null) {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }
        // Fills mDm with the metrics of the default display, taken from the application context's
        // WindowManager.
        mDm = new DisplayMetrics();
        mWm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(mDm);

    }

    public void initTheme() {
        // Depends on init having run, because every view below is used without a null check.
        wjstype = MiddlewareProxy.getFunctionManager().getProperty("wenjiaosuo", 10000);
        if (wjstype == 0) {
            chicangandcanuseView.setText("持仓/可卖");
        }

        HangqingConfigManager configManager = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
                .getActivity());
        // The qsid setting changes the layout. With "166" or "331" the profit header is
        // relabelled, and with "166" setItemData also hides the ratio column in each row.
        String curQsId = configManager.getConfig("qsid");
        if ("166".equals(curQsId) || "331".equals(curQsId)) {
            yingkuiView.setText("参考盈亏");
        }
        int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        titleBarLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));

        shizhiView.setTextColor(textColor);
        yingkuiView.setTextColor(textColor);
        chicangandcanuseView.setTextColor(textColor);
        chengbenandnewpriceView.setTextColor(textColor);

        findViewById(androidx.media.R.id.line1).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));

        stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.list_divide_color)));

        // Height is in pixels: a one-pixel divider in the theme's divide color.
        stockListView.setDividerHeight(1);

        stockListView.setSelector(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.list_item_pressed_bg));

        mEmptyTextView.setTextColor(textColor);

    }

    @Override
    public int OnNotifyProcess(String sNotify) {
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

    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * @return 向QueueManagement获取一个id 如果id获取失败则使用-1作为资源释放标识
     */
    private int getInstanceId() {
        // Stays -1 when the queue is full, and that -1 is passed unchanged to the request calls.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException fullException) {
            fullException.printStackTrace();
        }
        return instanceId;
    }

    private boolean receiveDataSuccess;

    @Override
    public void receive(StuffBaseStruct structBase) {
        String caption = "";
        String content = "";
        try {
            // A table reply fills the list. A text reply is either an alert or the empty-list
            // message. Other reply types only set receiveDataSuccess.
            if (structBase instanceof StuffTableStruct) {
                StuffTableStruct mStruct = (StuffTableStruct) structBase;
                if (IDS != null && IDS.length > 0) {
                    analysisRecivedData(mStruct);
                }
            }
            else if (structBase instanceof StuffTextStruct) {
                StuffTextStruct mTextStruct = (StuffTextStruct) structBase;
                caption = mTextStruct.getCaption();
                content = mTextStruct.getContent();

                int textid = mTextStruct.getId();

                // For TEXTID the server's caption and content are replaced with local strings.
                // Other text ids keep the server's content.
                if (textid == TEXTID) {
                    caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
                    content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
                }
                if (textid == TEXTID) {
                    final String captionMedium = caption;
                    final String contentMedium = content;
                    // Posted to the view's message queue so that the dialog is built on the UI
                    // thread, whichever thread calls receive.
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(captionMedium, contentMedium);
                        }
                    });
                }
                else {
                    // The empty-list message is shown only when not in transaction mode and before
                    // any earlier reply. Once receiveDataSuccess is true, later text replies of
                    // this kind are ignored.
                    if (!isInTransaction && !receiveDataSuccess) {
                        final String empty = content;
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                mEmptyTextView.setText(empty);
                                // Setting the empty view makes the ListView show mEmptyTextView in
                                // place of the rows while the adapter count is 0.
                                stockListView.setEmptyView(mEmptyTextView);
                            }
                        });
                    }

                }
            }
        }
        catch (Exception e) {

            // Any exception thrown while parsing is logged and swallowed, and the list keeps its
            // previous contents.
            e.printStackTrace();

        }
        // Set after the try block, so a reply that failed still counts as received.
        receiveDataSuccess = true;

    }

    private void analysisRecivedData(StuffTableStruct stuffStableStruct) {
        // Builds a new list of row times IDS.length values. Each column array is assumed to have
        // at least row entries. A shorter array throws, and receive catches and logs it.
        final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();

        int row = stuffStableStruct.getRow();
        for (int index = 0; index < row; index++) {
            StockListItem item = new StockListItem();
            for (int jindex = 0; jindex < IDS.length; jindex++) {
                String[] value = stuffStableStruct.getData(IDS[jindex]);
                int[] colorValue = stuffStableStruct.getDataColor(IDS[jindex]);
                String valueStr = null;
                int colorStr = -1;
                // A column absent from the reply, as a null or empty array, leaves the value null.
                // A null element inside a present column becomes "", so null and "" mean different
                // things here.
                if (value != null && value.length > 0) {
                    valueStr = value[index];
                    if (valueStr == null) {
                        valueStr = "";
                    }
                }
                // Without a color array the color stays -1, and that -1 later goes to
                // HexinUtils.getTransformedColor.
                if (colorValue != null && colorValue.length > 0) {
                    colorStr = colorValue[index];
                }

                item.setValue(IDS[jindex], valueStr, colorStr);

            }
            datas.add(item);

        }

        // The list is replaced for every table, so an empty table clears it. For example, row 3
        // replaces the list with 3 items of 10 values each.
        if (row >= 0) {
            // The new list is swapped in on mHandler's thread together with notifyDataSetChanged,
            // so the adapter count and the ListView stay in step. The adapter check covers
            // onRemove clearing it before this Runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }

    }

    private void showAlert(String caption, String message) {
        // A one-button dialog. Its ok button is looked up in the dialog and given a listener that
        // only dismisses it.
        final Dialog tipDialog = DialogFactory.getOneBtnDialog(
                getContext(),
                caption,
                message,
                getResources().getString(com.evtanix.plat.android.R.string.label_ok_key));
        View btn = tipDialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();

    }

    @Override
    public void unlock() {

    }

    @Override
    public void lock() {

    }

    /**
     * 请求数据
     */
    @Override
    public void request() {
        // Puts the request into MiddlewareProxy's buffer. requestByRefresh sends the same frame
        // id, page id and parameter string through MiddlewareProxy.request instead.
        MiddlewareProxy.addRequestToBuffer(3183, 1808, getInstanceId(), "ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
    }

    /**
     * 请求数据（刷新）
     */
    public void requestByRefresh() {
        // Called from parseRuntimeParam for menu id 6813, and available to callers that want a
        // direct refresh.
        MiddlewareProxy.request(3183, 1808, getInstanceId(), "ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
    }

    /**
     * 请求数据（刷新）
     * */
    public void requestByRefreshByFrameid(int frameId) {
        // Same as requestByRefresh, except that the caller supplies the frame id in place of 3183.
        MiddlewareProxy.request(frameId, 1808, getInstanceId(), "ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onRemove() {
        // Unregisters this view from QueueManagement. setAdapter(null) then detaches the ListView,
        // so getModel returns null and pending posted updates skip setData.
        QueueManagement.remove(this);
        adapter = null;
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
        }
    }

    /**
     * 解析运行时所需要的参数
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only type-30 params are read, and their value is cast to EQMenuEventInfo. Only menu id
        // 6813 triggers a refresh, and every other param is ignored.
        if (param.getValueType() == 30) {
            EQMenuEventInfo menu = (EQMenuEventInfo) param.getValue();
            int menudid = menu.getMenuId();
            if (menudid == 6813) {
                requestByRefresh();
            }
        }
    }

    /**
     * Switches the row-click behaviour to notifying listeners, and stops text replies from setting
     * the empty-list message.
     */
    private boolean isInTransaction = false;

    public void setInTransaction(boolean isInTransaction) {
        this.isInTransaction = isInTransaction;
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds a list that setData replaces as a whole. Both getCount and getItem treat a null or
     * empty list as having no rows.
     */
    private class MyAdapter extends BaseAdapter {
        private List<StockListItem> datas;

        @Override
        public int getCount() {
            if (datas != null && datas.size() > 0) {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (datas != null && datas.size() > 0 && datas.size() > position) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (datas != null && datas.size() > 0 && datas.size() > position) {
                View view = convertView;
                // A recycled row is reused as it is. setItemData rewrites all eight text fields,
                // so values from an earlier stock are overwritten.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(
                            com.evtanix.plat.android.R.layout.view_chicang_hkstock_list_item, null);
                }
                StockListItem item = datas.get(position);
                setItemData(view, item);

                return view;

            }
            else {
                return null;
            }

        }

        public void setData(List<StockListItem> dataList) {

            datas = dataList;

        }

        public List<StockListItem> getDatas() {
            return datas;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        List<StockListItem> deleg = getModel();
        // The position is checked against the current list, because that list can be swapped by a
        // posted update.
        if (deleg != null && deleg.size() > 0 && positon < deleg.size()) {

            StockListItem item = deleg.get(positon);
            String stockName = item.getDataValue(IDS[stockname]);
            String stockCode = item.getDataValue(IDS[stoceKode]);
            String marketType = item.getDataValue(IDS[stockMarket]);
            // In transaction mode the selected stock goes to every registered listener in the
            // order they were added, and no navigation happens.
            if (isInTransaction) {
                EQBasicStockInfo termialInfo = new EQBasicStockInfo(stockName, stockCode, marketType);
                if (listners != null && listners.size() > 0) {

                    for (ItemClickStockSelectListner listner : listners) {
                        listner.notifySelectStock(termialInfo);
                    }

                }

            }
            else {
                int jumpFrameId = 3180;
                // HexinUtils.isSdkUserForIceCream decides between a page-navigation action and a
                // charge-frame action. Both carry the stock in an EQGotoParam of type 21 along
                // with the 3180 and 3182 page pair.
                if (HexinUtils.isSdkUserForIceCream()) {
                    EQGotoFrameAction localEQGotoFrameAction = new EQGotoPageNaviAction(0, 3180, 3182);
                    EQTechStockInfo techinfo = new EQTechStockInfo(stockName, stockCode, marketType);
                    localEQGotoFrameAction.setParam(new EQGotoParam(21, techinfo));
                    MiddlewareProxy.executorAction(localEQGotoFrameAction);
                }
                else {
                    EQGotoChargeFrameAction localEQGotoChargeFrameAction = new EQGotoChargeFrameAction(1, jumpFrameId,
                            (byte) 1, 0);
                    EQTechStockInfo techinfo = new EQTechStockInfo(stockName, stockCode, marketType);
                    // The charge-frame action carries the page pair inside the stock info, whereas
                    // EQGotoPageNaviAction takes it in its constructor.
                    techinfo.setPageNavi(3180, 3182);
                    localEQGotoChargeFrameAction.setParam(new EQGotoParam(21, techinfo));
                    MiddlewareProxy.executorAction(localEQGotoChargeFrameAction);
                }
            }

        }
    }

    // 处理数据
    private void setItemData(View itemView, StockListItem item) {
        // Loops over the IDS positions. Indices 0 to 7 go to text views result0 to result7. Index
        // 8, the code, has no view here, so txt stays null and nothing is shown. Index 9 only sets
        // the market badge image.
        if (IDS != null && IDS.length > 0 && item != null) {
            int dataLength = IDS.length;
            for (int index = 0; index < dataLength; index++) {
                TextView txt = null;
                String value = "";
                switch (index) {// 注意这里的index是id数组的顺序，不要弄错，不然不起作用

                    case stockname:// 名称
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result0);
                        break;
                    case shizhi:// 市值
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result1);
                        break;
                    case yingkui:// 盈亏
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result2);
                        break;
                    case yingkuibi:// 盈亏比

                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result3);
                        // The config is read again for each row. When qsid is "166" the ratio view
                        // is hidden, but its text is still set further down.
                        String curQsId = (new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
                                .getActivity())).getConfig("qsid");
                        if ("166".equals(curQsId)) {
                            txt.setVisibility(View.GONE);
                        }
                        break;
                    case chicang:// 持仓
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result4);
                        break;
                    case keyong:// 可用
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result5);
                        break;
                    case chenben:// 成本价
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result6);
                        break;
                    case xianjia:// 现价
                        txt = (TextView) itemView.findViewById(com.evtanix.plat.android.R.id.result7);

                        break;
                    case stockMarket:

                        ImageView mImageView = (ImageView) itemView.findViewById(com.evtanix.plat.android.R.id.tv_ggt_market);
                        String vvalue = item.getDataValue(IDS[index]);
                        if (vvalue == null) {
                            vvalue = "";
                        }
                        if (index == stockMarket) {
                            // For example, a market value of "8" shows ic_hgt_vertical and "9"
                            // shows ic_sgt_vertical. Any other value leaves the image as it was.
                            if (GGT_MARKET_CODE.equals(vvalue)) {
                                mImageView.setImageResource(com.evtanix.plat.android.R.drawable.ic_hgt_vertical);
                            }
                            else if (SGT_MARKET_CODE.equals(vvalue)) {

                                mImageView.setImageResource(com.evtanix.plat.android.R.drawable.ic_sgt_vertical);
                            }

                        }
                        break;
                    default:
                        break;
                }
                // The value is read again for every index. A missing value is shown as an empty
                // string.
                String vvalue = item.getDataValue(IDS[index]);

                if (vvalue == null) {
                    vvalue = "";
                }

                // All ten ids in IDS are known to getColorValue, so the Integer it returns is
                // never null here.
                int color = item.getColorValue(IDS[index]);

                if (txt != null) {
                    txt.setText(vvalue);
                    txt.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
                }

            }
        }
    }

    /**
     * The list is created on the first add. Adding the same listener twice means it is notified
     * twice, and each remove drops one entry.
     */
    public void addItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if (listners == null) {
            listners = new ArrayList<ItemClickStockSelectListner>();
        }
        listners.add(listner);

    }

    public void removeItemClickStockSelectListner(ItemClickStockSelectListner listner) {

        if (listners != null) {
            listners.remove(listner);

        }

    }

    private class StockListItem {
        /**
         * Both arrays have IDS.length slots. A slot stays null, or 0 for colors, until setValue
         * fills it for that id.
         */
        private String[] valueList = null;

        private int[] colorList = null;

        public StockListItem() {
            valueList = new String[IDS.length];
            colorList = new int[IDS.length];
        }

        public void setValue(int id, String value, int colorvalue) {
            // Maps each id to its position in IDS, for example 2102 to slot 8. Ids not in the
            // switch are silently ignored.
            switch (id) {
                case 2167:
                    valueList[9] = value;
                    colorList[9] = colorvalue;
                    break;
                case 2125:
                    valueList[1] = value;
                    colorList[1] = colorvalue;
                    break;
                case 2147:
                    valueList[2] = value;
                    colorList[2] = colorvalue;
                    break;
                case 2117:
                    valueList[4] = value;
                    colorList[4] = colorvalue;
                    break;
                case 2122:
                    valueList[6] = value;
                    colorList[6] = colorvalue;
                    break;
                case 3616:
                    valueList[3] = value;
                    colorList[3] = colorvalue;
                    break;
                case 2103:
                    valueList[0] = value;
                    colorList[0] = colorvalue;
                    break;
                case 2102:
                    valueList[8] = value;
                    colorList[8] = colorvalue;
                    break;

                case 2121:
                    valueList[5] = value;
                    colorList[5] = colorvalue;
                    break;

                case 2124:
                    valueList[7] = value;
                    colorList[7] = colorvalue;
                    break;

                default:
                    break;
            }

        }

        public String getDataValue(int id) {

            // Returns null for an id that is not listed, and also for a listed id whose column was
            // missing from the reply.
            switch (id) {
                case 2167:
                    return valueList[9];

                case 2125:
                    return valueList[1];

                case 2147:
                    return valueList[2];

                case 2117:
                    return valueList[4];

                case 2122:
                    return valueList[6];

                case 3616:
                    return valueList[3];

                case 2103:
                    return valueList[0];

                case 2102:
                    return valueList[8];

                case 2121:
                    return valueList[5];

                case 2124:

                    return valueList[7];

                default:
                    break;

            }

            return null;

        }

        public Integer getColorValue(int id) {

            // Uses the same id-to-slot mapping as getDataValue. For an id that is not listed it
            // returns null, not a color.
            switch (id) {
                case 2167:
                    return colorList[9];

                case 2125:
                    return colorList[1];

                case 2147:
                    return colorList[2];

                case 2117:
                    return colorList[4];

                case 2122:
                    return colorList[6];

                case 3616:
                    return colorList[3];

                case 2103:
                    return colorList[0];

                case 2102:
                    return colorList[8];

                case 2121:
                    return colorList[5];

                case 2124:
                    return colorList[7];

                default:
                    break;

            }

            return null;

        }
    }

    /**
     * Stays null until addItemClickStockSelectListner is first called. onItemClick checks for that
     * before notifying.
     */
    private ArrayList<ItemClickStockSelectListner> listners;

    private WindowManager mWm = null;

    private DisplayMetrics mDm = null;

    /**
     * Called from onItemClick in transaction mode with the row's name, code and market value.
     */
    public interface ItemClickStockSelectListner {

        public void notifySelectStock(EQBasicStockInfo basicInfo);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {   
            // A NullPointerException from the superclass layout is logged and not rethrown, so the
            // remaining children may be left unpositioned.
            super.onLayout(changed, left, top, right, bottom);
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Any exception from measuring is logged and swallowed, so the measured size is whatever
        // the superclass managed to set.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Failures while measuring a child are logged, so one broken child does not stop the
        // measurement of the others.
        try {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }   
}
