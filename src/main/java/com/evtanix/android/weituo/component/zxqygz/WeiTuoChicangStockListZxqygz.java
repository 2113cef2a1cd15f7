/*
 * Shows a holdings list under a themed title bar and routes row taps. The request methods send
 * page 21788 through MiddlewareProxy under this view's queue id. receive either turns a table
 * reply into StockListItem rows, which are posted to the UI thread and into MyAdapter, or shows a
 * text reply as an alert. StockListItem stores each row in slots ordered like IDS, and setItemData
 * and onItemClick read those slots back. A tap notifies the registered listeners when
 * setInTransaction(true) was called, and otherwise opens frame 3180 with the row's stock info.
 */
package com.evtanix.android.weituo.component.zxqygz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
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
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class WeiTuoChicangStockListZxqygz extends RelativeLayout
        implements
        Component,
        NetWorkClinet,
        AdapterView.OnItemClickListener {

    /**
     * Page id sent by every request method; the frame id is 3301 unless requestByRefreshByFrameid
     * supplies one.
     */
    private static final int PAGEID_CHICANG = 21788;
    /**
     * Column ids read from each table reply, in slot order: the id at index i is stored in
     * StockListItem slot i, so reordering this array also requires changing the switch cases in
     * StockListItem. The first eight are shown in cells result0 to result7, and the last is read
     * only when a row is tapped.
     */
    private static final int[] IDS = {2103, 2125, 2147, 3616, 2117, 2121, 2122,
            2124, 2102};
    /**
     * A text reply with this id always raises an alert, with its caption and text replaced by
     * local strings.
     */
    private static final int TEXTID = 3000;                         //为了显示返回信息
    private static final int DIALOGID_1 = 1;

    /**
     * Names for positions in IDS, matching the switch in setItemData; stoceKode marks the ninth
     * position, which setItemData never reaches.
     */
    private static final int stockname = 0;
    private static final int shizhi = 1;
    private static final int yingkui = 2;
    private static final int yingkuibi = 3;
    private static final int chicang = 4;
    private static final int keyong = 5;
    private static final int chenben = 6;
    private static final int xianjia = 7;
    private static final int stoceKode = 8;

    private LinearLayout titleBarLayout;
    private TextView shizhiView, yingkuiView, chicangandcanuseView, chengbenandnewpriceView;
    private ListView stockListView;                         //股票列表
    private MyAdapter adapter;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed this view;
     * analysisRecivedData uses it to move adapter updates there.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true after the first reply of any kind, table or text, and then stays true, which
     * mutes alerts for later text replies outside a transaction.
     */
    private boolean receiveDataSuccess;                     //判断是否接收到了数据
    /**
     * Chooses what a row tap does: notify listeners when true, open another frame when false. Text
     * replies other than TEXTID can raise alerts only while it is false.
     */
    private boolean isInTransaction = false;                //判断是否处于交易页面
    private ArrayList<ItemClickStockSelectListner> listners; //选中股票的监听者

    /**
     * Holds the configured "wenjiaosuo" property, 10000 when unset; only the value 0 changes the
     * header text.
     */
    private int wjstype;

    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    public WeiTuoChicangStockListZxqygz(Context context) {
        super(context);
    }

    public WeiTuoChicangStockListZxqygz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangStockListZxqygz(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {

        // Views and the adapter are wired before the base class finishes inflation, so initTheme
        // and the request methods can use the fields found here.
        init();
        super.onFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {

    }

    private void init() {
        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        shizhiView = (TextView) findViewById(R.id.shizhi);
        yingkuiView = (TextView) findViewById(R.id.yingkui);
        chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);
        chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);
        stockListView = (ListView) findViewById(R.id.stockcodelist);
        // The adapter is created once per view instance; after onRemove sets it to null, another
        // init call would create a fresh one.
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }
    }

    /**
     * Must run after init, because it uses the title bar, header texts and list that init looked
     * up.
     */
    public void initTheme() {
        wjstype = MiddlewareProxy.getFunctionManager().getProperty("wenjiaosuo",
                10000);
        if (wjstype == 0) {
            chicangandcanuseView.setText("持仓/可卖");
        }

        //标题栏字体颜色
        int titleTextColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        titleBarLayout.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
        shizhiView.setTextColor(titleTextColor);
        yingkuiView.setTextColor(titleTextColor);
        chicangandcanuseView.setTextColor(titleTextColor);
        chengbenandnewpriceView.setTextColor(titleTextColor);

        //标题下面的线
        findViewById(androidx.media.R.id.line1)
                .setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2)
                .setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));

        //竖直方向的线
        findViewById(R.id.middle_line)
                .setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));

        //stockList的分割线和选中背景
        stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.list_divide_color)));
        // A divider one pixel high carries the themed divider colour between rows.
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
    }

    private int getInstanceId() {
        // Stays -1 when QueueManagement throws QueueFullException; the exception is printed and
        // the request still goes out with -1.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        try {
            if (stuff instanceof StuffTableStruct) {       //返回表格
                final StuffTableStruct table = (StuffTableStruct) stuff;
                // IDS is a non-empty constant, so every table reply reaches analysisRecivedData.
                if (IDS != null && IDS.length > 0) {
                    analysisRecivedData(table);
                }
            } else if (stuff instanceof StuffTextStruct) {  //返回某一个值
                StuffTextStruct textStruct = (StuffTextStruct) stuff;
                String caption = textStruct.getCaption();
                String content = textStruct.getContent();
                int id = textStruct.getId();
                // The two checks on TEXTID split the work: the first swaps in the local caption
                // and message, the second makes this id alert in every case.
                if (id == TEXTID) {
                    caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
                    content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
                }
                if (id == TEXTID) {
                    final String tip = caption;
                    final String text = content;
                    // Showing the dialog is deferred through post onto the view's UI thread rather
                    // than done inside receive.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(tip, text);
                        }
                    });
                } else if (!isInTransaction && !receiveDataSuccess) {
                    final String tip = caption;
                    final String text = content;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(tip, text);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiveDataSuccess = true;
    }

    /**
     * Reads every column for every row: for row i and id IDS[j], the value is the i-th entry of
     * that id's column array, so each non-empty column array must hold at least getRow() entries.
     */
    private void analysisRecivedData(StuffTableStruct table) {
        ArrayList<StockListItem> stockModel = new ArrayList<StockListItem>();

        int rowCount = table.getRow();                 // 行为后台的返回数
        for (int i = 0; i < rowCount; i++) {              // 把数据进行对应的排列
            StockListItem item = new StockListItem();
            for (int j = 0; j < IDS.length; j++) {
                String[] datas = table.getData(IDS[j]);
                int[] color = table.getDataColor(IDS[j]);
                String value = null;
                int colorValue = -1;
                // A missing or empty column leaves value null, while a null cell in a present
                // column becomes an empty string; setItemData later shows either one as empty
                // text.
                if (datas != null && datas.length > 0) {
                    value = datas[i];
                    if (value == null) {
                        value = "";
                    }
                }
                // A missing colour column leaves -1 as the colour later handed to
                // getTransformedColor.
                if (color != null && color.length > 0) {
                    colorValue = color[i];
                }
                item.setValue(IDS[j], value, colorValue);
            }
            stockModel.add(item);
        }
        final ArrayList<StockListItem> model = stockModel;       //表格数据
        int count = rowCount;               //返回的总条数
        // Only a non-empty reply replaces the adapter data: with five rows shown, a reply of zero
        // rows keeps those five on screen.
        if (count > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the posted task runs, not when it is queued, so a reply that
                    // lands after onRemove cleared the adapter is dropped.
                    if (adapter != null) {                                   //更新原来的数据
                        adapter.setData(model);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }

    private void showAlert(String caption, String content) {
        String okStr = getResources().getString(com.evtanix.plat.android.R.string.label_ok_key);
        // The title gets a trailing colon; the OK button has no action of its own, and closing the
        // dialog in any way triggers the dismiss listener below.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(caption + ":").setMessage(content)
                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal is recorded with 3183 and DIALOGID_1.
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(
                        3183, DIALOGID_1);
            }
        });
        alertDialog.show();
    }

    @Override
    public void request() {
        // Queues the request with addRequestToBuffer, whereas the two refresh methods call
        // MiddlewareProxy.request; all three pass an empty extra string.
        MiddlewareProxy.addRequestToBuffer(3301, PAGEID_CHICANG, getInstanceId(), "");
    }

    public void requestByRefresh() {
        MiddlewareProxy.request(3301, PAGEID_CHICANG, getInstanceId(), "");
    }

    /**
     * Same request as requestByRefresh, but with the caller's frame id in place of 3301.
     */
    public void requestByRefreshByFrameid(int frameid) {
        MiddlewareProxy.request(frameid, PAGEID_CHICANG, getInstanceId(), "");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onRemove() {
        // Unregisters from the queue that getInstanceId used and detaches the adapter; afterwards
        // getModel returns null so taps do nothing, and pending updates are skipped.
        QueueManagement.remove(this);
        adapter = null;
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public int OnNotifyProcess(String notification) {

        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a menu event with value type 30 and menu id 6813 triggers a refresh; other params
        // are ignored.
        if (param.getValueType() == 30) {
            EQMenuEventInfo info = (EQMenuEventInfo) param.getValue();
            if (info.getMenuId() == 6813) {
                requestByRefresh();
            }
        }
    }

    public void setInTransaction(boolean isInTransaction) {
        this.isInTransaction = isInTransaction;
    }

    public void onActivity() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
        List<StockListItem> stockSuspendItems = getModel();
        // The bound check keeps a tap on a row past the current data from reaching get.
        if (stockSuspendItems != null && stockSuspendItems.size() > 0
                && index < stockSuspendItems.size()) {
            StockListItem selectedStockCode = stockSuspendItems.get(index);
            // The first IDS column and the last one, which is never displayed, are the two values
            // passed into the stock info.
            String code = selectedStockCode.getDataValue(IDS[0]);
            String kaihu = selectedStockCode.getDataValue(IDS[8]);
            if (isInTransaction) {
                //通知监听者选中了该股票
                EQBasicStockInfo stockInfo = new EQBasicStockInfo(code, kaihu);
                // Listeners are called in the order they were added, and a listener added twice is
                // called twice.
                if (listners != null && listners.size() > 0) {
                    for (ItemClickStockSelectListner lis : listners) {
                        lis.notifySelectStock(stockInfo);
                    }
                }
            } else {
                // Both branches carry the same stock info, page navigation 3180 to 3182 and a goto
                // param of type 21; they differ only in the action class used to open frame 3180.
                if (HexinUtils.isSdkUserForIceCream()) {
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3180);
                    EQTechStockInfo stockInfo = new EQTechStockInfo(code, kaihu);
                    stockInfo.setPageNavi(3180, 3182);
                    EQGotoParam param = new EQGotoParam(21, stockInfo);
                    gotoFrameAction.setParam(param);
                    MiddlewareProxy.executorAction(gotoFrameAction);
                } else {
                    EQGotoChargeFrameAction action = new EQGotoChargeFrameAction(1, 3180, (byte) 1, 0);
                    EQTechStockInfo stockInfo = new EQTechStockInfo(code, kaihu);
                    stockInfo.setPageNavi(3180, 3182);
                    EQGotoParam param = new EQGotoParam(21, stockInfo);
                    action.setParam(param);
                    MiddlewareProxy.executorAction(action);
                }
            }
        }
    }

    /**
     * Null after onRemove; otherwise the adapter's current list, which is also null before the
     * first non-empty table reply.
     */
    private List<StockListItem> getModel() {
        if (adapter == null) {
            return null;
        }
        return adapter.getDatas();
    }

    /**
     * 为View设置数据
     */
    private void setItemData(View view, StockListItem data) {
        if (IDS != null && IDS.length > 0 && data != null) {
            // With nine ids, count is 8, so only positions 0 to 7 reach a cell and the ninth id is
            // skipped.
            int count = IDS.length - 1;
            for (int i = 0; i < count; i++) {
                String text = null;
                int color = 0;
                TextView cell = null;
                switch (i) {
                    case stockname:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result0);
                        break;
                    case shizhi:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result1);
                        break;
                    case yingkui:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result2);
                        break;
                    case yingkuibi:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result3);
                        break;
                    case chicang:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result4);
                        break;
                    case keyong:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result5);
                        break;
                    case chenben:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result6);
                        break;
                    case xianjia:
                        cell = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result7);
                        break;
                    default:
                        break;
                }
                // getDataValue(IDS[i]) returns slot i, because StockListItem stores each id at its
                // IDS position.
                text = data.getDataValue(IDS[i]);
                if (text == null) {
                    text = "";
                }
                // The Integer is unboxed here; every id in IDS has a case in getColorValue, so the
                // value is never null for these keys.
                color = data.getColorValue(IDS[i]);
                if (cell != null) {
                    cell.setText(text);
                    cell.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
                }
            }
        }
    }

    //后台返回的数据对应
    private class StockListItem {
        /**
         * Both arrays are sized from IDS and indexed by the position of an id in IDS.
         */
        private String[] valueList;
        private int[] colorList;

        public StockListItem() {
            valueList = new String[IDS.length];
            colorList = new int[IDS.length];
        }

        /**
         * Ids without a case are ignored, so only the nine ids in IDS are stored.
         */
        public void setValue(int key, String value, int color) {
            switch (key) {
                case 2102:
                    valueList[8] = value;
                    colorList[8] = color;
                    break;
                case 2103:
                    valueList[0] = value;
                    colorList[0] = color;
                    break;
                case 2117:
                    valueList[4] = value;
                    colorList[4] = color;
                    break;
                case 2147:
                    valueList[2] = value;
                    colorList[2] = color;
                    break;
                case 3616:
                    valueList[3] = value;
                    colorList[3] = color;
                    break;
                case 2125:
                    valueList[1] = value;
                    colorList[1] = color;
                    break;
                case 2121:
                    valueList[5] = value;
                    colorList[5] = color;
                    break;
                case 2122:
                    valueList[6] = value;
                    colorList[6] = color;
                    break;
                case 2124:
                    valueList[7] = value;
                    colorList[7] = color;
                    break;
            }
        }

        /**
         * Returns null both for an id without a case and for a slot that was never set.
         */
        public String getDataValue(int key) {
            String value = null;
            switch (key) {
                case 2102:
                    value = valueList[8];
                    break;
                case 2103:
                    value = valueList[0];
                    break;
                case 2117:
                    value = valueList[4];
                    break;
                case 2147:
                    value = valueList[2];
                    break;
                case 3616:
                    value = valueList[3];
                    break;
                case 2125:
                    value = valueList[1];
                    break;
                case 2121:
                    value = valueList[5];
                    break;
                case 2122:
                    value = valueList[6];
                    break;
                case 2124:
                    value = valueList[7];
                    break;
            }
            return value;
        }

        /**
         * Returns null for ids without a case; for listed ids an unset slot yields 0, the default
         * of the int array.
         */
        public Integer getColorValue(int key) {
            Integer color = null;
            switch (key) {
                case 2102:
                    color = Integer.valueOf(colorList[8]);
                    break;
                case 2103:
                    color = Integer.valueOf(colorList[0]);
                    break;
                case 2117:
                    color = Integer.valueOf(colorList[4]);
                    break;
                case 2147:
                    color = Integer.valueOf(colorList[2]);
                    break;
                case 3616:
                    color = Integer.valueOf(colorList[3]);
                    break;
                case 2125:
                    color = Integer.valueOf(colorList[1]);
                    break;
                case 2121:
                    color = Integer.valueOf(colorList[5]);
                    break;
                case 2122:
                    color = Integer.valueOf(colorList[6]);
                    break;
                case 2124:
                    color = Integer.valueOf(colorList[7]);
                    break;
            }
            return color;
        }
    }

    /**
     * listview的adapter
     *
     */
    private class MyAdapter extends BaseAdapter {
        private List<StockListItem> datas;

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions outside the data return null instead of a row view.
            if (null == datas || datas.size() <= 0 || datas.size() <= position) {
                return null;
            }
            View view = null;
            // Reuses the recycled row view when one is given, and otherwise inflates a new one
            // without a parent; setItemData then rewrites every displayed cell, so no text carries
            // over from a reused row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(
                        com.evtanix.plat.android.R.layout.view_chicang_stock_list_item, null);
            } else {
                view = convertView;
            }
            StockListItem selectedData = datas.get(position);
            setItemData(view, selectedData);
            return view;
        }

        public void setData(List<StockListItem> datas) {
            // Keeps the caller's list reference; notifyDataSetChanged must follow for the list to
            // redraw, as analysisRecivedData does.
            this.datas = datas;
        }

        public List<StockListItem> getDatas() {
            return this.datas;
        }
    }

    /**
     * 监听摸下列表项中某只股票
     *
     */
    public interface ItemClickStockSelectListner {
        void notifySelectStock(EQBasicStockInfo stock);
    }

    /**
     * The listener list is created on the first add, and duplicates are kept.
     */
    public void addItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if (listners == null) {
            listners = new ArrayList<ItemClickStockSelectListner>();
        }
        listners.add(listner);
    }

    public void removeItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if (listners != null) {
            // ArrayList.remove drops only the first matching entry.
            listners.remove(listner);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // A NullPointerException from the base layout pass is printed and not rethrown.
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Any exception from the base measure pass is printed and not passed on to the caller.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        try {
            // An exception while measuring one child is printed, and control returns to the caller
            // as if the child had been measured.
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
