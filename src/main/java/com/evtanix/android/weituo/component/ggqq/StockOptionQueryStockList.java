/*
 * Shows one of three option-trading query tables (orders, fills or positions) as a header row
 * above a ListView, and sends the matching middleware requests. setDatas picks the column id
 * array, header labels, page id and frame id; the request methods then send a query tagged with an
 * id from QueueManagement. receive gets the reply: a table is unpacked into StockListItem rows and
 * handed to MyAdapter through mHandler, while a text message becomes an alert dialog. For the
 * positions query, a row click, and each refresh that replays the last click, tells registered
 * listeners the contract name, code and available amount. setDatas must run before any reply
 * arrives, because table replies are dropped while IDS is null.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives component lifecycle callbacks, network replies through receive, and row clicks on its
 * own ListView.
 */
public class StockOptionQueryStockList extends RelativeLayout implements
        Component, NetWorkClinet, AdapterView.OnItemClickListener
{

    /**
     * Type codes accepted by setDatas; any other value leaves IDS, headers, pageId and frameId as
     * they were.
     */
    public static final int CJType = 1, WTType = 0, XQType = 2;

    // 数据请求
    private static final int NAME_DATA_ID = 3951; // 合约名称
    private static final int CODE_DATA_ID = 3950; // 合约代码
    private static final int KPC_DATA_ID = 2109; // 开平仓
    private static final int WT_PRICE_DATA_ID = 2127; // 委托价
    private static final int WT_TYPE_DATA_ID = 2201; // 委托类型
    private static final int WT_AMOUNT_DATA_ID = 2126; // 委托数量
    private static final int CJ_AMOUNT_DATA_ID = 2128; // 成交数量
    private static final int WT_DATE_DATA_ID = 4063; // 委托日期
    private static final int WT_TIME_DATA_ID = 2140; // 委托时间
    private static final int WT_STATUS_ID = 4061; // 状态
    private static final int CJ_PRICE_DATA_ID = 2129; // 成交价
    private static final int CJ_TIME_DATA_ID = 2142; // 成交时间
    private static final int CJ_DATE_DATA_ID = 4043; // 成交日期
    private static final int SHIZHI_DATA_ID = 4091; // 市值
    private static final int XJ_DATA_ID = 2124; // 现价
    private static final int CHICANG_DATA_ID = 4085; // 持仓
    private static final int KEYONG_DATA_ID = 3617; // 可用
    private static final int YK_DATA_ID = 2147; // 盈亏
    private static final int TYPE_DATA_ID = 3955; // 持仓类型

    /**
     * Order matters: position k in each id array is read through IDS[k] with the slot constants
     * hyname..wtstatus, so reordering entries changes which value each column shows.
     */
    private static final int[] WTIDS = new int[] {
            NAME_DATA_ID, CODE_DATA_ID,
            KPC_DATA_ID,
            WT_PRICE_DATA_ID,
            WT_TYPE_DATA_ID,
            WT_AMOUNT_DATA_ID,
            CJ_AMOUNT_DATA_ID,
            WT_DATE_DATA_ID,
            WT_TIME_DATA_ID,
            WT_STATUS_ID };
    /**
     * A text reply with this id is replaced by a fixed system-info and logout message and is
     * always shown, whatever the reply state.
     */
    private static final int TEXTID = 3000;
    /**
     * Only seven entries, so the fills branch of setItemData must index IDS no higher than
     * cjamount (6); IDS[wtdate] would be out of bounds here.
     */
    private static final int[] CJIDS = new int[] {
            NAME_DATA_ID, CODE_DATA_ID,
            KPC_DATA_ID,
            CJ_PRICE_DATA_ID,
            CJ_TIME_DATA_ID,
            CJ_DATE_DATA_ID,
            CJ_AMOUNT_DATA_ID,
            };
    /**
     * Nine entries, read up to index wttime (8) by the positions branch; each id's slot in
     * StockListItem stays below 9, so the row arrays are large enough.
     */
    private static final int XQIDS[] = new int[] {
            NAME_DATA_ID, CODE_DATA_ID,
            SHIZHI_DATA_ID,
            CJ_PRICE_DATA_ID, // 均价
            XJ_DATA_ID,
            CHICANG_DATA_ID,
            KEYONG_DATA_ID,
            YK_DATA_ID,
            TYPE_DATA_ID };

    /**
     * Four header labels per query type; setDatas writes them into the header views only when
     * exactly four are present.
     */
    private static final String[] menuStrsWT = { "期权", "委托价", "委托量", "委托时间" };
    private static final String[] menuStrsCJ = { "期权", "成交价", "成交量", "成交时间" };
    private static final String[] menuStrsCC = { "市值", "均价/现价", "持仓/可用", "盈亏" };

    private TextView qiquanView;
    private TextView priceView;
    private TextView amountView;
    private TextView timeView;

    /**
     * Column ids of the active query, null until setDatas runs; also sets the size of every
     * StockListItem built from it.
     */
    private int[] IDS;

    private LinearLayout titleBarLayout;

    /**
     * Both set by setDatas. frameId also picks the row layout in getView and the branch in
     * setItemData: 3603 orders, 3604 fills, 3606 positions.
     */
    private int pageId;
    private int frameId;

    /**
     * Created with the view; receive and analysisRecivedData post list, visibility and adapter
     * updates through it.
     */
    private Handler mHandler = new Handler();

    /**
     * Slot indexes into StockListItem arrays and positions into IDS; several data ids from
     * different queries share one slot.
     */
    private static final int hyname = 0;
    private static final int hycode = 1;
    private static final int kpc = 2;
    private static final int wtprice = 3;
    private static final int wttype = 4;
    private static final int wtamount = 5;
    private static final int cjamount = 6;
    private static final int wtdate = 7;
    private static final int wttime = 8;
    private static final int wtstatus = 9;

    /**
     * Created on first add; onItemClick skips notification while it is null or empty.
     */
    private ArrayList<ItemClickStockSelectListner> listners;

    /**
     * Parallel arrays: the label at index i from the counter is shown as CHICANG_TYPE[i], one
     * character per line.
     */
    public static final String[] CHICANG_TYPE_FROM_COUNTER = { "权利仓", "备兑仓", "义务仓" };
    public static final String[] CHICANG_TYPE = { "权\n利\n仓", "备\n兑\n仓", "义\n务\n仓" };

    /**
     * Set to null by onRemove, so every use checks it first.
     */
    private MyAdapter adapter;

    private ListView stockListView;

    private boolean isInTransaction = false;

    /**
     * Display metrics read once in init; setItemData derives the cell width from them.
     */
    private WindowManager mWm = null;
    private DisplayMetrics mDm = null;
    /**
     * Index of the last clicked row, -1 until a row is clicked; analysisRecivedData replays it
     * after each refresh.
     */
    private int mLastClickItem;

    /**
     * Set true at the end of every receive call, even when that call threw; once true, later
     * ordinary text replies are not shown.
     */
    private boolean receiveDataSuccess;

    /**
     * Set by requestTodayData (true) and requestHistoryData (false); while true, setItemData hides
     * the date column of orders and fills.
     */
    private boolean isQueryToday = true;

    private TextView noDataTv;

    /**
     * Passed with the dismiss record in showAlert.
     */
    private final static int DIALOGID_1 = 1;

    public boolean isReceiveDataSuccess()
    {
        return receiveDataSuccess;
    }

    public StockOptionQueryStockList(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public StockOptionQueryStockList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StockOptionQueryStockList(Context context)
    {
        super(context);
    }

    /**
     * init runs once the XML children exist, since it looks them up with findViewById.
     */
    @Override
    protected void onFinishInflate()
    {
        init();
        super.onFinishInflate();
    }

    /**
     * Binds header and list views, attaches a single shared adapter and this view as click
     * listener, and reads screen metrics. Cell widths later follow the width read here.
     */
    private void init()
    {
        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        qiquanView = (TextView) findViewById(com.evtanix.plat.android.R.id.qiquan);
        priceView = (TextView) findViewById(com.evtanix.plat.android.R.id.price);
        amountView = (TextView) findViewById(com.evtanix.plat.android.R.id.amount);
        timeView = (TextView) findViewById(androidx.media.R.id.time);
        noDataTv = (TextView) findViewById(com.evtanix.plat.android.R.id.nodata_tv);
        stockListView = (ListView) findViewById(R.id.stockcodelist);
        if (adapter == null)
        {
            adapter = new MyAdapter();
        }
        if (stockListView != null)
        {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }
        mDm = new DisplayMetrics();
        mWm = (WindowManager) (getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        mWm.getDefaultDisplay().getMetrics(mDm);
        // With -1 the replayed click after the first data load returns at the bounds check, so
        // listeners are not notified until a user click.
        mLastClickItem = -1;
    }

    /**
     * Must run after init, because it dereferences the header views and the list without null
     * checks.
     */
    public void initTheme()
    {

        setBackgroundColor(ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.ggqq_jiaoyi_global_bg_color));
        int textDarkColor = ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.hq_table_header_text_color);

        titleBarLayout.setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(),
                        com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
        qiquanView.setTextColor(textDarkColor);
        priceView.setTextColor(textDarkColor);
        amountView.setTextColor(textDarkColor);
        timeView.setTextColor(textDarkColor);

        // All three divider lines and the list divider take the same theme color; the list divider
        // is forced to 1 px.
        findViewById(androidx.media.R.id.line1).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(
                ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(
                getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
    }

    /**
     * Maps a type code to its query setup. Example: setDatas(CJType) sets IDS=CJIDS, pageId 22009,
     * frameId 3604, and headers 期权/成交价/成交量/成交时间. Call it before request methods, since they read
     * pageId and frameId.
     */
    public void setDatas(int type)
    {
        if (type == CJType)
        {
            IDS = CJIDS;
            menuStrs = menuStrsCJ;
            pageId = 22009;
            frameId = 3604;
        }
        else if (type == WTType)
        {
            IDS = WTIDS;
            menuStrs = menuStrsWT;
            pageId = 22007;
            frameId = 3603;
        }
        else if (type == XQType)
        {
            IDS = XQIDS;
            menuStrs = menuStrsCC;
            pageId = 22002;
            frameId = 3606;
        }
        if (menuStrs != null && menuStrs.length == 4)
        {
            qiquanView.setText(menuStrs[0]);
            priceView.setText(menuStrs[1]);
            amountView.setText(menuStrs[2]);
            timeView.setText(menuStrs[3]);
        }

    }

    private String[] menuStrs = null;

    /**
     * Looks up the id under which this view is registered with QueueManagement; onRemove removes
     * it again. On QueueFullException the stack trace is printed and -1 is returned, and the
     * request is still sent with that id.
     */
    private int getInstanceId()
    {
        int id = -1;
        try
        {
            id = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Dispatches on reply type: tables go to analysisRecivedData, text replies may become an
     * alert. Any exception thrown while handling is caught and printed.
     */
    @Override
    public void receive(StuffBaseStruct message)
    {
        try
        {
            if (message instanceof StuffTableStruct)
            {
                StuffTableStruct rawData = (StuffTableStruct) message;

                // Before setDatas has set IDS a table reply is dropped, yet receiveDataSuccess
                // still becomes true below.
                if (IDS != null && IDS.length > 0)
                {
                    analysisRecivedData(rawData);
                }

            }
            else if (message instanceof StuffTextStruct)
            {
                StuffTextStruct rawData = (StuffTextStruct) message;
                String caption = rawData.getCaption();
                String content = rawData.getContent();
                int textId = rawData.getId();
                // For TEXTID the server caption and content are replaced by fixed resource
                // strings.
                if (textId == TEXTID)
                {
                    caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
                    content = getResources().getString(
                            com.evtanix.plat.android.R.string.weituo_login_out);
                }
                if (textId == TEXTID)
                {
                    final String cap = caption;
                    final String con = content;
                    // The dialog is built on the view's UI thread through post, not on the thread
                    // that delivered the reply.
                    post(new Runnable()
                    {
                        public void run()
                        {
                            showAlert(cap, con);
                        }
                    });
                }
                else
                {
                    // Other text is shown only while no earlier reply was received. Example: the
                    // first reply is a text message, so an alert appears and the flag becomes
                    // true; every later ordinary text reply is silent.
                    if (isInTransaction || receiveDataSuccess)
                    {
                        // 当前正在交易或已收到数据时不处理
                    }
                    else
                    {
                        // 显示返回的提示信息
                        final String cap = caption;
                        final String con = content;
                        post(new Runnable()
                        {
                            public void run()
                            {
                                showAlert(cap, con);
                            }
                        });
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so even a reply that failed to parse counts as received.
        receiveDataSuccess = true;
    }

    /**
     * Turns the column-wise table into one StockListItem per row: for row i and each id in IDS it
     * takes entry i of that id's value and color arrays. If a column array is shorter than the row
     * count the index throws, and receive catches it.
     */
    private void analysisRecivedData(StuffTableStruct basestuff)
    {
        final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();
        int row = basestuff.getRow();
        // With zero rows the list is hidden and the empty-state text shown; the adapter keeps
        // whatever rows it had before.
        if (row == 0)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stockListView.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                }
            });
        }
        else
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stockListView.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                }
            });
        }
        for (int i = 0; i < row; i++)
        {
            StockListItem item = new StockListItem();
            for (int j = 0; j < IDS.length; j++)
            {
                String[] dataStrs = basestuff.getData(IDS[j]);
                int[] colorArr = basestuff.getDataColor(IDS[j]);
                // A column missing from the reply leaves the value null, which getDataValue later
                // shows as "--"; a null entry inside a present column becomes "" instead.
                String dataStr = null;
                // -1 marks a column without color data; it is passed on through
                // HexinUtils.getTransformedColor when shown.
                int color = -1;
                if (dataStrs != null && dataStrs.length > 0)
                {
                    dataStr = dataStrs[i];
                    if (dataStr == null)
                    {
                        dataStr = "";
                    }
                }
                if (colorArr != null && colorArr.length > 0)
                {
                    color = colorArr[i];
                }
                item.setValue(IDS[j], dataStr, color);
            }
            datas.add(item);
        }

        // The adapter swap and redraw are posted so they run after the visibility change posted
        // above.
        if (row > 0)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (adapter != null)
                    {
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();

                        // Replays the last clicked position so listeners receive the refreshed
                        // values of the same row; -1, an out-of-range index or a frame other than
                        // 3606 does nothing.
                        onItemClick(null, null, mLastClickItem, 0);
                    }
                }
            });
        }

    }

    /**
     * Builds a one-button dialog whose title gets ":" appended; the OK button only closes it, and
     * closing records a dismiss with 2605 and DIALOGID_1 through MiddlewareProxy.
     */
    private void showAlert(String caption, String content)
    {
        String labelOK = getResources().getString(com.evtanix.plat.android.R.string.label_ok_key);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(caption + ":")
                .setMessage(content)
                .setPositiveButton(labelOK, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dlg, int which)
                    {
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
                MiddlewareProxy.getUserBehaviorInstance()
                        .saveDialogDismissOperation(2605, DIALOGID_1);
            }
        });
        dialog.show();
    }

    /**
     * Sends the active query with an empty parameter string.
     */
    @Override
    public void request()
    {
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
    }

    /**
     * 持仓查询时需带上期权类型控件
     */
    public void requestDatas()
    {
        // For the positions frame (3606) one control is sent as
        // "ctrlcount=1\nctrlid_0=34307\nctrlvalue_0=QLC"; other frames send an empty string, the
        // same as request().
        StringBuffer sb = new StringBuffer();
        if (frameId == 3606)
        {
            sb.append("ctrlcount=1" + "\n");
            sb.append("ctrlid_0=34307" + "\n");
            sb.append("ctrlvalue_0=" + "QLC");
        }
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
    }

    /**
     * Marks a today query so the date column is hidden, and sends no parameters.
     */
    public void requestTodayData()
    {
        isQueryToday = true;
        StringBuffer sb = new StringBuffer();
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
    }

    /**
     * Sends two controls, begin date under 36633 and end date under 34634's neighbour 36634, as
     * "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=<beginDate>\nctrlid_1=36634\nctrlvalue_1=<endDate>";
     * the dates are passed on unchecked.
     */
    public void requestHistoryData(String beginDate, String endDate)
    {
        isQueryToday = false;
        StringBuffer sb = new StringBuffer();
        sb.append("ctrlcount=2" + "\n");
        sb.append("ctrlid_0=36633" + "\n");
        sb.append("ctrlvalue_0=" + beginDate + "\n");
        sb.append("ctrlid_1=36634" + "\n");
        sb.append("ctrlvalue_1=" + endDate);
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    /**
     * Unregisters from QueueManagement and detaches the adapter. Afterwards getModel returns null,
     * so clicks are ignored, and a refresh posted earlier skips its update.
     */
    @Override
    public void onRemove()
    {
        QueueManagement.remove(this);
        adapter = null;
        if (stockListView != null)
        {
            stockListView.setAdapter(adapter);
        }
    }

    /**
     * The remaining Component callbacks below do no work in this view.
     */
    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public int OnNotifyProcess(String value)
    {
        return 0;
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
    }

    /**
     * Ignores positions outside the current rows. Only the positions frame (3606) records the
     * position and notifies listeners; clicks in orders or fills do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {

        List<StockListItem> list = getModel();
        if (list == null || list.size() < 1 || position < 0
                || position > list.size() - 1)
        {
            return;
        }
        if (frameId == 3606)
        {
            mLastClickItem = position;
            StockListItem dataitem = list.get(position);
            // For XQIDS, IDS[cjamount] is KEYONG_DATA_ID, so this is the available amount, not a
            // fill amount.
            String keyong = dataitem.getDataValue(IDS[cjamount]);
            String hynameStr = dataitem.getDataValue(IDS[hyname]);
            String hycodeStr = dataitem.getDataValue(IDS[hycode]);
            StockOptionBasicInfo so = new StockOptionBasicInfo(keyong,
                    hynameStr, hycodeStr);
            // Every registered listener is called in insertion order; a listener added twice is
            // called twice.
            if (listners != null && listners.size() > 0)
            {
                for (ItemClickStockSelectListner listner : listners)
                {
                    listner.notifySelectStock(so);
                }
            }
        }

    }

    /**
     * Null once onRemove has dropped the adapter, or before any data is set on it.
     */
    private List<StockListItem> getModel()
    {
        if (adapter == null)
        {
            return null;
        }
        List<StockListItem> list = adapter.getDatas();
        return list;
    }

    /**
     * Writes one row's values, colors and fitted text sizes into its views. Each branch reads the
     * row through IDS[slot], so what a column shows depends on the active id array.
     */
    private void setItemData(ViewHolder holder, StockListItem rowdata)
    {

        if (IDS == null || IDS.length <= 0 || rowdata == null)
        {
            return;
        }

        // Four columns plus a margin fit across the screen. Example: 1080 px wide gives 1080 / 4.2
        // ≈ 257.1 px per cell. With no metrics the width stays 0, and fitting shrinks text down to
        // size 1.
        float cellWidth = 0;
        if (mDm != null)
            cellWidth = mDm.widthPixels * 1f / 4.2f;

        TextView tv_hyname = holder.tv_hyname;
        String hynameStr = rowdata.getDataValue(IDS[hyname]);
        int hynamecolor = rowdata.getColorValue(IDS[hyname]);
        setData(tv_hyname, hynameStr, hynamecolor);

        TextView tv_kpc = holder.tv_kpc;
        String kpcStr = rowdata.getDataValue(IDS[kpc]);

        // Opaque green for sell-side text, containing 卖 or 解锁, and opaque red otherwise, both
        // adjusted by HexinUtils.getTransformedColor for the theme.
        int sellColor = 0xFF00FF00;
        int buyColor = 0xFFFF0000;
        int color = buyColor;
        boolean isSell = kpcStr != null && (kpcStr.contains("卖") || kpcStr.contains("解锁"));
        if (isSell)
        {
            color = sellColor;
        }
        else
        {
            color = buyColor;
        }
        int kpc_color = HexinUtils.getTransformedColor(color, getContext());

        // In the positions frame this slot holds market value, so it keeps the server color
        // instead of the buy/sell color.
        if (frameId == 3606)
        {
            int kpcColor = rowdata.getColorValue(IDS[kpc]);
            setData(tv_kpc, kpcStr, kpcColor);
        }
        else
        {
            setData(tv_kpc, kpcStr, kpc_color);
        }

        TextView tv_wtprice = holder.tv_wtprice;
        String wtpriceStr = rowdata.getDataValue(IDS[wtprice]);
        int wtpriceColor = rowdata.getColorValue(IDS[wtprice]);
        setData(tv_wtprice, wtpriceStr, wtpriceColor);

        TextView tv_type = holder.tv_type;
        TextView tv_amount = holder.tv_amount;
        TextView tv_cjamount = holder.tv_cjamount;

        String type = "";
        String amount = "";
        String cjamountStr = "";
        // Orders: all ten WTIDS columns are used in their natural slots, and the status column
        // gets a fixed theme color and a medium font size reset before fitting.
        if (frameId == 3603)
        {
            TextView tv_hycode = holder.tv_hycode;
            String hycodeStr = rowdata.getDataValue(IDS[hycode]);
            int hycodeColor = rowdata.getColorValue(IDS[hycode]);
            setData(tv_hycode, hycodeStr, hycodeColor);

            type = rowdata.getDataValue(IDS[wttype]);
            int typeColor = rowdata.getColorValue(IDS[wttype]);
            setData(tv_type, type, typeColor);

            amount = rowdata.getDataValue(IDS[wtamount]);
            int amountColor = rowdata.getColorValue(IDS[wtamount]);
            setData(tv_amount, amount, amountColor);

            cjamountStr = rowdata.getDataValue(IDS[cjamount]);
            int cjamountColor = rowdata.getColorValue(IDS[cjamount]);
            setData(tv_cjamount, cjamountStr, cjamountColor);

            TextView tv_date = holder.tv_date;
            String date = rowdata.getDataValue(IDS[wtdate]);
            int dateColor = rowdata.getColorValue(IDS[wtdate]);
            // An eight-digit yyyyMMdd value is shown as yyyy/MM/dd; text that fails to parse is
            // shown unchanged.
            setData(tv_date, formatDate(date), dateColor);

            TextView tv_time = holder.tv_time;
            String time = rowdata.getDataValue(IDS[wttime]);
            int timeColor = rowdata.getColorValue(IDS[wttime]);
            setData(tv_time, time, timeColor);

            TextView tv_status = holder.tv_status;
            String status = rowdata.getDataValue(IDS[wtstatus]);
            int statusColor = ThemeManager.getColor(getContext(),
                    com.evtanix.plat.android.R.color.ggqq_data_poup_content_textselect_color);
            tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(com.evtanix.plat.android.R.dimen.weituo_font_size_medium));
            setData(tv_status, status, statusColor);

            getSuitableTextSize(tv_hyname, hynameStr, cellWidth);
            getSuitableTextSize(tv_hycode, hycodeStr, cellWidth);
            getSuitableTextSize(tv_amount, formateNum(amount), cellWidth);
            getSuitableTextSize(tv_date, formatDate(date), cellWidth);
            getSuitableTextSize(tv_status, status, cellWidth);

            getSuitableTextSize(tv_time, time, cellWidth);
            // The order date is hidden for today queries, because all rows share the same day.
            if (isQueryToday)
            {
                tv_date.setVisibility(View.GONE);
            }
            else
            {
                tv_date.setVisibility(View.VISIBLE);
            }
        }
        else if (frameId == 3604)
        {
            TextView tv_hycode = holder.tv_hycode;
            String hycodeStr = rowdata.getDataValue(IDS[hycode]);
            int hycodeColor = rowdata.getColorValue(IDS[hycode]);
            setData(tv_hycode, hycodeStr, hycodeColor);

            // 成交界面成交价使用固定字体颜色
            int bule = getResources().getColor(
                    com.evtanix.plat.android.R.color.ggqq_data_poup_content_textselect_color);
            // This overrides the color setData applied to the price a few lines earlier.
            tv_wtprice
                    .setTextColor(bule);

            cjamountStr = rowdata.getDataValue(IDS[wttype]);
            int cjamountColor = rowdata.getColorValue(IDS[wttype]);
            setData(tv_cjamount, cjamountStr, cjamountColor);

            amount = rowdata.getDataValue(IDS[wtamount]);
            int amountColor = rowdata.getColorValue(IDS[wtamount]);
            setData(tv_amount, formatDate(amount), amountColor);

            type = rowdata.getDataValue(IDS[cjamount]);
            int typeColor = rowdata.getColorValue(IDS[cjamount]);
            setData(tv_type, type, typeColor);

            // 以下适配屏幕大小
            getSuitableTextSize(tv_hyname, hynameStr, cellWidth);
            getSuitableTextSize(tv_hycode, hycodeStr, cellWidth);
            getSuitableTextSize(tv_amount, formatDate(amount), cellWidth);
            // tv_amount carries the fill date here, so it is hidden for today queries just like
            // the order date.
            if (isQueryToday)
            {
                tv_amount.setVisibility(View.GONE);
            }
            else
            {
                tv_amount.setVisibility(View.VISIBLE);
            }
        }
        else if (frameId == 3606)
        {

            type = rowdata.getDataValue(IDS[wttype]);
            int typeColor = rowdata.getColorValue(IDS[wttype]);
            setData(tv_type, type, typeColor);

            amount = rowdata.getDataValue(IDS[wtamount]);
            int amountColor = rowdata.getColorValue(IDS[wtamount]);
            setData(tv_amount, formatDate(amount), amountColor);

            cjamountStr = rowdata.getDataValue(IDS[cjamount]);
            int cjamountColor = rowdata.getColorValue(IDS[cjamount]);
            setData(tv_cjamount, formateNum(cjamountStr), cjamountColor);

            TextView tv_date = holder.tv_date;
            String date = rowdata.getDataValue(IDS[wtdate]);
            int dateColor = rowdata.getColorValue(IDS[wtdate]);
            setData(tv_date, date, dateColor);

            String typeCC = rowdata.getDataValue(IDS[wttime]);
            // The position type is shown as vertical text in its own view, bound only in the
            // positions layout.
            holder.tv_ccType.setText(changeTypeToLocal(typeCC));

            getSuitableTextSize(tv_amount, formateNum(amount), cellWidth);
            getSuitableTextSize(tv_date, date, cellWidth);

        }

        // Columns shared by all three frames are fitted last, after their text and color are set.
        getSuitableTextSize(tv_kpc, kpcStr, cellWidth);
        getSuitableTextSize(tv_wtprice, wtpriceStr, cellWidth);
        getSuitableTextSize(tv_type, type, cellWidth);
        getSuitableTextSize(tv_cjamount, formateNum(cjamountStr), cellWidth);
    }

    /**
     * 将柜台返回的持仓类型转换为竖排显示的文字
     */
    private String changeTypeToLocal(String typeCC)
    {
        String label = CHICANG_TYPE[0];
        if (typeCC == null || "".equals(typeCC))
        {
            return label;
        }
        label = typeCC;
        for (int i = 0; i < CHICANG_TYPE_FROM_COUNTER.length; i++)
        {
            if (CHICANG_TYPE_FROM_COUNTER[i].equals(typeCC))
            {
                label = CHICANG_TYPE[i];
            }
        }
        return label;
    }

    /**
     * Views missing from a row layout are null and skipped; the color passes through
     * HexinUtils.getTransformedColor, including the -1 used for no color data.
     */
    private void setData(TextView tv, String str, int color)
    {
        if (tv != null)
        {
            tv.setText(str);
            tv.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
        }
    }

    /**
     * Each call starts again from the default size, so a recycled row does not keep a size shrunk
     * for a longer earlier value. The view must be a DigitalTextView, otherwise the cast throws
     * ClassCastException.
     */
    private void getSuitableTextSize(TextView view, String datastr,
            float viewWidth)
    {
        float defTextSize = ((DigitalTextView) view).getDefaultTextSize();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize);
        float textWidth = getTextWidth(view, datastr);

        // The text size drops one step at a time until text width plus 5 px is under the cell
        // width plus 0.5. Example: on a 1080 px wide screen the cell is 1080 / 4.2 ≈ 257.1 px, so
        // the measured width must fall below about 252.6 px. It stops at size 1 in any case.
        while (true)
        {
            if (textWidth + 5 - viewWidth < 0.5 || defTextSize <= 1)
            {
                break;
            }
            defTextSize = defTextSize - 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize);
            textWidth = getTextWidth(view, datastr);
        }
    }

    /**
     * Width of the text at the view's current paint size plus left and right padding; a null view
     * gives 0.
     */
    private float getTextWidth(TextView text, String str)
    {
        float f = 0;
        if (text != null)
        {
            f = text.getPaint().measureText(str);

            f = f + text.getPaddingLeft() + text.getPaddingRight();
        }

        return f;
    }

    /**
     * Holds the current rows, replaced as a whole by setData; a null or empty list gives a count
     * of 0.
     */
    private class MyAdapter extends BaseAdapter
    {
        private List<StockListItem> datas;

        @Override
        public int getCount()
        {
            if (datas != null && datas.size() > 0)
            {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            if (datas != null && datas.size() > 0 && datas.size() > position)
            {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (datas != null && datas.size() > 0
                    && datas.size() > position)
            {
                if (convertView == null)
                {
                    holder = new ViewHolder();

                    LayoutInflater mInflater = LayoutInflater.from(getContext());
                    if (frameId == 3603)
                    {
                        convertView = mInflater
                                .inflate(com.evtanix.plat.android.R.layout.view_weituo_stock_option_weituo_list_item,
                                        parent, false);
                        holder.tv_date = (DigitalTextView) convertView
                                .findViewById(com.evtanix.plat.android.R.id.result7);
                    }
                    else if (frameId == 3604)
                    {
                        convertView = mInflater
                                .inflate(com.evtanix.plat.android.R.layout.view_weituo_stock_option_chengjiao_list_item,
                                        parent, false);

                    }
                    else if (frameId == 3606)
                    {
                        convertView = mInflater
                                .inflate(com.evtanix.plat.android.R.layout.view_weituo_stock_option_chicang_list_item,
                                        parent, false);

                        holder.tv_date = (TextView) convertView
                                .findViewById(com.evtanix.plat.android.R.id.result7);
                        holder.tv_ccType = (TextView) convertView.findViewById(com.evtanix.plat.android.R.id.type_tv);
                    }

                    holder.tv_hyname = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result0);
                    holder.tv_hycode = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result1);
                    holder.tv_kpc = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result2);
                    holder.tv_wtprice = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result3);
                    holder.tv_type = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result4);
                    holder.tv_amount = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result5);
                    holder.tv_cjamount = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result6);
                    holder.tv_time = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result8);
                    holder.tv_status = (TextView) convertView
                            .findViewById(com.evtanix.plat.android.R.id.result9);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }
                StockListItem rowdata = datas.get(position);
                setItemData(holder, rowdata);

                return convertView;
            }

            // Returns null for a position outside the data.
            return null;
        }

        /**
         * Stores the list reference itself; a redraw needs notifyDataSetChanged afterwards.
         */
        public void setData(List<StockListItem> data)
        {
            datas = data;
        }

        public List<StockListItem> getDatas()
        {
            return datas;
        }
    }

    public interface ItemClickStockSelectListner
    {
        public void notifySelectStock(StockOptionBasicInfo so);
    }

    /**
     * Duplicates are kept, and each entry is notified on every selection.
     */
    public void addItemClickStockSelectListner(ItemClickStockSelectListner listner)
    {
        if (listners == null)
        {
            listners = new ArrayList<ItemClickStockSelectListner>();
        }
        listners.add(listner);
    }

    /**
     * Removes one matching entry if present; does nothing before the first add.
     */
    public void removeItemClickStockSelectListner(
            ItemClickStockSelectListner listner)
    {
        if (listners != null ) 
        {
            listners.remove(listner);
        }

    }

    private class ViewHolder
    {
        private TextView tv_hyname;
        private TextView tv_hycode;
        private TextView tv_kpc;
        private TextView tv_wtprice;
        private TextView tv_type;
        private TextView tv_amount;
        private TextView tv_cjamount;
        private TextView tv_date;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_ccType;
    }

    /**
     * One table row. Values and colors sit in slots indexed by hyname..wtstatus, sized by
     * IDS.length at creation. Every id in each id array maps to a slot below that array's length.
     */
    private class StockListItem
    {
        private String[] valueList = null;
        private int[] colorList = null;

        public StockListItem()
        {
            valueList = new String[IDS.length];
            colorList = new int[IDS.length];
        }

        // 不同查询的字段按其显示列的位置存放
        public void setValue(int id, String value, int color)
        {
            switch (id)
            {
                case NAME_DATA_ID:
                    valueList[hyname] = value;
                    colorList[hyname] = color;
                    break;
                case CODE_DATA_ID:
                    valueList[hycode] = value;
                    colorList[hycode] = color;
                    break;
                case KPC_DATA_ID:
                case SHIZHI_DATA_ID:
                    valueList[kpc] = value;
                    colorList[kpc] = color;
                    break;
                case WT_PRICE_DATA_ID:
                case CJ_PRICE_DATA_ID:
                    valueList[wtprice] = value;
                    colorList[wtprice] = color;
                    break;
                case WT_TYPE_DATA_ID:
                case CJ_DATE_DATA_ID:
                case XJ_DATA_ID:
                    valueList[wttype] = value;
                    colorList[wttype] = color;
                    break;
                case WT_AMOUNT_DATA_ID:
                case CJ_TIME_DATA_ID:
                case CHICANG_DATA_ID:
                    valueList[wtamount] = value;
                    colorList[wtamount] = color;
                    break;
                case CJ_AMOUNT_DATA_ID:
                case KEYONG_DATA_ID:
                    valueList[cjamount] = value;
                    colorList[cjamount] = color;
                    break;
                case WT_DATE_DATA_ID:
                case YK_DATA_ID:
                    valueList[wtdate] = value;
                    colorList[wtdate] = color;
                    break;
                case WT_TIME_DATA_ID:
                case TYPE_DATA_ID:
                    valueList[wttime] = value;
                    colorList[wttime] = color;
                    break;
                case WT_STATUS_ID:
                    valueList[wtstatus] = value;
                    colorList[wtstatus] = color;
                    break;
            }
        }

        /**
         * Returns "--" for a slot never filled or an unknown id, so callers always get text.
         */
        public String getDataValue(int id)
        {
            String value = null;
            switch (id)
            {
                case NAME_DATA_ID:
                    value = valueList[hyname];
                    break;
                case CODE_DATA_ID:
                    value = valueList[hycode];
                    break;
                case KPC_DATA_ID:
                case SHIZHI_DATA_ID:
                    value = valueList[kpc];
                    break;
                case WT_PRICE_DATA_ID:
                case CJ_PRICE_DATA_ID:
                    value = valueList[wtprice];
                    break;
                case WT_TYPE_DATA_ID:
                case CJ_DATE_DATA_ID:
                case XJ_DATA_ID:
                    value = valueList[wttype];
                    break;
                case WT_AMOUNT_DATA_ID:
                case CJ_TIME_DATA_ID:
                case CHICANG_DATA_ID:
                    value = valueList[wtamount];
                    break;
                case CJ_AMOUNT_DATA_ID:
                case KEYONG_DATA_ID:
                    value = valueList[cjamount];
                    break;
                case WT_DATE_DATA_ID:
                case YK_DATA_ID:
                    value = valueList[wtdate];
                    break;
                case WT_TIME_DATA_ID:
                case TYPE_DATA_ID:
                    value = valueList[wttime];
                    break;
                case WT_STATUS_ID:
                    value = valueList[wtstatus];
                    break;
            }
            if (value == null)
            {
                return "--";
            }

            return value;
        }

        /**
         * Slots never written hold 0; columns without color data hold -1 from analysisRecivedData;
         * an unknown id gives -1.
         */
        public Integer getColorValue(int id)
        {
            Integer color = null;
            switch (id)
            {
                case NAME_DATA_ID:
                    color = colorList[hyname];
                    break;
                case CODE_DATA_ID:
                    color = colorList[hycode];
                    break;
                case KPC_DATA_ID:
                case SHIZHI_DATA_ID:
                    color = colorList[kpc];
                    break;
                case WT_PRICE_DATA_ID:
                case CJ_PRICE_DATA_ID:
                    color = colorList[wtprice];
                    break;
                case WT_TYPE_DATA_ID:
                case CJ_DATE_DATA_ID:
                case XJ_DATA_ID:
                    color = colorList[wttype];
                    break;
                case WT_AMOUNT_DATA_ID:
                case CJ_TIME_DATA_ID:
                case CHICANG_DATA_ID:
                    color = colorList[wtamount];
                    break;
                case CJ_AMOUNT_DATA_ID:
                case KEYONG_DATA_ID:
                    color = colorList[cjamount];
                    break;
                case WT_DATE_DATA_ID:
                case YK_DATA_ID:
                    color = colorList[wtdate];
                    break;
                case WT_TIME_DATA_ID:
                case TYPE_DATA_ID:
                    color = colorList[wttime];
                    break;
                case WT_STATUS_ID:
                    color = colorList[wtstatus];
                    break;
            }
            if (color == null)
            {
                color = -1;
            }
            return color;
        }
    }

    /**
     * Numeric text is cut to an int: "12.7" becomes "12" and "-3.5" becomes "-3", and values
     * beyond int range saturate at the int limits. Other text is returned unchanged, as is the
     * input if parsing throws.
     */
    private String formateNum(String num)
    {
        String retun = "";
        try
        {
            if (HexinUtils.isNumerical(num))
            {
                retun = String.valueOf((int) Double.parseDouble(num));
            }
            else
            {
                retun = num;
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return num;
        }

        return retun;
    }

    /**
     * yyyyMMdd -> yyyy/MM/dd
     * 
     * @param date
     * @return
     */
    private String formatDate(String date)
    {
        String retun = "";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date theDate = sdf.parse(date);
            sdf.applyPattern("yyyy/MM/dd");
            retun = sdf.format(theDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return date;
        }
        return retun;
    }

    /**
     * A NullPointerException raised while laying out children is printed, not rethrown.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        try
        {
            super.onLayout(changed, l, t, r, b);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A default measured size is set first, so the view still has dimensions if the superclass
     * measure throws; any exception is printed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(),
                            widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(),
                            heightMeasureSpec));

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }

    /**
     * Any exception while measuring a single child is printed, so measuring goes on with the
     * remaining children.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
            int parentHeightMeasureSpec)
    {
          try{
              super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
          }catch(Exception e){
            e.printStackTrace();
          }
    }
}
